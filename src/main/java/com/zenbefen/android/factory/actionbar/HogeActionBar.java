/*
 * A title bar built on RelativeLayout with three containers: a full-width centre area for the
 * title, and left and right LinearLayouts for buttons. It also has a divider along the bottom and
 * an optional progress bar that the caller places. The constructor reads colours, sizes, title
 * gravity and padding from the theme's style and then builds the containers. Buttons are keyed by
 * an int id stored as the view tag, and their clicks go to one OnMenuClickListener as
 * onMenuClick(id, view). All title calls add into the centre area, and setListView with a title
 * view makes a click there scroll a ListView to its first row.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

/**
 * 自定义ActionBar
 */
public class HogeActionBar extends RelativeLayout{

	/**
	 * Ids sent to onMenuClick: ACTIONBAR_ICON tags the back view from setBackView, and
	 * ACTIONBAR_TITLE is sent when the TextView built by setTitle is clicked. They are negative,
	 * so they stay apart from any non-negative id a caller uses.
	 */
	public static final int ACTIONBAR_ICON = -2;
	private static final int ACTIONBAR_PROGRESS = -1;
	public static final int ACTIONBAR_TITLE = -3;
	/**
	 * Receives the id given to addMenu or addLeftView, or one of the constants above, together
	 * with the clicked view.
	 */
	public interface OnMenuClickListener{
		public void onMenuClick(int mid,View v);
	}
	private Context mContext;
	private RelativeLayout layout_center;
	private LinearLayout layout_left;
	private LinearLayout layout_right;
	// ActionBar左边视图
	private View backView;
	// 自定义的ActionBar标题视图
	private View titleView;
	/**
	 * 放在ActionBar上，为其增加滑动监听时的小箭头提示
	 */
	private TextView dropTitle;
	/**
	 * 指定了标题提示箭头的位置 drawablePosition= 0：左边 、drawablePosition=1：上边 、drawablePosition=2:右边
	 * drawablePosition=3：下边
	 */
	private int drawablePosition = 2;
	/**
	 * ActionBar上增加标题
	 */
	private TextView titleTextView;

	/**
	 * One listener is shared by all buttons and the title. The click handlers read this field when
	 * a click happens, so setting it after buttons are added still takes effect.
	 */
	private OnMenuClickListener menuClickListener;
	
	/**
	 * Created lazily by initActionBarProgressBar and set back to null by hideProgress(true). The
	 * other progress methods do nothing while it is null.
	 */
	private ProgressBar progressBar;
	private View divider;
	
	private int barHeight = 45;//默认高度
	// 背景色
	private int background = Color.WHITE;
	// 标题颜色
	private int titleColor = Color.BLACK;

	/**
	 * titleGravity holds the Gravity flags for the title text, and relative_titleGravity holds the
	 * matching RelativeLayout rule that positions the title. The constructor always sets the two
	 * together.
	 */
	private int titleGravity = Gravity.CENTER;
	
	private int relative_titleGravity=RelativeLayout.CENTER_IN_PARENT;
	
	private int dividerColor = Color.DKGRAY;
	// 标题字体大小,默认19sp
	private float titleTextSize = 19f;

	// 指定选中的listview
	private View listView;

