package com.zenbefen.android.factory.bean;

/**
 * One reason a reader may give when reporting a comment (comment/report_reason): the label shown in
 * the report dialog and the id sent back with the report.
 */
public class ReasonBean {
    /**
     * Kept as the reply's text; compare it as a string, never as a number.
     */
    private String reason_id;
    private String reason;

    public String getReason_id() {
        return reason_id;
    }

    public String getReason() {
        return reason;
    }
}
