package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ChannelItem;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's channels (module shortcuts) that card 20 shows, kept as ChannelItem rows in the app's
 * database.
 */
public class ChannelManage {
    private static ChannelManage sManage;
    private FinalDb fdb;

    private ChannelManage(FinalDb fdb) {
        this.fdb = fdb;
    }

    public static synchronized ChannelManage getManage(FinalDb fdb) {
        // One shared instance, but a different FinalDb replaces it, so the manager always reads
        // the database it was last given.
        if (sManage == null || sManage.fdb != fdb) {
            sManage = new ChannelManage(fdb);
        }
        return sManage;
    }

    /** An ArrayList (card 20 casts it); empty when the user keeps none. */
    public List<ChannelItem> getUserChannel() {
        // A new list each call, so a caller that edits it does not change what the next caller
        // gets.
        return new ArrayList<>(fdb.findAll(ChannelItem.class));
    }
}
