package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.Map;

/**
 * The guide a module shows over its first page the first time it is opened: the picture that
 * the module's attrs/moduleGuideFirstShow names, full screen, closed by a tap. Whether it was shown
 * is kept per page class, so each module page shows its guide once.
 */
public class GuideDialog {

    private static final String SHOWN_PREFIX = "guide_shown_";

    /**
     * className is the key of the shown flag, so two modules that use the same page class share
     * one guide showing.
     */
    public static void checkNeedGuide(Map<String, String> module_data, Context context, String className) {
        String picture = ConfigureUtils.getMultiValue(module_data, ModuleData.moduleGuideFirstShow, "");
        // With no picture configured no flag is stored, so a picture configured later is still
        // shown once.
        if (TextUtils.isEmpty(picture) || context == null) {
            return;
        }
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        if (preferences.get(SHOWN_PREFIX + className, false)) {
            return;
        }
        // The flag is stored before the dialog shows. Leaving the page or a crash while the guide
        // is up still counts as shown, so it never comes back.
        preferences.put(SHOWN_PREFIX + className, true);
        // The translucent fullscreen theme lets the picture cover the whole screen, with the page
        // showing through its transparent parts.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoaderUtil.loadingImg(context, picture, image, 0);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
