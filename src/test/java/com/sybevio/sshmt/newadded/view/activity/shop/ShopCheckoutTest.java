/*
 * Walks one logged-in customer from a product page to a placed order. The customer adds product 63
 * to the cart, opens the cart, checks out, confirms with no online payment and lands on the order
 * list. Setup creates the customer with a station address once, then logs in through auto-login.
 * Each step is checked both on screen and in the shop server's account, whose cart and orders show
 * what the screens sent.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.controllers.LoginController;
import com.sybevio.sshmt.newadded.data.PreferenceUtils;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderListActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ShopMall;

/** G4, G5, G6, G10, G12: a logged-in customer puts a product in the cart and orders it without paying online. */
@RunWith(RobolectricTestRunner.class)
public class ShopCheckoutTest {

    static final String PHONE = "13800950002";

    @Before
    public void loggedInWithAnAddress() {
        if (AppDriver.servers().shop().customer(PHONE) == null) {
            AppDriver.servers().shop().addCustomer(PHONE, "123456", "王五", "", "");
            // The address is added only together with a new customer, so repeated setups do not
            // stack addresses.
            AppDriver.servers().shop().mall.addAddress(PHONE, "王五", "杨舍服务站");
        }
        Context app = RuntimeEnvironment.getApplication();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        PreferenceUtils.setPrefString(app, "arg2", PHONE);
        PreferenceUtils.setPrefString(app, "arg1", "123456");
        PreferenceUtils.setPrefBoolean(app, "arg3", true);
        // Same stored-credential login as the other shop tests, each with its own phone so their
        // server accounts stay apart.
        LoginController.getInstance().excueteAutoLogin(app);
        new AppDriver().waitFor(1500);
        assertTrue(LoginStatus.getStatus().isIsLogined());
    }

    @Test
    public void aProductAddedToTheCartIsOrderedForFree() {
        ShopMall.Account account = AppDriver.servers().shop().mall.account(PHONE);
        // GoodsDetailActivity reads the product id from the "data" extra; product 63 is shown at
        // ¥25.00.
        AppDriver d = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("data", "63"));
        assertTrue(d.screen(), d.texts().contains("新鲜苹果"));
        assertTrue(d.screen(), d.texts().contains("¥25.00"));

        d.click("btn_addto_shopcar");
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // One click on the detail screen adds quantity 1 of the shown product.
        assertEquals(1, account.cart.get("63").quantity);

        d.click("view_shopcar");
        assertTrue(d.screen(), d.activity() instanceof ShopCarActivity);
        assertTrue(d.screen(), d.texts().contains("新鲜苹果"));
        assertTrue(d.screen(), d.texts().contains("¥25.00"));

        // On the cart screen the same button id checks out, opening the order confirmation with
        // the customer's address filled in.
        d.click("btn_addto_shopcar");
        assertTrue(d.screen(), d.activity() instanceof OrderViewerActivity);
        assertTrue(d.screen(), d.texts().contains("王五"));
        assertTrue(d.screen(), d.texts().contains("杨舍服务站"));

        // Choosing the no-online-payment option before confirming means no payment screen comes in
        // between.
        d.click("view_pay_with_no_money").click("btn_comfirm_order");
        assertEquals("订单已经成功提交", ShadowToast.getTextOfLatestToast());
        assertTrue(d.screen(), d.activity() instanceof OrderListActivity);
        assertEquals(1, account.orders.size());
        String orderId = account.orders.get(0).orderId;
        // The order list shows the id the server assigned, after the "订单号:" prefix.
        assertTrue(d.screen(), d.texts().contains("订单号:" + orderId));
        // Placing the order empties the cart on the server.
        assertTrue(account.cart.isEmpty());
    }
}
