/*
 * Seeds homemaking orders for a logged-in user on the HomeTaxiDesk, opens the orders list and
 * drives each row's action button. A dispatched order shows "确认订单", an order at status "30" shows
 * "评价", and a rated order shows "已评价". Rows are looked up by their "订单号：" text every time, because
 * the list rebinds them. The acceptSeconds system property is cleared before and after each test,
 * and so is the session.
 */
package com.sybevio.sshmt.newadded.view.activity.housemaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UniformLoginManagerTest;
import com.sybevio.sshmt.newadded.domain.UserLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HomeTaxiDesk;

/** F4: the homemaking orders list; a finished order is evaluated from its row. */
@RunWith(RobolectricTestRunner.class)
public class HouseMakingOrderJobTest {

    private static final String LOGIN = "hometaxi_f4";
    private static final String MOBILE = "13800500004";

    @Before
    @After
    public void loggedOut() {
        new UniformLoginManagerTest().loggedOut();
        // The second test sets this property to 0; clearing it stops that setting from reaching
        // other tests.
        System.clearProperty("standin.homemaking.acceptSeconds");
    }

    /**
     * Same flow as the other order tests: add the account once, log in, poll the session about 5
     * seconds, then return the server's userid.
     */
    private static String logIn() {
        if (AppDriver.servers().protocol().user(LOGIN) == null) {
            AppDriver.servers().protocol().addUser(LOGIN, "hm123456", "李梅", MOBILE, "", "", "01", true);
        }
        UserLogin.getInstance().loginRequest(LOGIN, "hm123456", false, new CallBack() {
            @Override
            public void onSucess() {
            }

            @Override
            public void onErrorResult(String result) {
            }

            @Override
            public void onStart() {
            }
        });
        AppDriver driver = new AppDriver();
        for (int i = 0; i < 50 && !UserSession.getInstance().isLogined(); i++) {
            driver.waitFor(100);
        }
        assertTrue("logged in", UserSession.getInstance().isLogined());
        return AppDriver.servers().protocol().user(LOGIN).get("userid");
    }

    /** The list row of the order (rows are rebound on every change, so it is looked up each time). */
    private static View row(ListView list, String rowId) {
        // Searches only attached children and throws an AssertionError naming the row id when none
        // matches, so the test fails with that message.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = (TextView) list.getChildAt(i).findViewById(R.id.orderId);
            // Skips children that have no orderId view, and matches the label with its number as a
            // whole.
            if (id != null && id.getText().toString().equals("订单号：" + rowId)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of order " + rowId);
    }

    private static String button(ListView list, String rowId) {
        return ((TextView) row(list, rowId).findViewById(R.id.button)).getText().toString();
    }

    @Test
    public void theRowsShowEachOrdersStateAndAFinishedOrderIsEvaluated() {
        String userid = logIn();
        HomeTaxiDesk desk = AppDriver.servers().protocol().homeTaxi;
        // This order is only dispatched, so its row shows "确认订单".
        HomeTaxiDesk.HomeOrder taken = desk.addHomeOrder(userid, "搬家送货", "李梅", MOBILE, "张家港市港城大道2号");
        desk.dispatch(taken.rowId, "张家港顺达搬家");
        HomeTaxiDesk.HomeOrder done = desk.addHomeOrder(userid, "母婴服务", "李梅", MOBILE, "张家港市港城大道2号");
        desk.dispatch(done.rowId, "张家港好月嫂");
        // Writes the status straight onto the desk's order object, so the list, when it loads,
        // shows this row as "评价".
        done.serviceStatus = "30";

        AppDriver d = new AppDriver().start(HouseMakingOrderActivity.class);
        assertTrue(d.screen(), d.texts().contains("订单号：" + taken.rowId));
        ListView list = (ListView) d.find("listview_orderlist");
        assertEquals("评价", button(list, done.rowId));
        assertEquals("确认订单", button(list, taken.rowId));
        TextView evaluate = (TextView) row(list, done.rowId).findViewById(R.id.button);
        // Samples the background bitmap at pixel (8, 8) and requires a contrast ratio of at least
        // 3 against the text color.
        int background = ((BitmapDrawable) evaluate.getBackground()).getBitmap().getPixel(8, 8);
        assertTrue("the red 评价 reads on its button", ColorUtils.calculateContrast(evaluate.getCurrentTextColor(), background) >= 3);

        // Clicking "评价" opens the evaluation panel inside the same row; the row is looked up again
        // after settle, because it has been rebound.
        row(list, done.rowId).findViewById(R.id.button).performClick();
        d.settle();
        View doneRow = row(list, done.rowId);
        assertEquals("the evaluation panel opens", View.VISIBLE, doneRow.findViewById(R.id.evaluation_linearLayout).getVisibility());

        ((RatingBar) doneRow.findViewById(R.id.ratingBar1)).setRating(5);
        ((EditText) doneRow.findViewById(R.id.evaluation_content)).setText("月嫂很细心");
        // After the submit, the desk records satisfaction "10" for five stars along with the typed
        // comment, and the button turns into "已评价".
        doneRow.findViewById(R.id.submit_opinion).performClick();
        d.settle();
        assertEquals("已评价", button(list, done.rowId));
        assertEquals("10", done.satisfaction);
        assertEquals("月嫂很细心", done.comment);
    }

    /** A new order: a company takes it (at once with standin.homemaking.acceptSeconds 0); the user confirms it, then rates it. */
    @Test
    public void aNewOrderIsConfirmedThenRated() {
        String userid = logIn();
        // Set after login and before the order is added, so the order is taken as soon as it is
        // added.
        System.setProperty("standin.homemaking.acceptSeconds", "0");
        HomeTaxiDesk.HomeOrder order = AppDriver.servers().protocol().homeTaxi.addHomeOrder(userid, "开锁服务", "李梅", MOBILE, "张家港市港城大道2号");
        AppDriver d = new AppDriver().start(HouseMakingOrderActivity.class);
        ListView list = (ListView) d.find("listview_orderlist");
        // texts() is matched whole, so this checks that no row shows the order label with an empty
        // number.
        assertFalse(d.texts().toString(), d.texts().contains("订单号："));
        assertFalse("no star bar before 评价", row(list, order.rowId).findViewById(R.id.ratingBar1).isShown());
        row(list, order.rowId).findViewById(R.id.button).performClick();
        // The row button opens a confirm view whose confirm_button moves the order to status "30".
        d.settle().click("confirm_button");
        assertEquals("30", order.serviceStatus);

        // Starts the list again so the rows are bound with the new status and show "评价".
        list = (ListView) d.start(HouseMakingOrderActivity.class).find("listview_orderlist");
        row(list, order.rowId).findViewById(R.id.button).performClick();
        d.settle();
        ((RatingBar) row(list, order.rowId).findViewById(R.id.ratingBar1)).setRating(4);
        row(list, order.rowId).findViewById(R.id.submit_opinion).performClick();
        d.settle();
        assertEquals("已评价", button(list, order.rowId));
        // Four stars are recorded as "20"; no comment is typed in this case.
        assertEquals("20", order.satisfaction);
    }
}
