package com.zenbefen.android.factory.ui.theme.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.ui.theme.listener.ILoaderListener;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a skin package: an APK file holding resources with the same names as the app's (e.g.
 * drawable/nav_back_selector). While a skin is active, {@link #getDrawable(int)} and the other
 * lookups return the skin's resource of the same type and name, and fall back to the app's own
 * when the skin has none. Screens that registered looks (ThemeBaseFragmentActivity) are told to
 * set them again after every switch. The choice lasts for the process; nothing is stored.
 */
public class SkinManager {

    /**
     * A screen that sets its registered looks again when the skin changes.
     */
    public interface SkinObserver {
        void onSkinChanged();
    }

    /**
     * Created on first use and kept for the life of the process.
     */
    private static SkinManager mInstance;

    /**
     * Activities attach in onCreate and detach in onDestroy; an observer left here stays
     * referenced.
     */
    private final List<SkinObserver> mObservers = new ArrayList<SkinObserver>();
    /**
     * Results are handed over on the main thread, because they change views and the listener
     * shows or hides a dialog.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null means no skin is active; it changes together with mSkinPackageName, and only on the
     * main thread.
     */
    private Resources mSkinResources;
    private String mSkinPackageName;

    /**
     * Synchronized so two threads calling at the same time cannot create two instances.
     */
    public static synchronized SkinManager getInstance() {
        if (mInstance == null) {
            mInstance = new SkinManager();
        }
        return mInstance;
    }

    public boolean isExternalSkin() {
        return mSkinResources != null;
    }

    public void attach(SkinObserver observer) {
        // Attaching twice keeps one entry, so onSkinChanged runs once per switch.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void detach(SkinObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Opens the skin package at skinPath on a worker thread (reading an APK's resource table takes
     * a moment). A missing or unreadable file reports onFailed and leaves the current skin as it
     * is.
     */
    public void load(final String skinPath, final ILoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        // Loads are not cancelled: when two overlap, the one whose result is posted last stays
        // active.
        new Thread() {
            @Override
            public void run() {
                // openSkin touches no fields, so the skin fields change only inside the posted
                // runnable on the main thread.
                final Object[] skin = openSkin(skinPath);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (skin == null) {
                            if (listener != null) {
                                listener.onFailed();
                            }
                            return;
                        }
                        mSkinResources = (Resources) skin[0];
                        mSkinPackageName = (String) skin[1];
                        // Screens are updated before onSuccess, so their looks are set when the
                        // listener hears of it.
                        notifySkinChanged();
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Drops the skin and lets every screen set the app's own looks again.
     */
    public void restoreDefaultTheme() {
        mSkinResources = null;
        mSkinPackageName = null;
        notifySkinChanged();
    }

    /**
     * @return the skin's drawable named like resId, else the app's own
     */
    public Drawable getDrawable(int resId) {
        int skinId = getSkinId(resId);
        // Skin id 0 means no skin or no resource of that name in it, so the app's own is used.
        return skinId != 0 ? mSkinResources.getDrawable(skinId) : getAppResources().getDrawable(resId);
    }

    /**
     * @return a stream of the skin's raw resource named like resId, else of the app's own
     */
    public InputStream openRawResource(int resId) {
        int skinId = getSkinId(resId);
        return skinId != 0 ? mSkinResources.openRawResource(skinId) : getAppResources().openRawResource(resId);
    }

    /**
     * Reads an image from the skin package's assets (".png" is added to a name without it, as
     * ThemeUtil does for the app's assets).
     *
     * @return the image, or null when no skin is active or the skin has no such asset
     */
    public Drawable getAssetDrawable(String fileName) {
        if (mSkinResources == null || fileName == null) {
            return null;
        }
        // ".png" is added to any other name: "bg" becomes "bg.png", and "bg.jpg" becomes
        // "bg.jpg.png".
        if (!fileName.endsWith(".png")) {
            fileName += ".png";
        }
        InputStream is = null;
        try {
            is = mSkinResources.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return bitmap != null ? new BitmapDrawable(mSkinResources, bitmap) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * @return the id of the skin resource with resId's type and name, or 0 when no skin is
     * active or the skin lacks it
     */
    private int getSkinId(int resId) {
        if (mSkinResources == null) {
            return 0;
        }
        try {
            Resources res = getAppResources();
            // Matched by type and name, because the skin package numbers its resources on its own;
            // drawable/nav_back_selector in the app finds drawable/nav_back_selector in the skin.
            return mSkinResources.getIdentifier(res.getResourceEntryName(resId),
                    res.getResourceTypeName(resId), mSkinPackageName);
        } catch (Resources.NotFoundException e) {
            // resId is not an app resource (0, say); treated as missing from the skin.
            return 0;
        }
    }

    private Resources getAppResources() {
        return BaseApplication.getInstance().getResources();
    }

    private void notifySkinChanged() {
        // Iterates a copy, so an observer may attach or detach while being notified.
        for (SkinObserver observer : new ArrayList<SkinObserver>(mObservers)) {
            observer.onSkinChanged();
        }
    }

    /**
     * @return {Resources, package name} of the package, or null when it cannot be opened
     */
    private static Object[] openSkin(String skinPath) {
        // A null path, a directory or a missing file fails before any work.
        if (skinPath == null || !new File(skinPath).isFile()) {
            return null;
        }
        try {
            Context context = BaseApplication.getInstance();
            // Null when the file is not a readable APK; otherwise it gives the package name that
            // getIdentifier needs.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(skinPath, 0);
            if (info == null) {
                return null;
            }
            // AssetManager has no public way to read another APK; addAssetPath is the hidden API
            // every skin loader uses. It returns 0 when the file holds no resource table.
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            if ((Integer) addAssetPath.invoke(assets, skinPath) == 0) {
                return null;
            }
            Resources appRes = context.getResources();
            // Built with the app's display metrics and configuration, so the skin resolves the
            // same density and locale variants as the app.
            return new Object[]{new Resources(assets, appRes.getDisplayMetrics(), appRes.getConfiguration()),
                    info.packageName};
        } catch (Throwable e) {
            // A platform that blocks the hidden API (or lacks it) counts as a failed load, so the
            // listener still hears back.
            return null;
        }
    }
}
