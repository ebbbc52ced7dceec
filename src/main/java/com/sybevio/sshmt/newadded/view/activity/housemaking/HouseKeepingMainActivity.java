/*
 * Shows the top-level housekeeping category grid under a navigation bar with a back button.
 * onCreate shows a progress bar, then either reuses the category list already held in DataProvider
 * or requests it and stores it there, and in both cases initData fills the grid and hides the
 * progress bar. Because the list is kept in a static field, later launches skip the request while
 * it is non-empty.
 */
package com.sybevio.sshmt.newadded.view.activity.housemaking;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.data.DataProvider;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.HouseKeepingGridViewAdapter;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;

import java.util.List;

/**
 * 家政封面Activity, 也就是家政服务的一级列表。
 *
 */
public class HouseKeepingMainActivity extends BaseActivity {

    @Bind(R.id.container_house_keeping)
    FrameLayout navi_container;

    @Bind(R.id.gridview_house_keeping)
    GridView gridview_house_keeping;

    NaviBarBuilder naviBarBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_house_keeping_activity);
        ButterKnife.bind(this);

        naviBarBuilder = new NaviBarBuilder(getApplicationContext());
        naviBarBuilder.buildLeftView().buildImg(R.drawable.navi_back);
        naviBarBuilder.buildCenterView().buildTitleText(getString(R.string.homemarking_service_name));
        naviBarBuilder.setOnLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navi_container.addView(naviBarBuilder.build());
        // The progress bar stays up until initData or the failure callback dismisses it.
        naviBarBuilder.showProgressBar();

        // A null or empty cache both trigger a fresh request, so an empty result from the server
        // is fetched again on the next launch.
        if(DataProvider.categories == null || DataProvider.categories.size() == 0) {
            HomeKeepingRequest.getInstance().requestHomeKeepingCategory(new HomeKeepingRequest.CallBack() {
                @Override
                public void onFailed(String failMessage) {
                    // On failure the grid is left without an adapter and only the message is
                    // shown.
                    naviBarBuilder.dismissProgressBar();
                    Toast.makeText(HouseKeepingMainActivity.this, failMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSucess(List<Category> categories) {
                    DataProvider.categories = categories;
                    for(Category category: categories) {
                        System.out.println(category.getSelectCode() + " " + category.getSelectText());
                    }
                    initData();
                }
            });
        } else {
            initData();
        }
    }

    /**
     * Builds the adapter over the shared DataProvider list, so categories must be set before this
     * runs.
     */
    private void initData() {
        HouseKeepingGridViewAdapter homeMarkingMainAdapter = new HouseKeepingGridViewAdapter(this, DataProvider.categories);
        gridview_house_keeping.setAdapter(homeMarkingMainAdapter);
        homeMarkingMainAdapter.notifyDataSetChanged();
        naviBarBuilder.dismissProgressBar();
    }

    /**
     * Looks up the child with itemResId inside view and sets its small title text and image; that
     * child must contain both ids.
     */
    private void setLineData(View view, int itemResId, String textString, int imgResId) {
        View horizontal_1_1 = view.findViewById(itemResId);
        TextView text = (TextView) horizontal_1_1.findViewById(R.id.text_small_title_index);
        text.setText(textString);
        ImageView image = (ImageView) horizontal_1_1.findViewById(R.id.image_small_index);
        image.setImageResource(imgResId);
    }

}