	public HogeActionBar(Context context, AttributeSet attrs) {
		super(context, attrs, R.style.HogeActionBar);
		this.mContext = context;
		this.setGravity(Gravity.CENTER_VERTICAL);
		// The style is found in two steps. The theme's actionbarStyle attribute names a style,
		// with R.style.HogeActionBar used when the theme doesn't set it, and the HogeActionBar
		// attributes are then read from that style.
		TypedArray ta = mContext.getTheme().obtainStyledAttributes( new int[] { R.attr.actionbarStyle });  
		int styleResId = ta.getResourceId( 0, R.style.HogeActionBar);
		ta.recycle();
		TypedArray taaction = mContext.getTheme().obtainStyledAttributes( styleResId,R.styleable.HogeActionBar);
	
		barHeight = taaction.getDimensionPixelSize(R.styleable.HogeActionBar_height, barHeight);
		if(attrs!=null){
			// When attrs are given, an android layout_height read as an int replaces the styled
			// height; if the attribute is missing, the styled height is kept.
			barHeight=attrs.getAttributeIntValue("android", "layout_height", barHeight);
		}
		// A height of 0 or a negative value such as MATCH_PARENT (-1) falls back to
		// Util.toDip(45).
		if (barHeight <= 0) {
			barHeight = Util.toDip(45);
		}
		
		background = taaction.getColor(R.styleable.HogeActionBar_backgroundColor, Color.WHITE);
		titleColor = taaction.getColor(R.styleable.HogeActionBar_titleColor, Color.BLACK);
		dividerColor = taaction.getColor(R.styleable.HogeActionBar_dividerColor,Color.CYAN);
		//左边对齐 1、中间对齐 0 、右边对齐 2 
		titleGravity = taaction.getInteger(R.styleable.HogeActionBar_titleGravity, 0);
		// A styled value of 1 means left, 2 means right, and anything else (the default 0) means
		// centred. For example, 1 gives text gravity LEFT|CLIP_VERTICAL and the rule
		// ALIGN_PARENT_LEFT, which setTitle applies to the title it creates.
		if(titleGravity==1){
			titleGravity=Gravity.LEFT | Gravity.CLIP_VERTICAL;
			relative_titleGravity= RelativeLayout.ALIGN_PARENT_LEFT;
		}else if(titleGravity==2){
			titleGravity=Gravity.RIGHT | Gravity.CLIP_VERTICAL;
			relative_titleGravity= RelativeLayout.ALIGN_PARENT_RIGHT;
		}else{
			titleGravity = Gravity.CENTER;
			relative_titleGravity= RelativeLayout.CENTER_IN_PARENT;
		}
		
		// Read as a plain float and later applied as sp.
		titleTextSize = taaction.getFloat(R.styleable.HogeActionBar_titleTextSize, 19f);
		/* 分割线 默认不显示 */
		boolean dividerShow=taaction.getBoolean(R.styleable.HogeActionBar_dividerVisible, false);
		// The left and right containers get the same paddings, each passed through Util.toDip.
		int leftPadding= taaction.getDimensionPixelSize(R.styleable.HogeActionBar_leftPadding,0);
		int rightPadding= taaction.getDimensionPixelSize(R.styleable.HogeActionBar_rightPadding,0);
		taaction.recycle();

		layout_left = new LinearLayout(mContext);
		RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout_left.setLayoutParams(lpLeft);
		layout_left.setPadding(Util.toDip(leftPadding), 0, Util.toDip(rightPadding), 0);
		layout_left.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		// The centre container spans the whole bar, so a centred title is centred on the full
		// width rather than on the space left between the buttons.
		layout_center = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lpCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout_center.setGravity(Gravity.CENTER);
		layout_center.setLayoutParams(lpCenter);

		layout_right = new LinearLayout(mContext);
		RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout_right.setLayoutParams(lpRight);
		layout_right.setPadding(Util.toDip(leftPadding), 0, Util.toDip(rightPadding), 0);
		layout_right.setOrientation(LinearLayout.HORIZONTAL);
		layout_right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		removeAllViews();
		// The centre container is added first so that the left and right containers, which overlap
		// it, are drawn above it and get touches before it.
		addView(layout_center);
		addView(layout_left);
		addView(layout_right);
		//分割线(默认)
		divider = new View(mContext);
		divider.setBackgroundColor(dividerColor);
		RelativeLayout.LayoutParams lpDivider = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		lpDivider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		divider.setLayoutParams(lpDivider);
		
		addView(divider);
		setDividerVisible(dividerShow);
		// 设置默认样式或主题样式
		setBackgroundColor(background);
		setActionBarHeight(barHeight);
	}
	
	public void setMenuClickListener(OnMenuClickListener menuClickListener){
		this.menuClickListener=menuClickListener;
	}
	
	/**
	 * 设置Listview
	 * 
	 */
	public void setListView(View listview) {
		this.listView = listview;
		// setTitleListener installs the scroll-to-top click only when a title view already exists.
		// If this is called first, the click is installed on the next setTitleView.
		setTitleListener();
	}

