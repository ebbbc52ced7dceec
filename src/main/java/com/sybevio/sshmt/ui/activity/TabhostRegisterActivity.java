/*
 * Builds the registration screen as a two-tab TabHost: the first tab for local registration and
 * the second for citizen registration. Each tab has a custom label inflated from tab_item, and a
 * back image closes the screen.
 */
package com.sybevio.sshmt.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sybevio.sshmt.R;

public class TabhostRegisterActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.register);
        
        //第一个标签是本地注册
        View labelOne=LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView labelTitleOne=(TextView) labelOne.findViewById(R.id.tab_item);
        labelTitleOne.setText(R.string.normal_register_text);

        //第二个标签是市民注册
        View labelTwo=LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView labelTitleTwo=(TextView) labelTwo.findViewById(R.id.tab_item);
        labelTitleTwo.setText(R.string.citizen_register_text);
        
        //初始化注册的tabhost
        final TabHost myTabHost = (TabHost)super.findViewById(R.id.tabhost);
        // setup must run before addTab when the TabHost is found by id rather than supplied by a
        // TabActivity.
        myTabHost.setup();
    
        // Tab content is an existing child view of the layout, given by id, so the register layout
        // must contain both content views.
        myTabHost.addTab(//本地注册页
                myTabHost.newTabSpec("tab1")
                .setIndicator(labelOne)
                .setContent(R.id.normal_register_tap)
                );

        myTabHost.addTab(//市民注册页
        	myTabHost.newTabSpec("tab2")
            .setIndicator(labelTwo)
            .setContent(R.id.citizen_register_tap)
            );
        
        myTabHost.setCurrentTab(0);
        
        ImageView back = (ImageView) findViewById(R.id.register_back);
        back.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View arg0) {
				TabhostRegisterActivity.this.finish();
				
			}
		});
        
    }
    
}
