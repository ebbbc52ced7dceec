/*
 * Shows the title and content of one MyMessages item that MyMessagesActivity passes in under the
 * key message_title.
 */
package com.sybevio.sshmt.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.personalcenter.info.MyMessages;

public class MyMessagesDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_messages_detail);
        // getExtras gives a bundle only when the starting intent carries extras, so this screen
        // must be opened with that item.
        MyMessages mm = (MyMessages) getIntent().getExtras().get("message_title");
        ((TextView) findViewById(R.id.message_title)).setText(mm.getMessageTitle());
        ((TextView) findViewById(R.id.message_content)).setText(mm.getMessageContent());

    }

}
