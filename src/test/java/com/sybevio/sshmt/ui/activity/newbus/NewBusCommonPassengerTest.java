/*
 * Checks the second-generation bus flow for common passengers. A logged-in user adds a passenger
 * from the order screen, and the passenger is saved on the test bus server. Tapping its row and
 * confirming puts it into CommonVar.busPassengerSelectedList, after which the order screen totals
 * one fare. The selected list and the bus shift are static state shared with the screens, so
 * reset() clears them and the access ticket both before and after the test.
 */
package com.sybevio.sshmt.ui.activity.newbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.Gson;
import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.CommonVar;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.newadded.domain.logic.TicketBookingLogic;
import com.sybevio.sshmt.newbus.po.NewBusShift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Second generation: save a passenger from the common-passenger list, pick it by tapping its row: the order screen totals its fare. */
@RunWith(RobolectricTestRunner.class)
public class NewBusCommonPassengerTest {

    @Before
    @After
    public void reset() {
        AppDriver.servers();
        UserSession.getInstance().setAccessTicket(null);
        CommonVar.busPassengerSelectedList.clear();
        TicketBookingLogic.getLogicInstance().setBusShift(null);
    }

    @Test
    public void aSavedPassengerIsPickedByTappingItsRow() {
        String userid = AppDriver.servers().protocol().addUser("busjob6", "bus12345", "乘客", "", "", "", "01", true);
        UserLogin.getInstance().loginRequest("busjob6", "bus12345", false, new CallBack() {
            public void onSucess() {
            }

            public void onErrorResult(String result) {
            }

            public void onStart() {
            }
        });
        // Waits for the asynchronous login reply before the ticket is checked.
        new AppDriver().waitFor(1500);
        assertNotNull(UserSession.getInstance().getAccessTicket());

        // A shift is set before the order screen opens; this one has a full price of 35.00 and a
        // half price of 17.50.
        TicketBookingLogic.getLogicInstance().setBusShift(new Gson().fromJson("{\"shift\":\"K101\",\"onstation\":\"张家港车站\","
                + "\"offstation\":\"苏州\",\"startdate\":\"20261218\",\"starttime\":\"0730\",\"price\":\"35.00\",\"halfprice\":\"17.50\"}", NewBusShift.class));
        AppDriver d = new AppDriver().start(NewAddPassenger.class).click("add_new_passenger");
        d.click("add_new_passenger_button");
        d.type("user_name_input", "周八").type("identifying_code_input", "320582196612120024").type("phone_input", "13900009006");
        // Saving waits for the server reply, after which the screen is back on the
        // common-passenger list.
        d.click("modify_button").waitFor(800);
        assertTrue(d.activity() instanceof NewBusCommonPassenger);
        // The passenger must reach the server, not only the screen.
        assertEquals("周八", AppDriver.servers().protocol().bus.passengers(userid).get(0).get("name"));
        assertTrue(d.screen(), d.texts().contains("周八") && d.texts().contains("编辑"));

        d.clickRow("周八");
        // Tapping a row brings up a 确定 button to confirm the choice.
        assertTrue(d.screen(), d.texts().contains("确定"));
        d.click("确定");
        // Confirming leaves exactly one passenger in the shared selection.
        assertEquals(1, CommonVar.busPassengerSelectedList.size());
        assertEquals("周八", CommonVar.busPassengerSelectedList.get(0).getName());
        assertTrue(d.screen(), d.activity() instanceof NewAddPassenger);
        // One passenger at the shift's full price of 35.00 gives ￥35.00.
        assertEquals("￥35.00", ((TextView) d.find("total_price")).getText().toString());
    }
}
