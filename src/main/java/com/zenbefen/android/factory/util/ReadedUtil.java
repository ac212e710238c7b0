package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

/**
 * Remembers which items the user has opened. The mark goes to two places: Variable.READED_ITEM_IDS,
 * which the adapters check while drawing rows of this session, and the DBReadedBean table, from
 * which the list parsers (NewsJsonUtil, WeatherJsonUtil) set the read flag of freshly loaded items.
 */
public class ReadedUtil {

    /**
     * Marks the item of the given type and id as read. An id already marked in this session is
     * not stored again; across sessions a second row for the same id only repeats the mark.
     */
    public static void saveReaded(FinalDb fdb, String type, String id) {
        // The add to the set comes before the fdb check, so without a database the item is still
        // marked for this session. An empty id is neither marked nor stored.
        if (TextUtils.isEmpty(id) || !Variable.READED_ITEM_IDS.add(id) || fdb == null) {
            return;
        }
        try {
            DBReadedBean bean = new DBReadedBean();
            bean.setType(type);
            bean.setDataId(id);
            fdb.save(bean);
        } catch (Exception e) {
            // A database that cannot be written still leaves the mark of this session.
            e.printStackTrace();
        }
    }
}
