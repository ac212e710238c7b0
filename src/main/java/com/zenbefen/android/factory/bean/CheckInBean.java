package com.zenbefen.android.factory.bean;

/**
 * Reply of the daily sign-in (userInfo/m_membersign). status "1" means the sign-in counted;
 * copywriting_credit is the credit text shown in the score animation.
 */
public class CheckInBean {

    private String status;
    private String copywriting_credit;

    public String getStatus() {
        return status;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }
}
