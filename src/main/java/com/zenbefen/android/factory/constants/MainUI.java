package com.zenbefen.android.factory.constants;

/**
 * The main screen layouts, named exactly as template.temp_name in main.json, because the name is
 * read with valueOf. ConfigureUtils.getMainActivity picks the main screen class from it.
 */
public enum MainUI {
    /** Modules as tabs along the bottom. */
    tabbed,
    /** Second generation side drawer, with the user centre as a page of its own. */
    drawer2,
    /** Side drawer listing the modules. */
    drawerList,
    /** Drawer on the right only. */
    drawerRight
}
