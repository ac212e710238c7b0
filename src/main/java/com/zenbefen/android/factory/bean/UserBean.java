package com.zenbefen.android.factory.bean;

import net.tsz.afinal.db.annotation.sqlite.Transient;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The signed-in member as the user API returns it (userInfo/m_member, m_login, m_register...), and
 * also the request a login screen builds (mark = login type such as "m2o" or "shouji", name = its
 * display name, platform_id, password). It is the one FinalDb row of the current user, found by
 * access_token, and travels in Bundles between the login screens, hence Serializable. Flags are
 * kept as the server's "0"/"1" text; isVerify is the identity check state ("1"/"2"/"3").
 */
public class UserBean implements Serializable {

    /** Row id: FinalDb treats an int "id" as an auto-increment key. */
    private int id;
    private String member_id;
    private String member_name;
    private String nick_name;
    private String avatar;
    /**
     * The stored user row is looked up by this token, so it must be set before the row is saved.
     */
    private String access_token;
    private String type;
    private String mark;
    private String platform_id;
    private String password;
    private String name;
    private String mobile;
    private String email;
    private String extensionTel;
    /**
     * Flags such as this one are text: test them with "1".equals(...), which also treats a missing
     * flag as not set.
     */
    private String is_exist_password;
    private String is_bind_mobile;
    private String is_bind_email;
    private String is_force_mobile_bind;
    private String isSign;
    private String digital;
    private String digitalname;
    private String graname;
    private String groupname;
    private String nextgrade;
    private String nextgraderate;
    private String credit1;
    private String credit2;
    private String copywriting_credit;
    private String sex;
    private String birthday;
    private String brief;
    private String address;
    private String isVerify;
    private String verfy_refuse_desc;
    private String identification;
    /**
     * Bound accounts by platform mark, e.g. "shouji" -> the bound mobile number. Not a column:
     * FinalDb stores only plain values.
     */
    @Transient
    private Map<String, String> bindMap;
    /** The platforms bound to the account (m_member's "bindPlats"); not a column. */
    @Transient
    private List<BindPlatBean> bindPlats;
    /** The counts the user page shows beside its rows (m_member's "myDate"). */
    @Transient
    private List<MineRemindBean> myDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getExtensionTel() {
        return extensionTel;
    }

    public String getIs_exist_password() {
        return is_exist_password;
    }

    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public String getIs_bind_email() {
        return is_bind_email;
    }

    public String getIs_force_mobile_bind() {
        return is_force_mobile_bind;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getDigitalname() {
        return digitalname;
    }

    public String getGraname() {
        return graname;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getCredit1() {
        return credit1;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public String getVerfy_refuse_desc() {
        return verfy_refuse_desc;
    }

    public String getIdentification() {
        return identification;
    }

    public Map<String, String> getBindMap() {
        return bindMap;
    }

    /**
     * Null on a user read back from the database, since this list is not a column; only a freshly
     * parsed reply carries it.
     */
    public List<BindPlatBean> getBindPlats() {
        return bindPlats;
    }

    /**
     * Also null on a user read back from the database.
     */
    public List<MineRemindBean> getMyDate() {
        return myDate;
    }
}
