/*
 * Renders one comment as a list row: an avatar, a name, a time and the text, an optional quoted
 * original comment, and a bottom bar with praise and reply counts. The constructors inflate and
 * bind the views and attach the click handlers. setComment then fills the row from a CommentBean,
 * using the local support records to show whether the current user already praised it. setBundle,
 * setReportList and setCloseOther must be called before setComment, because the row reads them
 * while rendering and later from its click handlers. Clicks go to an ICommentItemClickListener,
 * open the reply screen, or open a reply/report dialog that posts a report request.
 */
package com.zenbefen.android.factory.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.comment.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListNewItemLayout extends FrameLayout{

	/**
	 * Report switch; only the value 1 counts as open. It enables the whole-row reply/report dialog
	 * and hides comment_item_layout.
	 */
	private int isExistReport;
	/**
	 * Shared with the caller. createComment writes reply keys into it, and sendReport reads the
	 * content identifiers from it.
	 */
	private Bundle bundle;
	/**
	 * Reasons offered in the report dialog; the chosen index maps back to a reason id.
	 */
	private ArrayList<ReasonBean> report_list;
	private Context context;
	private LinearLayout comment_layout;
	private CircleImageView comment_avatar;
	private TextView comment_item_name,comment_item_time,comment_item_content,comment_item_pre_time,comment_item_pre_content,comment_item_pre_name;
	private TextView comment_zan_num,comment_comment_num;
	private RelativeLayout comment_zan_rl,comment_bottom_layout;
	private RelativeLayout comment_content_layout;
	private LinearLayout comment_item_pre_ll,comment_item_layout;
	private ImageView comment_zan_img,comment_item_pre_arrow,comment_comment_img;
	private CommentBean bean;
	/**
	 * Module sign, used for support lookups, the comment screen and login.
	 */
	private String sign;
	/**
	 * Avatar edge in pixels, also passed to the image loader as the decode size.
	 */
	private int  headSize;
	/**
	 * Field initializers run before the constructor body, so this is always false when init checks
	 * it. setCloseOther therefore changes only how initComment renders, and the listeners stay
	 * attached.
	 */
	private boolean isColseOther=false;
	/**
	 * Set by changeToNight; the two dialogs read it to pick night colors.
	 */
	private boolean isNight;
	/**
	 * Only the praise handler checks this for null; the reply handlers call it directly.
	 */
	private ICommentItemClickListener mListener;
    /**
     * Report reason labels, built once on the first report dialog and reused afterwards.
     */
    private String[] items;
    private View h_line_cb;
	/**
	 * All three constructors share init, so rows built from code and from XML are set up the same
	 * way.
	 */
	public CommentListNewItemLayout(Context context) {
		super(context);
		init(context);
	}

   public CommentListNewItemLayout(Context context, AttributeSet attrs) {
	   super(context, attrs);
	   init(context);
   }

   public CommentListNewItemLayout(Context context, AttributeSet attrs, int defStyle) {
	   super(context, attrs, defStyle);
	   init(context);
   }
    
    /**
     * Inflates with no parent and adds the result as this frame's only child. The avatar is sized
     * before it is attached.
     */
    private void init(Context context) {
    	this.context=context;
		View view= LayoutInflater.from(context).inflate(R.layout.comment_list_item_layout,null);
		bindViews(view);
		initSize();
		addView(view);
		setBackgroundColor(Color.WHITE);
		if(!isColseOther){
			setLisentens();
		}
    }
    
    private void bindViews(View view){
    	comment_layout=(LinearLayout) view.findViewById(R.id.comment_layout);
        comment_avatar=(CircleImageView) view.findViewById(R.id.comment_avatar);
        comment_item_name=(TextView) view.findViewById(R.id.comment_item_name);
        comment_item_time=(TextView) view.findViewById(R.id.comment_item_time);
        comment_content_layout=(RelativeLayout) view.findViewById(R.id.comment_content_layout);
        comment_item_content=(TextView) view.findViewById(R.id.comment_item_content);
        comment_item_pre_arrow=(ImageView) view.findViewById(R.id.comment_item_pre_arrow);
        comment_item_pre_ll=(LinearLayout) view.findViewById(R.id.comment_item_pre_ll);
        comment_item_pre_name=(TextView) view.findViewById(R.id.comment_item_pre_name);
        comment_item_pre_time=(TextView) view.findViewById(R.id.comment_item_pre_time);
        comment_item_pre_content=(TextView) view.findViewById(R.id.comment_item_pre_content);
        comment_bottom_layout=(RelativeLayout) view.findViewById(R.id.comment_bottom_layout);
        comment_zan_rl=(RelativeLayout) view.findViewById(R.id.comment_zan_rl);
        comment_zan_img=(ImageView) view.findViewById(R.id.comment_zan_img);
        comment_zan_num=(TextView) view.findViewById(R.id.comment_zan_num);
        comment_item_layout=(LinearLayout) view.findViewById(R.id.comment_item_layout);
        comment_comment_img=(ImageView) view.findViewById(R.id.comment_comment_img);
        comment_comment_num =(TextView) view.findViewById(R.id.comment_comment_num);
        h_line_cb = view.findViewById(R.id.h_line_cb);
    }
    
    /**
     * 0.1067 of the screen width, e.g. 1080 px gives (int)115.236 = 115 px, applied to both avatar
     * dimensions.
     */
    private void initSize(){
        headSize=(int)(Variable.WIDTH*0.1067);
        comment_avatar.getLayoutParams().width=headSize;
        comment_avatar.getLayoutParams().height=headSize;
    }
    
    public void hideZanView() {
    	Util.setVisibility(comment_zan_rl, GONE);
    }
    
    /**
     * Only restyles the current views. initComment sets the praise count color again on each call,
     * so calling setComment after this replaces that count's night grey with red or #999999.
     */
    public void changeToNight(){
    	this.isNight=true;
    	this.setBackgroundResource(R.color.night_bg_color);
    	comment_zan_num.setTextColor(0xff888888);
    	comment_comment_num.setTextColor(0xff888888);
    	comment_zan_num.setTextColor(0xff888888);
    	comment_item_name.setTextColor(0xff666666);
    	comment_item_time.setTextColor(0xff999999);
    	comment_item_pre_content.setTextColor(0xff999999);
    	comment_item_pre_name.setTextColor(0xff999999);
    	comment_item_content.setTextColor(0xff999999);
    	h_line_cb.setBackgroundResource(R.color.night_line_color);
    }
    
    /**
     * Rendering is skipped for a null bean, but the bean is still stored for the click handlers.
     */
    public void setComment(CommentBean bean, FinalDb fdb, String sign){
    	this.bean=bean;
        this.sign = sign;
        if(bean!=null){
        	initComment(fdb,sign);	
        }
    }
    
    /**
     * The list and flag are read when a comment is rendered and when the row is clicked, so set
     * them before setComment.
     */
    public void setReportList(ArrayList<ReasonBean> report_list,int isExistReport){
    	this.report_list=report_list;
    	this.isExistReport=isExistReport;
    }
    
    /**
     * Without a bundle createComment does nothing, because it only navigates when the bundle is
     * set.
     */
    public void setBundle(Bundle bundle){
    	this.bundle=bundle;
    }
    
    public void setCloseOther(boolean ColseOther){
    	this.isColseOther=ColseOther;
    }
    
    /**
     * The reply icon and the reply count run the same action, so both open the reply screen and
     * then notify the listener.
     */
    private void setLisentens(){
    	comment_zan_rl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
            	if(mListener!=null){
            	    mListener.onPraiseAction();
            	}
            }
        });
    	
    	// A click on the row opens the reply/report dialog only when reporting is open; otherwise
    	// it does nothing.
    	setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	if (isExistReport == 1){
            		onCommentItemClick(bean);
            	}
            }
        });
        comment_comment_img.setOnClickListener(new OnClickEffectiveListener() {
        	
            @Override
            public void onClickEffective(View v) {
            	createComment(bean.getId(), bean.getMemberId());
            	mListener.onReplyAction();
            }
        });
        comment_comment_num.setOnClickListener(new OnClickEffectiveListener() {
        	
            @Override
            public void onClickEffective(View v) {
            	createComment(bean.getId(), bean.getMemberId());
            	mListener.onReplyAction();
            }
        });
    }
    
    public TextView getCommentZan(){
    	return this.comment_zan_num;
    }
    
    public LinearLayout getComment_layout(){
    	return this.comment_layout;
    }
    
    public ImageView getZanImage(){
    	return this.comment_zan_img;
    }

	/**
	 * fdb and sign select the local support records that decide the praise icon state.
	 */
	private void initComment(final FinalDb fdb,final String sign) {
		if (!Util.isEmpty(bean.getAvatar())) {
			ImageLoaderUtil.loadingImg(context, bean.getAvatar(),
					comment_avatar, R.drawable.comment_user_default,headSize,headSize);
		} else {
			ThemeUtil.setImageResource(context, comment_avatar, R.drawable.comment_user_default);
		}

		// Falls back to the user name when there is no nickname.
		if (!Util.isEmpty(bean.getNickName())) {
			comment_item_name.setText(bean.getNickName());
		} else {
			comment_item_name.setText(bean.getUserName());
		}
		
		 // The publish time is in seconds; appending "000" turns it into milliseconds, e.g. "1700"
		 // is parsed as 1700000.
		 comment_item_time.setText(Util.isEmpty(bean.getPubTime())?""
	        		:DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPubTime()+"000"), "yyyy-MM-dd HH:mm"));
		comment_item_content.setText(Util.isEmpty(bean.getContent())?"":bean.getContent());

		// The quoted block and its arrow appear only when original content exists, and the quoted
		// name shows only when it is non-empty.
		if(!Util.isEmpty(bean.getOri_content())){
			comment_item_pre_content.setText(bean.getOri_content());
			if(!TextUtils.isEmpty(bean.getOri_username())){
				comment_item_pre_name.setText(bean.getOri_username());
				Util.setVisibility(comment_item_pre_name, VISIBLE);
			}else{
				Util.setVisibility(comment_item_pre_name, GONE);
			}
			Util.setVisibility(comment_item_pre_ll, VISIBLE);
			Util.setVisibility(comment_item_pre_arrow, VISIBLE);
		}else {
			Util.setVisibility(comment_item_pre_ll, GONE);
			Util.setVisibility(comment_item_pre_arrow, GONE);
		}

		// The closed mode hides both the bottom action layout and the praise area, so no counts
		// are shown.
		if(isColseOther){
			Util.setVisibility(comment_item_layout, GONE);
			Util.setVisibility(comment_zan_rl, GONE);
		}else{
			Util.setVisibility(comment_zan_rl, VISIBLE);
			// 显示几条回复
			comment_comment_num.setText(Util.isEmpty(bean.getReplyNum())?"0":bean.getReplyNum());
			comment_zan_num.setText(Util.isEmpty(bean.getUseful())?"0":bean.getUseful());
			ArrayList<SupportBean> zanNum;

			// Without a login token the anonymous user id is used, so praises made while logged
			// out are still found.
			if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
				zanNum = SupportUtil.getUnLoginSupportDate(fdb, sign, bean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
			}else{
				zanNum = SupportUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
			}
			// 判断是否已经支持了
			if (zanNum != null && zanNum.size() > 0) {
				// 是

				comment_zan_rl.setEnabled(false);
				// A disabled view still takes touches but does not fire its click listener, so an
				// already praised comment cannot be praised again from this row.
				comment_zan_rl.setClickable(true);
				ThemeUtil.setImageResource(context, comment_zan_img, R.drawable.comment_base_like_active);
				comment_zan_num.setTextColor(Color.parseColor("#ef4850"));
			} else {
				// 不是
				comment_zan_rl.setEnabled(true);
				comment_zan_rl.setClickable(true);
				ThemeUtil.setImageResource(context, comment_zan_img, R.drawable.comment_base_like);
				comment_zan_num.setTextColor(Color.parseColor("#999999"));
			}

			// 判断是否开放举报功能
			if (isExistReport == 1) {
				// With reporting open the action layout is hidden and the praise count is pinned
				// to the right edge.
				Util.setVisibility(comment_item_layout, GONE);
				// lp may be null when the count has no layout params yet, in which case no rule is
				// added.
				RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)comment_zan_num.getLayoutParams();
				if (lp!=null) {
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					comment_zan_num.setLayoutParams(lp);
				}
			} else {
				Util.setVisibility(comment_item_layout, VISIBLE);
			}
		}
	}

	/**
	 * Does nothing without reasons. The labels are cached in items, so a later setReportList with
	 * other reasons keeps the old labels.
	 */
	private void showReportDailog(final String tableName, final String userId,final String comment_id) {
		if (report_list == null || report_list.size() == 0) {
			return;
		}
		if(items==null){
			items = new String[report_list.size()];
			int l = report_list.size();
			for (int i = 0; i < l; i++) {
				items[i] = report_list.get(i).getReason();
			}
		}
        MMAlert.showAlert(context, context.getString(R.string.comment_reason_report), items, null, new MMAlert.OnAlertSelectId() {
			
			@Override
			public void onClick(int whichButton) {
				 // The index is checked against the current list size before its reason id is
				 // sent.
				 if (whichButton < report_list.size()) {
					sendReport(tableName, userId,report_list.get(whichButton).getReason_id(),comment_id);
				}
				
			}
		}, null, isNight);

	}

	/**
	 * Marks the shared bundle as a reply by setting is_reply to 1 and adding the parent comment id
	 * and author id, then opens the comment screen with it.
	 */
	public void createComment(String fid, String uid_reply) {
		
		if(bundle != null){
			bundle.putInt("is_reply", 1);
			bundle.putString("uid_reply", uid_reply);
			bundle.putString("fid", fid);
			Go2Util.goToComment(context, sign, true, bundle);
		}
	}

	/**
	 * Builds a dialog 90% of the screen width with reply and report entries; each entry dismisses
	 * the dialog after acting.
	 */
	private void onCommentItemClick(final CommentBean bean) {
		View childView = LayoutInflater.from(context).inflate(R.layout.comment_item_dialog,null);
		LinearLayout comment_item_layout = (LinearLayout) childView.findViewById(R.id.comment_item_layout);
		LinearLayout replay_layout = (LinearLayout) childView.findViewById(R.id.replay_layout);
		LinearLayout report_layout = (LinearLayout) childView.findViewById(R.id.report_layout);
		final TextView report_text = (TextView) childView.findViewById(R.id.report_text);
		final TextView replay_text = (TextView) childView.findViewById(R.id.replay_text);
		final Dialog dialog = MMAlert.showAlert(context, childView, true, (int) (Variable.WIDTH * 0.9), 0);
		
		if (isNight) {
			comment_item_layout.setBackgroundResource(R.color.night_bg_color);
			replay_text.setTextColor(this.getResources().getColor(R.color.night_text_color));
			report_text.setTextColor(this.getResources().getColor(R.color.night_text_color));
		}
		replay_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View paramView) {
						createComment(bean.getId(), bean.getMemberId());
						dialog.dismiss();
					}
				});
		report_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View paramView) {
						
						// Reporting needs a login. With no token, the report dialog opens only
						// after a successful login, and the row dialog stays open until then.
						if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
							LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
								
								@Override
								public void onLoginSuccess(Context mContext) {
									showReportDailog(bean.getTablename(),bean.getMemberId(),bean.getId());
									dialog.dismiss();
								}
							});
						}else{
							showReportDailog(bean.getTablename(),bean.getMemberId(),bean.getId());
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * Builds the query from the content ids in the bundle plus the comment, author, reason and
	 * token, so the bundle must be set by now. cmid is sent only when it is non-empty.
	 */
	private void sendReport(String tableName,String userId,String reasonId,String comment_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", bundle.getString("cid"));
		map.put("contentid", bundle.getString("contentid"));
		map.put("content_id", bundle.getString("content_id"));
		map.put("mod_uniqueid", bundle.getString("mod_uniqueid"));
		map.put("app_uniqueid", bundle.getString("app_uniqueid"));
		if(!TextUtils.isEmpty(bundle.getString("cmid"))){
			map.put("cmid", bundle.getString("cmid"));
		}
		if (!TextUtils.isEmpty( bundle.getString("cid"))) {
			map.put("cid", bundle.getString("cid"));
		}
		map.put("column_id", bundle.getString("column_id"));
		map.put("tablename", tableName);
		map.put("comment_id", comment_id);
		map.put("user_id", userId);
		map.put("reason_id", reasonId);
		map.put("access_token", Variable.SETTING_USER_TOKEN);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"comment/comment_report", map);
		DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				// Only a response that passes validation is parsed, and its "result" text is shown
				// as the toast. A JSON error ends silently with no toast.
				if(ValidateHelper.isValidData(context, response)){
					try {
						JSONObject jsonObject = new JSONObject(response);
						String result = JsonUtil.parseJsonBykey(jsonObject, "result");
						CustomToast.showToast(context, result, 0);
					} catch (JSONException e) {}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				// A failed request shows the report-failed message instead.
				CustomToast.showToast(context, context.getString(R.string.comment_report_failed), 0);
			}
		});
	}

	/**
	 * The listener is not called during rendering, only from clicks, so it can be set before or
	 * after setComment.
	 */
	public void setCommentItemListner(ICommentItemClickListener listener){
		mListener = listener;
	}
	
	/**
	 * Callbacks the row sends to its owner for praise and reply clicks.
	 */
	public interface ICommentItemClickListener{
		public void onPraiseAction();
			
		public void onReportAction();
		
		public void onReplyAction();
	}
}
