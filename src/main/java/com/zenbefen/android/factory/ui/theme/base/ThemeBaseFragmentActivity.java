package com.zenbefen.android.factory.ui.theme.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.zenbefen.android.factory.ui.theme.listener.IDynamicNewView;
import com.zenbefen.android.factory.ui.theme.loader.SkinManager;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of every activity of the app. It supplies {@link #mLayoutInflater} (set in onCreate, before
 * any subclass calls setContentView) and keeps the skinnable looks that ThemeUtil registers on
 * it, so that a skin switch sets them again from the skin package.
 */
public class ThemeBaseFragmentActivity extends FragmentActivity implements IDynamicNewView,
        SkinManager.SkinObserver {
    protected LayoutInflater mLayoutInflater;

    /**
     * One entry per view and look; registering the same look of a view again (recycled list
     * rows do) replaces the old entry.
     */
    private final List<SkinItem> mSkinItems = new ArrayList<SkinItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first, so it is ready before anything during creation inflates a layout.
        mLayoutInflater = LayoutInflater.from(this);
        super.onCreate(savedInstanceState);
        // From here on a skin switch reaches this screen's onSkinChanged.
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        // Detached first, so SkinManager holds no reference to a destroyed screen and sends it no
        // further switch.
        SkinManager.getInstance().detach(this);
        // Drops the references to this screen's views.
        mSkinItems.clear();
        super.onDestroy();
    }

    @Override
    public void dynamicAddView(View view, String attrName, int attrValueRefId) {
        addSkinItem(new SkinItem(view, attrName, null, attrValueRefId));
    }

    @Override
    public void dynamicAddView(View view, String attrName, String attrValue, int defaultRefId) {
        addSkinItem(new SkinItem(view, attrName, attrValue, defaultRefId));
    }

    @Override
    public void onSkinChanged() {
        for (SkinItem item : mSkinItems) {
            item.apply();
        }
    }

    /**
     * ThemeUtil has already set the app's own look; with a skin active the skin's look is set at
     * once instead.
     */
    private void addSkinItem(SkinItem item) {
        Iterator<SkinItem> it = mSkinItems.iterator();
        while (it.hasNext()) {
            SkinItem old = it.next();
            // The same view object (==) with the same look; other views with equal content stay
            // registered.
            if (old.view == item.view && TextUtils.equals(old.attrName, item.attrName)) {
                it.remove();
            }
        }
        mSkinItems.add(item);
        // With no skin active nothing is set here; after restoreDefaultTheme the app's looks come
        // back through onSkinChanged.
        if (SkinManager.getInstance().isExternalSkin()) {
            item.apply();
        }
    }

    private static class SkinItem {
        final View view;
        final String attrName;
        final String value;
        final int refId;

        SkinItem(View view, String attrName, String value, int refId) {
            this.view = view;
            this.attrName = attrName;
            this.value = value;
            this.refId = refId;
        }

        /**
         * Sets the look from the active skin, or from the app when no skin is active. "textColor"
         * carries a colour, not a resource, so it has nothing to look up and is left as it is.
         */
        void apply() {
            SkinManager skin = SkinManager.getInstance();
            // A switch on a String throws on null, so attrName must be set.
            switch (attrName) {
                case "src":
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(skin.getDrawable(refId));
                    }
                    break;
                case "background":
                    view.setBackgroundDrawable(skin.getDrawable(refId));
                    break;
                case "gif":
                    if (view instanceof GifView) {
                        ((GifView) view).setGifImage(skin.openRawResource(refId));
                    }
                    break;
                case "drawableLeft":
                    // Indexes follow getCompoundDrawables: 0 left, 1 top, 2 right, 3 bottom.
                    setCompound(0, skin.getDrawable(refId));
                    break;
                case "drawableTop":
                    setCompound(1, skin.getDrawable(refId));
                    break;
                case "drawableRight":
                    setCompound(2, skin.getDrawable(refId));
                    break;
                case "drawableBottom":
                    setCompound(3, skin.getDrawable(refId));
                    break;
                case "assetsDrawable":
                    // An ImageView takes the asset as its image, any other view as its background.
                    Drawable drawable = getAsset(value);
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(drawable);
                    } else {
                        view.setBackgroundDrawable(drawable);
                    }
                    break;
                case "tabselector":
                    // Pressed and normal images come from "module_<id>_press" and "module_<id>":
                    // value "12" uses "module_12_press" and "module_12".
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(ThemeUtil.getButtonSelector(
                                getAsset("module_" + value + "_press"), getAsset("module_" + value), true));
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Skin asset first, then the app's asset (which itself falls back to a placeholder).
         */
        private Drawable getAsset(String name) {
            Drawable drawable = SkinManager.getInstance().getAssetDrawable(name);
            // A skin asset wins; the app's asset is used only when the skin has none or no skin is
            // active.
            return drawable != null ? drawable : ThemeUtil.getDrawableFromAssets(name);
        }

        private void setCompound(int index, Drawable drawable) {
            if (!(view instanceof TextView)) {
                return;
            }
            // setCompoundDrawables draws with the bounds as given, so without them the drawable
            // would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The other three sides keep their drawables.
            Drawable[] drawables = ((TextView) view).getCompoundDrawables();
            drawables[index] = drawable;
            ((TextView) view).setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }
}
