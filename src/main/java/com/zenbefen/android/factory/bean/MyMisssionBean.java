package com.zenbefen.android.factory.bean;

/**
 * One mission of the user (userInfo/member_task_list): its rule, its kind (is_type "1" daily,
 * "4" once, shown as type_name) and the points it gives.
 */
public class MyMisssionBean {
    private String id;
    private String type_name;
    private String rules_name;
    /**
     * A text flag compared as a string: "1" daily, "4" once. type_name is what is shown.
     */
    private String is_type;
    /** The points the mission gives; null when it gives none. */
    private CreditDetail credit_detail;

    public String getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getRules_name() {
        return rules_name;
    }

    public String getIs_type() {
        return is_type;
    }

    public CreditDetail getCredit_detail() {
        return credit_detail;
    }

    /** The reward of a mission: an amount and the name of what is given (e.g. 10 积分). */
    public static class CreditDetail {
        /**
         * Text, not a number, e.g. "10"; parse it before doing any arithmetic.
         */
        private String credit_num;
        private String credit_name;

        public String getCredit_num() {
            return credit_num;
        }

        public String getCredit_name() {
            return credit_name;
        }
    }
}
