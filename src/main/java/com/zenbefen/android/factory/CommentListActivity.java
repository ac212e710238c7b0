/*
 * Shows the comments for one piece of content in a pull-to-refresh list, using content ids and a
 * night-mode flag taken from the launch bundle. The template value commentStyle picks the list
 * adapter. In the newCommentStyle layout, a header holding a separate hot-comment list is added
 * above the main list, and report reasons may be fetched for both adapters. loadCommentList and
 * loadHotCommentList build the same parameter map for the comment_url endpoint, and the hot
 * request adds hot_comment. init must build the views before initData assigns adapters, and each
 * request swaps the list's empty view between loading, empty and failure layouts.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CommentListAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GDCommentListAdapter;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.comment.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CommentListActivity extends BaseSimpleActivity implements IXListViewListener {
	private LinearLayout comment_create_layout;
	private XListView commentListView;
	private NoScrollListview hotlist;
	private DataListAdapter commentAdapter;
	private NewCommentListAdapter hotCommentAdapter;
	private View emptyView;
	private View foot_layout;
	private String contentid;
	private String cmid;
	private String mod_id;
	private String app_id;
	private int isExistReport;
	private String commentStyle;
	private ArrayList<ReasonBean> report_list;
	private String column_id;
	private String content_title;
	private String cid;
	private boolean isNight;
	private Handler mHandler = new Handler();
	private List<CommentBean> commentList = Collections.synchronizedList(new LinkedList<CommentBean>());
	private RelativeLayout hotLayout;
	private TextView comment_new_title;
	private TextView comment_new_hot_title;
	private View hotView;
	private View viewline;
	private View headView;
	private RelativeLayout newLayout;
	private View newView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_layout);
		actionBar.setTitle(getString(R.string.comment));
		// commentStyle falls back to "default" and isExistReport to 0, so a template with neither
		// key gets the plain adapter and no report reasons.
		commentStyle = ConfigureUtils.getMultiValue(module_data,
				ConfigureUtils.template_map, "commentStyle", "commentStyle", "default");
		isExistReport = ConfigureUtils.getMultiNum(
				ConfigureUtils.template_map, "isExistReport", 0);
		// Order matters: initData sets adapters on views that init creates, and it may recolor
		// them for night mode.
		init();
		initData();
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// Menu id -2 closes the screen; every other id is ignored.
		switch (mid) {
		case -2:
			finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs before onResume each time the activity becomes visible, so the hot list is
		// requested from here as well as from onResume.
		if (TextUtils.equals("newCommentStyle", commentStyle)) {
			loadHotCommentList();
		}
	}

	protected void onResume() {
		super.onResume();
		if (TextUtils.equals("newCommentStyle", commentStyle)) {
			loadHotCommentList();
		}
		// Reloads the first page on every resume; isMore is false, so the adapter's old rows are
		// replaced rather than appended to.
		loadCommentList(5, 0, false, 0);
	}

	private void init() {
		comment_create_layout = (LinearLayout) this.findViewById(R.id.comment_create_layout);
		// The create bar opens the comment editor (see setListener).
		comment_create_layout.setBackgroundResource(R.drawable.comment_round_detail_bottom_background);

		foot_layout = findViewById(R.id.foot_layout);

		comment_create_layout = (LinearLayout) this.findViewById(R.id.comment_create_layout);

		commentListView = (XListView) this.findViewById(R.id.comment_list);
		// Adds a blank footer row 50 dp tall, scaled by the screen density, to the bottom of the
		// list.
		commentListView.init(0, 0);
		commentListView.setXListViewListener(this);
		View view = new View(this);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (50 * Variable.DESITY)));
		// Adds a blank footer row 50 dp tall, scaled by screen density, at the bottom of the list;
		// the empty view below gets the same 50 dp bottom margin.
		commentListView.addFooterView(view);
		emptyView = View.inflate(mContext, R.layout.empty, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.bottomMargin = Util.toDip(50);
		emptyView.setLayoutParams(params);
		((RelativeLayout) commentListView.getParent()).addView(emptyView);
		// Starts with the failure layout as the empty view; loadCommentList switches it to the
		// loading layout once a request begins.
		commentListView.setEmptyView(mLoadingFailureLayout);
		// Only the new style gets the header with the hot-comment list; the other styles leave
		// headView and hotlist null.
		if (TextUtils.equals("newCommentStyle", commentStyle)) {
			this.initHeaderView();
		}
		this.initBaseViews();
		setListener();
	}

	@SuppressLint("NewApi")
	private void initHeaderView() {
		headView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_head, null);
		hotlist = (NoScrollListview) headView.findViewById(R.id.list_hot);

		hotLayout = (RelativeLayout) headView.findViewById(R.id.comment_new_hot_view_layout);

		hotView = (View) headView.findViewById(R.id.comment_new_hot_view);
		// The accent colour comes from the template's main colour scheme, with "#ef4850" as
		// fallback. The setBackground call on the next line replaces this plain colour with a
		// shape of 6 dp radius in the same colour.
		hotView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main","#ef4850"));
		hotView.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(6),ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main","#ef4850"), 0, 0));

		viewline = (View) headView.findViewById(R.id.view);

		newLayout = (RelativeLayout) headView.findViewById(R.id.comment_new_view_layout);

		newView = (View) headView.findViewById(R.id.comment_new_view);
		comment_new_hot_title = (TextView) headView.findViewById(R.id.comment_new_hot_title);
		comment_new_title = (TextView) headView.findViewById(R.id.comment_new_title);
		newView.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(6),ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main","#ef4850"), 0, 0));

		// The hot list lives inside this header, so it scrolls with the main comments but has its
		// own adapter.
		commentListView.addHeaderView(headView);
	}

	/**
	 * Called from initData before the adapters exist, so it recolours only views and layouts; the
	 * adapters get night mode through setIsNight.
	 */
	public void changeToNight() {
		actionBar.setBackgroundResource(R.color.night_bg_color);
		actionBar.setDividerColor(getResources().getColor(R.color.night_line_color));
		commentListView.setBackgroundColor(Color.DKGRAY);
		// header views exist only in the new comment style
		if (headView != null) {
			hotLayout.setBackgroundResource(R.color.night_bg_color);
			newLayout.setBackgroundResource(R.color.night_bg_color);
			comment_new_title.setTextColor(getResources().getColor(R.color.night_text_color));
			comment_new_hot_title.setTextColor(getResources().getColor(R.color.night_text_color));
			headView.setBackgroundResource(R.color.night_bg_color);
			viewline.setBackgroundColor(0xff555555);
		}
		emptyView.setBackgroundColor(Color.DKGRAY);
		mRequestLayout.setBackgroundResource(R.color.night_bg_color);
		mLoadingFailureLayout.setBackgroundResource(R.color.night_bg_color);
		foot_layout.setBackgroundResource(R.color.night_bg_color);
	}

	public void setListener() {
		comment_create_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the activity's own launch bundle to the editor, so the new comment
				// targets the same content.
				Go2Util.goToComment(mContext, sign, true, bundle);
			}
		});
		this.mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the failure layout retries both loads from the first page, as a
				// pull-to-refresh does.
				if (TextUtils.equals("newCommentStyle", commentStyle)) {
					loadHotCommentList();
				}
				loadCommentList(100, 0, false, 0);
			}
		});
	}

	private void initData() {
		// With no bundle, no ids are read and no adapter is set; the later load callbacks rely on
		// commentAdapter.
		if (null != bundle) {
			contentid = bundle.getString("content_id");
			cmid = bundle.getString("cmid");
			mod_id = bundle.getString("mod_uniqueid");
			app_id = bundle.getString("app_uniqueid");
			content_title = bundle.getString("content_title");
			column_id = bundle.getString("column_id");
			cid = bundle.getString("cid");
			isNight = bundle.getBoolean("is_night_mode");
			if (isNight) {
				this.changeToNight();
			}

			if (TextUtils.equals("newCommentStyle", commentStyle)) {
				// Registered with LoginUtil only in the new style; onDestroy unregisters on every
				// path.
				LoginUtil.getInstance(this.mContext).register(this);
				commentAdapter = new NewCommentListAdapter(mContext,mDataRequestUtil, sign, fdb);
				((NewCommentListAdapter) commentAdapter).setIsNight(isNight);
				((NewCommentListAdapter) commentAdapter).setBundleData(sign, cmid, contentid, mod_id, app_id,
						column_id, content_title, cid);
				commentListView.setAdapter(commentAdapter);

				// The hot list gets its own adapter instance with the same bundle data, so
				// clearing one list never touches the other.
				hotCommentAdapter = new NewCommentListAdapter(mContext,mDataRequestUtil, sign, fdb);
				hotCommentAdapter.setIsNight(isNight);
				hotCommentAdapter.setBundleData(sign, cmid, contentid, mod_id, app_id, column_id, content_title, cid);
				hotlist.setAdapter(hotCommentAdapter);
				// Report reasons are fetched only when the template sets isExistReport to 1;
				// otherwise the adapters never receive a report list.
				if (isExistReport == 1) {
					getReportReasonList();
				}
			} else if (TextUtils.equals("gd", commentStyle)) {
				commentAdapter = new GDCommentListAdapter(mContext);
				commentListView.setAdapter(commentAdapter);
			} else {
				commentAdapter = new CommentListAdapter(mContext);
				commentListView.setAdapter(commentAdapter);
			}
			// Load-more stays off until a page comes back full (see loadCommentList).
			commentListView.setPullLoadEnable(false);

		}
	}

	private void loadCommentList(long time, final int offset, final boolean isMore, int tag) {
		Map<String, String> map = new HashMap<String, String>();
		// The content id is sent under both contentid and content_id; the optional ids go in only
		// when non-empty, so an empty cmid adds no cmid key.
		map.put("contentid", contentid);
		map.put("content_id", contentid);
		map.put("mod_uniqueid", mod_id);
		map.put("app_uniqueid", app_id);
		if (!TextUtils.isEmpty(cmid)) {
			map.put("cmid", cmid);
		}
		if (!TextUtils.isEmpty(cid)) {
			map.put("cid", cid);
		}
		if (!TextUtils.isEmpty(column_id)) {
			map.put("column_id", column_id);
		}
		if (!TextUtils.isEmpty(content_title)) {
			map.put("content_title", content_title);
		}
		map.put("offset", String.valueOf(offset));
		mLoadingFailureLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		// While the request runs, the loading layout stands in as the empty view; success swaps in
		// emptyView, and an error swaps in the failure layout.
		commentListView.setEmptyView(mRequestLayout);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				try{
					mRequestLayout.setVisibility(View.GONE);
					mLoadingFailureLayout.setVisibility(View.GONE);
					commentListView.setEmptyView(emptyView);
					// getHogeValidData returns "success" for a usable reply; any other non-empty
					// text is shown as a toast below.
					String tips = ValidateHelper.getHogeValidData(mActivity, result);
					if (TextUtils.equals("success", tips)) {
						ArrayList<CommentBean> tmp = JsonUtil.getCommentBeanList(result);
						if (!TextUtils.isEmpty(result) && tmp.size() > 0) {
							// A refresh or first load clears old rows, scrolls to the top and
							// stamps the refresh time in milliseconds. A load-more only appends.
							if (!isMore) {
								commentAdapter.clearData();
								commentListView.setSelection(0);
								commentListView.setRefreshTime("" + System.currentTimeMillis());
							}

							commentAdapter.appendData(tmp);
							// A full page means more may exist. For example, if DEFAULT_COUNT is
							// 20, a reply of 20 rows enables pulling for more, while 12 rows turns
							// it off.
							commentListView.setPullLoadEnable(tmp.size() >= Variable.DEFAULT_COUNT ? true
									: false);

						} else if ((TextUtils.isEmpty(result) || TextUtils.equals("[]", result)) && offset != 0) {
							showToast(getString(R.string.comment_no_more_data), 0);
						}

					}else{
						if(!TextUtils.isEmpty(tips)){
							showToast(tips, 102);
						}
					}
				}catch (Exception e) {
				}finally{
					// Runs even when parsing throws, so the pull-to-refresh spinners never stay
					// stuck.
					commentListView.stopLoadMore();
					commentListView.stopRefresh();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				commentListView.stopLoadMore();
				commentListView.stopRefresh();
				mRequestLayout.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				commentListView.setEmptyView(mLoadingFailureLayout);
				// Shows the failure layout, which retries on tap, and lets ValidateHelper report
				// the error.
				ValidateHelper.showFailureError(mActivity, result);
			}
		});

	}

	@Override
	public void onRefresh() {
		if (TextUtils.equals("newCommentStyle", commentStyle)) {
			loadHotCommentList();
		}
		loadCommentList(100, 0, false, 1);
	}

	@Override
	public void onLoadMore() {
		// The adapter's current row count is the next offset; for example, after two full pages of
		// 20 rows, the next request asks from offset 40.
		loadCommentList(100, commentAdapter.getCount(), true, 1);
	}

	private void loadHotCommentList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("contentid", contentid);
		map.put("content_id", contentid);
		map.put("mod_uniqueid", mod_id);
		map.put("app_uniqueid", app_id);
		if (!TextUtils.isEmpty(cmid)) {
			map.put("cmid", cmid);
		}
		if (!TextUtils.isEmpty(cid)) {
			map.put("cid", cid);
		}
		if (!TextUtils.isEmpty(column_id)) {
			map.put("column_id", column_id);
		}
		if (!TextUtils.isEmpty(content_title)) {
			map.put("content_title", content_title);
		}
		// Same endpoint and parameters as the main list; hot_comment marks this request as the
		// hot-comment one, and no offset is sent, so it always fetches one set.
		map.put("hot_comment", "2");
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				if (ValidateHelper.isHogeValidData(CommentListActivity.this,result, false)) {
					try {
						ValidateHelper.getHogeValidData(mActivity, result);
						ArrayList<CommentBean> tmp = JsonUtil.getCommentBeanList(result);
						// Any hot comments show the hot section and its divider and replace the
						// previous rows; an empty reply hides both.
						if (!TextUtils.isEmpty(result) && tmp.size() > 0) {
							hotLayout.setVisibility(View.VISIBLE);
							viewline.setVisibility(View.VISIBLE);
							hotCommentAdapter.clearData();
							hotlist.setSelection(0);
							hotCommentAdapter.appendData(tmp);
						} else {
							hotLayout.setVisibility(View.GONE);
							viewline.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String result) {
				// Only an error message is shown here; the main list's empty and failure layouts
				// are left unchanged.
				ValidateHelper.showFailureError(mActivity,result);
			}
		});
	}

	/*
	 * 获取举报原因列表
	 */
	private void getReportReasonList() {
		// Sends no parameters. The error listener is null, so a failed request leaves the adapters
		// without a report list.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/report_reason", null);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isValidData(mContext, response)) {
					report_list = JsonUtil.getCommentReasonList(response);
					// commentAdapter is not a NewCommentListAdapter in the gd or default style,
					// hence the type check before handing over the reasons.
					if (commentAdapter != null
							&& commentAdapter instanceof NewCommentListAdapter)
						((NewCommentListAdapter) commentAdapter).setReportList(report_list, isExistReport);
					if (hotCommentAdapter != null)
						hotCommentAdapter.setReportList(report_list, isExistReport);
				}
			}
		},null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in initData for the new comment style.
		LoginUtil.getInstance(this.mContext).unregister(this);
	}
}
