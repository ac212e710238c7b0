package com.zenbefen.android.factory.view;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;

import java.util.ArrayList;

/**
 * What LoginPresenter asks of a login screen while it fetches the sign-in platforms and logs in.
 */
public interface ILoginView {

    void showLoginProgress();

    void hideLoginProgress();

    /** The marks of the platforms the server offers for sign-in, comma separated; "" for none. */
    void initLoginPlat(String plats);

    void handlerPlatConfig(ArrayList<UserConfigBean> plats);

    void hideRequestLayout();

    void loginSuccessToView(UserBean user);
}
