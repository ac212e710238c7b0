/*
 * Shows which third-party sign-in platforms and which mobile/email contacts the logged-in user has
 * bound, and lets the user bind or unbind them. onCreate builds the list and requests the platform
 * list through getPlat, and onResume fetches the user. PlatAdapter then matches each qq, sina or
 * weixin row against the user's bound platforms to draw it as bound or unbound. Tapping an unbound
 * row starts authorization through ThirdPlatUtil, whose callback binds through MobileLoginUtil,
 * refetches the user and posts an "updatePlat" event; tapping a bound row confirms, unbinds,
 * removes the entry from bindBeans and posts the same event. Row state lives in view tags: the
 * switch image's tag marks a row as bound, and the icon's tag holds the platform id needed to
 * unbind.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定帐号--第三方
 */
public class BindTypeTwoActivity extends BaseSimpleActivity {

    private ListView mListView;
    /**
     * When true, onResume refetches the user and redraws. It starts true so the first onResume
     * loads the account, and is set true before opening the mobile/email screen for an unbound
     * item. It is set false before a third-party authorization, so returning from that screen does
     * not refetch; the bind callback in onCreate refetches instead.
     */
    private boolean isGetUserInfo = true;
    private boolean isShowHeader = false;//true时不添加手机邮箱绑定头部 false时添加
    private RelativeLayout bind_mobile_layout, bind_email_layout;
    private ImageView bind_mobile_img, bind_mobile_text,
            bind_email_img, bind_email_text;
    private TextView bind_other_header_tv;
    private View bind_other_header_line;

    private ThirdPlatUtil bindUtil;
    /**
     * Starts as an empty UserBean so the click handlers and PlatAdapter can read bind flags before
     * the first getUserInfo callback replaces it.
     */
    private UserBean userBean = new UserBean();
    /**
     * Bound-platform list taken from userBean. It is reassigned from userBean.getBindPlats() on
     * every getView and after a successful bind, shrunk by removeBindPlats, and sent with
     * "updatePlat" events.
     */
    private List<BindPlatBean> bindBeans;
    private PlatAdapter adapter;
    private MobileLoginUtil loginUtil;

