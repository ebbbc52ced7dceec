/*
 * Lets the user type a place name and lists matching places near the stored start location, using
 * Baidu Map's POI search. The title and hint come from the starting intent's "title" and "hint"
 * extras. Each text change starts a nearby search through the PoiSearch that CallCarLogic
 * supplies, and that search's listener fills one shared adapter with the results or clears it.
 * onDestroy destroys the PoiSearch.
 */
package com.sybevio.sshmt.newadded.view.activity.callcar;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.logic.CallCarLogic;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.CallCarSearchResultAdapter;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;

public class SearchDestinationActivity extends BaseActivity {

    NaviBarBuilder navigationBarView;
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.EditTextPlus_callcar)
    EditTextPlus EditTextPlus_callcar;

    @Bind(R.id.listview_callcarsearch)
    ListView listview_callcarsearch;


    /**
     * 周边检索
     */
    PoiSearch poiSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_destination);
        ButterKnife.bind(this);

        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView
                .buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText(getIntent().getStringExtra("title"));
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EditTextPlus_callcar.setHint(getIntent().getStringExtra("hint"));


        // Declared final so that both the search listener and the text watcher work on this single
        // adapter instance.
        final CallCarSearchResultAdapter adapter = new CallCarSearchResultAdapter(this);
        poiSearch = CallCarLogic.getInstance().getPOISearch(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                //获取POI检索结果
                if (poiResult.getAllPoi() != null) {
                    // The adapter is attached to the list only once results arrive; a result with
                    // no POIs clears the adapter instead.
                    adapter.setLists(poiResult.getAllPoi());
                    listview_callcarsearch.setAdapter(adapter);
                } else {
                    adapter.clear();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                //获取Place详情页检索结果
            }
        });
        EditTextPlus_callcar.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field starts no search and just clears the shown results.
                if (!EditTextPlus_callcar.getText().equals("")) {
                    // While no start location is stored, typing starts no search and the list
                    // keeps whatever it last showed.
                    if(CallCarLogic.getInstance().getStartLocation()!=null){
                        PoiNearbySearchOption option = new PoiNearbySearchOption();
                        option.keyword(EditTextPlus_callcar.getText());
                        option.location(new LatLng(CallCarLogic.getInstance().getStartLocation().latitude,
                                CallCarLogic.getInstance().getStartLocation().longitude));
                        // 20000 metres means places up to 20 km from the start point can match.
                        option.radius(20000);  // 检索半径，单位是米
                        poiSearch.searchNearby(option);  // 发起附近检索请求
                    }
                } else {
                    adapter.clear();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search object once the activity is torn down, so no late results reach a
        // destroyed screen.
        poiSearch.destroy();
    }
}
