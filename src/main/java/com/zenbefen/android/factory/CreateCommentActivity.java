/*
 * Popup activity for writing a comment or a reply on a content item and posting it to the server.
 * onCreate reads the "extra" bundle, widens the window to the display width, builds the views and
 * registers with LoginUtil, which onDestroy undoes. Unsent text is kept in shared preferences
 * under "comment_create" as the content id, a dash and the text. It is restored when the screen is
 * opened again for the same id and cleared after a successful post. Submitting posts form
 * parameters to the configured comment URL, shows a toast or a score animation for the result, may
 * post a comment event, and closes the screen. A response that needs login opens login after a
 * delay.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.comment.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.CommentJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MAgentUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.HashMap;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CreateCommentActivity extends Activity {

    public static final String TAG = "CreateCommentActivity";

    private TextView mCloseView;

    private LinearLayout mSubmitLayout;
    private LinearLayout mCloseLayout;
    private EditText mContent;
    private TextView mSubmitTv;
    private String content;
    private LinearLayout pop_layout;
    private LinearLayout comment_edit_bg;
    /**
     * Read from the bundle; it picks the night or day colors and edit background in initViews.
     */
    private boolean isNight;
    /**
     * ARGB colors applied by setBgColor and setTextColor depending on isNight.
     */
    private int night_bg_color = 0xff333333;
    private int day_bg_color = 0xffffffff;
    private int night_text_color = 0xff666666;
    private int day_text_color = 0xff333333;


    private String sign;
    private Context mContext;
    private String cmid;
    private String app_id;
    private String mod_id;
    private String fid;
    private String uid_reply;
    private String id_2;
    private String title;
    private String column_id;
    /**
     * 1 means a reply, which changes the input hint and adds fid and uid_reply to the request.
     */
    private int isReply;
    private TextView share_title;

    /**
     * Storage for the single unsent draft, shared by close, restore and successful submit.
     */
    private SharedPreferenceService sharedPreferenceService;

    @Override
    protected void attachBaseContext(Context newBase) {
        // When Variable.HAS_NEW_FONT is set, the base context is wrapped with Calligraphy so its
        // custom fonts apply to this activity's views.
        super.attachBaseContext(Variable.HAS_NEW_FONT ? CalligraphyContextWrapper.wrap(newBase) : newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.create_comment_layout_new);
        sharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        setFullScreen();
        // Must run before initViews, which reads isReply, isNight and id_2.
        getIntentData();
        initViews();
        LoginUtil.getInstance(mContext).register(this);
    }

    private void setFullScreen() {
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Only the width is widened to the full display width; the height keeps its existing
        // value.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra");
        // Without a bundle, sign becomes "" and an empty Bundle is used, so the later lookups
        // return their defaults (0, null, false) instead of failing.
        sign = bundle != null ? bundle.getString("sign") : "";
        if (bundle == null) {
            bundle = new Bundle();
        }
        isReply = bundle.getInt("is_reply", 0);
        id_2 = bundle.getString("content_id");
        cmid = bundle.getString("cmid");
        title = bundle.getString("content_title");
        mod_id = bundle.getString("mod_uniqueid");
        fid = bundle.getString("fid");
        uid_reply = bundle.getString("uid_reply");
        isNight = bundle.getBoolean("is_night_mode");

        // Missing or empty module and app ids both fall back to "news".
        if (TextUtils.isEmpty(mod_id)) {
            mod_id = "news";
        }
        app_id = bundle.getString("app_uniqueid");
        if (TextUtils.isEmpty(app_id)) {
            app_id = "news";
        }
        column_id = bundle.getString("column_id");
    }

    private void initViews() {
        int defaultTextColor = 0xff555555;
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);

        mSubmitLayout = (LinearLayout) findViewById(R.id.comment_submit_to_layout);
        mCloseLayout = (LinearLayout) findViewById(R.id.comment_cancle_btn_layout);
        pop_layout = (LinearLayout) findViewById(R.id.pop_layout);
        comment_edit_bg = (LinearLayout) findViewById(R.id.comment_edit_bg);
        share_title = (TextView) findViewById(R.id.share_title);

        // The empty listener makes the popup consume its own taps, so they do not reach
        // onTouchEvent, which closes the activity.
        pop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty text is saved, and it overwrites whatever draft was stored, since
                // there is a single slot. Closing with empty text leaves an older draft in place.
                String content = mContent.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    sharedPreferenceService.put("comment_create", id_2 + "-" + content);
                }
                goBack();
            }
        });

        mSubmitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast is shown, and nothing is sent.
                if (!Util.isConnected()) {
                    CustomToast.showToast(CreateCommentActivity.this, R.string.no_connection, 100);
                } else {
                    createComment();
                }
            }
        });

        mContent = (EditText) findViewById(R.id.comment_edit_input);

        if (isReply == 1) {
            mContent.setHint(getString(R.string.comment_reply_content));
        }

        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit label darkens for any non-empty text, including spaces only, although
                // createComment trims the text before sending.
                content = mContent.getText().toString();
                if (content != null && content.length() > 0) {
                    mSubmitTv.setTextColor(Color.parseColor("#696969"));
                } else {
                    mSubmitTv.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });

        mSubmitTv.setTextColor(Color.parseColor("#acacac"));

        setTextColor(mCloseView);
        setTextColor(share_title);
        setBgColor(pop_layout);
        comment_edit_bg.setBackgroundResource(isNight ? R.drawable.share_edit_bg_night : R.drawable.share_edit_bg);
        mContent.setHintTextColor(isNight ? 0xff888888 : 0xff555555);
        mContent.setTextColor(isNight ? 0xff999999 : defaultTextColor);

        // The draft is restored only when it starts with this content's id and a dash; for
        // example, the draft "42-hello" with id_2 "42" fills the box with "hello".
        String precontent = sharedPreferenceService.get("comment_create", "");
        if (!TextUtils.isEmpty(precontent) && precontent.startsWith(id_2 + "-")) {
            mContent.setText(precontent.replace(id_2 + "-", ""));
            mSubmitTv.setTextColor(Color.parseColor("#696969"));
        }
    }

    private void setBgColor(View view) {
        view.setBackgroundColor(isNight ? night_bg_color : day_bg_color);
    }

    private void setTextColor(TextView textView) {
        textView.setTextColor(isNight ? night_text_color : day_text_color);
    }

    public void goBack() {
        finish();
    }

    /**
     * A touch that no view consumes, meaning one outside the popup, closes the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the closing transition has no animation.
        overridePendingTransition(0, 0);
    }

    /**
     * 提交评论或回复
     */
    private void createComment() {
        // The text is trimmed, so blank input returns without sending anything.
        content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Disabled so a second tap cannot send a duplicate while the request is pending; the
        // response handlers enable it again.
        mSubmitLayout.setClickable(false);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        params.put("content_id", id_2);
        params.put("contentid", id_2);
        params.put("content_title", TextUtils.isEmpty(title) ? "" : title);
        params.put("mod_uniqueid", mod_id);
        params.put("app_uniqueid", app_id);
        params.put("content", content);
        // Location values are sent as they are held in Variable at this moment.
        params.put("baidu_latitude", Variable.LAT);
        params.put("baidu_longitude", Variable.LNG);
        params.put("address", Variable.LOCATION_CITY_NAME);

        // Optional keys are sent only when they are non-empty.
        if (!TextUtils.isEmpty(cmid)) {
            params.put("cmid", cmid);
        }

        if (!TextUtils.isEmpty(column_id)) {
            params.put("column_id", column_id);
        }

        if (isReply == 1) {
            params.put("fid", fid);
            params.put("uid_reply", uid_reply);
        }

        // Without a token the comment is posted with no access_token key.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            params.put("access_token", Variable.SETTING_USER_TOKEN);
        }

        String commentSubmitNewUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/addComment_url");

        DataRequestUtil.getInstance(getApplicationContext()).post(commentSubmitNewUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A valid response clears the draft only if it belongs to this content, then reads
                // the score list.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    MAgentUtil.onEventMAgent(mContext, "comment", sign);
                    String precontent = sharedPreferenceService.get("comment_create", "");
                    if (!TextUtils.isEmpty(precontent) && precontent.startsWith(id_2 + "-")) {
                        sharedPreferenceService.put("comment_create", "");
                    }
                    List<ScoreBean> list = CommentJsonUtil.getScore(response);
                    if (list != null && list.size() > 0) {
                        // A null first entry shows the failure toast, but it still posts the
                        // success event and closes the screen.
                        if (list.get(0) == null) {
                            if (mContext != null) {
                                CustomToast.showToast(mContext, R.string.create_comment_fail, 101);
                            }
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                            goBack();
                            return;
                        }
                        String score = list.get(0).getCopywriting_credit();
                        String copyWriting = list.get(0).getCopywriting();

                        String state = list.get(0).getState();
                        String nostation = "";
                        // State "0" gives the audit message and posts no event. State "1" gives
                        // the success message and posts the event. Any other state posts the event
                        // with an empty message.
                        if(TextUtils.equals("0",state)) {
                            nostation = getString(R.string.comment_success_audit);
                        } else if(TextUtils.equals("1",state)) {
                            nostation = getString(R.string.comment_success);
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                        } else {
                            EventUtil.getInstance().post(sign, "comment_action_comment", "success");
                        }
                        // A score that is absent, "false" or "0" gives a plain toast. Otherwise
                        // the message and score are joined into one animated text, such as the
                        // success message followed by "5".
                        if (Util.isEmpty(score) || TextUtils.equals("false", score) || TextUtils.equals("0", score)) {
                            if (mContext != null) {
                                CustomToast.showToast(mContext, nostation, 102);
                            }
                        } else {
                            if (mContext != null) {
                                ShareCallBack.showScoreAnimofCenterText(mContext, nostation + score, "", 0, true);
                            }
                        }

                    }

                    // The screen closes after any valid response, even when the score list is
                    // empty.
                    goBack();
                    mSubmitLayout.setClickable(true);
                } else {
                    mSubmitLayout.setClickable(true);
                    // If the response carries a not-logged-in marker, a toast is shown, and after
                    // 1000 ms a Handler opens login. Login success only re-enables the button, so
                    // the user must tap submit again.
                    if (response.contains("USER_NOT_LOGIN") || response.contains("NOTLOGIN")) {
                        CustomToast.showToast(mContext, getString(R.string.comment_login_tip), 100);
                        new Handler() {
                            public void handleMessage(Message msg) {
                                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                    @Override
                                    public void onLoginSuccess(Context mContext) {
                                        CreateCommentActivity.this.mSubmitLayout.setClickable(true);
                                    }
                                });
                            }
                        }.sendEmptyMessageDelayed(0, 1000);
                    }
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a request error the button is enabled again, the error is shown and a
                // "failed" event is posted. The activity stays open, so the typed text remains.
                mSubmitLayout.setClickable(true);
                ValidateHelper.showFailureError(CreateCommentActivity.this, error);
                EventUtil.getInstance().post(sign, "comment_action_comment", "failed");
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
        System.gc();
    }
}
