/*
 * Offers DAYS consecutive travel dates starting today. One pass over a Calendar builds three
 * parallel lists: dates, weekday labels and the displayed rows. A row's list position therefore
 * indexes straight back into dates and weeks when it is tapped.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 乘车日期选择：列出今天起可预订的 DAYS 天，每行"yyyy-MM-dd 周X"。
 * 点一行以 RESULT_OK 返回 String 型 extra "choosedate"（yyyy-MM-dd）与 "week"（如"周三"）。
 */
public class ChooseDateActivity extends BaseActivity {

    /** 可预订的天数：今天到今天+13 */
    public static final int DAYS = 14;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEK_NUMBER = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final List<String> dates = new ArrayList<String>();
    private final List<String> weeks = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_date);

        NaviBarBuilder navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("选择日期");
        ((FrameLayout) findViewById(R.id.navi_container)).addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A fixed locale keeps the date digits and format the same whatever the device language
        // is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < DAYS; i++) {
            String date = format.format(calendar.getTime());
            String week = WEEK_NUMBER[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            dates.add(date);
            weeks.add(week);
            rows.add(date + " " + week);
            // Adding to DAY_OF_MONTH rolls over month and year. For example, from 2-25 in a 28-day
            // February, the fourth step gives 03-01.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        ListView dateList = (ListView) findViewById(R.id.list_dates);
        dateList.setAdapter(new ArrayAdapter<String>(this, R.layout.bus_latest_query_list_item, R.id.query_record, rows));
        dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position is the row index in rows, which matches the index in dates and
                // weeks because all three were filled in the same loop.
                data.putExtra("choosedate", dates.get(position));
                data.putExtra("week", weeks.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
