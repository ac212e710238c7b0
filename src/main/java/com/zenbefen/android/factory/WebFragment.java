package com.zenbefen.android.factory;

/**
 * The web module's fragment (template webViewStyle other than "OutLink", the default): the same
 * page, bridge and menu as OutLinkFragment, which it is. The flag of the two-argument form marks
 * a page that is a left-menu frame (MenuFramLeftWebFragment), which builds on it.
 */
public class WebFragment extends OutLinkFragment {
    /**
     * The fragment manager needs the no-argument form to re-create the fragment.
     */
    public WebFragment() {
    }

    public WebFragment(boolean isMenuFrame, String url) {
        super(url);
    }
}
