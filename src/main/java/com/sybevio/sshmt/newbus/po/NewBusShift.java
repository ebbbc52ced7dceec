/*
 * Holds sixteen text fields for one schedule entry: start, terminal, boarding and alighting
 * stations, an alighting station code, date and time, line name, distance, running time, bus type,
 * two prices, the shift and two seat figures. Every accessor reads or writes its field directly.
 * Nothing parses, validates or relates the values, so the fields can be filled in any order.
 */
package com.sybevio.sshmt.newbus.po;

import java.io.Serializable;

public class NewBusShift implements Serializable {
    /**
     * Two station pairs are kept separately: the start and terminal stations, and the on and off
     * stations with the off station code. No check here requires the on and off stations to lie
     * between the start and terminal ones.
     */
    private String startstation;
    private String onstation;
    private String offstation;
    private String offstationcode;
    private String terminalstation;
    private String startdate;
    private String starttime;
    private String linename;
    private String distance;
    private String runtime;
    private String bustype;
    private String price;
    private String shift;
    /**
     * Unlike the order classes there is no fullprice field; price sits beside halfprice, and both
     * are strings.
     */
    private String halfprice;
    /**
     * Seat figures are strings, so comparing availablenum with seatnum needs parsing by the
     * caller: compared as text, "12" sorts before "9".
     */
    private String availablenum;
    private String seatnum;

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getStartstation() {
        return startstation;
    }

    public void setStartstation(String startstation) {
        this.startstation = startstation;
    }

    public String getTerminalstation() {
        return terminalstation;
    }

    public void setTerminalstation(String terminalstation) {
        this.terminalstation = terminalstation;
    }

    public String getOffstationcode() {
        return offstationcode;
    }

    public void setOffstationcode(String offstationcode) {
        this.offstationcode = offstationcode;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getLinename() {
        return linename;
    }

    public void setLinename(String linename) {
        this.linename = linename;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getBustype() {
        return bustype;
    }

    public void setBustype(String bustype) {
        this.bustype = bustype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHalfprice() {
        return halfprice;
    }

    public void setHalfprice(String halfprice) {
        this.halfprice = halfprice;
    }

    public String getAvailablenum() {
        return availablenum;
    }

    public void setAvailablenum(String availablenum) {
        this.availablenum = availablenum;
    }

    public String getSeatnum() {
        return seatnum;
    }

    public void setSeatnum(String seatnum) {
        this.seatnum = seatnum;
    }

    public String getOnstation() {
        return onstation;
    }

    public void setOnstation(String onstation) {
        this.onstation = onstation;
    }

    public String getOffstation() {
        return offstation;
    }

    public void setOffstation(String offstation) {
        this.offstation = offstation;
    }
}
