/*
 * Shows the citizen publish layout; it reads no extras and binds no views.
 */
package com.sybevio.sshmt.newadded.view.activity.society;

import android.app.Activity;
import android.os.Bundle;

import com.sybevio.sshmt.R;

public class PubCitizenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_pub_citizen);
    }
}
