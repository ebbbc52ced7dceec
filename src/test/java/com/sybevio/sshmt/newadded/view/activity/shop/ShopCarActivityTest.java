/*
 * Drives the shopping cart screen under Robolectric against the in-process shop server. It checks
 * that row selection, select-all and deletion change both the screen and the server-side cart, and
 * that an empty cart ignores its buttons and refuses checkout. Each test first logs in one fixed
 * customer through auto-login and empties that customer's cart. It then seeds cart lines by
 * product id and starts the activity through AppDriver. Assertions read the server account's cart
 * directly, so they check what the screen sent as well as what it shows.
 */
package com.sybevio.sshmt.newadded.view.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.LoginController;
import com.sybevio.sshmt.newadded.data.PreferenceUtils;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ShopMall;

/** G6, G8, G9: the cart's selection, select-all and delete, and an empty cart. */
@RunWith(RobolectricTestRunner.class)
public class ShopCarActivityTest {

    static final String PHONE = "13800950003";

    /**
     * The customer's account in the shop server's mall; tests read its cart after clicks to see
     * what the screen changed there.
     */
    private ShopMall.Account account;

    @Before
    public void loggedIn() {
        // The server keeps customers between tests, so the customer is added only when missing and
        // this setup can run before every test.
        if (AppDriver.servers().shop().customer(PHONE) == null) {
            AppDriver.servers().shop().addCustomer(PHONE, "123456", "赵六", "", "");
        }
        Context app = RuntimeEnvironment.getApplication();
        // The image loader is a process-wide singleton; the guard skips the init when an earlier
        // test already did it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        }
        // Stores the phone under "arg2", the password given to addCustomer under "arg1" and true
        // under "arg3" before auto-login reads them.
        PreferenceUtils.setPrefString(app, "arg2", PHONE);
        PreferenceUtils.setPrefString(app, "arg1", "123456");
        PreferenceUtils.setPrefBoolean(app, "arg3", true);
        LoginController.getInstance().excueteAutoLogin(app);
        // The wait gives auto-login time to complete before its status is asserted.
        new AppDriver().waitFor(1500);
        assertTrue(LoginStatus.getStatus().isIsLogined());
        account = AppDriver.servers().shop().mall.account(PHONE);
        // Cart lines stay on the server between tests for this phone, so clearing keeps a test's
        // totals from counting lines another test added.
        account.cart.clear();
    }

    /**
     * Reads the total label as shown, currency sign included, e.g. "¥144.80".
     */
    private static String total(AppDriver d) {
        return ((TextView) d.activity().findViewById(R.id.text_price)).getText().toString();
    }

    @Test
    public void unselectingARowLeavesItOutOfTheTotalAndSelectAllTakesItBack() {
        AppDriver.servers().shop().mall.addToCart(PHONE, "62", 2);
        AppDriver.servers().shop().mall.addToCart(PHONE, "63", 1);
        AppDriver d = new AppDriver().start(ShopCarActivity.class);
        assertTrue(d.screen(), d.texts().contains("有机大米"));
        // Both rows start selected: 2 × 59.90 for product 62 plus 25.00 for product 63 gives
        // 144.80, and unselecting the first row leaves only the 25.00.
        assertEquals("¥144.80", total(d));

        d.click("image_left_order"); // the first row: 有机大米 ×2
        assertFalse(account.cart.get("62").selected);
        assertEquals("¥25.00", total(d));

        d.click("view_select_all");
        assertTrue(account.cart.get("62").selected);
        assertEquals("¥144.80", total(d));
    }

    @Test
    public void rowsMarkedInEditModeAreDeleted() {
        AppDriver.servers().shop().mall.addToCart(PHONE, "62", 2);
        AppDriver.servers().shop().mall.addToCart(PHONE, "63", 1);
        AppDriver d = new AppDriver().start(ShopCarActivity.class);
        // In edit mode the view_seletecd click marks the first row (product 62), so the delete
        // removes 62 and keeps 63, both on the server and on screen.
        d.click("编辑").click("view_seletecd").click("btn_delete");
        assertFalse(account.cart.containsKey("62"));
        assertTrue(account.cart.containsKey("63"));
        assertFalse(d.screen(), d.texts().contains("有机大米"));
        assertTrue(d.screen(), d.texts().contains("新鲜苹果"));
    }

    @Test
    public void anEmptyCartSaysSoAndItsButtonsDoNothing() {
        AppDriver d = new AppDriver().start(ShopCarActivity.class);
        assertTrue(d.screen(), d.texts().contains("购物车还是空的，快去挑选商品吧"));
        // Each click must do nothing on an empty cart: the screen stays open and no cart line
        // appears.
        d.click("编辑").click("btn_delete").click("view_select_all");
        assertTrue(d.screen(), d.activity() instanceof ShopCarActivity);
        assertTrue(account.cart.isEmpty());
    }

    @Test
    public void anEmptyCartIsNotCheckedOutEvenWithSelectAllOn() {
        AppDriver d = new AppDriver().start(ShopCarActivity.class);
        // On the cart screen btn_addto_shopcar is the checkout button; with nothing in the cart it
        // toasts instead of leaving, even after select-all.
        d.click("view_select_all").click("btn_addto_shopcar");
        assertEquals("请先添加商品", ShadowToast.getTextOfLatestToast());
        assertTrue(d.screen(), d.activity() instanceof ShopCarActivity);
    }

    @Test
    public void selectAllInEditModeLeavesTheDeleteMarksAlone() {
        AppDriver.servers().shop().mall.addToCart(PHONE, "62", 2);
        AppDriver.servers().shop().mall.addToCart(PHONE, "63", 1);
        AppDriver d = new AppDriver().start(ShopCarActivity.class);
        d.click("编辑").click("view_select_all");
        // Select-all in edit mode must not mark rows for deletion: both rows, picked by their #1
        // and #2 suffixes, still show the drawable built from icon_item_notselected.
        for (int row = 1; row <= 2; row++) {
            ImageView mark = (ImageView) d.find("image_left_order#" + row);
            assertEquals(R.drawable.icon_item_notselected, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
    }
}