	public int getActionBarHeight(){
		return barHeight;
	}
	/**
	 * 设置ActionBar的高度
	 * 
	 */
	public void setActionBarHeight(int height) {
		// Replaces any existing layout params, so rules set on them earlier are dropped. barHeight
		// is not updated here, so getActionBarHeight keeps returning the value from the
		// constructor.
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * 设置下划线的颜色
	 * @param color
	 */
	public void setDividerColor(int color){
		// This also makes the divider visible even if it was hidden. The alpha is set after the
		// colour because it acts on the drawable that setBackgroundColor creates; 102 of 255 is
		// 40%.
		divider.setVisibility(View.VISIBLE);
		divider.setBackgroundColor(color);
		divider.getBackground().setAlpha(102);//40%不透明
	}

	/**
	 * 隐藏下划线
	 */
	public void hideDivider(){
		divider.setVisibility(GONE);
	}

	public void setDividerVisible(boolean isShow){
		divider.setVisibility(isShow?VISIBLE:GONE);
	}
	/**
	 * ProgressBar设置在ActionBar下<br>
	 * 默认不显示，若需显示需调用setProgress
	 */
	public ProgressBar initActionBarProgressBar() {
		// Repeated calls return the same bar. It is not added to any parent here, so the caller
		// must place it; HogeActionBarActivity puts it below the bar.
		if(progressBar==null){
			progressBar =new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
			RelativeLayout.LayoutParams lpProgress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Util.toDip(3));
			progressBar.setLayoutParams(lpProgress);
			// A max of 100 lets setProgress take percentages.
			progressBar.setMax(100);
			int uploadProgressColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, ConfigureUtils.template_map,"uploadProgressColor", "colorScheme/main", "");
			setProgressColor(uploadProgressColor);
		}
		return progressBar;
	}

	/**
	 * 需要先进行progressbar初始化，init
	 * @param progress
	 */
	public void setProgress(int progress) {
		// Calls made before init, or after hideProgress(true), are ignored.
		if(progressBar!=null){
			Util.setVisibility(progressBar, View.VISIBLE);
			progressBar.setProgress(progress);
		}
		
	}
	/**
	 * 隐藏progressbar，详见 {@link #initActionBarProgressBar()}
	 */
	public void hideProgress(){
		hideProgress(true);
	}
	
	/**
	 * 隐藏progressbar
	 * @param setDefault 为true时释放progressbar，下次使用必须重新初始化
	 */
	public void hideProgress(boolean setDefault){
		if(progressBar!=null){
			Util.setVisibility(progressBar, View.GONE);
			if(setDefault){
				// Only the reference is dropped; the view stays hidden in its parent, and the next
				// initActionBarProgressBar builds a new bar.
				progressBar=null;
			}
		}
	}

	public void setProgressColor(int color) {
		if (progressBar != null) {
			// ProgressBar sets the progress drawable's level from progress/max, so the
			// ClipDrawable shows that share of the colour from the left. For example, progress 30
			// of 100 gives level 3000 of 10000, which fills 30% of the width.
			ClipDrawable drawable = new ClipDrawable(new ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL);
			progressBar.setProgressDrawable(drawable);
		}
	}

	/**
	 * 设置标题区域的对齐方式，默认居中
	 * 
	 * @param gravity
	 */
	public void setTitleGravity(int gravity) {
		// Only the centre container's gravity and the stored field change. A title that already
		// exists keeps its rule, and the new value is used for the text gravity of titles built
		// later.
		this.titleGravity = gravity;
		layout_center.setGravity(gravity);
	}

	/**
	 * 仅支持代码中动态调用，调用前应该以自定义视图（非布局文件）初始化title，注意下，默认黑色<br>
	 * 
	 * @param color 此方法一般不用于设置图片的颜色，除非所用的图片是单色
	 */
	public void setTitleColor(int color) {
		this.titleColor = color;
		// Only the first child of the centre area is recoloured, and only if it is a TextView. The
		// stored colour is used for titles created afterwards.
		if(layout_center.getChildCount()!=0){
			View v = layout_center.getChildAt(0);
			if(v!=null && v instanceof TextView){
				((TextView)v).setTextColor(color);
			}
		}
		
	}

	/**
	 * 仅支持代码中动态调用，调用前应该以自定义视图（非布局文件）初始化title，注意下，默认19sp
	 * 
	 * @param size
	 */
	public void setTitleTextSize(float size) {
		this.titleTextSize = size;
		// Uses the same first-child rule as setTitleColor, with the size applied in sp.
		if(layout_center.getChildCount()!=0){
			View v = layout_center.getChildAt(0);
			if(v!=null && v instanceof TextView){
				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
			}
		}
		
	}
	/**
	 * 适用于navbar显示logo展示
	 * 
	 * @param gravity
	 *            "left"或"right"，其他值默认为居中
	 */
	public void addTitleLogo(String gravity) {
		// Skipped when titleView is already an ImageView, so repeated calls add only one logo.
		// Passing isLogo true to setTitleView keeps the left, right or centre rule set here.
		if (titleView == null
				|| (titleView != null && !(titleView instanceof ImageView))) {
			ImageView logoImg = new ImageView(mContext);
			LayoutParams logoparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (TextUtils.equals("left", gravity)) {
				logoparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				 logoparams.addRule(RelativeLayout.CENTER_VERTICAL);
			} else if (TextUtils.equals("right", gravity)) {
				logoparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				logoparams.addRule(RelativeLayout.CENTER_VERTICAL);
			} else {
				logoparams.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			logoImg.setLayoutParams(logoparams);
			ThemeUtil.setImageResource(mContext, logoImg,
					R.drawable.nav_title_logo);
			setTitleView(logoImg, true);
		}
	}

	public void update(){
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// The first call builds the TextView; later calls only change its text. Colour, size or
		// gravity changes made after the first call don't reach it through this method.
		if (titleTextView == null) {
			TextView titleTv = Util.getNewTextView(mContext);
			ThemeUtil.setTextFont(mContext, titleTv);
			titleTv.setEllipsize(TextUtils.TruncateAt.END);
			LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			// The rule chosen from the styled title gravity in the constructor positions the
			// title.
			lp.addRule(relative_titleGravity);
			titleTv.setLayoutParams(lp);
			titleTv.setSingleLine();
			titleTv.setGravity(titleGravity | Gravity.CENTER_VERTICAL);
			titleTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(menuClickListener!=null){
						// This handler is replaced if setTitleListener later installs its
						// scroll-to-top handler on the same TextView.
						menuClickListener.onMenuClick(ACTIONBAR_TITLE, v);
					}
				}
			});
			// The width is capped at 8 ems, so a longer title stays on one line and ends in an
			// ellipsis.
			titleTv.setMaxEms(8);
			titleTv.setTextSize(titleTextSize);
			titleTv.setTextColor(titleColor);
			titleTv.setText(title);
			setTitleView(titleTv);
		} else {
			titleTextView.setText(title);
			update();
		}
	}

	/**
	 * 返回TitleTextView
	 * 
	 * @return {@link #titleTextView}
	 */
	public TextView getTitleTextView() {
		return titleTextView;
	}

	/**
	 * 用自定义视图代替标题
	 * 
	 * @param view
	 */

	public void setTitleView(View view) {
		setTitleView(view, false);
	}
    /**
     * 用自定义视图代替标题
     * @param view 你要显示的view
     * @param isLogo 为true时保留view自身的布局参数，false时未指定规则则放在居中位置
     */
	public void setTitleView(View view, boolean isLogo) {
		// In this class LayoutParams resolves to RelativeLayout.LayoutParams. When isLogo is
		// false, a view without RelativeLayout params gets WRAP_CONTENT width, MATCH_PARENT height
		// and CENTER_IN_PARENT.
		if (!isLogo) {
			if (view.getLayoutParams() != null
					&& view.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) view.getLayoutParams();
				if(lp.getRules()==null){
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					view.setLayoutParams(lp);
				}
			} else {
				LayoutParams lp = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				view.setLayoutParams(lp);
			}
		}
		// The view is added beside any earlier title views rather than replacing them;
		// removeTitleViews clears them all.
		layout_center.addView(view);
		// A TextView becomes titleTextView and any other view becomes titleView, so each field
		// tracks the last view of its kind.
		if (view instanceof TextView) {
			titleTextView = (TextView) view;
			
		} else {
			titleView = view;
		}
		setTitleListener();
		update();
	}

	/**
	 * 添加下拉提示箭头
	 * 
	 * @param title
	 */
	public TextView setDropTitle(String title) {
		// Each call creates a new TextView and adds it through setTitleView, so it also becomes
		// titleTextView.
		dropTitle = Util.getNewTextView(mContext);
		dropTitle.setText(title);
		dropTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);
		dropTitle.setTextColor(titleColor);
		ThemeUtil.setTextFont(mContext, dropTitle);
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		dropTitle.setLayoutParams(params);
		dropTitle.setSingleLine();
		dropTitle.setGravity(titleGravity | Gravity.CENTER_VERTICAL);
		setTitleView(dropTitle);
		return dropTitle;
	}

	/**
	 * 获取下拉提示箭头标题
	 * 
	 * @return
	 */
	public TextView getDropTitle() {
		return dropTitle;
	}

	/**
	 * 获取当前titleview
	 * 
	 * @return
	 */
	public View getTitleView() {
		return titleView;
	}

	/**
	 * 设置标题提示箭头的位置
	 * 
	 * @param position
	 *            (0:左边 、1：上边 、2:右边 、3：下边)
	 */
	public void setDrawablePosition(int position) {
		this.drawablePosition = position;
	}

	// 点击标题区域时列表回到顶部
	private void setTitleListener() {
		// Nothing is installed unless both a list and a non-TextView title exist. titleView is
		// only set when setTitleView receives a view that is not a TextView, for example the logo
		// from addTitleLogo.
		if (listView != null && (titleView != null)) {
				OnClickListener onClickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only a ListView is scrolled; any other view passed to setListView is
						// ignored on click.
						if (listView != null && listView instanceof ListView) {
							((ListView) listView).setSelection(0);
						}
					}
				};
				// A click anywhere in the centre area that no child consumes scrolls the list to
				// the top.
				layout_center.setOnClickListener(onClickListener);
				if (titleTextView != null) {
					// getCompoundDrawables returns four entries (left, top, right, bottom), and
					// drawablePosition picks one of them; the default of 2 is the right side.
					Drawable drawable = titleTextView.getCompoundDrawables()[drawablePosition];
					// The drop title, or a TextView showing a drawable on that side, keeps its own
					// click handling. Any other title TextView also scrolls the list.
					if (titleTextView != dropTitle && drawable == null) {
						titleTextView.setOnClickListener(onClickListener);
					}
				} else {
					titleView.setOnClickListener(onClickListener);
				}
		}
	}
	/*移除titleview*/
	public void removeTitleViews(){
		layout_center.removeAllViews();
	}

	/**
	 * 设置返回
	 * 
	 * @param drawableId
	 */
	public void setBackView(int drawableId) {
		ImageView imageView = new ImageView(mContext);
		// The image is set as the background and sized 40x40 through Util.toDip. The left-button
		// code keeps that size because the view already has params.
		imageView.setBackgroundResource(drawableId);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(
				Util.toDip(40), Util.toDip(40)));
		setBackView(imageView);
	}

	/**
	 * 设置返回
	 * 
	 * @param v
	 */
	public void setBackView(View v) {
		// All left views are removed first, so the back view is the only one. It is tagged
		// ACTIONBAR_ICON, and its click reaches onMenuClick with that id.
		removeAllLeftView();
		this.backView = v;
		addLeftView(ACTIONBAR_ICON, v);
	}

	/**
	 * 返回返回视图
	 * 
	 * @return
	 */
	public View getBackView() {
		return this.backView;
	}

	/**
	 * 添加左边按钮
	 * 
	 * @param mid
	 * @param drawableId
	 * @return
	 */
	public View addLeftView(final int mid, int drawableId) {
		// If a view already carries this id, it is returned and no new image is built.
		View v = layout_left.findViewWithTag(mid);
		if (v == null) {
			ImageView menuView = new ImageView(mContext);
			ThemeUtil.setImageResource(mContext, menuView, drawableId);
			v = addLeftView(mid, menuView);
		}
		return v;
	}

	/**
	 * 添加左边按钮 。注意：setLayoutParams后会失效，只能通过leftView.getLayoutParams()方法才有效
	 * 
	 * @param mid
	 * @param leftView
	 * @return
	 */
	public View addLeftView(final int mid, View leftView) {
		// Defaults to a square view and a listener that forwards clicks to menuClickListener.
		return addLeftView(mid, leftView, true);
	}

	/**
	 * 添加左边按钮
	 * 
	 * @param mid
	 * @param leftView
	 * @param isSquareView
	 *            是否是正方形
	 * @return
	 */
	public View addLeftView(final int mid, View leftView, boolean isSquareView) {
		return addLeftView(mid, leftView, isSquareView, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(mid, v);
				}
			}
		});
	}

	/**
	 * 添加左边按钮
	 * 
	 * @param mid
	 * @param leftView
	 * @param isSquareView
	 *            是否是正方形
	 * @param mOnClickListener
	 *            设置监听，传null则不设置监听
	 * @return
	 */
	public View addLeftView(final int mid, View leftView, boolean isSquareView,
			OnClickListener mOnClickListener) {
		// Ids are matched through the autoboxed Integer tag. A duplicate id returns the existing
		// view and leaves leftView unused.
		View v = layout_left.findViewWithTag(mid);
		if (v == null) {
			if (mOnClickListener != null) {
				leftView.setOnClickListener(mOnClickListener);
			}
			leftView.setTag(mid);
			ViewGroup.LayoutParams leftviewpar = leftView.getLayoutParams();
			// Params are supplied only when the view has none: 45x45 through Util.toDip when
			// square, otherwise WRAP_CONTENT width and a height of Util.dip2px(45).
			if (leftviewpar == null) {
				if (isSquareView) {
					leftView.setLayoutParams(new RelativeLayout.LayoutParams(
							Util.toDip(45), Util.toDip(45)));
				}else {
					ViewGroup.LayoutParams leftviewpar1 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,Util.dip2px(45));
					leftView.setLayoutParams(leftviewpar1);
				}
			}
			layout_left.addView(leftView);
			update();
			v = leftView;
		}
		return v;
	}

	/**
	 * 移除按钮
	 * 
	 * @param mid
	 */
	public void removeLeftView(int mid) {
		// An unknown id does nothing.
		View v = layout_left.findViewWithTag(mid);
		if (v != null) {
			layout_left.removeView(v);
			update();
		}
	}

	/**
	 * 移除所有左边按钮
	 */
	public void removeAllLeftView() {
		// This also removes the back view set by setBackView.
		layout_left.removeAllViews();
	}

	/**
	 * 添加按钮
	 * 
	 * @param mid
	 * @param drawableId
	 * @return
	 */
	public View addMenu(final int mid, int drawableId) {
		View v = layout_right.findViewWithTag(mid);
		if (v == null) {
			ImageView menuView = new ImageView(mContext);
			ThemeUtil.setImageResource(mContext, menuView, drawableId);
			v = addMenu(mid, menuView);
		}
		return v;
	}

	/**
	 * 添加按钮。注意：setLayoutParams后会失效，只能通过menuView.getLayoutParams()方法才有效
	 * 
	 * @param mid
	 * @param menuView
	 * @return
	 */
	public View addMenu(final int mid, View menuView) {
		return addMenu(mid, menuView, true);
	}

	/**
	 * 添加按钮
	 * 
	 * @param mid
	 * @param menuView
	 * @param isSquareView
	 *            是否是正方形
	 * @return
	 */
	public View addMenu(final int mid, View menuView, boolean isSquareView) {
		return addMenu(mid, menuView, isSquareView, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(mid, v);
				}
			}
		});
	}

	/**
	 * 添加按钮
	 * 
	 * @param mid
	 * @param menuView
	 * @param isSquareView
	 *            是否是正方形
	 * @param mOnClickListener
	 *            设置监听，传null则不设置监听
	 * @return
	 */
	public View addMenu(final int mid, View menuView, boolean isSquareView,
			OnClickListener mOnClickListener) {
		// Uses the same id lookup, listener and size rules as addLeftView. New menus are appended
		// after existing ones, and the row is packed against the right edge.
		View v = layout_right.findViewWithTag(mid);
		if (v == null) {
			if (mOnClickListener != null) {
				menuView.setOnClickListener(mOnClickListener);
			}
			menuView.setTag(mid);
			ViewGroup.LayoutParams menupar = menuView.getLayoutParams();
			if (menupar == null) {
				if (isSquareView) {
					menuView.setLayoutParams(new ViewGroup.LayoutParams(
							Util.toDip(45), Util.toDip(45)));
				}else {
					menuView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,Util.dip2px(45)));
				}
			}
			layout_right.addView(menuView);
			update();
			v = menuView;
		}
		return v;
	}

	/**
	 * 移除按钮
	 * 
	 * @param mid
	 */
	public void removeMenu(int mid) {
		View v = layout_right.findViewWithTag(mid);
		if (v != null) {
			layout_right.removeView(v);
			update();
		}
	}

	/**
	 * 移除所有右边按钮
	 */
	public void removeAllMenu() {
		layout_right.removeAllViews();
	}
	
	public void hideLeftMenu(){
		// Hides the whole left container, back view included, without removing its views.
		Util.setVisibility(layout_left,View.GONE);
	}
	
	public void showLeftMenu(){
		Util.setVisibility(layout_left,View.VISIBLE);
	}

}
