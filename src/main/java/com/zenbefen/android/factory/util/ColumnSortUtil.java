package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TagBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list module's own order of its columns in FinalDb, so the user's sorting outlasts the
 * app: the shown columns (is_dy "1") in their order, then the hidden ones (is_dy "0"). Each module
 * (sign) keeps its own columns; the rows are kept in the order they were saved.
 */
public class ColumnSortUtil {

    private FinalDb fdb;
    private String sign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
    }

    /**
     * The columns to show, given the server's list: with sorting on (openColumnSort 1) and an
     * order kept, the kept shown columns that the server still has, in the kept order, then the
     * server's new columns; hidden ones are left out. Without a kept order the server's list is
     * kept as the first order. localTag (the place column) is one of the list like any other.
     * subscribeSign is not read: subscribed columns are kept like the others.
     */
    public List<TagBean> getComparedList2(List<TagBean> list, int openColumnSort, TagBean localTag, String subscribeSign) {
        // With sorting off or no list, the server's list comes back untouched and nothing is
        // stored.
        if (openColumnSort != 1 || list == null) {
            return list;
        }
        List<TagBean> kept = getColumns();
        // On first use every column is marked shown and saved, so later calls have an order to
        // follow.
        if (kept.isEmpty()) {
            for (TagBean bean : list) {
                bean.setIs_dy("1");
            }
            saveAllColumn(list);
            return list;
        }
        ArrayList<TagBean> result = new ArrayList<>();
        // The kept order drives the result. A kept column the server dropped, or one the user hid,
        // is skipped. The server's object is the one added, so its current fields are used.
        for (TagBean old : kept) {
            TagBean fresh = find(list, old.getId());
            if (fresh != null && !"0".equals(old.getIs_dy())) {
                fresh.setIs_dy("1");
                result.add(fresh);
            }
        }
        // Columns unknown to the kept order go last, in server order. They are not saved here, so
        // they count as new on every call until the order is saved.
        for (TagBean bean : list) {
            if (find(kept, bean.getId()) == null) {
                bean.setIs_dy("1");
                result.add(bean);
            }
        }
        return result;
    }

    private static TagBean find(List<TagBean> list, String id) {
        for (TagBean bean : list) {
            // TextUtils.equals lets two null ids match each other.
            if (TextUtils.equals(bean.getId(), id)) {
                return bean;
            }
        }
        return null;
    }

    /** This module's kept columns, shown and hidden, in the order they were saved. */
    private List<TagBean> getColumns() {
        List<TagBean> columns = new ArrayList<>();
        // "rowid" gives the save order. All modules share the table, so rows are filtered by sign
        // here.
        for (TagBean bean : fdb.findAllByWhere(TagBean.class, null, "rowid")) {
            if (TextUtils.equals(sign, bean.getSign())) {
                columns.add(bean);
            }
        }
        return columns;
    }

    private List<TagBean> getColumns(boolean shown) {
        List<TagBean> columns = new ArrayList<>();
        for (TagBean bean : getColumns()) {
            // Any is_dy other than "0", including null, counts as shown.
            if ("0".equals(bean.getIs_dy()) != shown) {
                columns.add(bean);
            }
        }
        return columns;
    }

    /** The columns the user moved out of the tabs. */
    public List<TagBean> getHideColumns() {
        return getColumns(false);
    }

    /** The columns shown as tabs, in the user's order. */
    public List<TagBean> getSelectedTags() {
        return getColumns(true);
    }

    /** A column the user subscribed to (it names its subscription). */
    public boolean isSubscribeColumn(TagBean bean) {
        return !TextUtils.isEmpty(bean.getSubscribe());
    }

    public void deleteAllColumn() {
        // Only this module's rows are deleted; other signs keep theirs.
        for (TagBean bean : getColumns()) {
            fdb.delete(bean);
        }
    }

    /** Adds the columns after the kept ones, in list order. */
    public void saveAllColumn(List<TagBean> list) {
        for (TagBean bean : list) {
            // The sign is set before saving so getColumns finds these rows again.
            bean.setSign(sign);
            fdb.save(bean);
        }
    }

    /** Puts the server's columns back as the order, all shown. */
    public void updateAllColumn(List<TagBean> list) {
        // saveAllColumn appends, so the old rows must go first or the new list would follow them.
        deleteAllColumn();
        for (TagBean bean : list) {
            bean.setIs_dy("1");
        }
        saveAllColumn(list);
    }
}
