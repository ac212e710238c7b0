package com.zenbefen.android.factory.base;

/**
 * Base of the main screens that show the module list in a side drawer. It adds nothing to
 * {@link BaseActivity}; it marks the host, because a module fragment shown in such a screen puts
 * the drawer's "modules" icon in its action bar instead of a back arrow (see
 * HogeActionBarFragment.initOldActionBar).
 */
public class BaseSlidingActivity extends BaseActivity {
}
