/*
 * Holds one order's fields as a mutable, serializable bean. Each field is plain text except three:
 * the two ticket counts, which are primitive doubles starting at 0.0, and the creation time, which
 * is a Date. Every accessor reads or writes its field directly, with no checks, parsing or
 * copying, so setters can be called in any order. The only computed value is getState_zh, which
 * turns the stored state code into a Chinese status label.
 */
package com.sybevio.sshmt.newbus.po;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewBusOrder implements Serializable {
    private String orderid;
    private String fetchticketcode;
    private String fetchticketkey;
    /**
     * The three price fields are strings, and nothing here parses them or checks that price agrees
     * with the counts and the full and half prices, so callers do any arithmetic.
     */
    private String price;
    private String fullprice;
    private String halfprice;
    /**
     * These are primitive doubles, so an order never reports a missing count: an unset count reads
     * as 0.0, not null.
     */
    private double fullticketnum;
    private double halfticketnum;
    private String seatcode;
    private String userid;
    private String shift;
    private String onstation;
    private String offstation;
    private String offstationcode;
    private String gate;
    private String startdate;
    private String starttime;
    private String state;
    /**
     * Unlike the other time fields, the creation time is a Date, and its getter and setter pass
     * the same object reference, so changing that Date elsewhere also changes this order.
     */
    private Date createtime;
    private String itinerary;

    public String getOrderid() {
        return orderid;
    }

    public String getFetchticketcode() {
        return fetchticketcode;
    }

    public String getFetchticketkey() {
        return fetchticketkey;
    }

    public String getPrice() {
        return price;
    }

    public String getFullprice() {
        return fullprice;
    }

    public String getHalfprice() {
        return halfprice;
    }

    public double getFullticketnum() {
        return fullticketnum;
    }

    public double getHalfticketnum() {
        return halfticketnum;
    }

    public String getSeatcode() {
        return seatcode;
    }

    public String getUserid() {
        return userid;
    }

    public String getShift() {
        return shift;
    }

    public String getOnstation() {
        return onstation;
    }

    public String getOffstation() {
        return offstation;
    }

    public String getOffstationcode() {
        return offstationcode;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getState() {
        return state;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public String getItinerary() {
        return itinerary;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setFetchticketcode(String fetchticketcode) {
        this.fetchticketcode = fetchticketcode;
    }

    public void setFetchticketkey(String fetchticketkey) {
        this.fetchticketkey = fetchticketkey;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setFullprice(String fullprice) {
        this.fullprice = fullprice;
    }

    public void setHalfprice(String halfprice) {
        this.halfprice = halfprice;
    }

    public void setFullticketnum(double fullticketnum) {
        this.fullticketnum = fullticketnum;
    }

    public void setHalfticketnum(double halfticketnum) {
        this.halfticketnum = halfticketnum;
    }

    public void setSeatcode(String seatcode) {
        this.seatcode = seatcode;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public void setOnstation(String onstation) {
        this.onstation = onstation;
    }

    public void setOffstation(String offstation) {
        this.offstation = offstation;
    }

    public void setOffstationcode(String offstationcode) {
        this.offstationcode = offstationcode;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setItinerary(String itinerary) {
        this.itinerary = itinerary;
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    /**
     * Builds a fresh map on every call and looks up the state code: 01 unpaid, 02 ticket issued,
     * 03 ticket issue failed, 04 payment succeeded, 05 payment failed. The lookup is exact, so
     * "1", " 01", any other code or a null state returns null rather than a label. For example,
     * state "04" gives 支付成功.
     */
    public String getState_zh() {
        Map<String, String> map = new HashMap<>();
        map.put("01", "未支付");
        map.put("02", "出票成功");
        map.put("03", "出票失败");
        map.put("04", "支付成功");
        map.put("05", "支付失败");

        return map.get(state);
    }
}
