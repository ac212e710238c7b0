package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.FavorBean;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * The favourites kept on the device: one FavorBean row per item, keyed by the item's id, with the
 * module it belongs to, so a screen can show whether its item is saved and save or remove it.
 */
public class FavoriteUtil {

    /** Told which way a tap on the favourite button went. */
    public interface HandleFavor {
        void addFavorite();

        void removeFavorite();
    }

    /** Whether the item with this id is saved as a favourite of that module. */
    public static boolean isFavor(FinalDb fdb, String id, String module_id) {
        return find(fdb, id, module_id) != null;
    }

    /**
     * Removes the item (isFavor) or saves it from the map's id, module_id, title, pic1 and
     * outlink, then tells the handler which was done.
     */
    public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> map, HandleFavor handle) {
        String id = map.get("id");
        if (isFavor) {
            // Removal goes by id only, whatever module_id the map holds, unlike isFavor and the
            // check before saving.
            fdb.deleteById(FavorBean.class, id);
            handle.removeFavorite();
            return;
        }
        // The item is saved only when absent, so a repeated tap adds no second row. The handler
        // hears addFavorite either way.
        if (find(fdb, id, map.get("module_id")) == null) {
            FavorBean bean = new FavorBean();
            bean.setId(id);
            bean.setModule_id(map.get("module_id"));
            bean.setTitle(map.get("title"));
            bean.setPic1(map.get("pic1"));
            bean.setOutlink(map.get("outlink"));
            fdb.save(bean);
        }
        handle.addFavorite();
    }

    /** Looked up in Java, so no id goes into SQL text. */
    private static FavorBean find(FinalDb fdb, String id, String module_id) {
        // Every favourite row is read on each lookup, so the cost grows with the number saved.
        for (FavorBean bean : fdb.findAll(FavorBean.class)) {
            if (TextUtils.equals(bean.getId(), id) && TextUtils.equals(bean.getModule_id(), module_id)) {
                return bean;
            }
        }
        return null;
    }
}
