/*
 * Holds string keys that all share the "userInfo/" prefix, as public static final constants with
 * no methods or state. The part after the prefix usually repeats the constant name, but a few
 * values differ from their names. None of these values equals a key in TemplateConstants or
 * ModuleData, because neither of those uses this prefix. As compile-time constants, the values are
 * copied into the classes that read them when those classes are compiled.
 */
package com.zenbefen.android.factory.constants;

/*
 * 用户登录后需要调用的接口
 */
public class UserInfoConstants  {
    /**
     * rmenu's value is just the prefix plus its own name; the same holds for most fields below.
     */
    public final static String rmenu = "userInfo/rmenu";
    public final static String jifen_center_type = "userInfo/jifen_center_type";
    public final static String creditsshopurl = "userInfo/creditsshopurl";
    public final static String app_user = "userInfo/app_user";
    /**
     * comment is the shortest key here, "userInfo/comment".
     */
    public final static String comment="userInfo/comment";
    public final static String m_member = "userInfo/m_member";
    public final static String m_member_credits = "userInfo/m_member_credits";
    public final static String m_reset_mobile = "userInfo/m_reset_mobile";
    public final static String m_mobile_rebind = "userInfo/m_mobile_rebind";
    public final static String m_check_mobile_bind = "userInfo/m_check_mobile_bind";
    public final static String m_mobile_rebind_retrieve = "userInfo/m_mobile_rebind_retrieve";
    public final static String m_login = "userInfo/m_login";
    public final static String m_update_pass = "userInfo/m_update_pass";
    public final static String m_bind = "userInfo/m_bind";
    public final static String m_update_email = "userInfo/m_update_email";
    public final static String m_sendcode = "userInfo/m_sendcode";
    public final static String m_sendcode_retrieve = "userInfo/m_sendcode_retrieve";
    public final static String m_check_verifycode = "userInfo/m_check_verifycode";
    public final static String m_register = "userInfo/m_register";
    public final static String about_members_rules = "userInfo/about_members_rules";
    public final static String about_credits_rules = "userInfo/about_credits_rules";
    public final static String m_update_avatar = "userInfo/m_update_avatar";
    public final static String m_update_baseinfo = "userInfo/m_update_baseinfo";
    public final static String m_third_band_modify = "userInfo/m_third_band_modify";
    public final static String m_third_unbind = "userInfo/m_third_unbind";
    public final static String invite_url = "userInfo/invite_url";
    /**
     * inviterUserUrl and invite_url on the line above are separate keys with different text after
     * the prefix.
     */
    public final static String inviterUserUrl = "userInfo/inviterUserUrl";//注册邀请地址
    public final static String m_plant = "userInfo/m_plant";
    public final static String m_update_name = "userInfo/m_update_name";
    public final static String m_credit_log = "userInfo/m_credit_log";
    public final static String m_select_verificationmode = "userInfo/m_select_verificationmode";
    public final static String m_mobile_sendcode = "userInfo/m_mobile_sendcode";
    public final static String m_mail_sendcode = "userInfo/m_mail_sendcode";
    public final static String m_reset_forgetpassword = "userInfo/m_reset_forgetpassword";
    public final static String member_orderby = "userInfo/member_orderby";
    /**
     * systemMessage and system_message differ only in case and underscore, yet they are two
     * distinct keys; choosing the wrong constant reads a different entry.
     */
    public final static String systemMessage = "userInfo/systemMessage";
    public final static String system_message = "userInfo/system_message";
    public final static String m_myDataCreate = "userInfo/m_myDataCreate";
    public final static String m_myDataShow = "userInfo/m_myDataShow";
    public final static String m_myDataUpdate = "userInfo/m_myDataUpdate";
    public final static String m_myDataDelete = "userInfo/m_myDataDelete";
    /**
     * individualMessage follows the camelCase form, like systemMessage above.
     */
    public final static String individualMessage = "userInfo/individualMessage";
    public final static String jifencenter_bg = "userInfo/jifencenter_bg";// 积分中心背景图
    public final static String member_rank = "userInfo/member_rank";// 会员中心会员等级接口
    /**
     * member_task_list and member_task_detail have no "m_" at the start, unlike most member keys.
     */
    public final static String member_task_list = "userInfo/member_task_list";
    public final static String member_task_detail = "userInfo/member_task_detail";
    public final static String m_membersign = "userInfo/m_membersign";// 会员专用标识
    public final static String m_reset_password="userInfo/m_reset_password";
    /**
     * m_email_rebind's value is "userInfo/m_mail_rebind", so the text after the prefix does not
     * repeat the constant name.
     */
    public final static String m_email_rebind="userInfo/m_mail_rebind";//绑定邮箱
    public final static String contributeModuleSign="userInfo/contributeModuleSign";//图文编辑会员标识
    public final static String show_qrcode_need_login = "userInfo/show_qrcode_need_login";//获取用户的二维码的时候展示的文案
    /**
     * system_message_count extends the underscored system_message form, not the camelCase
     * systemMessage one.
     */
    public final static String system_message_count = "userInfo/system_message_count";// 消息管理
    public final static String m_member_credit_rules_update = "userInfo/m_member_credit_rules_update";//是否需要更新积分规则的接口
    /**
     * showUserInfo here holds "userInfo/showUserInfo", which differs from
     * TemplateConstants.showUserInfo, whose value is the bare "showUserInfo".
     */
    public final static String showUserInfo = "userInfo/showUserInfo";//是否独立展示userInfo
}
