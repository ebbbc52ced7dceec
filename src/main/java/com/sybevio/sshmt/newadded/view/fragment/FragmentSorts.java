/*
 * Category browsing tab. It has a navigation bar with search on the left and a login-gated
 * shopping cart on the right, a list of main categories and a grid of sub-categories.
 * SortController loads the category tree. Its success callback fills the list on the UI thread and
 * installs a row click handler, which fills the grid with the chosen category's children and
 * highlights that row. When the tab is entered after the list has rows, enterFragment auto-clicks
 * the first row once.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.controllers.SortController;
import com.sybevio.sshmt.newadded.domain.UniformLoginManager;
import com.sybevio.sshmt.newadded.model.SortItem;
import com.sybevio.sshmt.newadded.view.activity.shop.SearchGoodsMainActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.ShopCarActivity;
import com.sybevio.sshmt.newadded.view.adapter.SortsTextAdapter;
import com.sybevio.sshmt.newadded.view.adapter.SubSortsGridViewAdapter;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import java.util.ArrayList;
import java.util.List;

public class FragmentSorts extends Fragment implements FragmentLifeCycle{

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.listview)
    ListView listview;

    @Bind(R.id.gridview_subsorts)
    GridView gridview_subsorts;

    NaviBarBuilder navigationBarView;

    SortsTextAdapter adapter;

    SortController controller;

    /**
     * The most recent category tree, assigned on the UI thread when a load succeeds.
     */
    SortItem.BodyEntity bodyEntity;

    /**
     * Stays true until the first row has been auto-clicked, so enterFragment selects it only once.
     */
    private boolean isFirstInit = true;

    /**
     * Row highlighted by the last click, so the next click can turn it back to grey.
     */
    private View lastView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_sorts,container,false);
        ButterKnife.bind(this,view);

        navigationBarView = new NaviBarBuilder(getContext());

        navigationBarView.buildCenterView().buildTitleText("全部商家").buildRightView()
                .buildImg(R.drawable.icon_shopcar_sorts).buildLeftView().buildImg(R.drawable.icon_search_sorts);

        // The left view opens search directly, without a login check.
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchGoodsMainActivity.class));
            }
        });

        navigationBarView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is gated: logged-out users get a toast, and logged-in users get
                // ShopCarActivity.
                UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
                    @Override
                    public void notLoginingTip() {
                        BaiduMapApplication.getInstance().showToastMessage("登录之后可以查看购物车");
                    }

                    @Override
                    public void isLogined() {
                        startActivity(new Intent(getActivity(), ShopCarActivity.class));
                    }

                    @Override
                    public void isNotLogined() {

                    }
                },getActivity());
            }
        });

        navi_container.addView(navigationBarView.build());

        adapter = new SortsTextAdapter(getContext());
        listview.setAdapter(adapter);

        controller = new SortController();
        // Of the listener methods, only the result-only onSucess does work; the failure and
        // finally hooks are empty.
        controller.addListeners(new Controller.Listener<SortItem.BodyEntity>() {
            @Override
            public void onSucess(int requestCode, SortItem.BodyEntity result) {

            }

            @Override
            public void onSucess(final SortItem.BodyEntity result) {
                Activity activity = getActivity();
                // If the fragment has been detached by the time the result arrives, the result is
                // dropped instead of touching views with no activity.
                if (activity == null) {
                    return;
                }
                // Adapters and views must be changed on the main thread, so the result is applied
                // through runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bodyEntity = result;
                        List<String> textData = new ArrayList<>();
                        // Names are added in the order of result.getData(), so a list row's
                        // position indexes straight into that list in the click handler below.
                        for (SortItem.BodyEntity.MainSortEntity entity : result.getData()) {
                            textData.add(entity.getName());
                        }
                        adapter.clearData();
                        adapter.addData(textData);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // For example, tapping the third row (position 2) fills the grid
                                // with getData().get(2).getChildren().
                                List<SortItem.BodyEntity.MainSortEntity.SubSortEntity> subSortEntity = result.getData().get(position).getChildren();
                                // This local adapter shadows the list adapter field, and a new
                                // grid adapter is built on every tap.
                                SubSortsGridViewAdapter adapter = new SubSortsGridViewAdapter(getActivity(),subSortEntity);
                                gridview_subsorts.setAdapter(adapter);
                                // On the first tap lastView is null, so only the tapped row turns
                                // white; after that, the previous row goes back to grey first.
                                if(lastView!=null){
                                    lastView.setBackgroundColor(Color.parseColor("#eae8e8"));
                                }
                                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                lastView = view;
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onFinally() {

            }
        });

        // The listener is registered before execute so it is in place to receive the result.
        controller.execute(101);

        return view;
    }

    @Override
    public void enterFragment() {
        // Rows exist only after the load has filled the list and it has been laid out. Until then
        // getChildAt(0) is null and the flag stays true, so a later enterFragment retries. A
        // successful performItemClick runs the handler installed in the success callback and shows
        // the first category's sub-categories.
        if(isFirstInit){
            if(listview.getChildAt(0)!=null){
                listview.performItemClick(listview.getChildAt(0),0,adapter.getItemId(0));
                isFirstInit = false;
            }
        }
    }

    @Override
    public void leaveFragment() {

    }
}
