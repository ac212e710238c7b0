/*
 * Static helpers that theme Android views: switching between the built-in theme and an external
 * skin file through SkinManager, building rounded backgrounds and state selectors in code, loading
 * PNG and nine-patch images from assets, and reading per-module strings and colors from JSON files
 * under external storage, falling back to app resources. Most view setters apply a resource first
 * and then, when the Context implements IDynamicNewView, register the view with an attribute tag
 * and the source value through dynamicAddView. Shared static state is the switch guard, the
 * progress dialog used across loader callbacks, and two per-module caches filled lazily by
 * getString and getColor.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.ui.theme.listener.IDynamicNewView;
import com.zenbefen.android.factory.ui.theme.listener.ILoaderListener;
import com.zenbefen.android.factory.ui.theme.loader.SkinManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.FileHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMProgress;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ThemeUtil {
	/**
	 * Root for every external theme path: the skin file and the string/ and color/ JSON folders
	 * are all resolved under the external storage directory.
	 */
	public static final String SKIN_DIR = Environment
			.getExternalStorageDirectory() + "/";
	public static final String SKIN_NAME = "HogeTheme.skin";
	/**
	 * Guard set at the start of switchTheme and cleared on load success, load failure or restore;
	 * while it is true, further switchTheme calls do nothing.
	 */
	private static boolean IS_SWITCH_THEME = false;
	public static final String IMAGE_PNG = ".png";
	public static final String IMAGE_JPG = ".jpg";
	public static final String STRING_DIR = "string/";
	public static final String COLOR_DIR = "color/";
	/**
	 * Held statically so the dialog shown in onStart can be dismissed later from onSuccess or
	 * onFailed.
	 */
	private static ProgressDialog dialog;
	/**
	 * Keyed by module sign and filled on first lookup; only non-null maps are stored, so a sign
	 * whose map comes back null is read from storage again on every call.
	 */
	public static Map<String, Map<String, String>> stringMap = new HashMap<String, Map<String, String>>();
	public static Map<String, Map<String, String>> colorMap = new HashMap<String, Map<String, String>>();

	public static void switchTheme(final Context mContext) {
		if (!IS_SWITCH_THEME) {
			IS_SWITCH_THEME = true;
			// Toggles: with the built-in theme active it loads the skin file, otherwise it
			// restores the default theme.
			if (!SkinManager.getInstance().isExternalSkin()) {
				File skin = new File(SKIN_DIR + SKIN_NAME);
				SkinManager.getInstance().load(skin.getAbsolutePath(),
						new ILoaderListener() {

							@Override
							public void onStart() {
								dialog = MMProgress
										.showProgressDlg(
												mContext,
												"",
												mContext.getString(R.string.switch_the_theme),
												true, false, null);
							}

							@Override
							public void onSuccess() {
								// The guard is cleared before the dialog is dismissed so that
								// another switch can start once this load has finished.
								IS_SWITCH_THEME = false;
								MMProgress.dismissProgress(dialog);
								CustomToast.showToast(
										mContext,
										mContext.getString(R.string.handover_successful),
										Toast.LENGTH_SHORT, 101);
							}

							@Override
							public void onFailed() {
								IS_SWITCH_THEME = false;
								MMProgress.dismissProgress(dialog);
								CustomToast.showToast(
										mContext,
										mContext.getString(R.string.handover_failure),
										Toast.LENGTH_SHORT, 101);
							}
						});

			} else {
				// The restore path has no loader callbacks, so the toast is shown and the guard is
				// cleared right here, around the restore call.
				CustomToast.showToast(mContext, mContext.getString(R.string.restore_theme_success), Toast.LENGTH_SHORT, 101);
				SkinManager.getInstance().restoreDefaultTheme();
				IS_SWITCH_THEME = false;
			}

		}
	}

	/**
	 * 
	 * @Title: setSolideBg
	 * @Description: 设置实心背景的GradientDrawable背景
	 * @param @param view
	 * @param @param color
	 * @param @param corner 圆角
	 * @return void
	 * @throws
	 */
	public static void setSolideBg(View view, int color, int corner) {
		view.setBackgroundDrawable(getDrawableOfSolide(color, corner));
	}

	/**
	 * Builds a selector with the given fill for the normal state and a fixed light grey for the
	 * pressed and selected states. The radii array holds x/y pairs for the four corners, so corner
	 * 10 rounds every corner by 10 px.
	 */
	public static Drawable getDrawableOfSolide(int color, int corner) {
		GradientDrawable normal_drawable = new GradientDrawable();
		normal_drawable.setColor(color);
		normal_drawable.setCornerRadii(new float[] { corner, corner, corner,
				corner, corner, corner, corner, corner });

		GradientDrawable button_gd_pre = new GradientDrawable();
		button_gd_pre.setColor(0xffc6c6c6);
		button_gd_pre.setCornerRadii(new float[] { corner, corner, corner,
				corner, corner, corner, corner, corner });
		return getButtonSelector(button_gd_pre, normal_drawable);
	}

	public static void setStrokeBg(View view, int color, int corner) {
		view.setBackgroundDrawable(getDrawableOfStroke(color, corner));
	}

	/**
	 * A white fill with a 1 dp border in strokeColor, returned as a single drawable with no
	 * pressed-state variant.
	 */
	public static Drawable getDrawableOfStroke(int strokeColor, int corner) {
		GradientDrawable normal_drawable = new GradientDrawable();
		normal_drawable.setColor(Color.WHITE);
		normal_drawable.setCornerRadii(new float[] { corner, corner, corner,
				corner, corner, corner, corner, corner });
		normal_drawable.setStroke(Util.toDip(1), strokeColor);
		return normal_drawable;
	}

	/**
	 * An ImageView receives the image as its src, and any other view receives it as its
	 * background. A null fileName throws at endsWith. The tag is registered with the ".png"
	 * already appended.
	 */
	public static void setAssetsDrawable(Context mContext, View view,
			String fileName, int defaule) {
		if (view != null) {
			if (!fileName.endsWith(".png")) {
				fileName += ".png";
			}
			Drawable drawable = getDrawableFromAssets(fileName);
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(drawable);
			} else {
				view.setBackgroundDrawable(drawable);
			}
			if (mContext instanceof IDynamicNewView) {
				((IDynamicNewView) mContext).dynamicAddView(view,
						"assetsDrawable", fileName, 0);
			}
		}
	}

	/**
	 * 设置tab图片
	 * 
	 * @param mContext
	 * @param view
	 * @param module_Id
	 */
	public static void setTabSelector(Context mContext, ImageView view,
			String module_Id) {
		if (view != null) {
			// The names are built from module_Id, so "3" resolves to module_3_press.png for
			// pressed and module_3.png for normal. canFocused is true here, so the focused and
			// checked states also show the pressed image.
			view.setImageDrawable(getSelecorDrawableByAssets("module_"
					+ module_Id + "_press", "module_" + module_Id));
			if (mContext instanceof IDynamicNewView) {
				((IDynamicNewView) mContext).dynamicAddView(view, "tabselector",
						module_Id, ImageLoaderUtil.loading_50);
			}
		}
	}

	/**
	 * 设置动态gif图
	 * 
	 * @param mContext
	 * @param view
	 * @param rid
	 */
	public static void setGifResource(Context mContext, View view, int rid) {
		if (view != null) {
			// 重设图片Bitmap
			if (view instanceof GifView) {
				// Under an external skin the GifView gets no image here, yet it is still
				// registered below.
				if (!SkinManager.getInstance().isExternalSkin()) {
					((GifView) view).setGifImage(mContext.getResources()
							.openRawResource(rid));
				}
			} else if (view instanceof ImageView) {
				// Non-GIF image views are handed to ImageLoaderUtil with the same resource id.
				ImageLoaderUtil
						.loadingImg(mContext, rid, (ImageView) view, 0);
			}
			// 动态添加
			if (mContext instanceof IDynamicNewView)
				((IDynamicNewView) mContext).dynamicAddView(view, "gif", rid);
		}
	}

	/**
	 * 设置图片
	 * 
	 * @param mContext
	 * @param view
	 * @param rid
	 */
	public static void setImageResource(Context mContext, ImageView view,
			int rid) {
		if (view != null) {
			view.setImageResource(rid);
			if (mContext instanceof IDynamicNewView) {
				((IDynamicNewView) mContext).dynamicAddView(view, "src", rid);
			}
		}
	}

	/**
	 * 设置背景
	 * 
	 * @param mContext
	 * @param view
	 * @param rid
	 */
	public static void setBackground(Context mContext, View view, int rid) {
		if (view != null) {
			view.setBackgroundResource(rid);
			if (mContext instanceof IDynamicNewView) {
				((IDynamicNewView) mContext).dynamicAddView(view, "background",
						rid);
			}
		}
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param mContext
	 * @param view
	 * @param rid
	 */
	public static void setTextColor(Context mContext, TextView view, int rid) {
		if (view != null) {
			// The color is resolved once at this point, while the registration keeps the resource
			// id rather than the resolved color.
			view.setTextColor(mContext.getResources().getColor(rid));
			if (mContext instanceof IDynamicNewView) {
				((IDynamicNewView) mContext)
						.dynamicAddView(view, "textColor", rid);
			}
		}
	}

	/**
	 * 左侧drawable
	 * 
	 * @param mContext
	 * @param view
	 * @param rid
	 */
	public static void setDrawableLeft(Context mContext, TextView view, int rid) {
		if (view != null) {
			// setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to
			// its minimum size first. The other three slots are read back in left, top, right,
			// bottom order and passed through unchanged.
			Drawable drawable = mContext.getResources().getDrawable(rid);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			Drawable[] myImage = view.getCompoundDrawables();
			view.setCompoundDrawables(drawable, myImage[1], myImage[2],
					myImage[3]);
			if (mContext instanceof IDynamicNewView) {
				((IDynamicNewView) mContext).dynamicAddView(view,
						"drawableLeft", rid);
			}
		}
	}

	/**
	 * 头部drawable
	 * 
	 * @param mContext
	 * @param view
	 * @param rid
	 */
	public static void setDrawableTop(Context mContext, TextView view, int rid) {
		if (view != null) {
			// Same steps as setDrawableLeft, but the new drawable goes in the top slot.
			Drawable drawable = mContext.getResources().getDrawable(rid);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			Drawable[] myImage = view.getCompoundDrawables();
			view.setCompoundDrawables(myImage[0], drawable, myImage[2],
					myImage[3]);
			if (mContext instanceof IDynamicNewView) {
				((IDynamicNewView) mContext).dynamicAddView(view,
						"drawableTop", rid);
			}
		}
	}

	/**
	 * 右侧drawable
	 * 
	 * @param mContext
	 * @param view
	 * @param rid
	 */
	public static void setDrawableRight(Context mContext, TextView view,
			int rid) {
		if (view != null) {
			// Same steps as setDrawableLeft, but the new drawable goes in the right slot.
			Drawable drawable = mContext.getResources().getDrawable(rid);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			Drawable[] myImage = view.getCompoundDrawables();
			view.setCompoundDrawables(myImage[0], myImage[1], drawable,
					myImage[3]);
			if (mContext instanceof IDynamicNewView) {
				((IDynamicNewView) mContext).dynamicAddView(view,
						"drawableRight", rid);
			}
		}
	}

	/**
	 * 设置底部drawable
	 * 
	 * @param mContext
	 * @param view
	 * @param rid
	 */
	public static void setDrawableBottom(Context mContext, TextView view,
			int rid) {
		if (view != null) {
			// Same steps as setDrawableLeft, but the new drawable goes in the bottom slot.
			Drawable drawable = mContext.getResources().getDrawable(rid);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			Drawable[] myImage = view.getCompoundDrawables();
			view.setCompoundDrawables(myImage[0], myImage[1], myImage[2],
					drawable);
			if (mContext instanceof IDynamicNewView) {
				((IDynamicNewView) mContext).dynamicAddView(view,
						"drawableBottom", rid);
			}
		}
	}

	/**
	 * 获得字体颜色的selector
	 * 
	 * @param pressed
	 * @param normal
	 * @return
	 */
	public static ColorStateList getTextColorSelector(int pressed, int normal) {
		// ColorStateList takes the first state set that matches, and colors[i] belongs to
		// states[i]. An enabled, pressed view gets pressed. An enabled, focused view gets pressed.
		// An enabled view that is neither gets normal. The empty set at the end is the catch-all,
		// giving normal.
		int[] colors = new int[] { pressed, pressed, normal, pressed, normal,
				normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		states[5] = new int[] {};
		ColorStateList colorlist = new ColorStateList(states, colors);
		return colorlist;
	}

	/**
	 * 通过图片创建选择器
	 */
	public static StateListDrawable getButtonSelector(Drawable pressed,
			Drawable normal) {
		// Without focus handling, only the pressed and selected states show the pressed drawable.
		return getButtonSelector(pressed, normal, false);
	}

	/**
	 * 通过图片创建选择器
	 */
	public static StateListDrawable getButtonSelector(Drawable pressed,
			Drawable normal, boolean canFocused) {
		// StateListDrawable also takes the first matching entry, so the empty state set must be
		// added last or it would hide every other state.
		StateListDrawable stateListDrawable = new StateListDrawable();
		try {
			if (canFocused) {
				stateListDrawable.addState(
						new int[] { android.R.attr.state_focused }, pressed);
				stateListDrawable.addState(
						new int[] { android.R.attr.state_checked }, pressed);
			}
			stateListDrawable.addState(
					new int[] { android.R.attr.state_pressed }, pressed);
			stateListDrawable.addState(
					new int[] { android.R.attr.state_selected }, pressed);
			stateListDrawable.addState(new int[] {}, normal);
		} catch (Exception e) {
			try {
				stateListDrawable.addState(new int[] {},
						getDrawableFromAssets("default_pic"));
			} catch (Exception e2) {
			}
		}
		return stateListDrawable;
	}

	/**
	 * 从asset中获得selector
	 * 
	 * @param pressedname
	 * @param normalname
	 * @return
	 */
	public static StateListDrawable getSelecorDrawableByAssets(
			String pressedname, String normalname) {
		// A missing asset does not come back as null: getDrawableFromAssets substitutes the
		// loading_50 resource for either image.
		Drawable pressed = getDrawableFromAssets(pressedname);
		Drawable normal = getDrawableFromAssets(normalname);
		return getButtonSelector(pressed, normal, true);
	}

	/**
	 * 从系统的asset中获得一张图片(用完请注意recycle)
	 * 
	 * @param filename
	 * @return
	 */
	public static Drawable getDrawableFromAssets(String filename) {
		Drawable drawable = null;
		Bitmap bitmap = getBitmapFromAssets(filename);
		if (bitmap != null) {
			// A chunk is present only when the bitmap holds nine-patch data. isNinePatchChunk is
			// false for a null chunk, so ordinary PNGs take the BitmapDrawable path.
			byte[] chunk = bitmap.getNinePatchChunk();
			boolean result = NinePatch.isNinePatchChunk(chunk);
			if (!result) {
				return new BitmapDrawable(bitmap);
			}
			drawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
			if (drawable != null) {
				return drawable;
			}
		}
		// Reached when the asset could not be opened or decoded; the loading_50 placeholder from
		// app resources is returned instead of null.
		drawable = BaseApplication.getInstance().getResources()
				.getDrawable(ImageLoaderUtil.loading_50);
		return drawable;
	}

	/**
	 * 从asset中获得一张图片(用完请注意recycle)
	 * 
	 * @param filename
	 * @return
	 */
	public static Bitmap getBitmapFromAssets(String filename) {
		// ".png" is appended to any other name, so "a.jpg" becomes "a.jpg.png".
		if (!filename.endsWith(".png")) {
			filename += ".png";
		}
		InputStream is = null;
		Bitmap bmp = null;
		// Any failure while opening or decoding leaves bmp null, and the stream is closed in
		// finally whether or not decoding succeeded.
		try {
			is = BaseApplication.getInstance().getResources().getAssets()
					.open(filename);
			bmp = Util.getBitMapFromInputStream(is);

		} catch (Exception e) {

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bmp;
	}

	/**
	 * 回收图片
	 * 
	 * @param bm
	 */
	public static void recycleBitmap(Bitmap bm) {
		// After recycle, any BitmapDrawable or NinePatchDrawable built on this bitmap can no
		// longer be drawn.
		if (bm != null) {
			bm.recycle();
		}
	}

	/**
	 * 获取string
	 * 
	 * @param c
	 * @param sign
	 * @param key
	 * @return
	 */
	public static String getString(Context c, String sign, String key) {
		// The lookup order is the cache, then the JSON file read from storage, then app resources.
		// For example, sign "news" reads string/module_news.json under SKIN_DIR. An empty or
		// missing value falls back to the app string whose resource name equals key.
		Map<String, String> map = stringMap.get(sign);
		if (map == null) {
			map = ConfigureUtils.toMap(FileHelper.readFromSDCard(SKIN_DIR
					+ STRING_DIR + "module_" + sign + ".json"));
			if (map != null) {
				stringMap.put(sign, map);
			}
		}
		String str = ConfigureUtils.getMultiValue(map, key, "");
		if (TextUtils.isEmpty(str))
			str = c.getString(ReflectResourceUtil.getStringId(c, key));
		return str;
	}

	/**
	 * 
	 * @Description: 设置分类字体自定义
	 * @param @param mContext
	 * @param @param view
	 * @return void 返回类型
	 */
	public static void setTextFont(Context mContext, TextView view) {
		// Only runs when Variable.HAS_NEW_FONT is set. A new Typeface is created from the asset
		// path in R.string.font_path on every call, and on failure the trace is printed and the
		// view keeps its current typeface.
		if (view != null && Variable.HAS_NEW_FONT) {
			try {
				Typeface mtf = Typeface.createFromAsset(mContext.getAssets(),
						mContext.getResources().getString(R.string.font_path));
				view.setTypeface(mtf);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取color
	 * 
	 * @param c
	 * @param sign
	 * @param key
	 * @return
	 */
	public static int getColor(Context c, String sign, String key) {
		// Same cache and file scheme as getString, but reading from the color/ folder.
		Map<String, String> map = colorMap.get(sign);
		if (map == null) {
			map = ConfigureUtils.toMap(FileHelper.readFromSDCard(SKIN_DIR
					+ COLOR_DIR + "module_" + sign + ".json"));
			if (map != null) {
				colorMap.put(sign, map);
			}
		}
		String colorstr = ConfigureUtils.getMultiValue(map, key, "");
		int color;
		// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
		// IllegalArgumentException for a value it cannot parse. That exception is not caught here.
		if (!TextUtils.isEmpty(colorstr)) {
			color = Color.parseColor(colorstr);
		} else {
			// With no themed value, the app color whose resource name equals key is used.
			color = c.getResources().getColor(
					ReflectResourceUtil.getColorId(c, key));
		}
		return color;
	}

	/**
	 * 
	 * @Title: getClipDrawable
	 * @Description: ClipDrawable,进度条
	 * @param @param drawable
	 * @param @param gravity
	 * @param @param oriention
	 * @return ClipDrawable 返回类型
	 */
	public static ClipDrawable getClipDrawable(Drawable drawable, int gravity,
			int oriention) {
		// The wrapped drawable is drawn only in proportion to its level (0 to 10000), clipped from
		// the side given by gravity along the given orientation, which suits progress bars.
		return new ClipDrawable(drawable, gravity, oriention);
	}

	/**
	 * 
	 * @Title: getColorDrawable
	 * @Description: 获得纯色的ColorDrawable
	 * @param @param mainColor
	 * @return ColorDrawable 返回类型
	 */
	public static ColorDrawable getColorDrawable(int mainColor) {
		// A solid fill in mainColor with no shape or corners, returned as is.
		ColorDrawable colorDrawable = new ColorDrawable(mainColor);
		return colorDrawable;
	}

}
