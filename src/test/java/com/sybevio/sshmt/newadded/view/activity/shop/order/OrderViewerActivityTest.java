/*
 * Follows a logged-in customer with no address from the order confirmation screen through the
 * address manager, the new-address form and the station list. The customer then returns to place
 * the order with the new address. Setup creates the customer without any address and logs in
 * through auto-login. Screens are checked by their texts and toasts. The shop server's account is
 * checked for the saved address, the default address and the address on the placed order.
 */
package com.sybevio.sshmt.newadded.view.activity.shop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.newadded.controllers.LoginController;
import com.sybevio.sshmt.newadded.data.PreferenceUtils;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.view.activity.shop.address.AddressEditActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.address.AddressManagerActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.address.ServiceStationAddressListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ShopMall;

/** G10, G15, G16, G17: a customer without an address adds one while confirming the order, then orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderViewerActivityTest {

    static final String PHONE = "13800950004";

    @Before
    public void loggedInWithoutAddress() {
        if (AppDriver.servers().shop().customer(PHONE) == null) {
            // Only the customer is created, with no address, which the test's first checks depend
            // on.
            AppDriver.servers().shop().addCustomer(PHONE, "123456", "孙七", "", "");
        }
        Context app = RuntimeEnvironment.getApplication();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        PreferenceUtils.setPrefString(app, "arg2", PHONE);
        PreferenceUtils.setPrefString(app, "arg1", "123456");
        PreferenceUtils.setPrefBoolean(app, "arg3", true);
        LoginController.getInstance().excueteAutoLogin(app);
        new AppDriver().waitFor(1500);
        assertTrue(LoginStatus.getStatus().isIsLogined());
    }

    @Test
    public void anAddressAddedFromTheOrderIsUsedForIt() {
        ShopMall.Account account = AppDriver.servers().shop().mall.account(PHONE);
        // Two of product 63 at ¥25.00 each give the ¥50.00 total the order screen must show.
        AppDriver.servers().shop().mall.addToCart(PHONE, "63", 2);
        AppDriver d = new AppDriver().start(OrderViewerActivity.class);
        assertTrue(d.screen(), d.texts().contains("请添加收货地址"));
        assertTrue(d.screen(), d.texts().contains("¥50.00"));
        // Confirming without an address is refused with a toast.
        d.click("btn_comfirm_order");
        assertEquals("请先添加收货地址哦~", ShadowToast.getTextOfLatestToast());

        d.click("view_address");
        assertTrue(d.screen(), d.activity() instanceof AddressManagerActivity);
        assertEquals("没有地址，快去新建吧~", ShadowToast.getTextOfLatestToast());
        d.click("btn_addnewAddress");
        assertTrue(d.screen(), d.activity() instanceof AddressEditActivity);
        // Saving the empty form shows the name field's tooltip, which is found in the screen dump
        // rather than in the texts.
        assertTrue("the field's tooltip in sight", d.click("btn_save").screen().contains("姓名未填写"));
        // type fills a field by view name and returns the driver, so steps chain; choosing the
        // area opens the station list.
        d.type("text_name", "孙七").type("text_phone", PHONE).click("view_change_area");
        assertTrue(d.screen(), d.activity() instanceof ServiceStationAddressListActivity);
        // The click goes to the first matching row, the first station, whose name the form then
        // shows.
        d.click("view_parent"); // the first station
        assertTrue(d.screen(), d.texts().contains("杨舍服务站"));
        d.click("btn_save");
        assertTrue(d.screen(), d.texts().contains("添加成功"));
        // Closes the success dialog by its button text, returning to the address manager.
        d.click("好");

        assertTrue(d.screen(), d.activity() instanceof AddressManagerActivity);
        assertEquals(1, account.addresses.size());
        assertEquals("杨舍服务站", account.addresses.get(0).station);
        // The first address a customer adds becomes the default one.
        assertEquals(account.addresses.get(0).id, account.defaultAddressId);
        assertTrue(d.screen(), d.texts().contains("配送至:杨舍服务站"));
        // Picking the address in the manager returns to the order confirmation with that address
        // filled in.
        d.click("view_detail_item");

        assertTrue(d.screen(), d.activity() instanceof OrderViewerActivity);
        assertTrue(d.screen(), d.texts().contains("孙七"));
        d.click("view_pay_with_no_money").click("btn_comfirm_order");
        assertEquals("订单已经成功提交", ShadowToast.getTextOfLatestToast());
        assertTrue(d.screen(), d.activity() instanceof OrderListActivity);
        assertEquals(1, account.orders.size());
        // The placed order carries the new address's station.
        assertEquals("杨舍服务站", account.orders.get(0).address.station);
    }
}
