/*
 * Carries the same order fields as NewBusOrder in a second bean that does not implement
 * Serializable, with two type differences: the ticket counts are boxed Doubles and the creation
 * time is a String. Each getter and setter reads or writes its field directly with no checks or
 * conversion. Unlike NewBusOrder there is no state label lookup, so callers get only the raw state
 * code.
 */
package com.sybevio.sshmt.newbus.po;

public class NewBusOrderDetail {

    private String orderid;
    private String fetchticketcode;
    private String fetchticketkey;
    /**
     * Prices are stored as given, and nothing here ties price to fullprice, halfprice or the
     * ticket counts.
     */
    private String price;
    private String fullprice;
    private String halfprice;
    /**
     * Boxed Doubles start as null, so a detail whose counts were never set returns null from their
     * getters. Unboxing such a value into a double, for example in arithmetic, throws
     * NullPointerException.
     */
    private Double fullticketnum;
    private Double halfticketnum;
    private String seatcode;
    private String userid;
    private String shift;
    private String onstation;
    private String offstation;
    private String offstationcode;
    private String gate;
    private String startdate;
    private String starttime;
    /**
     * This is the raw state code with no label mapping. NewBusOrder.getState_zh recognises codes
     * 01 to 05, but this class accepts any string, including null.
     */
    private String state;
    /**
     * Held as text, so no date parsing or formatting happens here, and whatever format the setter
     * receives is the format the getter returns.
     */
    private String createtime;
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

    public Double getFullticketnum() {
        return fullticketnum;
    }

    public Double getHalfticketnum() {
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

    public String getCreatetime() {
        return createtime;
    }

    public String getItinerary() {
        return itinerary;
    }

    public String getGate() {
        return gate;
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

    /**
     * Accepts null as well as a number, so a count can be cleared here but not in NewBusOrder,
     * whose setter takes a primitive.
     */
    public void setFullticketnum(Double fullticketnum) {
        this.fullticketnum = fullticketnum;
    }

    public void setHalfticketnum(Double halfticketnum) {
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

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setItinerary(String itinerary) {
        this.itinerary = itinerary;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }
}
