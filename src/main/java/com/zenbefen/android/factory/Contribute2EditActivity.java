/*
 * Builds a screen for writing a contribution: text, photos, one video or one audio clip, an
 * optional location and a required topic, all posted as one multipart request with progress. Photo
 * paths live in the static list Bimp.drr and media thumbnails in videoList; the grid adapter draws
 * photos first, then the media tile, and the add and delete paths re-measure the text box through
 * CheckCurrentCount. Topics are fetched at start, and the topic popup is built only once they
 * arrive. Submission runs onSubmitAction, then login or the phone dialog when needed, then
 * upLoadData, whose callbacks post codes to handler, which clears isUploading and closes the
 * screen on success.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.contribute2.R;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.CheckUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContributeContants;
import com.zenbefen.android.factory.util.ContributeJsonUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RecordImageView;
import com.zenbefen.android.factory.widget.MMAlert;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contribute2EditActivity extends BaseSimpleActivity {

    /**
     * Picture-picker button; its click is refused while uploading or once Bimp.drr already holds
     * nine or more paths.
     */
    private ImageView contribute_edit_camera_img;
    private ImageView contribute_edit_video_img;
    private ImageView contribute_edit_record_img;
    private LinearLayout contribute_send_header_layout;
    private TextView contribute_send_title;
    /**
     * Press-to-record control; it is shown in place of contribute_edit_record_img only while no
     * video or audio is attached, and reports the saved file through its finished-record listener.
     */
    private RecordImageView contribute_edit_record_btn;
    private ImageView send_arrow;
    private EditText contribute_edit_content;
    private NoScrollGridView noScrollgridview;
    private LinearLayout contribute_detail_location_layout;
    private TextView contribute_detail_location;
    private RelativeLayout post_edit_function_footer_layout;
    private LinearLayout choose_type;
    private LinearLayout contribute_edit_record_ll;
    private ProgressBar contribute_send_location_loading_progress;
    private PopupWindow moreOperatePop;
    private View line1;
    private View line2;
    private View viewline1;
    private View viewline2;
    private TextView contribute_title;

    /**
     * Display height in pixels, read in initViews.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;

    protected File dir;
    /**
     * Thumbnails of attached media: either a video frame or the audio placeholder bitmap. The grid
     * shows only index 0, at the position just after the last photo.
     */
    private ArrayList<Bitmap> videoList = new ArrayList<>();
    /**
     * Topics parsed from the contribute_sort response; stays null until that request succeeds, and
     * the popup and default selection read it only after that.
     */
    private ArrayList<ContributeTagBean> tagList;
    private LinearLayout contribute_edit_operater_layout;
    private RelativeLayout contribute_send_title_layout;
    private TextView contribute_send_commit_but;
    /**
     * Local path of the chosen video; empty means none. It and audioUrl together gate the video
     * and record buttons, so only one media item can be attached.
     */
    private String videoUrl = "";
    private String audioUrl = "";
    /**
     * True only while a resolved address is shown; a location tap then offers removal instead of a
     * new lookup, and upLoadData sends the address only when this is set.
     */
    protected boolean location_is_add = false;
    /**
     * Topic id passed in the launching bundle; initPopWindows preselects the topic whose data id
     * equals it.
     */
    private String fid;
    protected String latitude = "";
    protected String longitude = "";
    private ContributeEditGridViewAdapter gridViewAdapter;
    private LinearLayout contribute_send_commit_layout;
    /**
     * Id of the chosen topic, sent as sort_id; onSubmitAction refuses to submit while it is empty.
     */
    private String sortId;//主题id
    protected String fileDir;
    private UploadActionUtil uploadUtil;
    private String tel;
    /**
     * Config flag read from attrs/isNeedPhoneNum; when it equals "1" the upload starts at once,
     * any other value opens the phone dialog first.
     */
    private String isNeedPhoneNum;
    /**
     * Set when an upload starts and cleared by handler on success or failure; every editing action
     * checks it and only shows a toast while it is set.
     */
    protected boolean isUploading = false;
    /**
     * Last progress value shown in the action bar; reset to 0 by each upLoadData.
     */
    private int currentCount = 0;
    private ImageView submitView;
    private SelectAdapter selectAdapter;
    /**
     * Index of the selected topic, reapplied to the adapter each time the popup opens; -1 means
     * none.
     */
    private int city_cur_position = -1;
    /**
     * Tracks whether the topic popup is open, so the title tap toggles between opening and closing
     * it.
     */
    private boolean isSelect = false;
    private String contribute2NavbarTitle;
    private View operateView;


    /**
     * Looks up every view of contribute2_send_layout; it must run after setContentView and before
     * initViews and setListener, which use these fields.
     */
    private void bindViews() {
        contribute_edit_main_layout = (RelativeLayout) findViewById(R.id.contribute_edit_main_layout);
        contribute_send_header_layout = (LinearLayout) findViewById(R.id.contribute_send_header_layout);
        contribute_send_title_layout = (RelativeLayout) findViewById(R.id.contribute_send_title_layout);
        contribute_title = (TextView) findViewById(R.id.contribute_title);
        send_arrow = (ImageView) findViewById(R.id.send_arrow);
        contribute_send_title = (TextView) findViewById(R.id.contribute_send_title);
        viewline1 = findViewById(R.id.viewline1);
        viewline2 = findViewById(R.id.viewline2);
        contribute_edit_content = (EditText) findViewById(R.id.contribute_edit_content);
        noScrollgridview = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        post_edit_function_footer_layout = (RelativeLayout) findViewById(R.id.post_edit_function_footer_layout);
        contribute_edit_operater_layout = (LinearLayout) findViewById(R.id.contribute_edit_operater_layout);
        contribute_detail_location_layout = (LinearLayout) findViewById(R.id.contribute_detail_location_layout);
        contribute_send_location_loading_progress = (ProgressBar) findViewById(R.id.contribute_send_location_loading_progress);
        contribute_detail_location = (TextView) findViewById(R.id.contribute_detail_location);
        line1 = findViewById(R.id.line1);
        choose_type = (LinearLayout) findViewById(R.id.choose_type);
        contribute_edit_camera_img = (ImageView) findViewById(R.id.contribute_edit_camera_img);
        contribute_edit_video_img = (ImageView) findViewById(R.id.contribute_edit_video_img);
        contribute_edit_record_ll = (LinearLayout) findViewById(R.id.contribute_edit_record_ll);
        contribute_edit_record_btn = (RecordImageView) findViewById(R.id.contribute_edit_record_btn);
        contribute_edit_record_img = (ImageView) findViewById(R.id.contribute_edit_record_img);
        line2 = findViewById(R.id.line2);
        contribute_send_commit_layout = (LinearLayout) findViewById(R.id.contribute_send_commit_layout);
        contribute_send_commit_but = (TextView) findViewById(R.id.contribute_send_commit_but);
    }

    private RelativeLayout contribute_edit_main_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute2_send_layout);
        bindViews();
        initActionBarProgressBar();
        // bundle is read from the base class; a missing key leaves fid null and the first topic
        // becomes the default.
        fid = bundle.getString(ContributeContants.FID);
        // With Variable.HAS_NEW_FONT set the label comes from a string resource, otherwise from
        // the module's configured name plus a fixed suffix.
        contribute_title.setText(Variable.HAS_NEW_FONT ? getResources().getString(R.string.theme) : module_data.get("name") + "主题");
        initViews();
        setListener();
        // Starts a location lookup and the topic request at once; both answer through callbacks on
        // later turns.
        onGetLocation();//请求定位
        getTagFromNet();//请求话题数据
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        contribute2NavbarTitle = ConfigureUtils.getMultiValue(module_data, "attrs/contribute2NavbarTitle", "");
        actionBar.setTitle(!TextUtils.isEmpty(contribute2NavbarTitle) ? contribute2NavbarTitle : getString(R.string.contribute));

        submitView = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, submitView, R.drawable.contribute2_icon_sure);
        LinearLayout submitLayout = new LinearLayout(mContext);
        // -1 is LayoutParams.MATCH_PARENT, so the icon box fills the bar's height, minus the 9dp
        // top and bottom margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(60), -1);
        lp.setMargins(0, Util.toDip(9), Util.toDip(5), Util.toDip(9));
        submitLayout.setLayoutParams(lp);
        submitLayout.addView(submitView);
        actionBar.addMenu(1, submitLayout, false);
    }

    private final int MENU_SUBMIT = 1;

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case -2:
                goBack();
                clearCurrentPics();
                break;
            case MENU_SUBMIT:
                if (Util.isEmpty(contribute_edit_content.getText().toString())) {
                    return;
                }
                onSubmitAction();//提交数据
                Util.hideSoftInput(contribute_edit_content);
                break;
            default:
                break;
        }
    }

    private int real_height = 0;

    /**
     * Computes the base height for the text box and creates the upload helper, the media folder,
     * button colours and the grid adapter. real_height is the screen height minus 200dp, the
     * action bar and the status bar; setRealContentHeight later subtracts the grid rows from it.
     */
    private void initViews() {
        real_height = Variable.HEIGHT - Util.dip2px(200) - Util
                .dip2px(actionBar.getHeight()) - Util.dip2px(ScreenUtil.getStatusBarHeight((Activity) mContext));
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // One third of the screen height, kept in keyHeight.
        keyHeight = screenHeight / 3;
        //动态设置item的宽高
        picWidth = (Variable.WIDTH - Util.dip2px(40)) / 4;
        uploadUtil = new UploadActionUtil(mContext);
        btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", ""));
        contribute_detail_location_layout.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#f2f2f2"), Util.toDip(15)));
        // The commit button uses a selector built from a light grey rounded shape and one filled
        // with btnColor, the configured button colour that falls back to the template's main
        // colour.
        contribute_send_commit_but.setBackgroundDrawable(ThemeUtil.getButtonSelector(ThemeUtil.getDrawableOfSolide(Color.parseColor("#f2f2f2"), Util.toDip(5)), ThemeUtil.getDrawableOfSolide(btnColor, Util.toDip(5))));
        isNeedPhoneNum = ConfigureUtils.getMultiValue(module_data, "attrs/isNeedPhoneNum", "");
        dir = new File(StorageUtils.getPath(mContext));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Each screen gets one recording file name, the folder path plus the current time in
        // milliseconds with an .amr suffix, fixed here at creation.
        if (dir != null)
            contribute_edit_record_btn.setSavePath(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr");
        fileDir = StorageUtils.getPath(mContext);
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A ColorDrawable of colour 0 is fully transparent, so tapped grid cells show no
        // highlight.
        noScrollgridview.setSelector(new ColorDrawable(0));
        gridViewAdapter = new ContributeEditGridViewAdapter();
        noScrollgridview.setAdapter(gridViewAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid 400 ms after resuming, so paths added by a returning picker or
        // camera, for example through onSaveRecordResult, which does not refresh the grid itself,
        // appear; the count and text height are recomputed at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gridViewAdapter.notifyDataSetChanged();
            }

        }, 400l);
        checkImageListCount();
    }

    private int countnum;

    /**
     * Resets countnum before counting, since CheckCurrentCount overwrites it only when photos
     * exist and otherwise adds onto its previous value.
     */
    private void checkImageListCount() {
        countnum = 0;
        CheckCurrentCount();
    }

    /**
     * countnum becomes photos plus media thumbnails; for example 3 photos and one video give 4,
     * and setRealContentHeight then shrinks the text box for one grid row.
     */
    private void CheckCurrentCount() {
        if (Bimp.drr != null && Bimp.drr.size() > 0) {
            countnum = Bimp.drr.size();
        }
        if (videoList != null && videoList.size() > 0) {
            countnum = countnum + videoList.size();
        }
        setRealContentHeight();
    }

    /**
     * Rows are four tiles wide: up to 4 items take one row, 5 to 8 take two, 9 or more take three.
     * With a 1080 px width and 54dp equal to 162 px, a tile is (1080 - 162) / 4 = 229 px, so 6
     * items give real_height - 458 - dip2px(5).
     */
    private void setRealContentHeight() {
        // This local uses a 54dp gutter and hides the field picWidth, which the grid tiles use
        // with a 40dp gutter.
        int picWidth = (Variable.WIDTH - Util.dip2px(54)) / 4;
        if (countnum > 0) {
            if (countnum > 8) {
                real_content_height = real_height - picWidth * 3 - Util.dip2px(10);
            } else if (countnum > 4) {
                real_content_height = real_height - picWidth * 2 - Util.dip2px(5);
            } else {
                real_content_height = real_height - picWidth;
            }
        } else {
            real_content_height = real_height;
        }
        contribute_edit_content.setMinHeight(real_content_height);
    }

    private int real_content_height;

    /**
     * Builds the full-screen topic popup over tagList, so it must run only after tagList holds at
     * least one entry; getTagFromNet calls it only then. It also sets the default topic.
     */
    private void initPopWindows() {
        operateView = LayoutInflater.from(mContext).inflate(R.layout.contribute2_edit_pop_layout, null);
        LinearLayout root_layout = (LinearLayout) operateView.findViewById(R.id.contribute_pop_root_layout);
        NoScrollGridView choose_plate_grid = (NoScrollGridView) operateView.findViewById(R.id.choose_plate_grid);
        root_layout.setAlpha(127);
        moreOperatePop = new PopupWindow(operateView, Variable.WIDTH, Variable.HEIGHT, true);
        moreOperatePop.setContentView(operateView);
        moreOperatePop.setOutsideTouchable(true);
        moreOperatePop.setFocusable(true);
        // Any touch on the popup's backdrop closes it and resets the arrow; returning false leaves
        // the event unconsumed.
        operateView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
                isSelect = false;
                ThemeUtil.setImageResource(mContext, send_arrow, R.drawable.contribute2_send_arrow_down);
                return false;
            }
        });
        selectAdapter = new SelectAdapter(tagList);
        choose_plate_grid.setAdapter(selectAdapter);
        choose_plate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a topic records its index and id, shows its name in the title and closes
                // the popup.
                if (selectAdapter != null) {
                    selectAdapter.setSelectedItem(position);
                    city_cur_position = position;
                    if (moreOperatePop != null && moreOperatePop.isShowing()) {
                        moreOperatePop.dismiss();
                    }
                    isSelect = false;
                    ContributeTagBean bean = (ContributeTagBean) selectAdapter.getItem(position);
                    if (bean != null) {
                        sortId = bean.getDataId();
                        contribute_send_title.setText(bean.getName());
                    }
                    ThemeUtil.setImageResource(mContext, send_arrow, R.drawable.contribute2_send_arrow_down);
                }

            }
        });
        // When fid matches an entry's id that entry ends selected and the loop stops; each earlier
        // non-null entry selects index 0 on the way, so with no match index 0 remains selected.
        if (!TextUtils.isEmpty(fid)) {
            int size = tagList.size();
            for (int i = 0; i < size; i++) {
                ContributeTagBean bean = tagList.get(i);
                if (bean != null && TextUtils.equals(fid, bean.getDataId())) {
                    setDefaultData(i);
                    return;
                } else if (bean != null) {
                    setDefaultData(0);
                }
            }
        } else {
            // Without fid the first topic is the default; tagList.get(0) is reached only because
            // the caller has already checked the list is non-empty.
            if (tagList.get(0) != null) {
                setDefaultData(0);
            }
        }
    }

    /**
     * Applies the topic at the given index as the current choice: its id to sortId, its name to
     * the title, and its index to the adapter and city_cur_position.
     */
    private void setDefaultData(int postion) {
        sortId = tagList.get(postion).getDataId();
        contribute_send_title.setText(tagList.get(postion).getName());
        if (selectAdapter != null) {
            selectAdapter.setSelectedItem(postion);
            city_cur_position = postion;
        }
    }

    private int btnColor;

    /**
     * Wires every control. Each media action first refuses while an upload runs; video and
     * recording are refused once either videoUrl or audioUrl is set, so at most one media item can
     * be attached.
     */
    private void setListener() {
        // 照相图片添加按钮
        contribute_edit_camera_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isUploading) {
                    showToast(getString(R.string.uploading), 0);
                } else {
                    // Nine photos is the limit for the camera path; the helper supplies an intent,
                    // whose result arrives in onActivityResult.
                    if (Bimp.drr != null && Bimp.drr.size() >= 9) {
                        showToast(getString(R.string.upload_camera_toast), 0);
                    } else {
                        uploadUtil.onUploadImageAction(new UploadActionUtil.OnUploadActionListener() {
                            @Override
                            public void onUploadAction(String imgUrl, Intent intent, int requestCode, Boolean updateUI) {
                                startActivityForResult(intent, requestCode);
                            }
                        }, false);
                    }
                }
            }
        });
        contribute_detail_location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same method adds a location or, when one is shown, asks to remove it.
                onGetLocation();
            }
        });
        contribute_edit_video_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploading) {
                    showToast(getString(R.string.uploading), 0);
                } else {
                    if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                        uploadUtil.onUploadVideoAction(new UploadActionUtil.OnUploadActionListener() {
                            @Override
                            public void onUploadAction(String imgUrl, Intent intent, int requestCode, Boolean updateUI) {
                                startActivityForResult(intent, requestCode);
                            }
                        });
                    } else {
                        showToast(getString(R.string.upload_video_toast), 0);
                    }
                }
            }
        });
        contribute_edit_record_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploading) {
                    showToast(getString(R.string.uploading), 0);
                } else {
                    if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                        // Swaps the record icon for the press-to-record control; the actual
                        // recording happens through that control.
                        contribute_edit_record_btn.setVisibility(View.VISIBLE);
                        contribute_edit_record_img.setVisibility(View.GONE);
                        contribute_edit_record_btn.setLongClickable(true);
                    } else {
                        showToast(getString(R.string.upload_video_toast), 0);
                    }
                }
            }
        });
        contribute_edit_record_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isUploading) {
                    showToast(getString(R.string.uploading), 0);
                } else {
                    if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(audioUrl)) {
                        uploadUtil.onUploadRecordAction(new UploadActionUtil.OnUploadActionListener() {
                            @Override
                            public void onUploadAction(String imgUrl, Intent intent, int requestCode, Boolean updateUI) {
                                // With updateUI true the helper only asks to show the recorder
                                // control; otherwise it supplies an intent to start for a result.
                                if (updateUI) {
                                    contribute_edit_record_btn.setVisibility(View.VISIBLE);
                                    contribute_edit_record_img.setVisibility(View.GONE);
                                    contribute_edit_record_btn.setLongClickable(true);
                                } else {
                                    startActivityForResult(intent, requestCode);
                                }
                            }
                        });
                    } else {
                        showToast(getString(R.string.upload_video_toast), 0);
                    }
                }
            }
        });
        // After recording, the audio path is kept, the audio placeholder bitmap is added as the
        // media tile with type 1 (no play badge), and the count and grid refresh.
        contribute_edit_record_btn.setOnFinishedRecordListener(new RecordImageView.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath) {
                audioUrl = audioPath;
                contribute_edit_record_img.setVisibility(View.VISIBLE);
                contribute_edit_record_btn.setVisibility(View.GONE);
                Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.audio_2x);
                currentVideoType = 1;
                videoList.add(bm);
                CheckCurrentCount();
                gridViewAdapter.update();
            }
        });
        contribute_send_commit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitAction();
            }
        });
        // Toggles the topic popup. It opens only once tags have loaded, which also guarantees
        // moreOperatePop was built.
        contribute_send_title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploading) {
                    showToast(getString(R.string.uploading), 0);
                } else {
                    if (isSelect) {
                        isSelect = false;
                        if (moreOperatePop != null && moreOperatePop.isShowing()) {
                            moreOperatePop.dismiss();
                        }
                        ThemeUtil.setImageResource(mContext, send_arrow, R.drawable.contribute2_send_arrow_down);
                    } else {
                        isSelect = true;
                        if (tagList != null && tagList.size() > 0) {
                            // Below API 24 the popup drops down from viewline1; from API 24 on it
                            // is placed at the screen y just under viewline1, read with
                            // getLocationOnScreen.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                moreOperatePop.showAsDropDown(viewline1);
                            } else {
                                int[] location = new int[2];
                                viewline1.getLocationOnScreen(location);
                                moreOperatePop.showAtLocation(viewline1, Gravity.NO_GRAVITY, 0, location[1] + viewline1.getHeight());
                            }
                            Util.hideSoftInput(contribute_edit_content);
                            if (selectAdapter != null) {
                                selectAdapter.setSelectedItem(city_cur_position);
                            }
                            ThemeUtil.setImageResource(mContext, send_arrow, R.drawable.contribute2_send_arrow_up);
                        }
                    }
                }
            }
        });
        contribute_edit_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0 && !s.toString().trim().equals("")) {
                    if (submitView != null) {
                        ThemeUtil.setImageResource(mContext, submitView, R.drawable.contribute2_icon_sure_pressed);
                    }
                } else {
                    if (submitView != null) {
                        ThemeUtil.setImageResource(mContext, submitView, R.drawable.contribute2_icon_sure);
                    }
                }
            }
        });
    }

    /**
     * If a location is shown, asks to remove it and, on OK, clears the coordinates and restores
     * the prompt text. Otherwise, when connected, requests one; the callback reads coordinates
     * from the Variable globals rather than the BDLocation argument.
     */
    private void onGetLocation() {
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, getString(R.string.delete_location), getString(R.string.tips), null,
                    null, new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String content) {
                            latitude = "";
                            longitude = "";
                            contribute_detail_location.setText(getString(R.string.show_loc));
                            location_is_add = false;
                        }

                        @Override
                        public void onClickPreListener(EditText et) {
                        }

                        @Override
                        public void onCancelListener(EditText et) {
                        }
                    }, true);
        } else {
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 0);
            } else {
                LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                    @Override
                    public void onReceiveLocationFail() {
                        contribute_send_location_loading_progress.setVisibility(View.GONE);
                        contribute_detail_location.setText(getString(R.string.show_loc));
                    }

                    @Override
                    public void onReceiveLocationSuccess(BDLocation location) {
                        contribute_send_location_loading_progress.setVisibility(View.GONE);
                        // Missing global coordinates fall back to "0.0" strings while
                        // location_is_add stays false; the address is shown and marked added only
                        // when Variable.LOCATION_ADDRESS is non-empty.
                        if (TextUtils.isEmpty(Variable.LAT) || TextUtils.isEmpty(Variable.LNG)) {
                            latitude = "0.0";
                            longitude = "0.0";
                        } else {
                            latitude = Variable.LAT;
                            longitude = Variable.LNG;
                            if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                                contribute_detail_location.setText(Variable.LOCATION_ADDRESS);
                                location_is_add = true;
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Checks run in order: an upload in progress, a missing topic, then login when
     * attrs/need_contribute_login is "1" and no user token is stored. Past those, the phone dialog
     * opens unless isNeedPhoneNum is "1", in which case the upload starts at once.
     */
    private void onSubmitAction() {
        if (isUploading) {
            showToast(getString(R.string.uploading), 0);
        } else if (TextUtils.isEmpty(sortId)) {
            showToast(getString(R.string.select_theme), 0);
        } else {
            if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/need_contribute_login", "0")) && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {//login
                // Both login callbacks are empty, so after logging in the user has to submit
                // again.
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                    }

                    @Override
                    public void onLoginCancel(Context mContext) {
                    }
                });
            } else {
                if (!TextUtils.equals(isNeedPhoneNum, "1")) {
                    showDialog();
                } else {
                    // 输入法隐藏
                    Util.hideSoftInput(contribute_edit_content);
                    isUploading = true;
                    upLoadData();
                }
            }
        }

    }

    /**
     * Asks for a phone number, prefilled from the stored user mobile or else from the preference
     * keyed by the user id. On OK a valid number is kept in tel, saved under the user id when one
     * exists, and the upload starts; an invalid one only shows a toast and starts nothing.
     */
    protected void showDialog() {
        MMAlert.showInputDialog(mContext,
                Util.getBitMapFromResource(mContext, R.drawable.dialog_mobile_2x),
                getString(R.string.input_mobile), 0, new MMAlert.OnDialogClick() {
                    @Override
                    public void onClickPreListener(EditText et) {
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) {
                            et.setText(Variable.SETTING_USER_MOBILE);
                            et.setSelection(Variable.SETTING_USER_MOBILE.length());
                            return;
                        }
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                            String tel = mSharedPreferenceService.get(Variable.SETTING_USER_ID, "");
                            if (!TextUtils.isEmpty(tel)) {
                                et.setText(tel);
                                et.setSelection(tel.length());
                                return;
                            }
                        }
                    }

                    @Override
                    public void onOkListener(String content) {
                        tel = content;
                        if (isMobileNO(content)) {
                            if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                                mSharedPreferenceService.put(Variable.SETTING_USER_ID, content);
                            }
                            //输入法隐藏
                            Util.hideSoftInput(contribute_edit_content);
                            upLoadData();
                            isUploading = true;
                            return;
                        } else {
                            showToast(getString(R.string.input_right_mobile), 0);
                        }
                    }

                    @Override
                    public void onCancelListener(EditText et) {
                        Util.hideSoftInput(et);
                    }
                });
    }

    /**
     * Empty or null text is rejected before the pattern check in CheckUtil.checkPHONE.
     */
    protected boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        return CheckUtil.checkPHONE(mobiles);
    }

    /**
     * 提交网络数据
     */
    private void upLoadData() {
        // Builds the multipart map and posts it to the configured contribute URL. Progress,
        // success and failure all return as handler messages, so the UI changes run in
        // handleMessage.
        currentCount = 0;
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(videoUrl)) {
            map.put("videofile", new File(videoUrl));
        }
        //图片循环
        int size = Bimp.drr.size();
        String photoPath;
        for (int i = 0; i < size; i++) {
            photoPath = Bimp.drr.get(i);
            if (!TextUtils.isEmpty(photoPath))
                map.put("photos[" + i + "]", new File(photoPath));
        }
        // Audio uses the same videofile key, written after the video, so if both were set the
        // audio file would replace the video in the map.
        if (!TextUtils.isEmpty(audioUrl)) {
            map.put("videofile", new File(audioUrl));
        }


        String url = ConfigureUtils.getUrl(api_data, "contribute");

        String content = contribute_edit_content.getText().toString().trim();
        map.put("content", content);
        // sort_id falls back to "0" and tel to an empty string; latitude and longitude are sent as
        // held, empty when no location was taken.
        map.put("sort_id", TextUtils.isEmpty(sortId) ? "0" : sortId);
        map.put("tel", TextUtils.isEmpty(tel) ? "" : tel);
        map.put("baidu_latitude", latitude);
        map.put("baidu_longitude", longitude);
        map.put("addr", location_is_add ? Variable.LOCATION_ADDRESS : "");
        mDataRequestUtil.postWithProgress(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String serverResponse) {
                try {
                    // A body containing "[{" is read as an array whose first object holds id, msg
                    // and copywriting_credit. The result counts as success when msg equals the
                    // fixed success text or id is non-empty, and the credit is passed on as
                    // msg.obj.
                    if (!TextUtils.isEmpty(serverResponse) && serverResponse.contains("[{")) {
                        JSONArray array = new JSONArray(serverResponse);
                        JSONObject obj = array.getJSONObject(0);
                        String id = JsonUtil.parseJsonBykey(obj, "id");
                        String ms = JsonUtil.parseJsonBykey(obj, "msg");
                        String score = JsonUtil.parseJsonBykey(obj, "copywriting_credit");
                        if (ms.equals("提交成功")) {
                            Message msg1 = new Message();
                            msg1.obj = score;
                            msg1.what = 0;
                            handler.sendMessage(msg1);
                        } else {
                            if (!TextUtils.isEmpty(id)) {
                                Message msg1 = new Message();
                                msg1.obj = score;
                                msg1.what = 0;
                                handler.sendMessage(msg1);
                            } else {
                                Message msg = new Message();
                                msg.obj = getString(R.string.upload_fail);
                                msg.what = 3;
                                handler.sendMessage(msg);
                            }
                        }
                    } else {
                        // An error object with ErrorCode and ErrorText shows that text unless it
                        // is empty, the word null, or a pair of quote characters, which fall back
                        // to the generic failure string.
                        if (!TextUtils.isEmpty(serverResponse) && serverResponse.contains("ErrorCode") && serverResponse.contains("ErrorText")) {
                            JSONObject obj = new JSONObject(serverResponse);
                            String errorText = JsonUtil.parseJsonBykey(obj, "ErrorText");
                            Message msg = new Message();
                            if (!TextUtils.isEmpty(errorText) && !errorText.equalsIgnoreCase("null") && !errorText.equals("\"\"")) {
                                msg.obj = errorText;
                            } else {
                                msg.obj = getString(R.string.upload_fail);
                            }
                            msg.what = 3;
                            handler.sendMessage(msg);
                        } else if (!TextUtils.isEmpty(serverResponse) && serverResponse.contains("msg")) {
                            JSONObject obj = new JSONObject(serverResponse);
                            if (JsonUtil.parseJsonBykey(obj, "msg").equals("提交成功")) {
                                // This success path posts an empty message, so obj is null and no
                                // credit animation runs.
                                handler.sendEmptyMessage(0);
                            } else {
                                Message msg = new Message();
                                msg.obj = getString(R.string.upload_fail);
                                msg.what = 3;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.obj = getString(R.string.upload_fail);
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace(); //服务器无法返回JSON串时
                    Message msg = new Message();
                    msg.obj = getString(R.string.upload_fail);
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Message msg = new Message();
                msg.obj = getString(R.string.upload_fail);
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }, new DataRequestUtil.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                Message msg1 = new Message();
                msg1.what = 2;
                msg1.arg1 = progress;
                handler.sendMessage(msg1);
            }
        }, map);
    }

    private int picWidth;
    /**
     * Message codes: 0 success with optional credit text in obj, 1 and 3 failure (3 with text in
     * obj), 2 progress in arg1. Success shows the credit, clears photos and finishes; failures
     * hide the progress and clear isUploading so editing works again.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showToast(R.string.upload_success, 102);
                    actionBar.hideProgress();
                    if (msg.obj != null) {
                        upLoadSuccessCallBack((String) msg.obj, "");
                    }
                    // 上传成功清理图片
                    clearCurrentPics();
                    isUploading = false;
                    Contribute2EditActivity.this.finish();
                    break;
                case 1:
                    showToast(R.string.upload_fail, 101);
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
                case 2:
                    // Progress advances only in steps of 5: after 10 is shown, 15 is accepted
                    // while 12 or 17 are ignored, so a report that skips a step stops further
                    // updates.
                    if (msg.arg1 == currentCount + 5) {
                        currentCount = msg.arg1;
                        actionBar.setProgress(currentCount);
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        showToast((String) msg.obj, 100);
                    }
                    actionBar.hideProgress(false);
                    isUploading = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the credit animation unless the credit is empty, "false" or "0".
     */
    protected void upLoadSuccessCallBack(String mark1, String mark2) {
        if (!Util.isEmpty(mark1) && !TextUtils.equals("false", mark1) && !TextUtils.equals("0", mark1)) {
            ShareCallBack.showScoreAnimofCenterText(mContext, mark1, "", 0, true);
        }
    }

    /**
     * Kind of the attached media tile: 0 video (shows the play badge), 1 audio, -1 none.
     */
    private int currentVideoType = -1;

    /**
     * Grid over Bimp.drr photo paths followed by the videoList thumbnails; count is the sum of
     * both lists, and getItem is never consulted.
     */
    private class ContributeEditGridViewAdapter extends BaseAdapter {
        /**
         * Posts the refresh to the handler's looper instead of refreshing at once, so it runs on a
         * later turn.
         */
        public void update() {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return Bimp.drr.size() + videoList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute2_edit_pic_grid_item, parent,
                        false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.contribute_edit_pic);
                holder.imgDel = (ImageView) convertView.findViewById(R.id.contribute_pic_del);
                holder.video_image_play = (ImageView) convertView.findViewById(R.id.contribute_list_vimg_play);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder.image.getLayoutParams() != null) {
                holder.image.getLayoutParams().width = picWidth;
                holder.image.getLayoutParams().height = picWidth;
            }
            //最后一张为视频
            if (position == Bimp.drr.size()) {
                if (currentVideoType == 0) {
                    holder.video_image_play.setVisibility(View.VISIBLE);
                } else if (currentVideoType == 1) {
                    holder.video_image_play.setVisibility(View.GONE);
                }
                holder.image.setImageBitmap(videoList.get(0));
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.video_image_play.setVisibility(View.GONE);
                ImageLoaderUtil.loadingImg(mContext, new File(Bimp.drr.get(position)), holder.image, ImageLoaderUtil.loading_50);
            }
            // A new delete listener is bound on every getView, so a recycled cell always deletes
            // the position it now shows.
            holder.imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUploading) {
                        showToast(getString(R.string.uploading), 0);
                    } else {
                        // Deleting the media tile removes that thumbnail, clears both media paths
                        // and the type, and brings back the record control; deleting a photo
                        // removes its path from Bimp.drr. Either way the text box height is
                        // recomputed.
                        if (videoList != null && position >= Bimp.drr.size()) {
                            contribute_edit_record_img.setVisibility(View.GONE);
                            contribute_edit_record_btn.setVisibility(View.VISIBLE);
                            videoList.remove(position - Bimp.drr.size());
                            currentVideoType = -1;
                            audioUrl = "";
                            videoUrl = "";
                            gridViewAdapter.update();
                        } else {
                            Bimp.drr.remove(position);
                            ContributeEditGridViewAdapter.this.notifyDataSetChanged();
                        }
                        CheckCurrentCount();
                    }

                }
            });

            return convertView;
        }

        public class ViewHolder {
            private ImageView image;
            private ImageView imgDel;
            private ImageView video_image_play;
        }
    }

    @Override
    protected void onDestroy() {
        clearCurrentPics();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears photos before leaving; returning true for every key code means no key
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCurrentPics();
            goBackFI_SR();
        }
        return true;
    }

    /**
     * 清理图片缓存
     */
    public void clearCurrentPics() {
        Bimp.clearContainer();
        // 输入法隐藏
        Util.hideSoftInput(contribute_edit_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (-1 == resultCode) {
            uploadUtil.onUploadResult(requestCode, resultCode, data, new UploadActionUtil.OnSaveResultListener() {
                @Override
                public void onSaveVideoResult(String filepath, Bitmap bitmap, Boolean isCamera) {
                    videoUrl = filepath;
                    if (bitmap != null) {
                        videoList.add(bitmap);
                    }
                    currentVideoType = 0;
                    gridViewAdapter.update();
                    contribute_edit_record_img.setVisibility(View.VISIBLE);
                    contribute_edit_record_btn.setVisibility(View.GONE);
                }

                @Override
                public void onSaveRecordResult(String filepath, Bitmap bitmap) {
                    audioUrl = filepath;
                    contribute_edit_record_img.setVisibility(View.VISIBLE);
                    contribute_edit_record_btn.setVisibility(View.GONE);
                    Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.audio_2x);
                    currentVideoType = 1;
                    videoList.add(bm);
                }

                @Override
                public void onSaveImageResult(String filepath, Bitmap bitmap, Boolean isFromSelect) {
                    if (!isFromSelect) {
                        Bimp.drr.add(filepath);
                        gridViewAdapter.update();
                    }
                }
            });
        }
    }

    /**
     * Topic list for the popup grid; the item at selectedItem is drawn with the configured button
     * colour (default #ef4850) in text and outline, the others in grey.
     */
    private class SelectAdapter extends BaseAdapter {
        private List<ContributeTagBean> selectList = new ArrayList<>();
        private int selectedItem = -1;
        private int defaultColor;
        private int selectColor;

        public SelectAdapter(List<ContributeTagBean> selectList) {
            this.selectList = selectList;
            this.defaultColor = Color.parseColor("#d3d3d3");
            this.selectColor = ConfigureUtils.getMultiColor(module_data,
                    "attrs/button_backgroundcolor", "#ef4850");
        }

        @Override
        public int getCount() {
            return selectList != null ? selectList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return selectList != null ? selectList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Stores the highlighted index and redraws; -1 highlights nothing.
         */
        public void setSelectedItem(int index) {
            selectedItem = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute2_edit_pop_item, null);
                holder.selectTv = (TextView) convertView.findViewById(R.id.contribute_edit_pop_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder.selectTv.getLayoutParams() != null)
                holder.selectTv.getLayoutParams().width = (Variable.WIDTH - Util.dip2px(54)) / 4;
            holder.selectTv.setText(selectList.get(position).getName());
            if (position == selectedItem) {
                holder.selectTv.setTextColor(selectColor);
                ThemeUtil.setStrokeBg(holder.selectTv, selectColor, Util.toDip(3));
            } else {
                holder.selectTv.setTextColor(Color.parseColor("#999999"));
                ThemeUtil.setStrokeBg(holder.selectTv, defaultColor, Util.toDip(3));
            }
            return convertView;
        }

        class ViewHolder {
            TextView selectTv;
        }
    }

    /**
     * 获取提交话题网络数据
     */
    private void getTagFromNet() {
        final String url = ConfigureUtils.getUrl(api_data, "contribute_sort");
        mDataRequestUtil.request(url,
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String t) {
                        if (!TextUtils.isEmpty(t)) {
                            Util.save(fdb, DBAppBean.class, t, url);
                            try {
                                tagList = ContributeJsonUtil.getSubmitTag(t);
                                if (tagList != null && tagList.size() > 0) {
                                    initPopWindows();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        } else {
                            showToast(R.string.no_connection, 100);
                        }
                    }
                });
    }
}
