/*
 * Shows submitted contributions as a pager of column tabs, with a paged list under each tab.
 * loadTab fetches the column list. It first applies any cached copy stored under the same URL,
 * then requests fresh data. It falls back to one default tab when there is no URL, the response is
 * invalid or empty, or parsing fails. The list views call back into onLoadMore, which builds a
 * contribute_show URL from the offset and sortId, or from fid when there are no column tags. On a
 * first refresh it shows the cached page, then fetches and fills the adapter. Page changes update
 * sortId before loading the selected page.
 */
package com.zenbefen.android.factory;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.ContributeDataList;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.contribute2.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContributeContants;
import com.zenbefen.android.factory.util.ContributeJsonUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class Contribute2AllFragment extends BaseSimpleFragment implements DataLoadListener {
	private ContributeDataList dataList;
	private String fid;
	/**
	 * Column id sent as sort_id while tags exist; set to the first tag's id after tags load and to
	 * the selected tag's id on page change.
	 */
	private int sortId;
	String url;
	/**
	 * Set once any list response arrives; until then every onStart schedules loadTab again.
	 */
	private boolean dataIsInView = false;
	/**
	 * 投稿栏目数据
	 */
	private ArrayList<ContributeTagBean> tagList = new ArrayList<>();

	@Override
	protected View getContentView(LayoutInflater inflater) {
		// The view is built once and reused; dataList, base views and listeners are created only
		// on this first pass.
		if (mContentView == null) {
			mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
			mContentView.findViewById(R.id.space).setVisibility(View.GONE);
			// The flag argument is true unless attrs/openColumn is configured as "0"; an absent
			// value defaults to "1", giving true.
			dataList = new ContributeDataList(mContext, !TextUtils.equals("0",ConfigureUtils.getMultiValue(module_data, "attrs/openColumn", "1")), module_data, actionBar);

			dataList.setDataLoadListener(this);
			((ViewGroup)mContentView).addView(dataList.getView(), 0);

			mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
			initBaseViews(mContentView);
			// Runs after dataList exists, because it attaches a listener to dataList's pager.
			setListener();
		}
		ViewGroup mViewGroup = (ViewGroup) mContentView.getParent();//复用的布局需先从原父布局中移除
		if (mViewGroup != null) {
			mViewGroup.removeView(mContentView);
		}
		return mContentView;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// fid feeds the column request in loadTab and is the sort_id fallback in onLoadMore.
		fid = getArguments().getString(ContributeContants.FID);
		String fid_name = getArguments().getString(ContributeContants.Fid_Name);
		if(!TextUtils.isEmpty(fid_name)){
			actionBar.setTitle(fid_name);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!dataIsInView) {
			mRequestLayout.setVisibility(View.VISIBLE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			/** 延迟200毫秒加载数据 */
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadTab();
				}
			}, 200);
		}
		if (dataList != null){
			// Runs on every start, including starts that skip reloading tabs.
			dataList.reinit();
		}
	}

	@Override
	public void goBack() {
		// The press reaches the base class only when dataList reports isNonLeftView; otherwise it
		// is consumed here.
		if (dataList.isNonLeftView()) {
			super.goBack();
		}
	}

	private void setListener() {
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the failure layout retries the column request and switches back to the
				// loading view.
				loadTab();
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
			}
		});
		
		dataList.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				//有tab的才有sortId
				ContributeTagBean tabdata = null;
				// A position beyond tagList, such as the default tab with an empty tagList, leaves
				// tabdata null, so sortId keeps its value and the page just loads.
				if(null != tagList && position < tagList.size()){
					tabdata = tagList.get(position);
				}
				
				if(tagList != null && tabdata != null){
					try {
						// With three tags and position 1, sortId becomes tag 1's dataId; a
						// non-numeric id throws here, so that page's firstLoad is skipped.
						sortId = Integer.parseInt(tagList.get(position).getDataId());
						dataList.getSubView(position).firstLoad();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					dataList.getSubView(position).firstLoad();
				}
				dataList.getTagLayout().updatePosition(position,true);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Keeps the tag strip's indicator in step with the pager's scroll offset.
				dataList.getTagLayout().move(arg0, arg1);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		
	}
	
	public void loadTab(){
			String params = "";
			if (!TextUtils.isEmpty(fid)) {
				params = "&fid=" + fid;
			}
			// A non-empty fid of 12 gives the column URL followed by "&fid=12"; an empty fid adds
			// nothing.
			String url = ConfigureUtils.getUrl(api_data, "contribute_column") + params;
			if (Util.isEmpty(url)) {
				// With no usable URL, only the default tab is shown and no request is made.
				setDefaultTag();
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
			} else {
				// The cached column response is keyed by the full URL, so tabs can appear before
				// the network answers.
				DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
				if (bean != null) {
					try {
						tagList = ContributeJsonUtil.getSubmitTag(bean.getData());//投稿信息
						if (tagList != null && tagList.size() > 0) {
							List<TabData> tabDatas = new ArrayList<TabData>();
							for (int i = 0; i < tagList.size(); i++) {
								tabDatas.add(new TabData(tagList.get(i).getName(), tagList.get(i)));
								// sortId ends up as the first tag's id whatever the tag count.
								sortId = Integer.parseInt(tagList.get(0).getDataId());
							}
							dataList.setTabs(tabDatas);
						}
						dataList.show(true);
					} catch (Exception e) {
						setDefaultTag();
					} finally {
						mRequestLayout.setVisibility(View.GONE);
						mLoadingFailureLayout.setVisibility(View.GONE);
					}
				}
			// The request is made whether or not a cached copy was found; its result replaces the
			// cached tabs.
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {
					try {
						// An invalid response falls back to the default tab and is never saved to
						// the cache.
						if(!ValidateHelper.isValidData(mActivity, response, false)){
							setDefaultTag();
							return;
						}
						Util.save(fdb,DBListBean.class, response,url);
						tagList = ContributeJsonUtil.getSubmitTag(response);//投稿信息
						if (tagList == null || tagList.size() == 0){
							setDefaultTag();
							return;
						} else {
							List<TabData> tabDatas = new ArrayList<>();
							if(tagList != null && tagList.size() > 0){
								for (int i = 0; i <tagList.size(); i++) {
									tabDatas.add(new TabData(tagList.get(i).getName(),tagList.get(i)));
									sortId = Integer.parseInt(tagList.get(0).getDataId());
								}
								dataList.setTabs(tabDatas);
							} else {
								setDefaultTag();
							}
						}
						dataList.show(false);
					} catch (Exception e) {
							setDefaultTag();
							e.printStackTrace();
					} finally {
						mRequestLayout.setVisibility(View.GONE);
						mLoadingFailureLayout.setVisibility(View.GONE);
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {
				@Override
				public void errorResponse(String error) {
					// On error without column tabs, the tabs are rebuilt with the single default tab.
					// Column tabs already shown are kept.
					if (tagList == null || tagList.size() == 0) {
						setDefaultTag();
					}
					mRequestLayout.setVisibility(View.GONE);
					mLoadingFailureLayout.setVisibility(View.GONE);
				}
			});
			}
	}
	
	private void setDefaultTag(){
		List<TabData> tabDatas = new ArrayList<>();
		// Fragment.getString needs the fragment attached, so an empty label is used when it is not
		// added.
		tabDatas.add(new TabData("NO",isAdded()?getString(R.string.all_submit):""));
		dataList.setTabs(tabDatas);
		dataList.show(false);
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		if (adapter == null) {
			return;
		}
		int offset = 0;
		if (!isRefresh) {
			// A refresh requests offset 0; loading more after 20 items requests offset 20.
			offset = adapter.getCount();
		}

		String url = ConfigureUtils.getUrl(api_data, "contribute_show");
		url += "&offset=" + offset;

		String params;
		// With column tags, sort_id is the selected tag id; otherwise it is fid, e.g.
		// "&sort_id=12".
		if (tagList != null && tagList.size() > 0 ) {
			params = "&sort_id=" + sortId;
		}else{
			params = "&sort_id=" + fid;
		}
		url += params;
		if (isRefresh && xListLayout.getAdapter().isEmpty()) {
			DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
			if (null != bean) {
				ArrayList<ContributeBean> datas = ContributeJsonUtil.getSubmitList(bean.getData());
				if(datas != null && datas.size()!=0){
					adapter.clearData();
					xListLayout.showRefreshProgress((int)(60*Variable.DESITY));
					xListLayout.setRefreshTime(bean.getSave_time());
					adapter.appendData(datas);
					xListLayout.showData(false);
				}
			}
		}

		// Local lists stop after the cached data and make no request.
		if (xListLayout.isLocal()) {
			return;
		}
		
		final String finalUrl = url;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					// An invalid response clears the list on refresh; on load-more it shows a
					// toast and disables further loading.
					if(!ValidateHelper.isValidData(mActivity, response)){
						if (isRefresh) {
							adapter.clearData();
						}
						if (!isRefresh) {
							CustomToast.showToast(mContext, isAdded()?getString(R.string.no_more_data):"", 0);
							xListLayout.setPullLoadEnable(false);
						}
						return;
					}
					if (isRefresh) {
						// Only refresh pages are cached, so the cache holds the latest first page.
						Util.save(fdb, DBListBean.class, response, finalUrl);
					}
					ArrayList<ContributeBean> id = ContributeJsonUtil.getSubmitList(response);
					int count = id.size();
					if (count == 0) {
						if (isRefresh) {
							adapter.clearData();
						}
						if (!isRefresh) {
							CustomToast.showToast(mContext, isAdded()?getString(R.string.no_more_data):"", 0);
						}
					} else {
						if (isRefresh) {
							adapter.clearData();
							xListLayout.updateRefreshTime();
						}
						adapter.appendData(id);
					}
					// A page of 10 or more keeps load-more enabled; for example 7 items disable
					// it.
					xListLayout.setPullLoadEnable(count < 10 ? false : true);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even when parsing throws, so later onStart calls no longer reload the
					// tabs.
					dataIsInView = true;
					xListLayout.showData(true);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				xListLayout.showFailure();
				ValidateHelper.showFailureError(mActivity, error);
			}
		});
	}

}
