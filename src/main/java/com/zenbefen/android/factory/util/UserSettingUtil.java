/*
 * Collects the user-centre settings actions behind one object built from a context, a FinalDb and
 * a preference store. It reads and saves reader preferences as DBDetailBean rows, starts avatar
 * picking or capture and uploads the result, opens screens through Go2Util under the module sign,
 * and handles logout, check-in, cache clearing and a server-driven menu list. The avatar flow
 * spans several calls: a goSelectUserAvatar variant sets avatarPath and starts an activity for
 * result. The host activity must forward onActivityResult to goHandelAvatarFile, which saves the
 * bitmap and may then call uploadPhoto to post the file at avatarPath. Fields carry state between
 * calls: avatarPath, imgField, the userCanCheckIn guard, oldresponse for skipping unchanged menus,
 * and the cached infoBean. Methods that start activities for result cast mContext to Activity, so
 * for those the context must be an Activity.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.MobileCheckActivity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MineRemindBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.BuildConfig;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.file.FileHelper;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.file.UpDateInfoUtil;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.HandlerImage;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.glide.GlideConfiguration;
import com.zenbefen.android.factory.utils.AccessTokenKeeper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.SelectAvatarView;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMProgress;
import com.tencent.connect.auth.QQAuth;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

public class UserSettingUtil {
    /**
     * Request codes shared by the picker starters and goHandelAvatarFile; the host must pass the
     * received request code through unchanged so the switch there takes the matching branch.
     */
    private final static int IMAGE_CAPTURE_CODE = 12;
    private final static int IMAGE_CODE = 23;
    private Context mContext;
    /**
     * Set only by the pre-KitKat gallery lookup in goHandelAvatarFile and closed in that method's
     * finally block.
     */
    private Cursor cursor;
    /**
     * Absolute path of the chosen or captured image. The starters set it as the camera target and
     * goHandelAvatarFile sets it from a gallery result; uploadPhoto reads it, so it must survive
     * the round trip to the other activity.
     */
    private String avatarPath;
    /**
     * Prefix for every Go2Util.join target built here; the constructor replaces a null or empty
     * value with "user".
     */
    private String sign;
    private SharedPreferenceService mSharedPreferenceService;
    private DataRequestUtil mDataRequestUtil;
    /**
     * Last menu JSON drawn by adapterMenuFrameWebContent. The cached copy and the network copy
     * both pass through it, so a network reply identical to the cached one does not rebuild the
     * rows.
     */
    private String oldresponse;
    private FinalDb fdb;
    /**
     * False only while a check-in request is in flight; goCheckIn treats that state like an
     * already-signed user, and both request callbacks set it back to true.
     */
    private boolean userCanCheckIn = true;
    /**
     * Progress dialog that uploadPhoto shows only when autoUpload is true; both upload callbacks
     * cancel it when it is not null.
     */
    private ProgressDialog mDialog;
    /**
     * Form field name for the avatar upload, with empty meaning the default "avatar" field. A
     * non-empty value also stops goHandelAvatarFile from showing the picked bitmap in its
     * ImageView.
     */
    private String imgField = "";
    /**
     * User profile cached by setMyData so that later menu rows reuse it and do not fetch it again.
     */
    private UserBean infoBean;
    /**
     * Chooses the gallery path lookup in goHandelAvatarFile: ImagePathUtil from KitKat on, a
     * MediaStore DATA query before.
     */
    private final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public UserSettingUtil(Context mContext, FinalDb db, SharedPreferenceService sps, String sign) {
        this.sign = TextUtils.isEmpty(sign) ? "user" : sign;
        this.fdb = db;
        this.mContext = mContext;
        this.mSharedPreferenceService = sps;
        // Requests for check-in and the menu go through this shared instance; uploadPhoto fetches
        // its own instance with the application context.
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    /**
     * Loads the night-mode flag from the DBDetailBean row keyed "myStyleUrl", where a missing row
     * counts as off and false is the conversion default. It then saves "1" or "0" under the same
     * key on every toggle.
     */
    public void setNewsDetailNeight(CheckBox setting_neight) {
        DBDetailBean detail = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myStyleUrl");
        boolean isNeight = false;
        if (detail != null) {
            isNeight = ConvertUtils.toBoolean(detail.getData(), false);
        }
        // The checkbox is checked before the listener is attached, so restoring the stored value
        // does not write it back.
        setting_neight.setChecked(isNeight);
        setting_neight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                Util.save(fdb, DBDetailBean.class, arg1 ? "1" : "0", "myStyleUrl");
            }
        });
    }

    public void setNewsDetailFont(RadioGroup group) {
        setNewsDetailFont(group, null);
    }

    /**
     * Stored codes map to buttons as follows: "0" is small, "2" is big, and anything else,
     * including a missing row, is normal. When setFont is given, the raw stored value (possibly
     * null) goes to that callback and the group is not checked here.
     */
    public void setNewsDetailFont(RadioGroup group, ISetFont setFont) {
        DBDetailBean detail = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myFontUrl");
        String fontsize = null;
        if (detail != null) {
            fontsize = detail.getData();
        }
        int rb_id;
        if (TextUtils.equals("0", fontsize)) {
            rb_id = R.id.font_small_rb;
        } else if (TextUtils.equals("2", fontsize)) {
            rb_id = R.id.font_big_rb;
        } else {
            rb_id = R.id.font_normal_rb;
        }
        if (setFont != null) {
            setFont.setFont(fontsize);
        } else {
            group.check(rb_id);
        }
        // Attached after the initial check, so restoring the selection does not save it again.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // Each of the three button ids saves its own code under "myFontUrl"; any other id
                // saves nothing.
                if (arg1 == R.id.font_small_rb) {
                    Util.save(fdb, DBDetailBean.class, "0", "myFontUrl");
                }
                if (arg1 == R.id.font_normal_rb) {
                    Util.save(fdb, DBDetailBean.class, "1", "myFontUrl");
                }
                if (arg1 == R.id.font_big_rb) {
                    Util.save(fdb, DBDetailBean.class, "2", "myFontUrl");
                }
            }
        });
    }

    /**
     * Shows the avatar chooser as a dialog 80% of Variable.WIDTH wide with wrap-content height
     * (-2), for example 864 px when WIDTH is 1080. Here index 0 is the gallery and 1 is the
     * camera, the reverse of goSelectUserAvatar.
     */
    public void goSelectUserAvatar2(String middle) {
        SelectAvatarView mSelectAvatarView = new SelectAvatarView(mContext, middle);
        final Dialog dialog = MMAlert.showAlert(mContext, mSelectAvatarView, true, (int) (Variable.WIDTH * .8), -2);
        mSelectAvatarView.setOnAvatarSelectListener(new SelectAvatarView.OnAvatarSelectListener() {
            @Override
            public void onAvatarSelect(int witch) {
                switch (witch) {
                    case 0:
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_GET_CONTENT);
                        intent1.setType("image/*");
                        // The gallery result comes back through the host's onActivityResult with
                        // IMAGE_CODE, where goHandelAvatarFile reads the returned Uri.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((Activity) mContext).startActivityForResult(intent1, IMAGE_CODE);
                        break;
                    case 1:
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The storage directory is created if absent; mkdir creates only the last
                        // level, so its parent must already exist.
                        avatarPath = StorageUtils.getPath(BaseApplication.getInstance());
                        File file = new File(avatarPath);
                        if (!file.exists()) {
                            file.mkdir();
                        }

                        // The timestamped name, of the form yyyyMMdd_HHmmss.jpg, is appended
                        // directly to the directory string, with no separator added here.
                        avatarPath = avatarPath + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                        File image = new File(avatarPath);
                        // From Android N on, a file Uri passed to another app throws
                        // FileUriExposedException, so a FileProvider Uri under the authority
                        // package name plus ".fileprovider" is sent instead. That provider must be
                        // declared with this authority.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", image);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                        } else {
                            Uri uri = Uri.fromFile(image);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        }
                        ((Activity) mContext).startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                        break;
                }
            }

            @Override
            public void goFinish() {
                // Closing the chooser only dismisses the dialog; avatarPath keeps its previous
                // value.
                dialog.dismiss();
            }
        });
    }

    /**
     * List-dialog version of the chooser. Its items come from R.array.select_img_item, where index
     * 0 starts the camera and 1 the gallery.
     */
    public void goSelectUserAvatar() {
        MMAlert.showAlert(mContext, mContext.getString(R.string.user_changeavatar), mContext.getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int witch) {
                switch (witch) {
                    case 0:
                        // The camera branch builds the same timestamped target file as
                        // goSelectUserAvatar2 and stores its path in avatarPath before launching.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        avatarPath = StorageUtils.getPath(BaseApplication.getInstance());
                        File file = new File(avatarPath);
                        if (!file.exists()) {
                            file.mkdir();
                        }

                        avatarPath = avatarPath + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                        File image = new File(avatarPath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // A content Uri of the same file: MediaStore no longer takes a path (_data) to insert.
                            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", image);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                        } else {
                            Uri uri = Uri.fromFile(image);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        }
                        ((Activity) mContext).startActivityForResult(intent, IMAGE_CAPTURE_CODE);
                        break;
                    case 1:
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_GET_CONTENT);
                        intent1.setType("image/*");
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((Activity) mContext).startActivityForResult(intent1, IMAGE_CODE);
                        break;

                }

            }
        });
    }

    /**
     * Does nothing unless resultCode is RESULT_OK. A capture result is decoded from the avatarPath
     * set before launch. A gallery result resolves a file path from the returned Uri, or falls
     * back to the Bitmap in the "data" extra when there is no Uri. Any exception during gallery
     * resolution is swallowed and leaves bitmap null. The bitmap is then previewed, saved back to
     * avatarPath, and uploaded after a successful save when autoUpload is set.
     */
    public void goHandelAvatarFile(ImageView mIv, int requestCode, int resultCode, Intent data, final UploadUserAvatarListener uploadUserAvatarListener, final boolean autoUpload) {
        ContentResolver resolver = mContext.getContentResolver();
        Bitmap bitmap = null;
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE:
                    bitmap = HandlerImage.getSmallBitmap(avatarPath);
                    break;
                case IMAGE_CODE:
                    if (data != null) {
                        if (data.getData() != null) {
                            try {
                                Uri originalUri = data.getData();
                                String[] proj = {MediaStore.Images.Media.DATA};
                                if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
                                    avatarPath = data.getData().getPath();
                                } else {
                                    if (mIsKitKat) {
                                        avatarPath = ImagePathUtil.getPath(mContext, originalUri);
                                    } else {
                                        // Before KitKat the gallery Uri is queried for its
                                        // MediaStore DATA column. moveToFirst on an empty cursor
                                        // makes getString throw, and the catch below swallows
                                        // that.
                                        cursor = resolver.query(originalUri, proj, null, null, null);
                                        cursor.moveToFirst();
                                        avatarPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                                    }
                                }
                                bitmap = HandlerImage.getSmallBitmap(avatarPath);
                            } catch (Exception e) {
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } else {
                            // This branch reads a Bitmap from the "data" extra and leaves
                            // avatarPath unchanged, so the save below writes to whatever path it
                            // held before.
                            Object object = data.getExtras().get("data");
                            bitmap = (Bitmap) object;
                        }
                    }
                    break;
            }
            // The preview is shown only in the default-field mode; a caller that set imgField gets
            // no ImageView update.
            if (bitmap != null && TextUtils.isEmpty(imgField))
                mIv.setImageBitmap(bitmap);
            // Only a successful save leads to the upload, so uploadPhoto posts the file just
            // written at avatarPath.
            HandlerImage.saveBitmapToSD(avatarPath, bitmap, new HandlerImage.ISaveImageListener() {

                @Override
                public void success(String path) {
                    // autoUpload is passed on so that uploadPhoto also shows its progress dialog.
                    if (autoUpload)
                        uploadPhoto(uploadUserAvatarListener, autoUpload);
                }

                @Override
                public void failed() {
                }
            });
        }
    }

    /**
     * Lets callers that pass autoUpload false read the saved file path and upload it later.
     */
    public String getAvatarPath() {
        return avatarPath;
    }

    /**
     * Opens this module's UpdateInfo screen with the field type under "type" and the current bean
     * under "bean". goUpdateInfo2 and goUpdateInfoNew build the same bundle for the same target.
     */
    public void goUpdateInfo(UserBean setBean, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("bean", setBean);
        Go2Util.goTo(mContext, Go2Util.join(sign, "UpdateInfo", null), "", "", bundle);
    }

    public void goUpdateInfo2(UserBean setBean, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("bean", setBean);
        Go2Util.goTo(mContext, Go2Util.join(sign, "UpdateInfo", null), "", "", bundle);
    }
    public void goUpdateInfoNew(UserBean setBean, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("bean", setBean);
        Go2Util.goTo(mContext, Go2Util.join(sign, "UpdateInfo", null), "", "", bundle);
    }

    /**
     * Same bundle as goUpdateInfo, but the target is this module's UpdateInfoForFlagShip screen.
     */
    public void goUpdateInfoForFlagShip(UserBean setBean, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("bean", setBean);
        Go2Util.goTo(mContext, Go2Util.join(sign, "UpdateInfoForFlagShip", null), "", "", bundle);
    }

    /**
     * With the "login2.0" login template it opens BindTypeTwo with no extras. Otherwise it opens
     * MobileCheck with the bean under "telBean" and IS_FROM_BIND set, so that screen runs in
     * binding mode.
     */
    public void goBindPhone(UserBean setbean) {
        String userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "userLoginType", "");
        if (TextUtils.equals("login2.0", userLoginType)) {
            Go2Util.goTo(mContext, Go2Util.join(sign, "BindTypeTwo", null), "", "", null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("telBean", setbean);
            bundle.putBoolean(MobileCheckActivity.IS_FROM_BIND, true);
            Go2Util.goTo(mContext, Go2Util.join(sign, "MobileCheck", null), "", "", bundle);
        }
    }

    /**
     * The listener receives the index of the chosen R.array.user_sex_type item, boxed as an
     * Integer; a null listener makes the choice a no-op.
     */
    public void goSelectUserSex(final UserSettingListener listener) {
        MMAlert.showAlert(mContext, mContext.getString(R.string.user_choosesex), mContext.getResources().getStringArray(R.array.user_sex_type), null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                if (listener != null)
                    listener.callBack(whichButton);
            }
        });
    }

    public void goInvite() {
        Go2Util.goTo(mContext, Go2Util.join(sign, "InvitePerson", null), "", "", null);
    }

    /**
     * Flips the global flag instead of reading the checkbox, saves it under "No_Wifi_No_Pic", then
     * forces the checkbox to match. For example, false becomes true, is saved, and the box ends up
     * checked.
     */
    public void setNoWifiNoPic(CheckBox cb) {
        Variable.NO_WIFI_NO_PIC = !Variable.NO_WIFI_NO_PIC;
        mSharedPreferenceService.put("No_Wifi_No_Pic", Variable.NO_WIFI_NO_PIC);
        cb.setChecked(Variable.NO_WIFI_NO_PIC);
    }

    /**
     * The checkbox shows Variable.IS_RECEIVE_NOTIFY as read after PushUtil.setPushType returns.
     */
    public void setPushSwitcher2(CheckBox pushSwitcher) {
        PushUtil.setPushType(mContext);
        if (Variable.IS_RECEIVE_NOTIFY) {
            pushSwitcher.setChecked(true);
        } else {
            pushSwitcher.setChecked(false);
        }
    }

    /**
     * ABOUT_TYPE "0" selects the About screen's default mode; goAboutUsForUserLevel sends "2" to
     * the same screen.
     */
    public void goAboutUs() {
        Bundle bundle = new Bundle();
        bundle.putString("ABOUT_TYPE", "0");
        Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
    }

    public void goAboutUsForUserLevel() {
        Bundle bundle = new Bundle();
        bundle.putString("ABOUT_TYPE", "2");
        Go2Util.goTo(mContext, Go2Util.join(sign, "About", null), "", "", bundle);
    }

    public void goCheckUpdate() {
        goCheckUpdate(false);
    }

    /**
     * The "checking" toast appears before UpDateInfoUtil.checkUpdate runs; isByHans is passed
     * through unchanged.
     */
    public void goCheckUpdate(boolean isByHans) {
        showToast(R.string.umeng_update_check_update, 0);
        UpDateInfoUtil.checkUpdate(mContext, isByHans);
    }

    /**
     * Opens the app's own page in a store app through the market scheme. NEW_TASK allows starting
     * from a non-Activity context, and the ActivityNotFoundException raised when no store app is
     * installed is caught and printed.
     */
    public void goScoreAction() {
        try {
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goGuide() {
        Go2Util.goTo(mContext, Go2Util.join(sign, "Guide", null), "", "", null);
    }

    /**
     * A configured recommendUserLink wins even for a logged-out user. Without one, an empty token
     * sends the user to login, and otherwise to RecommendPerson.
     */
    public void goRecommendPersonActivity() {
        String link = ConfigureUtils.getUrl(ConfigureUtils.api_map, "baseset/recommendUserLink");
        if (!TextUtils.isEmpty(link)) {
            Go2Util.goTo(mContext, "", link, "", null);
        } else if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Go2Util.goLoginActivity(mContext, sign);
        } else {
            Go2Util.goTo(mContext, Go2Util.join(sign, "RecommendPerson", null), "", "", null);
        }
    }

    /**
     * Shares the configured recommend_words title and recommend_words_brief text with the default
     * share URL, tagged with this module sign.
     */
    public void goRecommendbyShare() {
        String title = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "baseset/recommend_words", "");
        String content = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "baseset/recommend_words_brief", "");
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("content_url", Variable.SHARE_URL_DEFAULT);
        bundle.putString("module", sign);
        Go2Util.goShareActivity(mContext, sign, bundle, JsonUtil.getShareMap(null));
    }

    /**
     * Same share as goRecommendbyShare except the title is used as both title and content.
     */
    public void goRecommendbyMessage() {
        String title = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "baseset/recommend_words", "");
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", title);
        bundle.putString("content_url", Variable.SHARE_URL_DEFAULT);
        bundle.putString("module", sign);
        Go2Util.goShareActivity(mContext, sign, bundle, JsonUtil.getShareMap(null));
    }


    /**
     * Shows the configured technical_support text, or an empty string when it is missing.
     */
    public void getTechnicalSupport(TextView textView) {
        textView.setText(ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "technical_support", ""));
    }

    /**
     * Hidden when the configuration has no version entry. Otherwise it shows the app name and
     * version name. A click switches the theme in debug-mode builds; in other builds it opens an
     * SMS draft with the app name, version and device token, and any failure to open it is
     * swallowed.
     */
    public void getVersion(TextView textView) {
        if (!ConfigureUtils.isHasVersion()) {
            Util.setVisibility(textView, View.GONE);
        } else {
            Util.setVisibility(textView, View.VISIBLE);
            final String app_name = ConfigureUtils.config_map.get("app_name");
            textView.setText(app_name + " Android版 V " + Util.getVersionName(mContext));
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (BuildConfig.DEBUG_MODE) {
                        ThemeUtil.switchTheme(mContext);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append("我正在使用" + app_name + "Android版").append(Util.getVersionName(mContext)).append(",设备编号：<").append(Util.getDeviceToken(mContext)).append(">；渠道：<>,需要得到帮助。");
                        try {
                            onSettingMessageAction(builder.toString());
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Stops with a toast when there is no storage. A null view skips the whole clear, because
     * ClearTask needs the view to reset its label.
     */
    public void clearCacheSize(final TextView textView) {
        if (!Util.hasStorage()) {
            showToast(R.string.no_sdcard, 0);
            return;
        }
        if (textView != null) {
            new ClearTask(textView).execute();
        }
    }

    /**
     * Waits one second on a Handler bound to the calling thread's Looper, then shows the size of
     * the Glide cache directory under Util.getPath().
     */
    public void getCacheSize(final TextView setting_clear_cache_size) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String cachePath = Util.getPath() + GlideConfiguration.CACHEDIR + "/";
                setting_clear_cache_size.setText(FileHelper.getFileSize(new File(cachePath)));
            }
        }, 1000);
    }

    /**
     * Only the confirm button leads to loginOut; cancel and the other callback do nothing.
     */
    public void goLoginOut(final LoginOutExtraActionListener mLoginOutExtraActionListener) {
        MMAlert.showAlert(mContext, null, mContext.getString(R.string.user_exit_login), mContext.getString(R.string.user_hint), null, null, new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String messafe) {
                loginOut(mLoginOutExtraActionListener);
            }

            @Override
            public void onClickPreListener(EditText editText) {

            }

            @Override
            public void onCancelListener(EditText editText) {
            }
        }, true);
    }

    /**
     * Order matters here. UserBean rows are deleted and the message and first-run flags are reset.
     * The provider session for the current SETTING_USER_TYPE is cleared before that type is
     * blanked. The global user fields are emptied, a toast is shown, login may reopen, and finally
     * the caller's extra action runs.
     */
    public void loginOut(LoginOutExtraActionListener mLoginOutExtraActionListener) {
        fdb.deleteByWhere(UserBean.class, null);
        mSharedPreferenceService.put("MSGNUM", 0);
        mSharedPreferenceService.put("MSGCHECKED", true);
        mSharedPreferenceService.put("ISFIRSTIN", true);
        mSharedPreferenceService.put("READALL", true);
        // Each social login type clears its own saved session: "sina" through AccessTokenKeeper,
        // "tencent" through that SDK's shared persistence, and "qq" by logging out a valid QQAuth
        // session. Any other type clears nothing here.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TYPE) && "sina".equals(Variable.SETTING_USER_TYPE)) {
            AccessTokenKeeper.clear(mContext);
        } else if (!TextUtils.isEmpty(Variable.SETTING_USER_TYPE) && "tencent".equals(Variable.SETTING_USER_TYPE)) {
            com.tencent.weibo.sdk.android.api.util.Util.clearSharePersistent(mContext);
        } else if (TextUtils.equals("qq", Variable.SETTING_USER_TYPE)) {
            QQAuth mQQAuth = QQAuth.createInstance(Variable.TENCENT_ZONE_APP_ID, mContext);
            if (mQQAuth != null && mQQAuth.isSessionValid()) {
                mQQAuth.logout(mContext);
            }
        }
        // Log out of the Youzan SDK when it is bundled
        try {
            // The SDK is looked up by name so the app builds without it; ClassNotFoundException or
            // NoSuchMethodException end in the empty catch. userLogout is static, so invoke takes
            // a null receiver.
            Class clz = Class.forName("com.youzan.sdk.YouzanSDK");
            Method login = clz.getMethod("userLogout", Context.class);
            login.invoke(null, mContext);
        } catch (Exception e) {

        }
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_MOBILE = "";
        Variable.SETTING_USER_AVATAR = "";
        Variable.SETTING_USER_TYPE = "";
        Variable.IS_EXIST_PASSWORD = "";
        Variable.GID = "";
        showToast(mContext.getString(R.string.user_exit_login_success), 102);
        // When the template sets startAppLoginFirst to "1", the login screen opens right after
        // logout.
        String startLoginFirst = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "startAppLoginFirst", "");
        Variable.user_name = "";
        Variable.pwd = "";
        if (TextUtils.equals("1", startLoginFirst)) {
            goLogin();
        }
        // The extra action runs after every global has been cleared, so it sees the logged-out
        // state.
        if (mLoginOutExtraActionListener != null) {
            mLoginOutExtraActionListener.loginOutExtraAction();
        }
    }

    /**
     * After a successful login, a context that implements HomeEvent is sent home; cancelling does
     * nothing.
     */
    public void goLogin() {
        LoginUtil.getInstance(mContext).goLogin("sign", new ILoginListener() {

            @Override
            public void onLoginSuccess(Context fragment) {
                if (fragment instanceof HomeEvent) {
                    ((HomeEvent) fragment).toHome();
                }
            }

            @Override
            public void onLoginCancel(Context fragment) {

            }
        });
    }

    /**
     * With no token the user is sent to login. A request is made only when isSign is 0 and no
     * request is in flight; otherwise the "already" toast shows and the label is dimmed. NewApi
     * covers setAlpha.
     */
    @SuppressLint("NewApi")
    public void goCheckIn(int isSign, TextView textView, final CheckInActionListener checkInActionListener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Go2Util.goLoginActivity(mContext, sign);
        } else {
            if (isSign == 0 && userCanCheckIn) {
                checkInBase(textView, checkInActionListener);
            } else {
                showToast(R.string.checkin_already, 100);
                if (textView != null) {
                    textView.setText(mContext.getString(R.string.user_signed));
                    textView.setAlpha(0.3f);
                    textView.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }

    /**
     * The cached menu is drawn first for an immediate display, then the network copy; oldresponse
     * skips the second draw when both are identical.
     */
    public void getMenuFrameWebContentData(LinearLayout info_web_layout, int layout, int hight) {
        getMenuFrameWebContentDataFromDB(info_web_layout, layout, hight);
        getMenuFrameWebContentDataFromNet(info_web_layout, layout, hight);
    }

    /**
     * Resolves the reading and history bean classes by name at run time and deletes every row of
     * each. A failure to resolve any class throws before any deletion; an exception from a delete
     * leaves the later tables in the list untouched. ClearTask drops the exception in either case.
     */
    private void deleteReadData() throws Exception {
        Class<? extends Activity> DBDetailBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("bean.DBDetailBean"));
        Class<? extends Activity> ReadArticleDetailBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("bean.ReadArticleDetailBean"));
        Class<? extends Activity> RReadArticleListBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("bean.ReadArticleListBean"));
        Class<? extends Activity> ReadMagazineBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("bean.ReadMagazineBean"));
        Class<? extends Activity> DBReadedBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("bean.DBReadedBean"));
        Class<? extends Activity> TagBeanClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("bean.TagBean"));
        Class<? extends Activity> BrowseHistoryClazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getClassName("bean.BrowseHistoryBean"));
        fdb.deleteByWhere(DBDetailBeanClazz, null);
        fdb.deleteByWhere(ReadArticleDetailBeanClazz, null);
        fdb.deleteByWhere(RReadArticleListBeanClazz, null);
        fdb.deleteByWhere(ReadMagazineBeanClazz, null);
        fdb.deleteByWhere(DBReadedBeanClazz, null);
        fdb.deleteByWhere(TagBeanClazz, null);
        fdb.deleteByWhere(BrowseHistoryClazz, null);
    }

    /**
     * Opens an SMS composer through the mms-sms type with the string resource as the message body.
     */
    private void onSettingMessageAction(int msgInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", mContext.getString(msgInfo));
        intent.setType("vnd.android-dir/mms-sms");
        mContext.startActivity(intent);
    }

    /**
     * Same as the int overload, but the body is the given text.
     */
    private void onSettingMessageAction(String msg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", msg);
        intent.setType("vnd.android-dir/mms-sms");
        mContext.startActivity(intent);
    }

    /**
     * TYPE is passed straight to CustomToast; this class uses 0, 100, 101 and 102.
     */
    private void showToast(String msg, int TYPE) {
        CustomToast.showToast(mContext, msg, 0, TYPE);
    }

    private void showToast(int msg, int TYPE) {
        CustomToast.showToast(mContext, msg, 0, TYPE);
    }

    /**
     * Shows a toast on the main thread, deletes reading data and the image cache in the
     * background, then sets the label to "0Byte" whatever the outcome.
     */
    private class ClearTask extends AsyncTask<Void, Void, Void> {

        private TextView textview;

        public ClearTask(TextView textview) {
            this.textview = textview;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                deleteReadData();
            } catch (Exception e) {
            }
            ImageLoaderUtil.clearImageCache(mContext);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            textview.setText("0Byte");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showToast(mContext.getString(R.string.being_cleared), 0);
        }
    }

    /**
     * userCanCheckIn is set to false before the request and back to true in both callbacks, which
     * blocks a second check-in while this one runs.
     */
    private void checkInBase(final TextView textView, final CheckInActionListener checkInActionListener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_membersign");
        userCanCheckIn = false;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            @SuppressLint("NewApi")
            public void successResponse(String response) {
                userCanCheckIn = true;
                // Only a response that ValidateHelper accepts is parsed. A status other than "1",
                // a null bean or a parse exception all show the sign-in failure toast.
                if (ValidateHelper.isHogeValidData(mContext, response, mContext.getString(R.string.sign_in_failure))) {
                    try {
                        CheckInBean bean = JsonUtil.getCheckInBean(response);

                        if (bean != null && "1".equals(bean.getStatus())) {
                            // On success the credit text from the response is animated and the
                            // label is dimmed before the caller's listener runs.
                            ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit(), "", 0, true);
                            if (textView != null) {
                                textView.setText(mContext.getString(R.string.user_checkin_already));
                                textView.setAlpha(0.3f);
                                textView.setTextColor(Color.parseColor("#ffffff"));
                            }
                            if (checkInActionListener != null) {
                                checkInActionListener.checkInAction();
                            }
                        } else {
                            showToast(mContext.getString(R.string.sign_in_failure), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(mContext.getString(R.string.sign_in_failure), 0);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                userCanCheckIn = true;
                // Shows a no-connection or a connection-error toast depending on connectivity,
                // followed by the sign-in failure toast.
                if (!Util.isConnected()) {
                    showToast(mContext.getResources().getString(R.string.no_connection), 0);
                } else {
                    showToast(mContext.getResources().getString(R.string.error_connection), 0);
                }
                showToast(mContext.getString(R.string.sign_in_failure), 101);
            }
        });
    }

    /**
     * Called after a successful avatar upload whose response parsed into a user.
     */
    public interface UploadUserAvatarListener {
        void uploadUserAvatar();
    }

    /**
     * Returns without a request when avatarPath is empty or there is no connection. The form holds
     * access_token plus the file, under imgField or "avatar"; the progress dialog appears only
     * with autoUpload.
     */
    public void uploadPhoto(final UploadUserAvatarListener uploadUserAvatarListener, final boolean autoUpload) {
        if (TextUtils.isEmpty(avatarPath)) {
            return;
        }
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        if (autoUpload)
            mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_upload_avatar, false, true, null);
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("access_token", Variable.SETTING_USER_TOKEN);
            if (TextUtils.isEmpty(imgField))
                params.put("avatar", new File(avatarPath));
            else
                params.put(imgField, new File(avatarPath));
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_avatar");
            // Uses the application-context instance, so the request does not go through
            // mDataRequestUtil.
            DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    if (TextUtils.isEmpty(response)) {
                        showToast(R.string.upload_avatar_failed, 101);
                    } else {
                        try {
                            // A body holding both keys is an error. For example,
                            // {"ErrorCode":"","ErrorText":"bad"} shows "bad" because ErrorCode is
                            // empty; if both are empty, the generic failure toast shows.
                            if (response.contains("ErrorCode") && response.contains("ErrorText")) {
                                JSONObject obj = new JSONObject(response);
                                if (!TextUtils.isEmpty(BaseJsonUtil.parseJsonBykey(obj, "ErrorCode"))) {
                                    showToast(BaseJsonUtil.parseJsonBykey(obj, "ErrorCode"), 101);
                                } else if (!TextUtils.isEmpty(BaseJsonUtil.parseJsonBykey(obj, "ErrorText"))) {
                                    showToast(BaseJsonUtil.parseJsonBykey(obj, "ErrorText"), 101);
                                } else {
                                    showToast(R.string.upload_avatar_failed, 101);
                                }
                            } else {

                                // Only the first parsed user is used. An empty list throws, the
                                // catch below prints it, and the listener is not called.
                                UserBean bean = (UserBean) JsonUtil.getSettingList(response).get(0);
                                if (bean != null) {
                                    Util.saveUserInfo(bean);
                                    // A credit of "5" triggers the score animation, while an empty
                                    // value, "false" or "0" shows nothing.
                                    if (!TextUtils.isEmpty(bean.getCopywriting_credit()) && !"false".equals(bean.getCopywriting_credit()) && !"0".equals(bean.getCopywriting_credit())) {
                                        ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit(), "", 0, true);
                                    }
                                }
                                if (uploadUserAvatarListener != null) {
                                    uploadUserAvatarListener.uploadUserAvatar();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String error) {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    showToast(R.string.upload_avatar_failed, 101);
                }
            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called after a successful check-in once the label has been updated.
     */
    public interface CheckInActionListener {
        void checkInAction();
    }

    /**
     * Extra action run at the end of loginOut.
     */
    public interface LoginOutExtraActionListener {
        void loginOutExtraAction();
    }

    /**
     * Receives the chosen index from goSelectUserSex.
     */
    public interface UserSettingListener {
        void callBack(Object value);
    }

    /**
     * Builds the menu URL with version_code, version and debug and uses it as the cache key. This
     * map must match the one in getMenuFrameWebContentDataFromNet, or the cached row is never
     * found.
     */
    private void getMenuFrameWebContentDataFromDB(LinearLayout info_web_layout, int layout, int hight) {
        Map<String, String> map = new HashMap<>();
        map.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
        map.put("version", Util.getVersionName(mContext));
        map.put("debug", Util.getDebug());
        String menuUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", map);
        DBListBean mDBListBean = (DBListBean) Util.find(fdb, DBListBean.class, menuUrl);
        if (mDBListBean != null && mDBListBean.getData() != null) {
            adapterMenuFrameWebContent(info_web_layout, layout, mDBListBean.getData(), hight);
        }
    }

    private void getMenuFrameWebContentDataFromNet(final LinearLayout info_web_layout, final int layout, final int hight) {
        Map<String, String> map = new HashMap<>();
        map.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
        map.put("version", Util.getVersionName(mContext));
        map.put("debug", Util.getDebug());
        final String menuUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", map);
        mDataRequestUtil.request(menuUrl, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // The raw reply is cached under the same URL key before drawing, so the next call
                // can show it from the database first.
                Util.save(fdb, DBListBean.class, response, menuUrl);
                adapterMenuFrameWebContent(info_web_layout, layout, response, hight);
            }
        }, null);
    }

    /**
     * Skips drawing when the response equals the last one drawn, and hides the container when the
     * parsed list is empty. Each row gets a height of Util.dip2px(hight) + 1, and the container is
     * sized to the sum. For example, if dip2px(50) is 100, three rows make 101 each and 303 in
     * all.
     */
    private void adapterMenuFrameWebContent(LinearLayout info_web_layout, int layout, String response, int hight) {
        if (mContext == null || TextUtils.equals(response, oldresponse))
            return;
        oldresponse = response;
        ArrayList<ModuleBean> list = (ArrayList<ModuleBean>) JsonUtil.parseModule(response);
        if (list == null || list.size() == 0) {
            info_web_layout.setVisibility(View.GONE);
            return;
        }
        LinearLayout.LayoutParams menuFrameRightWebItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(hight) + 1);
        // Old rows are removed first, so the network draw replaces the rows drawn from cache.
        info_web_layout.removeAllViews();
        info_web_layout.setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            View webContentItem = LayoutInflater.from(mContext).inflate(layout, null);
            ImageView img = webContentItem.findViewById(R.id.mine_web_item_iv);
            TextView tv = webContentItem.findViewById(R.id.mine_web_item_name);
            final ModuleBean bean = list.get(i);
            setMyData(tv, bean);

            if (img != null) {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), img, R.drawable.icon_heart2x, 0, 0);
            }
            webContentItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each row opens its module id together with its outlink.
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), "", null);
                }
            });
            info_web_layout.addView(webContentItem, menuFrameRightWebItemParams);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) info_web_layout.getLayoutParams();
        params.height = (Util.dip2px(hight) + 1) * list.size();
        info_web_layout.setLayoutParams(params);
    }

    /**
     * Uses the cached profile when present. Every row reaching here while infoBean is still null
     * starts its own Util.getUserInfo call. A null user or an error shows the plain title.
     */
    private void setMyData(final TextView tv, final ModuleBean bean) {
        if (infoBean != null) {
            setTvData(tv, bean);
        } else {
            Util.getUserInfo(mContext, new LoadUserInfoListener() {
                @Override
                public void success(UserBean userBean) {
                    infoBean = userBean;
                    if (infoBean != null) {
                        setTvData(tv, bean);
                    } else {
                        if (tv != null)
                            tv.setText(bean.getTitle());
                    }
                }

                @Override
                public void error() {
                    if (tv != null)
                        tv.setText(bean.getTitle());
                }
            });
        }
    }

    /**
     * Appends the count of the MineRemindBean whose mark equals the module id; for example, title
     * "Orders" with totalsum "3" shows "Orders(3)". A row with no match or an empty count shows
     * the plain title, and any exception, such as a null list, falls back to the title.
     */
    private void setTvData(TextView tv, ModuleBean bean) {
        try {
            List<MineRemindBean> myDataList = infoBean.getMyDate();
            boolean isMatch = false;
            for (MineRemindBean mineRemindBean : myDataList) {
                if (TextUtils.equals(mineRemindBean.getMark(), bean.getModule_id())) {
                    isMatch = true;
                    if (tv != null) {
                        if (!TextUtils.isEmpty(mineRemindBean.getTotalsum()))
                            tv.setText(bean.getTitle() + "(" + mineRemindBean.getTotalsum() + ")");
                        else tv.setText(bean.getTitle());
                    }
                }
            }
            if (!isMatch)
                tv.setText(bean.getTitle());
        } catch (Exception e) {
            if (tv != null)
                tv.setText(bean.getTitle());
        }
    }

    /**
     * Must be set before goHandelAvatarFile and uploadPhoto run, since both read it.
     */
    public void setImageField(String imgField) {
        this.imgField = imgField;
    }

    /**
     * The last login name is always stored. The password is stored only when it is non-empty and
     * the template's needSavePwd is "1"; otherwise any previously stored password stays as it was.
     */
    public static void saveLastLoginPwd(SharedPreferenceService sharePreferenceService, String name, String pwd) {
        sharePreferenceService.put("last_login_name", name);
        String needSavePwd = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "needSavePwd", "");
        if (!TextUtils.isEmpty(pwd) && TextUtils.equals("1", needSavePwd)) {
            sharePreferenceService.put("last_login_pwd", pwd);
        }
    }

    /**
     * Receives the raw stored font code, which may be "0", "1", "2" or null when nothing has been
     * saved.
     */
    public interface ISetFont {
        void setFont(String fontSize);

    }
}
