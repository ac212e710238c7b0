package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The browse history: an item opened from a list is kept as a BrowseHistoryBean row, and the
 * history page (BrowseHistoryActivity) lists them, the last opened first.
 */
public class BrowseHistoryDBUtil {

    /**
     * Keeps one row per id: a second visit replaces the first, so the item moves to the top.
     */
    public static void save(FinalDb fdb, String id, String content_id, String brief, String indexpic, String outlink, String module_id, String title) {
        // The id is the key that keeps one row per item, so without it, or a database, nothing is
        // saved.
        if (fdb == null || Util.isEmpty(id)) {
            return;
        }
        BrowseHistoryBean bean = new BrowseHistoryBean();
        bean.setId(id);
        bean.setContent_id(content_id);
        bean.setBrief(brief);
        bean.setIndexpic(indexpic);
        bean.setOutlink(outlink);
        bean.setModule_id(module_id);
        bean.setTitle(title);
        try {
            // Deleting first leaves a single row per id. Saved last, the row comes first after
            // getList reverses the list.
            fdb.deleteById(BrowseHistoryBean.class, id);
            fdb.save(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** An ArrayList (the history page casts it), the last opened first. */
    public static List<BrowseHistoryBean> getList(FinalDb fdb) {
        ArrayList<BrowseHistoryBean> list = new ArrayList<>(fdb.findAll(BrowseHistoryBean.class));
        // Reversed so the row saved most recently comes first.
        Collections.reverse(list);
        return list;
    }

    public static void clear(FinalDb fdb) {
        // A null condition means no WHERE clause, so every history row is removed.
        fdb.deleteByWhere(BrowseHistoryBean.class, null);
    }
}
