/*
 * Builds a home screen fragment. onCreateView inflates the layout and binds fields through
 * ButterKnife. It adds a scroll listener that fades in the search bar background, starts the image
 * banner, and fills the house service, call car, contact and hospital tiles. It then shows default
 * broadcast lines and requests notices to replace them. The house service, call car and my
 * appointments clicks go through UserLogin.autoLogin and open their screen only in its success
 * callback. The banner's auto scroll follows enterFragment and leaveFragment, while the broadcast
 * switcher follows onStart, onStop and onDestroy.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.data.DataProvider;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.NewsCallBack;
import com.sybevio.sshmt.newadded.domain.NewsRequest;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.callcar.CallCarMainActivity;
import com.sybevio.sshmt.newadded.view.activity.hospital.HospitalAppointmentMainActivity;
import com.sybevio.sshmt.newadded.view.activity.hospital.OrderActivity;
import com.sybevio.sshmt.newadded.view.activity.housemaking.HouseKeepingMainActivity;
import com.sybevio.sshmt.newadded.view.activity.housemaking.HouseKeepingOrderActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.SearchGoodsMainActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.SortGoodsListActivity;
import com.sybevio.sshmt.newadded.view.banner.CusConvenientBanner;
import com.sybevio.sshmt.newadded.view.banner.LocalImageHolderView;
import com.sybevio.sshmt.newadded.view.viewcomponent.ScrollTextVerticalPlus;
import com.sybevio.sshmt.newadded.view.viewcomponent.ScrollViewPlus;
import com.sybevio.sshmt.ui.activity.ConvenientNewsInfo;
import com.sybevio.sshmt.ui.activity.homemarking.po.Category;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentIndex extends Fragment implements FragmentLifeCycle {

    /**
     * Image banner that auto-advances every 4000 ms. refreshBannerImages and enterFragment start
     * it, and leaveFragment stops it.
     */
    @Bind(R.id.banner_ad_store)
    CusConvenientBanner convenientBanner;

    @Bind(R.id.layout_sort_house_index)
    View layout_sort_house_index;

    @Bind(R.id.layout_sort_bus_index)
    View layout_sort_bus_index;

    @Bind(R.id.layout_sort_hospital_index)
    View layout_sort_hospital_index;

    /**
     * Vertical text switcher. It first shows placeholder lines, then the notice titles; a tapped
     * index selects the matching notice content.
     */
    @Bind(R.id.switcher_broadcast)
    ScrollTextVerticalPlus switcher_broadcast;

    /**
     * Search bar whose background alpha tracks the scroll position.
     */
    @Bind(R.id.view_searchbar)
    View view_searchbar;

    /**
     * The height of the first child of its content sets how far the user must scroll before the
     * search bar background is fully shown.
     */
    @Bind(R.id.scrollview)
    ScrollViewPlus scrollview;
    @Bind(R.id.view_container)
    FrameLayout view_container;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself; attaching here as well would add it twice.
        View view = inflater.inflate(R.layout.layout_fragmet1, container, false);

        // Must run before the scroll listener and initViews, because scrollview, view_searchbar
        // and convenientBanner are null until bound.
        ButterKnife.bind(this, view);

        // Fade in the search bar background while the banner scrolls out of sight
        scrollview.setOnScrollListener(new ScrollViewPlus.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // h is read on every scroll event rather than cached, so it follows any change in
                // that child's height.
                ViewGroup myview = (ViewGroup) scrollview.getChildAt(0);
                int h = myview.getChildAt(0).getHeight();
                // Three cases. At the top the bar is fully transparent. At or past h it uses the
                // normal button colour at alpha 220 of 255, so it never becomes fully opaque. In
                // between, alpha grows linearly: with h 400 and scrollY 100, b is 0.25 and alpha
                // is (int)(220 * 0.25) = 55.
                if (scrollY == 0) {
                    view_searchbar.setBackgroundColor(Color.parseColor("#00000000"));
                } else if(scrollY >= h){
                    view_searchbar.setBackgroundColor(getResources().getColor(R.color.button_color_normal));
                    view_searchbar.getBackground().setAlpha(220);
                } else {
                    // Both operands are cast to double, because integer division would give 0 for
                    // every scrollY below h.
                    double b =  (double)scrollY / (double)h;
                    view_searchbar.setBackgroundColor(getResources().getColor(R.color.button_color_normal));
                    view_searchbar.getBackground().setAlpha((int)(220.0 * b));
                    Log.d("ScrollTag", scrollY + " " + h + " " + b);
                }
            }
        });

        initViews();


        // Takes the inflated root because the tiles are found with findViewById on it rather than
        // through bound fields.
        initData(view);
        return view;
    }

    /**
     * Fills a section header. The left text gets title, and the right frame is either hidden or
     * gets rightText; rightText is ignored when the frame is hidden. INVISIBLE keeps the frame's
     * space in the layout. Returns topbar so callers can attach a listener in one expression.
     */
    private View setTopBarText(View topbar, String title, String rightText, boolean isRightViewVisible) {
        TextView textView = (TextView) topbar.findViewById(R.id.item_topinfo_lefttext);
        textView.setText(title);

        FrameLayout rihghtView = (FrameLayout) topbar.findViewById(R.id.item_topbar_rightview);
        if (!isRightViewVisible) {
            rihghtView.setVisibility(View.INVISIBLE);
        } else {
            TextView rightTextView = (TextView) topbar.findViewById(R.id.item_topinfo_righttext);
            rightTextView.setText(rightText);
        }

        return topbar;
    }


    /**
     * Sets a large tile's icon, title and subtitle through fixed child ids and returns sortView
     * for chaining. The tile's layout must contain those ids, or findViewById returns null and the
     * cast view cannot be used.
     */
    private View setBigSortView(View sortView, int imageId, String title, String info) {
        ImageView imageview = (ImageView) sortView.findViewById(R.id.image_big_index);
        imageview.setImageResource(imageId);
        TextView titleText = (TextView) sortView.findViewById(R.id.text_big_title_index);
        titleText.setText(title);
        TextView infoText = (TextView) sortView.findViewById(R.id.text_big_info_index);
        infoText.setText(info);

        return sortView;
    }

    /**
     * Same pattern as setBigSortView for small tiles, without a subtitle.
     */
    private View setSmallSortView(View sortView, int imageId, String title) {
        ImageView imageview = (ImageView) sortView.findViewById(R.id.image_small_index);
        imageview.setImageResource(imageId);
        TextView titleText = (TextView) sortView.findViewById(R.id.text_small_title_index);
        titleText.setText(title);

        return sortView;
    }

    /**
     * Same pattern for a horizontal tile, whose text and image use the left and right child ids.
     */
    private View setHorizontalSortView(View sortView, int imageId, String title) {
        ImageView imageview = (ImageView) sortView.findViewById(R.id.image_item_right);
        imageview.setImageResource(imageId);
        TextView titleText = (TextView) sortView.findViewById(R.id.text_item_left);
        titleText.setText(title);

        return sortView;
    }

    private void initViews() {
        refreshBannerImages();
    }

    /**
     * Shows two placeholder lines and starts scrolling at once, so the switcher has content before
     * requestNews's callback replaces it through setData.
     */
    private void refreshNews() {
        List<String> defaultlists = new ArrayList<String>();
        defaultlists.add("欢迎使用示例应用~");
        defaultlists.add("样例企业");
        switcher_broadcast.setData(defaultlists);
        Log.i("BroadcastTag", "first startTurning");
        switcher_broadcast.startTurning();
    }

    /**
     * DataProvider fills localImages with drawable ids. The holder creator makes a
     * LocalImageHolderView for each page. The two indicator drawables are the unselected and
     * selected dots.
     */
    private void refreshBannerImages() {
        ArrayList<Integer> localImages = new ArrayList<Integer>();
        DataProvider.initBannerData(localImages);

        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        },
                 localImages).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});

        // Advances one page every 4000 ms; enterFragment restarts it with the same period.
        convenientBanner.startTurning(4000L);
    }

    /**
     * Wires the sections in order: house services, call car and contact, then hospital, and
     * finally the broadcast. refreshNews runs before requestNews so the placeholder is in place
     * before the request is made.
     */
    private void initData(View view) {
        //house
        View houseTopbar = setTopBarText(view.findViewById(R.id.item_topinfo_house), "家政服务", "更多", true);
        houseTopbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onStart and onErrorResult are empty, so a failed login opens nothing and shows
                // nothing from here.
                UserLogin.getInstance().autoLogin(new CallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onErrorResult(String message) {

                    }

                    @Override
                    public void onSucess() {
                        Intent intent = new Intent(getContext(), HouseKeepingMainActivity.class);
                        getContext().startActivity(intent);
                    }
                }, getActivity());
            }
        });

        View item_house_left_index = view.findViewById(R.id.item_house_left_index);
        setBigSortView(item_house_left_index, R.drawable.icon_unlock_index, "开锁服务", "金牌服务").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goToCategory runs the login step and then passes this code and label in a
                // Category to HouseKeepingOrderActivity.
                goToCategory("00060008", "开锁服务");
            }
        });
        View item_house_right_index_1_1 = view.findViewById(R.id.item_house_right_index_1_1);
        setSmallSortView(item_house_right_index_1_1, R.drawable.icon_appliances_serices, "水电维修").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCategory("00060007", "水电维修");
            }
        });
        View item_house_right_index_1_2 = view.findViewById(R.id.item_house_right_index_1_2);
        setSmallSortView(item_house_right_index_1_2, R.drawable.icon_develiver, "搬家送货").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCategory("00060002", "搬家送货");
            }
        });
        View item_house_right_index_2_1 = view.findViewById(R.id.item_house_right_index_2_1);
        setSmallSortView(item_house_right_index_2_1, R.drawable.icon_baby_house, "母婴服务").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCategory("00060005", "母婴服务");
            }
        });
        View item_house_right_index_2_2 = view.findViewById(R.id.item_house_right_index_2_2);
        setSmallSortView(item_house_right_index_2_2, R.drawable.icon_appliances_clean, "家电清洗").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCategory("00060022", "家电清洗");
            }
        });

        //bus
        View bus_view = view.findViewById(R.id.view_callcar);
        bus_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserLogin.getInstance().autoLogin(new CallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onErrorResult(String message) {

                    }

                    @Override
                    public void onSucess() {
                        Intent intent = new Intent(getContext(), CallCarMainActivity.class);
                        getContext().startActivity(intent);
                    }
                }, getActivity());
            }
        });

        View contactView = view.findViewById(R.id.view_contact_us);
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact tile and the phone appointment tile show the same dialog: the number
                // string with the dia_tip text.
                ViewUtils.showDialogMessage(getActivity(), "051212345",
                        getActivity().getResources().getString(R.string.dia_tip));
            }
        });

        // Bus Ended.

        //hospital
        setTopBarText(view.findViewById(R.id.item_topinfo_hospital), "预约挂号", "", false);

        // Opens its activity directly, without the login step that my appointments requires.
        View item_hospital_left_sort = view.findViewById(R.id.item_hospital_left_sort);
        setBigSortView(item_hospital_left_sort, R.drawable.icon_fastappointment, "预约挂号", "快速预约挂号").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getActivity(), HospitalAppointmentMainActivity.class));
            }
        });
        final View item_hospital_right_1_1 = view.findViewById(R.id.item_hospital_right_1_1);
        setHorizontalSortView(item_hospital_right_1_1, R.drawable.icon_subscribe, "电话预约").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.showDialogMessage(getActivity(), "051212345",
                        getActivity().getResources().getString(R.string.dia_tip));
            }
        });
        View item_hospital_right_2_1 = view.findViewById(R.id.item_hospital_right_2_1);
        setHorizontalSortView(item_hospital_right_2_1, R.drawable.icon_appointment, "我的预约").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserLogin.getInstance().autoLogin(new CallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onErrorResult(String message) {

                    }

                    @Override
                    public void onSucess() {
                        Intent intent_ = new Intent(getActivity(), OrderActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, an OrderActivity already in the task is
                        // brought forward and the activities above it are cleared, instead of a
                        // second copy being stacked.
                        intent_.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getContext().startActivity(intent_);
                    }
                }, getActivity());
            }
        });

        // Starts the switcher with placeholder lines before the request's callback replaces them.
        refreshNews();
        requestNews();
    }

    /**
     * NewsRequest calls onSucess with two lists read at the same index: tlists holds the titles
     * shown in the switcher, and clists holds the Base64 content of each notice.
     */
    private void requestNews() {
        NewsRequest newsRequest = new NewsRequest(getContext(), new NewsCallBack() {
            int i;

            @Override
            public void onSucess(final List<String> tlists, final List<String> clists) {
                switcher_broadcast.setData(tlists);
                switcher_broadcast.setListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // 点击的是哪个就打开哪个通知公告
                        if (i >= 0 && i < tlists.size()) {
                            // The content is decoded from Base64 to UTF-8 text and passed with the
                            // title as the "context" and "title" extras.
                            String contentValue = AlgorithmUtil.getUTF8StringByBase64String(clists.get(i));
                            Bundle bundle = new Bundle();
                            bundle.putString("context", contentValue);
                            bundle.putString("title", tlists.get(i));
                            Intent intent = new Intent(getContext(), ConvenientNewsInfo.class);
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
        });
        newsRequest.makeNotificationsRequest();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The banner is null before onCreateView has bound views, so the check keeps an early call
     * from failing.
     */
    @Override
    public void enterFragment() {
        Log.i(getClass().getSimpleName(), "enterFragment");
        if (convenientBanner != null) {
            convenientBanner.startTurning(4000L);
        }
    }

    /**
     * Stops auto scroll while the page is hidden; enterFragment starts it again.
     */
    @Override
    public void leaveFragment() {
        Log.i(getClass().getSimpleName(), "leaveFragment");
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * The null check covers a start before the view is bound. On the first start, refreshNews has
     * already started the switcher, so this is a second start call.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(getClass().getSimpleName(), "onStart");
        if (switcher_broadcast != null) {
            Log.i("BroadcastTag", "another startTurning");
            switcher_broadcast.startTurning();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(getClass().getSimpleName(), "onStop");
        switcher_broadcast.pauseTurning(); //only pause, keep current item
    }

    /**
     * Stops the switcher fully, unlike onStop, which only pauses it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        switcher_broadcast.stopTurnning();
    }


    /**
     * Packs category as the serializable "category" extra for HouseKeepingOrderActivity. It sets
     * FLAG_ACTIVITY_NEW_TASK because the intent is started through getContext() rather than
     * through the fragment.
     */
    private Intent getIntent(Category category) {
        Intent intent = new Intent(getActivity(), HouseKeepingOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The parameters are final so the login callback can capture them. Only after onSucess is a
     * Category built with this code and text and the order screen opened.
     */
    public void goToCategory(final String code, final String seletctText) {
        UserLogin.getInstance().autoLogin(new CallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResult(String message) {

            }

            @Override
            public void onSucess() {
                Category category = new Category();
                category.setSelectCode(code);
                category.setSelectText(seletctText);

                getContext().startActivity(getIntent(category));
            }
        }, getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Attached by the binder through a debounced listener; it opens the search screen without a
     * login step.
     */
    @OnClick(R.id.view_searchbar)
    public void clickSearchBar(){
        startActivity(new Intent(getActivity(), SearchGoodsMainActivity.class));
    }

    /**
     * Each sort tile opens SortGoodsListActivity with a category_id string and a sortname label,
     * which the list screen receives as extras. The eight tiles differ only in these two values.
     */
    @OnClick(R.id.view_sorts_1_1)
    public void view_sorts_1_1(){
        Intent intent = new Intent(getActivity(), SortGoodsListActivity.class);
        intent.putExtra("category_id", "83");
        intent.putExtra("sortname", "休闲娱乐");
        startActivity(intent);
    }

    @OnClick(R.id.view_sorts_1_2)
    public void view_sorts_1_2(){
        Intent intent = new Intent(getActivity(), SortGoodsListActivity.class);
        intent.putExtra("category_id", "85");
        intent.putExtra("sortname", "美容保健");
        startActivity(intent);
    }

    @OnClick(R.id.view_sorts_1_3)
    public void view_sorts_1_3(){
        Intent intent = new Intent(getActivity(), SortGoodsListActivity.class);
        intent.putExtra("category_id", "84");
        intent.putExtra("sortname", "酒店");
        startActivity(intent);
    }

    @OnClick(R.id.view_sorts_1_4)
    public void view_sorts_1_4(){
        Intent intent = new Intent(getActivity(), SortGoodsListActivity.class);
        intent.putExtra("category_id", "82");
        intent.putExtra("sortname", "电影");
        startActivity(intent);
    }

    @OnClick(R.id.view_sorts_2_1)
    public void view_sorts_2_1(){
        Intent intent = new Intent(getActivity(), SortGoodsListActivity.class);
        intent.putExtra("category_id", "80");
        intent.putExtra("sortname", "餐饮美食");
        startActivity(intent);
    }

    @OnClick(R.id.view_sorts_2_2)
    public void view_sorts_2_2(){
        Intent intent = new Intent(getActivity(), SortGoodsListActivity.class);
        intent.putExtra("category_id", "87");
        intent.putExtra("sortname", "家装建材");
        startActivity(intent);
    }

    @OnClick(R.id.view_sorts_2_3)
    public void view_sorts_2_3(){
        Intent intent = new Intent(getActivity(), SortGoodsListActivity.class);
        intent.putExtra("category_id", "90");
        intent.putExtra("sortname", "购物");
        startActivity(intent);
    }

    @OnClick(R.id.view_sorts_2_4)
    public void view_sorts_2_4(){
        Intent intent = new Intent(getActivity(), SortGoodsListActivity.class);
        intent.putExtra("category_id", "86");
        intent.putExtra("sortname", "生活服务");
        startActivity(intent);
    }

}
