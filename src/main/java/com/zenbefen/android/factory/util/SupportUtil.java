package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * The likes the reader has given comments, kept on the device (the like request's answer is not
 * read). A comment row reads them to show the liked icon and to refuse a second like. Likes given
 * without login are kept under Variable.ANONYMITY_SETTING_USER_ID, so they stay apart from the
 * likes of a logged-in user.
 */
public class SupportUtil {

    public static void saveUnLoginSupportDate(FinalDb fdb, String sign, String id) {
        saveSupportDate(fdb, sign, id, Variable.ANONYMITY_SETTING_USER_ID);
    }

    public static void saveSupportDate(FinalDb fdb, String sign, String id, String userId) {
        // At most one row per (sign, id, userId): a second like of the same comment by the same
        // user is not stored.
        if (fdb != null && getSupportDate(fdb, sign, id, userId).isEmpty()) {
            fdb.save(new SupportBean(sign, id, userId));
        }
    }

    /**
     * Takes the anonymous id from the caller rather than reading
     * Variable.ANONYMITY_SETTING_USER_ID itself.
     */
    public static ArrayList<SupportBean> getUnLoginSupportDate(FinalDb fdb, String sign, String id, String anonymityId) {
        return getSupportDate(fdb, sign, id, anonymityId);
    }

    /** The likes of this user for this comment of the module; filtered here, so no SQL text is built. */
    public static ArrayList<SupportBean> getSupportDate(FinalDb fdb, String sign, String id, String userId) {
        ArrayList<SupportBean> list = new ArrayList<SupportBean>();
        // With no database there are no likes, so every comment shows as not liked.
        if (fdb == null) {
            return list;
        }
        // Reads every stored like on each call, so the cost grows with the number of likes kept.
        for (SupportBean bean : fdb.findAll(SupportBean.class)) {
            if (bean.matches(sign, id, userId)) {
                list.add(bean);
            }
        }
        return list;
    }
}
