/*
 * Lets the user pick a province, then a city, then an area from three side-by-side lists, and
 * returns all three picks to the caller. Three controllers load the levels one after another. The
 * province request starts at the end of onCreate. A province click starts the city request, and a
 * city click starts the area request. Each success callback fills its adapter on the UI thread and
 * sets the click listener that drives the next step. An area click puts the three remembered
 * entities into the result Intent and closes the screen. All three controllers share one loading
 * view, shown on progress and dismissed on finally.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.AddressAreaDataController;
import com.sybevio.sshmt.newadded.controllers.AddressCityDataController;
import com.sybevio.sshmt.newadded.controllers.AddressProvinceDataController;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.model.order.AddressAreaItem;
import com.sybevio.sshmt.newadded.model.order.AddressCityItem;
import com.sybevio.sshmt.newadded.model.order.AddressProvinceDataItem;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.adapter.AddressDataTextAdapter;
import com.sybevio.sshmt.newbus.slide.OnItemClickedListioner;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be started for a result: the picks are returned only through setResult, never stored
 * anywhere else.
 */
public class AddressAreaSelectorActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;

    @Bind(R.id.recyclerview_province)
    RecyclerView recyclerview_province;
    @Bind(R.id.recyclerview_city)
    RecyclerView recyclerview_city;
    @Bind(R.id.recyclerview_area)
    RecyclerView recyclerview_area;

    /**
     * One text adapter per level. Each one shows only the entity names, so click positions map
     * back to the entity list captured in the matching success callback.
     */
    private AddressDataTextAdapter provinceAdapter, cityAdapter, areaAdapter;

    private AddressProvinceDataController provinceController;
    private AddressCityDataController cityController;
    private AddressAreaDataController areaController;

    /**
     * The latest pick at each level. They are written on click and read together when an area is
     * chosen, so province and city hold whatever was clicked last.
     */
    private AddressProvinceDataItem.BodyEntity.DataEntity.CountryEntity province;
    private AddressCityItem.BodyEntity.DataEntity.ZoneEntity city;
    private AddressAreaItem.BodyEntity.DataEntity.CityEntity area;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_address_area_selector);
        ButterKnife.bind(this);

        // The back arrow on the left only finishes the screen, so no result is set and the caller
        // gets a cancel.
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView
                .buildLeftView()
                .buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("选择区域");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each RecyclerView gets its own LinearLayoutManager, because a single layout manager
        // cannot be attached to more than one RecyclerView.
        LinearLayoutManager one = new LinearLayoutManager(this);
        one.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_province.setLayoutManager(one);

        LinearLayoutManager two = new LinearLayoutManager(this);
        two.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_city.setLayoutManager(two);

        LinearLayoutManager three = new LinearLayoutManager(this);
        three.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_area.setLayoutManager(three);

        provinceAdapter = new AddressDataTextAdapter(this);
        recyclerview_province.setAdapter(provinceAdapter);
        cityAdapter = new AddressDataTextAdapter(this);
        recyclerview_city.setAdapter(cityAdapter);
        areaAdapter = new AddressDataTextAdapter(this);
        recyclerview_area.setAdapter(areaAdapter);

        // Listeners must be added before any execute call, otherwise results that arrive early
        // would have no one to handle them.
        provinceController = new AddressProvinceDataController();
        cityController = new AddressCityDataController();
        areaController = new AddressAreaDataController();

        provinceController.addListeners(new ProcessController.ProcessListener<AddressProvinceDataItem>() {
            // Left empty; this screen fills the province list only from the single-argument
            // overload below.
            @Override
            public void onSucess(int requestCode, AddressProvinceDataItem result) {

            }

            @Override
            public void onSucess(final AddressProvinceDataItem result) {
                // The adapter and toast are touched inside runOnUiThread, so this callback can
                // safely arrive on any thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> data = new ArrayList<String>();
                        final List<AddressProvinceDataItem.BodyEntity.DataEntity.CountryEntity> lists = result.getBody().getData().getCountry();
                        // When the list is empty, a toast is shown but the code keeps going, so
                        // the adapter receives an empty list.
                        if (lists.size() == 0) {
                            BaiduMapApplication.getInstance().showToastMessage("我们暂时无法配送至该地址");
                        }
                        for (AddressProvinceDataItem.BodyEntity.DataEntity.CountryEntity temp : lists) {
                            data.add(temp.getName());
                        }
                        provinceAdapter.addAddressEntities(data);
                        // The listener captures this response's entity list, so the clicked
                        // position indexes the same list the names came from. For example, a click
                        // on row 2 sends the country_id of lists.get(2) to the city request.
                        provinceAdapter.setOnItemClickedListioner(new OnItemClickedListioner() {
                            @Override
                            public void onClick(int whichButton) {
                                final AddressProvinceDataItem.BodyEntity.DataEntity.CountryEntity content = lists.get(whichButton);
                                province = content;
                                cityController.execute(0, Utils.getMessage(content.getCountry_id()));
                            }
                        });
                    }
                });
            }

            // The server's failure message is shown as a toast; the lists keep whatever they
            // already showed.
            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaiduMapApplication.getInstance().showToastMessage(message);
                    }
                });
            }

            @Override
            public void onFinally() {
                // Dismiss and show belong to the shared loading view from BaseActivity, so any of
                // the three controllers can toggle it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingView().dismiss();
                    }
                });
            }

            @Override
            public void onProgress() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingView().show();
                    }
                });
            }
        });

        cityController.addListeners(new ProcessController.ProcessListener<AddressCityItem>() {
            @Override
            public void onSucess(int requestCode, AddressCityItem result) {

            }

            @Override
            public void onSucess(final AddressCityItem result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing both lists means a new province never shows cities or areas
                        // left over from the previous province.
                        cityAdapter.clear();
                        areaAdapter.clear();
                        List<String> data = new ArrayList<String>();
                        final List<AddressCityItem.BodyEntity.DataEntity.ZoneEntity> lists = result.getBody().getData().getZone();
                        if (lists.size() == 0) {
                            BaiduMapApplication.getInstance().showToastMessage("我们暂时无法配送至该地址");
                        }
                        for (AddressCityItem.BodyEntity.DataEntity.ZoneEntity temp : lists) {
                            data.add(temp.getName());
                        }
                        cityAdapter.addAddressEntities(data);
                        cityAdapter.setOnItemClickedListioner(new OnItemClickedListioner() {
                            @Override
                            public void onClick(int whichButton) {
                                // Positions index the zone list captured for this response. Its
                                // zone_id is passed on as the key for the area request.
                                final AddressCityItem.BodyEntity.DataEntity.ZoneEntity content = lists.get(whichButton);
                                city = content;
                                areaController.execute(0, Utils.getMessage(content.getZone_id()));
                            }
                        });
                    }
                });

            }

            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaiduMapApplication.getInstance().showToastMessage(message);
                    }
                });
            }

            @Override
            public void onFinally() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingView().dismiss();
                    }
                });
            }

            @Override
            public void onProgress() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingView().show();
                    }
                });
            }
        });

        areaController.addListeners(new ProcessController.ProcessListener<AddressAreaItem>() {
            @Override
            public void onSucess(int requestCode, AddressAreaItem result) {

            }

            @Override
            public void onSucess(final AddressAreaItem result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the area list is cleared here, so the city list stays visible while
                        // the user picks an area.
                        areaAdapter.clear();
                        List<String> data = new ArrayList<String>();
                        // Unlike the province and city callbacks, an empty area list shows no
                        // toast; the list simply stays empty.
                        final List<AddressAreaItem.BodyEntity.DataEntity.CityEntity> lists = result.getBody().getData().getCity();
                        for (AddressAreaItem.BodyEntity.DataEntity.CityEntity temp : lists) {
                            data.add(temp.getName());
                        }
                        areaAdapter.addAddressEntities(data);
                        areaAdapter.setOnItemClickedListioner(new OnItemClickedListioner() {
                            @Override
                            public void onClick(int whichButton) {
                                final AddressAreaItem.BodyEntity.DataEntity.CityEntity content = lists.get(whichButton);
                                // This is the last step. The area is stored and then read back
                                // into the result together with the province and city chosen
                                // earlier.
                                area = content;
                                Intent intent = new Intent();
                                // The extras are keyed "province", "city" and "area"; the caller
                                // must read the same keys.
                                intent.putExtra("province", province);
                                intent.putExtra("city", city);
                                intent.putExtra("area", area);
                                // The result is set before finish so that the caller's
                                // onActivityResult sees RESULT_OK with this Intent.
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                });

            }

            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaiduMapApplication.getInstance().showToastMessage(message);
                    }
                });
            }

            @Override
            public void onFinally() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingView().dismiss();
                    }
                });
            }

            @Override
            public void onProgress() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingView().show();
                    }
                });
            }
        });

        // This starts the chain. Without this first province request, nothing on the screen can
        // load.
        provinceController.execute(0);
    }
}
