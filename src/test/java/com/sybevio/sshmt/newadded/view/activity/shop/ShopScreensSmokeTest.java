/*
 * Opens every shop screen once, each from an Intent carrying the extras its callers pass, and
 * checks that its title text appears. Before the loop the test logs in, seeds an unpaid and a paid
 * order on the shop server and sets up the image loader. The screen table pairs each Intent with
 * its expected title. The loop starts the screens one after another, each with a fresh AppDriver.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.controllers.LoginController;
import com.sybevio.sshmt.newadded.data.PreferenceUtils;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.model.order.OrderDetailNotPayedItem;
import com.sybevio.sshmt.newadded.model.order.OrderItem;
import com.sybevio.sshmt.newadded.view.activity.shop.address.AddressAreaSelectorActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.address.AddressEditActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.address.AddressManagerActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.address.ServiceStationAddressListActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderDetailNotPayedActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderDetailPayedActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderListActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderPayActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderPayAgainActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderViewerActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.QRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ShopMall;

/** Smoke: every shop screen starts with the extras its callers give and shows its title. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensSmokeTest {

    static final String PHONE = "13800950001";

    /**
     * Bare Intent for an activity in the test application; table rows add their extras to it.
     */
    private static Intent screen(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void everyShopScreenStartsAndShowsItsTitle() {
        // The cart, order and address screens open only after the login check: log in as the launch does.
        if (AppDriver.servers().shop().customer(PHONE) == null) {
            // Customers stay on the shop server between runs, so the smoke customer is created
            // only when missing.
            AppDriver.servers().shop().addCustomer(PHONE, "123456", "商城冒烟", "", "");
        }
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefString(app, "arg2", PHONE);
        PreferenceUtils.setPrefString(app, "arg1", "123456");
        PreferenceUtils.setPrefBoolean(app, "arg3", true);
        // Same stored-credential auto-login as the other shop tests; the wait gives it time to
        // complete before the status is asserted.
        LoginController.getInstance().excueteAutoLogin(app);
        new AppDriver().waitFor(1500);
        assertTrue(LoginStatus.getStatus().isIsLogined());
        // An unpaid and a paid order, as the order detail screens are opened from the order list.
        ShopMall mall = AppDriver.servers().shop().mall;
        // One of product 63 at 杨舍服务站 with no payment method; its id is not kept, since
        // OrderDetailNotPayedActivity starts without extras.
        mall.order(PHONE, "63", 1, "杨舍服务站", null);
        // Two of product 62, paid; the server's order id is the "data" extra that
        // OrderDetailPayedActivity receives.
        String paid = mall.order(PHONE, "62", 2, "金港服务站", "微信支付").orderId;
        // The main screen sets up the image loader before any shop screen can open.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        Gson gson = new Gson();
        // Builds the "orderItem" extra for OrderPayActivity by parsing JSON in the body/data
        // shape, with an address, a total and one product, so the pay screen has each of them to
        // show.
        OrderItem order = gson.fromJson("{\"body\":{\"code\":1000,\"data\":{\"address\":{\"address_id\":\"1\","
                + "\"firstname\":\"张三\",\"phone\":\"13800000000\",\"station\":\"一号站\"},\"total\":\"¥10.00\","
                + "\"num\":\"1\",\"product\":[{\"name\":\"苹果\",\"quantity\":\"1\"}]}}}", OrderItem.class);
        // The unpaid order detail handed to OrderPayAgainActivity under "data", parsed from the
        // same body/data shape with one product.
        OrderDetailNotPayedItem notPayed = gson.fromJson("{\"body\":{\"data\":{\"products\":[{\"product_id\":\"1\","
                + "\"name\":\"苹果\"}],\"total\":\"¥10.00\",\"num\":\"1\"}}}", OrderDetailNotPayedItem.class);
        // Each row is the Intent to start and a text that must be among the started screen's shown
        // texts.
        Object[][] screens = {
                {screen(SortGoodsListActivity.class).putExtra("category_id", "83").putExtra("sortname", "水果"), "水果"},
                {screen(SearchGoodsMainActivity.class), "搜索"},
                {screen(SearchGoodsListActivity.class).putExtra("data", "苹果"), "默认排序"},
                {screen(GoodsDetailActivity.class).putExtra("data", "63"), "商品详情"},
                {screen(ShopCarActivity.class), "购物车"},
                {screen(OrderViewerActivity.class), "确认订单"},
                {screen(OrderPayActivity.class).putExtra("orderItem", order).putExtra("currentSelectedId", 1), "支付订单"},
                {screen(OrderPayAgainActivity.class).putExtra("data", notPayed), "支付订单"},
                {screen(OrderListActivity.class), "商品订单"},
                {screen(OrderDetailNotPayedActivity.class), "订单详情"},
                {screen(OrderDetailPayedActivity.class).putExtra("data", paid), "订单详情"},
                {screen(QRActivity.class), "二维码"},
                {screen(AddressManagerActivity.class), "收货地址"},
                {screen(AddressEditActivity.class), "新增收货地址"},
                {screen(ServiceStationAddressListActivity.class), "服务站选择"},
                {screen(AddressAreaSelectorActivity.class), "选择区域"},
        };
        for (Object[] s : screens) {
            // A fresh driver per screen; on failure the assertion message is the screen dump,
            // naming what was shown instead.
            AppDriver d = new AppDriver().start((Intent) s[0]);
            assertTrue(d.screen(), d.texts().contains((String) s[1]));
        }
    }
}
