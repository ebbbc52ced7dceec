/*
 * Walks 12345 registration through its citizen-card branch using cards seeded on the test server.
 * Submitting a card shows its owner and phone, and the code sent to that phone opens the last
 * step. The final name and password then create a user that carries the card's details. submitCard
 * is the shared entry, and codes are read from the server under a type-and-phone key. The tests
 * cover a free card through to login, an already registered card, malformed or unknown numbers,
 * and a wrong code.
 */
package com.sybevio.sshmt.newadded.view.activity.account.citizencard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybevio.sshmt.AppDriver;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.view.activity.account.LoginActivity;
import com.sybevio.sshmt.newadded.view.activity.account.zjgregister.RegisterActivity;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** 12345 registration with a citizen card, card → owner and phone → texted code (type 05) → name and password. */
@RunWith(RobolectricTestRunner.class)
public class CitizenCardRegisterTest {

    @Before
    public void loggedOut() {
        // Sets up the servers and clears the 12345 session, since the successful test logs in.
        AppDriver.servers();
        UserSession.getInstance().setAccessTicket(null);
        UserSession.getInstance().setLogined(false);
    }

    /** Opens the citizen card way of the registration screen and submits the card number. */
    private static AppDriver submitCard(String card) {
        AppDriver d = new AppDriver().start(RegisterActivity.class);
        // The citizen-card branch is picked by its visible label before the card number is typed.
        d.click("市民卡注册");
        d.type("edit_plus_citizenid", card).click("btn_next");
        return d;
    }

    @Test
    public void aFreeCardRegistersItsOwnerAndLeadsToTheLogin() {
        AppDriver d = submitCard("3205820000000002");
        assertTrue(d.screen(), d.activity() instanceof CitizenCardRegisterStep1Activity);
        // The owner's name and phone come from the card record and are shown before any code is
        // asked for.
        assertTrue(d.screen(), d.texts().contains("赵六") && d.texts().contains("13800000006"));
        d.click("btn_next");

        assertTrue(d.screen(), d.activity() instanceof CitizenVerficationCodeActivity);
        // The code is looked up under the card owner's phone, not a number the user typed.
        d.type("edit_plus_vcode", AppDriver.servers().protocolCode("05:13800000006")).click("btn_next");

        assertTrue(d.screen(), d.activity() instanceof CitizenRegisterFinalActivity);
        d.type("edit_plus_name", "t3card02").type("edit_plus_psd", "abc12345").click("btn_registernow");
        assertTrue(d.screen(), d.texts().contains("t3card02注册成功"));
        Map<String, String> user = AppDriver.servers().protocol().user("t3card02");
        // The new user takes card number, name and phone from the card record, level "02", and the
        // SHA-1 of the typed password rather than its text.
        assertEquals("3205820000000002", user.get("cardnum"));
        assertEquals("赵六", user.get("name"));
        assertEquals("13800000006", user.get("mobilenum"));
        assertEquals("02", user.get("level"));
        assertEquals(AlgorithmUtil.SHA1("abc12345"), user.get("password"));

        // Dismissing the success dialog lands on the login screen. The new account logs in there,
        // and its session carries the card number.
        d.click("好");
        assertTrue(d.screen(), d.activity() instanceof LoginActivity);
        d.type("edit_phonenum_login", "t3card02").type("edit_psd_login", "abc12345").click("btn_loginnow");
        assertTrue(d.screen(), d.texts().contains("欢迎回来"));
        assertEquals("3205820000000002", UserSession.getInstance().getUserAuth().getCardnum());
    }

    @Test
    public void aRegisteredCardIsReportedThenItsOwnerShown() {
        AppDriver d = submitCard("3205820000000001");
        assertTrue(d.screen(), d.texts().contains("市民卡号已被注册"));
        assertTrue(d.activity() instanceof RegisterActivity);
        // dismissing the message still goes on to the card's owner, as the fragment's comment says
        d.click("好");
        assertTrue(d.screen(), d.activity() instanceof CitizenCardRegisterStep1Activity);
        assertTrue(d.screen(), d.texts().contains("李四"));
    }

    @Test
    public void aBadOrUnknownCardNumberGoesNoFurther() {
        // A number with a hyphen fails the format check. The retry is well formed but has no card
        // record, gets its own message, and also stays on the first screen.
        AppDriver d = submitCard("3205-820");
        assertTrue(d.screen(), d.texts().contains("请检查格式"));
        d.type("edit_plus_citizenid", "3205829999999999").click("btn_next");
        assertTrue(d.screen(), d.texts().contains("市民卡号不存在"));
        assertTrue(d.activity() instanceof RegisterActivity);
    }

    @Test
    public void aWrongCodeIsRefused() {
        AppDriver d = submitCard("3205820000000003");
        d.click("btn_next");
        String code = AppDriver.servers().protocolCode("05:13800000007");
        // Uses whichever of "000000" and "111111" differs from the real code, so the typed code is
        // always wrong, even if the real one is one of those two.
        d.type("edit_plus_vcode", code.equals("000000") ? "111111" : "000000").click("btn_next");
        assertTrue(d.screen(), d.texts().contains("验证码不正确"));
        assertTrue(d.activity() instanceof CitizenVerficationCodeActivity);
        // Nothing gets created under this name after the refused code.
        assertNull(AppDriver.servers().protocol().user("t3card03"));
    }
}
