/*
 * Lets a signed-in user view or enter an invitation code, and shows the invitation plan as HTML.
 * onCreate styles the confirm button, requests the user's existing code through
 * getInvitePersionAction, and loads the plan separately through getInvatePlan; both answers arrive
 * through mDataRequestUtil callbacks. If a code already exists, the input becomes a read-only
 * display and the button hides. Otherwise the typed text is stored in content and submitted by
 * sendInvitePersonAction, which posts it on the EventUtil bus and closes the screen. The activity
 * registers on that bus in onCreate and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.widget.MMProgress;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitePersonNewActivity extends BaseSimpleActivity{
	private EditText userTel;
	private Button okBtn;
	/**
	 * Holds the code read from the input at click time; sendInvitePersonAction both sends it and
	 * posts it in the event, so it must be set before that call.
	 */
	private String content = "";
	String hintTel = "";
	private ProgressDialog mDialog;
	public LinearLayout mBackLayout;
	public LinearLayout mInvateLayout;
	private WebView invate_plan;
	/**
	 * Field initializers run in declaration order, so corner is set before ALLCorner reads it; the
	 * eight equal values are x/y radius pairs for the four corners.
	 */
	private int corner = Util.dip2px(5);
	private float[] ALLCorner = {corner,corner,corner,corner,corner, corner, corner, corner};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_invite2_person);
		// The hint comes from the baseset configuration under inviterText, falling back to the
		// bundled string resource.
		hintTel = ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "inviterText", getString(R.string.user_input_invitation));
		EventUtil.getInstance().register(this);
		userTel = (EditText) findViewById(R.id.user_tel);
		okBtn = (Button) findViewById(R.id.edit_ok_recom_btn);
		okBtn.setBackgroundDrawable(getModuleIconSelector());
		okBtn.setVisibility(View.VISIBLE);
		userTel.setHint(hintTel);
		// The lookup is asynchronous; its callbacks decide whether the button made visible above
		// stays shown.
		getInvitePersionAction();
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An offline tap only shows a toast, and an empty input is ignored without
				// feedback, so nothing is sent in either case.
				if (!Util.isConnected()) {
					showToast(R.string.no_connection, 100);
				} else {
					content = userTel.getText().toString();
					if(!TextUtils.isEmpty(content)){
						sendInvitePersonAction();
					}

				}
			}
		});
		mBackLayout = (LinearLayout)findViewById(R.id.layout_back);
		mBackLayout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "globalBackground", "#ffffff"));
		mInvateLayout = (LinearLayout)findViewById(R.id.invate_ll);
		invate_plan = (WebView)findViewById(R.id.invate_plan);
		invate_plan.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When isActive() is false the touch is consumed and never reaches the WebView;
				// otherwise the event passes through to the page.
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService (Context.INPUT_METHOD_SERVICE);
				if (!imm.isActive()) {
					return true;
				}else{
					return false;
				}
			}
		});
		getInvatePlan();
	}
	/**
	 * Builds the button background from rounded rectangles: the module's configured colour
	 * (default #2f8dd2) normally, and grey when pressed. StateListDrawable uses the first state
	 * set that matches, so a button that is both focused and pressed shows the normal colour, and
	 * the empty set placed last is the fallback for every other state.
	 */
	public StateListDrawable getModuleIconSelector() {
		GradientDrawable normalBG = new GradientDrawable();
		normalBG.setCornerRadii(ALLCorner);
		normalBG.setShape(GradientDrawable.RECTANGLE);
		normalBG.setColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2"));
		GradientDrawable clickableBG = new GradientDrawable();
		clickableBG.setCornerRadii(ALLCorner);
		clickableBG.setShape(GradientDrawable.RECTANGLE);
		clickableBG.setColor(Color.parseColor("#dddddd"));

		StateListDrawable stateListDrawable  = new StateListDrawable ();
		stateListDrawable.addState(new int[]{android.R.attr.state_focused}, normalBG);
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed},clickableBG);
		stateListDrawable.addState(new int[]{android.R.attr.state_selected},normalBG);
		stateListDrawable.addState(new int[]{},normalBG);
		return stateListDrawable;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getResources().getString(R.string.setting_yaoqingpeople));
	}

	// 获取邀请计划
	private void getInvatePlan() {
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"userInfo/invite_url");
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
		} else {
			// The plan area stays hidden until non-empty HTML has been loaded, so an empty answer
			// or a parse failure (swallowed by the catch below) leaves it hidden.
			mInvateLayout.setVisibility(View.GONE);
			mDataRequestUtil.request(url,
					new DataRequestUtil.SuccessResponseListener() {
						@Override
						public void successResponse(String resultData) {
							try {
								JSONArray ra = new JSONArray(resultData);
								if(ra != null && ra.length()>0){
									JSONObject object = ra.getJSONObject(0);
									String content = JsonUtil.parseJsonBykey(
											object, "content");
									if (!TextUtils.isEmpty(content)) {
										// The inline style sheet is prepended so the fragment gets
										// page margins, font sizes and paragraph colours inside
										// the WebView.
										content = "<style>*{background: none;} body, body.small{margin:0;padding-top:23px; padding-left:18px; padding-right:18px; font-size:16px; line-height:1.5;word-wrap:break-word;word-break:break-all;}body.middle{font-size:26px;}body.big{font-size:38px;}p{padding:0;margin:0px; line-height:1.8;color:#5a5a5a}</style>"
												+ content;
										// With a null base URL and null history URL, the string is
										// loaded as a standalone document.
										invate_plan.loadDataWithBaseURL(null,
												content, "text/html", "utf-8",
												null);
										mInvateLayout.setVisibility(View.VISIBLE);
									}
								}
							} catch (Exception e) {
							}

						}
					}, null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void getInvitePersionAction() {
		// The Apiinvitation parameters are appended with a leading "&", so the configured
		// inviterUserUrl is expected to already carry a query string.
		String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map,
				"inviterUserUrl")+"&m=Apiinvitation&c=index&a=completed_qrcode";
		mDialog = MMProgress.showProgressDlg(this.mContext, "",
				R.string.user_getinvitecode, false, false, null);
		mDataRequestUtil.request(url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String resultData) {
						// Both callbacks cancel and clear the dialog, and the null check stops a
						// second cancel from running.
						if (mDialog != null) {
							mDialog.cancel();
							mDialog = null;
						}
						String content = "";
						try {
							// For the "[" branch, spreadcode is read from data of the first array
							// element, and invite_code from the whole text is the fallback; any
							// parse failure resets content to empty, which leaves the button
							// visible.
							if(resultData.startsWith("[")){
								JSONArray ra = new JSONArray(resultData);
								content =  JsonUtil.parseJsonBykey(ra.getJSONObject(0).getJSONObject("data"), "spreadcode");
								if (TextUtils.isEmpty(content)) {
									content = JsonUtil.parseJsonBykey(new JSONObject(resultData), "invite_code");
								}
							}
							
							else{
								JSONObject object = new JSONObject(resultData);
								content =  JsonUtil.parseJsonBykey(object, "invite_code");
							}
						} catch (Exception e) {
							e.printStackTrace();
							content = "";
						}
						
						// A found code turns the field into a disabled label such as
						// "<prefix>：ABC123" and hides the submit button; no code or a failed parse
						// keeps the button available.
						if (!TextUtils.isEmpty(content)) {
							okBtn.setVisibility(View.GONE);
							userTel.setText(getString(R.string.user_your_invitation)+ "："
									+ content);
							userTel.setEnabled(false);
						} else {
							okBtn.setVisibility(View.VISIBLE);
						}

					}
				},
				new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String errorMsg) {
						if (mDialog != null) {
							mDialog.cancel();
							mDialog = null;
						}
						// On request failure the button is shown so the user can still enter a
						// code by hand.
						okBtn.setVisibility(View.VISIBLE);

					}
				});
	}

	/**
	 * Sends the same code under both spreadcode and invite_code, plus the routing parameters a, m
	 * and c, which getUrl merges into the configured update URL.
	 */
	private void sendInvitePersonAction() {
		HashMap<String, String> map = new HashMap<>();
		map.put("spreadcode",content);
		map.put("invite_code", content);
		map.put("a", "commit_code");
		map.put("m", "Apiinvitation");
		map.put("c", "index");
		String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map,
				"inviterUserUpdateUrl",map);
		mDataRequestUtil.request(url,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String resultData) {

						// Only a response that passes isHogeValidData closes the screen; otherwise
						// the activity stays open with the input unchanged.
						if (ValidateHelper.isHogeValidData(
								mContext, resultData)) {
							try {
								JSONObject object = new JSONObject(resultData);
								String copywriting = JsonUtil.parseJsonBykey(
										object, "copywriting");
								if (!TextUtils.isEmpty(copywriting)) {
									showToast(copywriting, 0);
								} else {
									showToast(R.string.user_set_success,
											0);
								}
								// Other registered screens receive the new code through an
								// EventBean tagged InviteNum before this one finishes.
								EventUtil.getInstance()
										.post(new EventBean(sign,
												"InviteNum", content));

								finish();
								overridePendingTransition(
										R.anim.slide_in_left,
										R.anim.slide_out_right);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				},
				new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String errorMsg) {
						// A failed submit still closes the screen with the same slide animation,
						// but shows no toast.
						finish();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}
}
