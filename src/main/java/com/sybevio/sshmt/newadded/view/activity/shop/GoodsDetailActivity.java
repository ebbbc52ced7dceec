/*
 * Shows one product's details and lets a logged-in user add it to the shopping cart or open the
 * cart. onCreate binds the views, builds the navigation bar and registers listeners on three
 * controllers. It then asks GoodsDetailController for the item named by the intent's "data" extra,
 * with a progress bar showing until onFinally hides it. A successful load is stored in detailItem,
 * which clickShopCar needs before it posts an add request. A successful add reloads the cart
 * count, which a badge over the cart view displays. Controller callbacks switch to the UI thread
 * before they touch any view.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.controllers.GoodsDetailController;
import com.sybevio.sshmt.newadded.controllers.ShopCarAddController;
import com.sybevio.sshmt.newadded.controllers.ShopCarGoodNumberController;
import com.sybevio.sshmt.newadded.domain.UniformLoginManager;
import com.sybevio.sshmt.newadded.model.GoodsDetailItem;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.model.order.AddShopCarItem;
import com.sybevio.sshmt.newadded.model.order.ShopCarGoodListItem;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.BadgeView;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailActivity extends BaseActivity {

    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.img_topview)
    ImageView imgTopview;
    @Bind(R.id.text_title)
    TextView textTitle;
    @Bind(R.id.text_price)
    TextView textPrice;
    @Bind(R.id.webview_content)
    WebView webviewContent;
    @Bind(R.id.view_shopcar)
    View view_shopcar;
    NaviBarBuilder navigationBarView;
    GoodsDetailController controller;
    ShopCarGoodNumberController shopCarGoodNumberController;//刷新购物车商品数量
    ShopCarAddController shopCarAddController;//购物车增加商品
    /**
     * Set only by a successful load, so it stays null until then; clickShopCar returns without
     * adding anything while it is null.
     */
    GoodsDetailItem detailItem;
    /**
     * Attached to view_shopcar in onCreate; it stays hidden until the first cart count arrives.
     */
    BadgeView badgeView;//购物车显示商品数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_goods_detail);
        // Must come after setContentView so the bound ids exist, and before the BadgeView line,
        // which needs view_shopcar to be non-null.
        ButterKnife.bind(this);
        badgeView=new BadgeView(this,view_shopcar);
        badgeView.setTextColor(getResources().getColor(R.color.button_color_normal));
        badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.white));
        badgeView.setTextSize(8f);
        controller = new GoodsDetailController();
        shopCarGoodNumberController = new ShopCarGoodNumberController();
        shopCarAddController = new ShopCarAddController();

        // Built from the application context; the left image acts as a back button that just
        // finishes the activity.
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("商品详情");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.this.finish();
            }
        });

        // Item loads are handled only in the single-argument onSucess; the variant that takes a
        // request code is left empty.
        controller.addListeners(new Controller.Listener<GoodsDetailItem>() {
            @Override
            public void onSucess(int requestCode, final GoodsDetailItem result) {

            }

            @Override
            public void onSucess(final GoodsDetailItem result) {
                GoodsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response with no data, or with any code other than "1000", goes to
                        // onFailed with the server's message. onFailed shows a dialog, and
                        // clicking it closes the activity.
                        if (result.getBody().getData() == null) {
                            String errorMessage = result.getBody().getMessage();
                            onFailed(errorMessage);
                        } else if (!result.getBody().getCode().equals("1000")) {
                            String errorMessage = result.getBody().getMessage();
                            onFailed(errorMessage);
                        } else {
                            detailItem = result;
                            GoodsDetailItem.BodyEntity.DataEntity dataEntity = result.getBody().getData();
                            textTitle.setText(dataEntity.getName());
                            textPrice.setText(dataEntity.getPrice());
                            // The listener copies the finished bitmap into imgTopview; the start,
                            // failure and cancel callbacks do nothing.
                            ImageLoader.getInstance().displayImage(dataEntity.getImage(), imgTopview, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                     imgTopview.setImageBitmap(loadedImage);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                            // Html.fromHtml parses the description and toString keeps only its
                            // text. That text is wrapped in a minimal UTF-8 page and loaded with a
                            // null base URL and an empty history URL.
                            String webContent = Html.fromHtml(dataEntity.getDescription()).toString();
                            webviewContent.getSettings().setDefaultTextEncodingName("utf-8");
                            webviewContent.loadDataWithBaseURL(null,"<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>"
                                    + webContent+ "</body></html>","text/html","utf-8","");
                        }
                    }
                });

            }

            @Override
            public void onFailed(final String message) {
                GoodsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showDialogMessage(GoodsDetailActivity.this, message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoodsDetailActivity.this.finish();
                            }
                        });
                    }
                });
            }

            // Runs once a load ends either way, so the progress bar is dismissed after both
            // success and failure.
            @Override
            public void onFinally() {
                GoodsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navigationBarView.dismissProgressBar();
                    }
                });
            }
        });

        // Add results arrive on the two-argument onSucess, and only request code 101, the code
        // clickShopCar passes, is acted on; transport failures show a dialog that leaves the
        // activity open.
        shopCarAddController.addListeners(new Controller.Listener<AddShopCarItem>() {
            @Override
            public void onSucess(final int requestCode, final AddShopCarItem result) {
                GoodsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(requestCode == 101) {
                            // On code "1000" a toast confirms the add and execute(0) refreshes the
                            // badge count; any other code shows the server's message in a dialog.
                            if (result.getBody().getCode().equals("1000")) {
                                BaiduMapApplication.getInstance().showToastMessage("加入购物车成功");
                                shopCarGoodNumberController.execute(0);
                            } else
                                ViewUtils.showDialogMessage(GoodsDetailActivity.this, result.getBody().getMessage());
                        }
                    }
                });

            }

            @Override
            public void onSucess(AddShopCarItem result) {

            }

            @Override
            public void onFailed(final String message) {
                GoodsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showDialogMessage(GoodsDetailActivity.this,message);
                    }
                });
            }

            @Override
            public void onFinally() {

            }
        });

        // Cart-count results write the total into the badge and show it the first time; failures
        // are ignored, so the badge keeps its last value.
        shopCarGoodNumberController.addListeners(new Controller.Listener<ShopCarGoodListItem>() {
            @Override
            public void onSucess(int requestCode, ShopCarGoodListItem result) {

            }

            @Override
            public void onSucess(final ShopCarGoodListItem result) {
                GoodsDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty-string concatenation turns the total into the text the badge
                        // displays.
                        badgeView.setText(""+result.getBody().getData().getTotal());
                        if(!badgeView.isShown()) {
                            badgeView.show();
                        }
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


        // The product key is copied from the intent's "data" extra into the message bundle; if the
        // extra is absent, null is stored under that key.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("data", getIntent().getStringExtra("data"));
        message.setData(bundle);
        controller.execute(0, message);
        // Stays visible until onFinally on the load listener dismisses it.
        navigationBarView.showProgressBar("正在加载商品");
    }

    //点击加入购物车
    @OnClick(R.id.btn_addto_shopcar)
    public void clickShopCar(){
        // The callback passed to requestLogin decides the outcome: notLoginingTip shows a toast
        // asking the user to log in, and isLogined posts the add.
        UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
            @Override
            public void notLoginingTip() {
                BaiduMapApplication.getInstance().showToastMessage("请先登录");
            }

            @Override
            public void isLogined() {
                if (detailItem == null) {
                    return;
                }
                // The cart icon shakes before the request is sent, whatever the server answers
                // later.
                shakeShopCar();
                Map<String,String> maps=new HashMap<>();
                maps.put("product_id",detailItem.getBody().getData().getProduct_id());
                // Each click adds exactly one unit. The map goes through Utils.getMessage with
                // request code 101, which is the code the add listener checks for.
                maps.put("quantity","1");
                shopCarAddController.execute(101, Utils.getMessage(maps));
            }

            @Override
            public void isNotLogined() {

            }
        }, this);
    }

    //去购物车界面
    @OnClick(R.id.view_shopcar)
    public void gotoShopCar(){
        // Opening the cart goes through the same login check; only the logged-in branch starts
        // ShopCarActivity.
        UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
            @Override
            public void notLoginingTip() {
                BaiduMapApplication.getInstance().showToastMessage("登录之后可以查看购物车");
            }

            @Override
            public void isLogined() {
                startActivity(new Intent(getApplicationContext(), ShopCarActivity.class));
            }

            @Override
            public void isNotLogined() {

            }
        }, this);
    }

    private int i=1;
    //加入购物车,摇晃
    private void shakeShopCar(){
        // ViewUtils.nope supplies an animator for view_shopcar; it starts right away and is not
        // kept.
        ObjectAnimator animator = ViewUtils.nope(view_shopcar);
        animator.start();
    }


    /**
     * Refreshes the badge each time the activity comes to the front while logged in, including the
     * first show and the return from the cart screen. When logged out, no request is made and the
     * badge keeps whatever it showed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(LoginStatus.getStatus().isIsLogined()) {
            shopCarGoodNumberController.execute(0);
        }
    }

}
