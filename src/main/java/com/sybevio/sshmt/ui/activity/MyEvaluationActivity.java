package com.sybevio.sshmt.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.sybevio.sshmt.R;

/**
 * 我的评价（侧滑菜单 my_evaluation 打开，不带参数）：显示评价页，返回键关闭。
 */
public class MyEvaluationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_evaluation);
        findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
