/*
 * Tests the recent-query history through the TicketBookingLogic singleton. The logic is
 * initialised with the app context, each query is stored with saveToPreference, and
 * readTicketRequestInfos is read back as "station-destination" strings, newest first.
 */
package com.sybevio.sshmt.newadded.domain.logic;

import static org.junit.Assert.assertEquals;

import com.sybevio.sshmt.newadded.domain.request.TicketBookingRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The recent-query history of the booking entry screen. */
@RunWith(RobolectricTestRunner.class)
public class TicketBookingLogicTest {

    private static TicketBookingRequest.TicketRequestInfo query(TicketBookingLogic logic, String station, String destination) {
        // TicketRequestInfo is an inner class, so an outer TicketBookingRequest instance is needed
        // to create it.
        TicketBookingRequest.TicketRequestInfo info = new TicketBookingRequest(RuntimeEnvironment.getApplication()).new TicketRequestInfo();
        info.stationName = station;
        info.destinationCnName = destination;
        // Each call stores exactly one query, so the order of calls is the order of searches.
        logic.saveToPreference(info);
        return info;
    }

    private static List<String> history(TicketBookingLogic logic) {
        List<String> out = new ArrayList<String>();
        for (TicketBookingRequest.TicketRequestInfo info : logic.readTicketRequestInfos()) {
            out.add(info.stationName + "-" + info.destinationCnName);
        }
        return out;
    }

    @Test
    public void keepsTheFiveLatestDistinctRoutesNewestFirst() {
        TicketBookingLogic logic = TicketBookingLogic.getLogicInstance();
        // initData has to run on the singleton before any save or read.
        logic.initData(RuntimeEnvironment.getApplication());
        query(logic, "张家港车站", "苏州");
        query(logic, "张家港车站", "南京");
        query(logic, "张家港车站", "苏州"); // repeated: moves to the front instead of being stored twice
        // Traced: 苏州, then 南京, then 苏州 again gives [苏州, 南京].
        assertEquals("[张家港车站-苏州, 张家港车站-南京]", history(logic).toString());

        query(logic, "张家港车站", "上海");
        query(logic, "张家港南站", "常熟");
        query(logic, "苏州汽车北站", "张家港");
        query(logic, "张家港车站", "杭州"); // a sixth route drops the oldest one
        // Traced: adding 上海, 常熟 and 张家港 fills the list to five with 南京 oldest, and 杭州 then drops
        // 南京.
        assertEquals("[张家港车站-杭州, 苏州汽车北站-张家港, 张家港南站-常熟, 张家港车站-上海, 张家港车站-苏州]",
                history(logic).toString());
    }
}
