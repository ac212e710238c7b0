package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserMessageBean;
import com.zenbefen.android.factory.usercenter.R;

/**
 * One message of the older message list (MessageAdapter, Go2Util name "MessageDetail"): its
 * title, time and text, from the bean handed over under {@link #MSGBEAN}.
 */
public class MessageDetailActivity extends BaseSimpleActivity {

    /**
     * The key the opener puts the UserMessageBean under; it must match on both sides.
     */
    public static final String MSGBEAN = "msgbean";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_layout);
        // Without a bean the three fields keep their layout text; a value of another class under
        // this key throws a ClassCastException.
        UserMessageBean bean = (UserMessageBean) bundle.getSerializable(MSGBEAN);
        if (bean != null) {
            ((TextView) findViewById(R.id.message_title)).setText(bean.getTitle());
            ((TextView) findViewById(R.id.message_time)).setText(bean.getTime());
            ((TextView) findViewById(R.id.message_content)).setText(bean.getContent());
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_message_detail));
    }
}