    /**
     * Looks the widgets up in the inflated header view, not in the activity layout. They are bound
     * whether or not initHeaderView attaches the header to the list, so setListener and
     * initHeaderItem can use them either way.
     */
    private void bindViews(View view) {
        bind_mobile_layout = (RelativeLayout) view.findViewById(R.id.bind_mobile_layout);
        bind_mobile_img = (ImageView) view.findViewById(R.id.bind_mobile_img);
        bind_mobile_text = (ImageView) view.findViewById(R.id.bind_mobile_text);
        bind_email_layout = (RelativeLayout) view.findViewById(R.id.bind_email_layout);
        bind_email_img = (ImageView) view.findViewById(R.id.bind_email_img);
        bind_email_text = (ImageView) view.findViewById(R.id.bind_email_text);
        bind_other_header_tv = (TextView) view.findViewById(R.id.bind_other_header_tv);
        bind_other_header_line = view.findViewById(R.id.bind_other_header_line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_2_layout);
        EventUtil.getInstance().register(this);
        loginUtil = MobileLoginUtil.getInstance(mActivity);
        // Reads the inherited bundle; a missing key reads as false, which attaches the
        // mobile/email header and selects the general bind-account title.
        isShowHeader = bundle.getBoolean("isShowHeader");
        if (isShowHeader) {
            actionBar.setTitle(getString(R.string.user_bind_third_plat));
        } else {
            actionBar.setTitle(getString(R.string.user_bind_account));
        }
        mListView = (ListView) findViewById(R.id.list_view);

        // Only the overload that receives a type string does any work; the UserBean overload is
        // empty. After authorization, the uid, type, avatar and name go to the server through
        // onBindAction. Only in that call's callback is the user refetched, so the header, the
        // rows and the "updatePlat" listeners all see the new binding.
        bindUtil = new ThirdPlatUtil(mActivity, new ThirdPlatUtil.IThirdPlat() {
            @Override
            public void callBack(String name, String avatar, UserBean user, String uid, ThirdBean thirdBean) {
            }

            @Override
            public void callBack(String name, String avatar, String type, String uid, ThirdBean thirdBean) {
                loginUtil.onBindAction(uid, type, avatar, name, new MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object result) {
                        loginUtil.getUserInfo(new MobileLoginUtil.IMobileLogin() {
                            @Override
                            public void callBack(Object o) {
                                // A null user leaves the previous userBean and the current UI
                                // unchanged.
                                if (o != null) {
                                    userBean = (UserBean) o;
                                    initHeaderItem(userBean);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (userBean != null) {
                                        bindBeans = userBean.getBindPlats();
                                        //更新绑定的第三方列表
                                        EventUtil.getInstance().post(new EventBean(sign, "updatePlat", bindBeans));
                                    }
                                }
                            }
                        });
                    }
                }, thirdBean);
            }
        });
        // Order matters: initHeaderView creates the adapter that getPlat's callback appends to,
        // and binds the header views that setListener attaches click handlers to.
        initHeaderView();
        setListener();
        getPlat();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers with LoginUtil on each start; onDestroy releases the registration.
        LoginUtil.getInstance(mContext).register(this);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        bind_mobile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bound mobile ("1") opens RegisterForNew with operation 9. Any other value,
                // including null, opens operation 4 and sets isGetUserInfo, so onResume reloads
                // the user when the screen is shown again.
                if ("1".equals(userBean.getIs_bind_mobile())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 9);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterForNew", null), null, null, bundle);
                } else {
                    isGetUserInfo = true;
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 4);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterForNew", null), null, null, bundle);
                }
            }
        });
        bind_email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scheme for email: a bound email opens operation 10, an unbound one opens
                // operation 5 and triggers a refetch on return.
                if ("1".equals(userBean.getIs_bind_email())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 10);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterForNew", null), null, null, bundle);
                } else {
                    isGetUserInfo = true;
                    Bundle bundle = new Bundle();
                    bundle.putInt("opration_type", 5);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterForNew", null), null, null, bundle);
                }
            }
        });
    }

    private void initHeaderView() {
        // Inflated with a null parent. When isShowHeader is false, it is added before setAdapter,
        // which older ListView versions require for header views.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.bind_2_header_layout, null);
        bindViews(headerView);
        if (!isShowHeader) {
            mListView.addHeaderView(headerView);
        }
        // The adapter starts empty; rows arrive later through getPlat's callback.
        adapter = new PlatAdapter();
        mListView.setAdapter(adapter);
    }

    /**
     * Each header row switches between a gray and a colored icon, and between the off and on
     * switch images, according to the user's "1"-valued bind flag.
     */
    private void initHeaderItem(UserBean bean) {
        resetItem(bean.getIs_bind_email(), getString(R.string.user_update_email), bind_email_img, bind_email_text,
                R.drawable.bind_email_gray, R.drawable.bind_email);
        resetItem(bean.getIs_bind_mobile(), getString(R.string.user_update_mobile), bind_mobile_img, bind_mobile_text,
                R.drawable.bind_mobile_gray, R.drawable.bind_mobile);
    }

    /**
     * Requests the available login platforms and keeps only non-null entries marked qq, sina or
     * weixin. Example: marks [qq, mobile, weixin] produce two rows, qq and weixin. The section
     * label and divider are shown whenever the server list is non-empty, even if no entry passes
     * the filter.
     */
    private void getPlat() {
        /* 获取第三方平台列表 */
        loginUtil.getLoginPlat(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                if (result != null) {
                    List<UserBean> list = (ArrayList<UserBean>) result;
                    if (list != null && list.size() > 0) {
                        List<UserBean> selectlist = new ArrayList<UserBean>();
                        for (UserBean bean : list) {
                            if (bean != null && ("qq".equals(bean.getMark())
                                    || "sina".equals(bean.getMark()) || "weixin".equals(bean.getMark()))) {
                                selectlist.add(bean);
                            }
                        }
                        Util.setVisibility(bind_other_header_line, View.VISIBLE);
                        Util.setVisibility(bind_other_header_tv, View.VISIBLE);
                        adapter.appendData(selectlist);
                    }
                }
            }
        });
    }

    /**
     * Redraws each row's bound state from userBean on every getView, so a notifyDataSetChanged
     * after a refetch is enough to update all rows.
     */
    class PlatAdapter extends DataListAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag, so every branch below sets both
            // images and the switch tag again.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.bind_2_layout_item, null);
                holder.bind_mobile_layout = (RelativeLayout) convertView.findViewById(R.id.bind_mobile_layout);
                holder.bind_mobile_img = (ImageView) convertView.findViewById(R.id.bind_mobile_img);
                holder.bind_mobile_name = (TextView) convertView.findViewById(R.id.bind_mobile_name);
                holder.bind_mobile_text = (ImageView) convertView.findViewById(R.id.bind_mobile_text);
                holder.bind_line = (View) convertView.findViewById(R.id.bind_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UserBean bean = (UserBean) items.get(position);
            String name = bean.getName();
            bindBeans = userBean.getBindPlats();
            // With a non-empty bind list, each row scans it for an entry whose type equals the
            // row's mark. A non-matching entry draws the row as unbound. A match appends the
            // third-party name in parentheses (the nickname when that name is empty), stores the
            // platform id on the icon, draws the row as bound and stops the scan. Example: for the
            // list [weixin, qq] on the qq row, weixin turns it gray, then qq makes it bound and
            // labels it "name(nickname)". If no entry matches, the row stays unbound.
            if (bindBeans != null && bindBeans.size() > 0) {
                int size = bindBeans.size();
                if ("qq".equals(bean.getMark())) {
                    for (int i = 0; i < size; i++) {
                        BindPlatBean bindBean = bindBeans.get(i);
                        String type = bindBean.getType();
                        if ("qq".equals(type)) {
                            name = name + "(" + (TextUtils.isEmpty(bindBean.getThird_name()) ? bindBean.getNick_name() : bindBean.getThird_name()) + ")";
                            holder.bind_mobile_img.setTag(bindBean.getPlatform_id());
                            resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_qq);
                            break;
                        } else {
                            resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_qq_gray);
                        }
                    }
                } else if ("sina".equals(bean.getMark())) {
                    for (int i = 0; i < size; i++) {
                        BindPlatBean bindBean = bindBeans.get(i);
                        String type = bindBean.getType();
                        if ("sina".equals(type)) {
                            name = name + "(" + (TextUtils.isEmpty(bindBean.getThird_name()) ? bindBean.getNick_name() : bindBean.getThird_name()) + ")";
                            holder.bind_mobile_img.setTag(bindBean.getPlatform_id());
                            resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_sina);
                            break;
                        } else {
                            resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_sina_gray);
                        }
                    }
                } else if ("weixin".equals(bean.getMark())) {
                    for (int i = 0; i < size; i++) {
                        BindPlatBean bindBean = bindBeans.get(i);
                        String type = bindBean.getType();
                        if ("weixin".equals(type)) {
                            name = name + "(" + (TextUtils.isEmpty(bindBean.getThird_name()) ? bindBean.getNick_name() : bindBean.getThird_name()) + ")";
                            holder.bind_mobile_img.setTag(bindBean.getPlatform_id());
                            resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_weixin);
                            break;
                        } else {
                            resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_weixin_gray);
                        }
                    }
                } else {
                    // Marks other than qq, sina and weixin use the generic mobile icons but follow
                    // the same matching rule.
                    for (int i = 0; i < size; i++) {
                        BindPlatBean bindBean = bindBeans.get(i);
                        String type = bindBean.getType();
                        if (bean.getMark().equals(type)) {
                            name = name + "(" + (TextUtils.isEmpty(bindBean.getThird_name()) ? bindBean.getNick_name() : bindBean.getThird_name()) + ")";
                            holder.bind_mobile_img.setTag(bindBean.getPlatform_id());
                            resetItemOfBind(null, holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_mobile);
                            break;
                        } else {
                            resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_mobile_gray);
                        }
                    }
                }
                holder.bind_mobile_name.setText(name);
            } else {
                // With no bound platforms, every row is drawn unbound with its plain name.
                if ("qq".equals(bean.getMark())) {
                    resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_qq_gray);
                } else if ("sina".equals(bean.getMark())) {
                    resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_sina_gray);
                } else if ("weixin".equals(bean.getMark())) {
                    resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_weixin_gray);
                } else {
                    resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, R.drawable.bind_mobile_gray);
                }
                holder.bind_mobile_name.setText(name);

            }

            // The divider under the last row spans the full Variable.WIDTH; every other divider is
            // shortened by Util.toDip(60).
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.bind_line.getLayoutParams();
            if (position == items.size() - 1) {
                lp.width = Variable.WIDTH;
            } else {
                lp.width = Variable.WIDTH - Util.toDip(60);
            }
            holder.bind_line.setLayoutParams(lp);

            // The tags are read at click time. A non-null switch tag means bound, and unbinding
            // also needs the platform id on the icon; a bound row without that id ignores the tap.
            // An unbound row starts authorization for its mark.
            final ViewHolder clickHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickHolder.bind_mobile_text.getTag() != null) {
                        if (clickHolder.bind_mobile_img.getTag() != null) {
                            String platform_id = (String) clickHolder.bind_mobile_img.getTag();
                            onUnBindAction(bean.getMark(), platform_id, bean.getName(), clickHolder);
                        }
                    } else {
                        onBindAction(bean.getMark());
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Holds cached row widgets; the bind_mobile_* names are used for every platform row.
     */
    class ViewHolder {
        RelativeLayout bind_mobile_layout;
        ImageView bind_mobile_img;
        TextView bind_mobile_name;
        ImageView bind_mobile_text;
        View bind_line;

    }

    /**
     * Any value other than "1", including null, is treated as unbound.
     */
    private void resetItem(String is_bind, String mobile_text, ImageView bind_mobile_img, ImageView bind_mobile_text,
                           int binGrey, int bind_normal) {
        if (!"1".equals(is_bind)) { //没有被绑定
            resetItemOfUnBind(bind_mobile_img, bind_mobile_text, binGrey);
        } else { //被绑定
            resetItemOfBind(mobile_text, bind_mobile_img, bind_mobile_text, bind_normal);
        }
    }

    /**
     * Called after a successful unbind: restores the label to the bare platform name, dropping the
     * "(nickname)" suffix that getView appended, then draws the row unbound.
     */
    private void resetItemOfUnBind(ViewHolder holder, String mobile_text, int resId) {
        holder.bind_mobile_name.setText(mobile_text);
        resetItemOfUnBind(holder.bind_mobile_img, holder.bind_mobile_text, resId);
    }

    private void resetItemOfUnBind(ImageView bind_mobile_img, ImageView bind_mobile_text, int resId) {
        ThemeUtil.setImageResource(mContext, bind_mobile_img, resId);
        ThemeUtil.setImageResource(mContext, bind_mobile_text, R.drawable.settings_icon_push_off_cz);
        // A null switch tag is what the row click handler reads as unbound.
        bind_mobile_text.setTag(null);
    }

    private void resetItemOfBind(String mobile_text, ImageView bind_mobile_img, ImageView bind_mobile_text, int resId) {
        ThemeUtil.setImageResource(mContext, bind_mobile_img, resId);
        ThemeUtil.setImageResource(mContext, bind_mobile_text, R.drawable.settings_icon_push_on_cz);
        // This tag is the bound marker that the row click handler checks.
        bind_mobile_text.setTag("binded");
    }

    private void onBindAction(String type) {
        // Cleared so that onResume after the authorization screen does not refetch; the result
        // comes back through the ThirdPlatUtil callback set up in onCreate. Any mark other than qq
        // or sina goes to the weixin flow.
        isGetUserInfo = false;
        if (TextUtils.equals("qq", type)) {
            bindUtil.getQQData();
        } else if (TextUtils.equals("sina", type)) {
            bindUtil.getSinaData();
        } else {
            bindUtil.bindOfWeixin();
        }
    }


    /**
     * Asks for confirmation first; the cancel button has no listener. When the server call
     * returns, whatever its result, the local session is cleared for sina, tencent or qq, the row
     * is reset for sina, qq or weixin, and the entry is removed from bindBeans.
     */
    private void onUnBindAction(final String mark, final String platform_id, final String plat_name, final ViewHolder holder) {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(getString(R.string.user_confirm_unbind)).addButton(getString(R.string.user_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginUtil.onUnbindAction(mark, platform_id, new MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object result) {
                        if (TextUtils.equals("sina", mark)) {
                            bindUtil.unBindSina();
                            resetItemOfUnBind(holder, plat_name, R.drawable.bind_sina_gray);
                        } else if (TextUtils.equals("tencent", mark)) {
                            bindUtil.unBindTencent();
                        } else if (TextUtils.equals("qq", mark)) {
                            bindUtil.unBindQQ();
                            resetItemOfUnBind(holder, plat_name, R.drawable.bind_qq_gray);
                        } else if (TextUtils.equals("weixin", mark)) {
                            resetItemOfUnBind(holder, plat_name, R.drawable.bind_weixin_gray);
                        }
                        removeBindPlats(mark);
                    }
                });
            }
        }).addButton(getString(R.string.user_cancel), null).show();
    }

    /**
     * 移除绑定的第三方相关信息
     */
    private void removeBindPlats(String mark) {
        // With nothing to remove, no event is posted.
        if (bindBeans == null || bindBeans.size() <= 0) {
            return;
        } else {
            // Removes only the first entry of that type and then leaves the loop. Continuing a
            // for-each after removing from the list being iterated would throw
            // ConcurrentModificationException on standard lists.
            for (BindPlatBean binBean : bindBeans) {
                if (mark.equals(binBean.getType())) {
                    bindBeans.remove(binBean);
                    break;
                }
            }
            // 更新绑定的第三方列表
            EventUtil.getInstance().post(new EventBean(sign, "updatePlat", bindBeans));
        }
    }

    /**
     * Receives String events from the EventUtil bus this activity joined in onCreate and passes
     * them to ThirdPlatUtil as a code.
     */
    public void onEventMainThread(String code) {
        bindUtil.getCode(code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so ThirdPlatUtil can complete authorization flows that report back through
        // activity results.
        bindUtil.onActivityResultAction(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the bind callback, this refresh redraws the header and the rows but posts no
        // "updatePlat" event.
        if (isGetUserInfo) {
            loginUtil.getUserInfo(new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object o) {
                    if (o != null) {
                        userBean = (UserBean) o;
                        initHeaderItem(userBean);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both singleton registrations so neither one keeps calling into this destroyed
        // activity.
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }
}
