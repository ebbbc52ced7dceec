/*
 * Holds one bus ticket order: order date, price, passenger, state, start, destination and ticket
 * entrance. Each field has a getter and setter, and nothing is validated.
 */
package com.sybevio.sshmt.personalcenter.info;

public class BusTicketOrders {
    private String ordersDate;
    /**
     * Stored as a float, so decimal amounts are approximate.
     */
    private float price;
    private String passengerName;
    private String orderState;
    private String busStart;
    private String busDestination;
    private String ticketEntrance;

    /**
     * Arguments are stored in the order given; any string may be null because nothing is checked.
     */
    public BusTicketOrders(String ordersDate, float price, String passengerName, String orderState, String busStart, String busDestination, String ticketEntrance) {
        this.ordersDate = ordersDate;
        this.price = price;
        this.passengerName = passengerName;
        this.orderState = orderState;
        this.busStart = busStart;
        this.busDestination = busDestination;
        this.ticketEntrance = ticketEntrance;
    }

    /**
     * The date accessors are named getDate and setDate, although they read and write ordersDate.
     */
    public String getDate() {
        return ordersDate;
    }

    public void setDate(String ordersDate) {
        this.ordersDate = ordersDate;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getBusStart() {
        return busStart;
    }

    public void setBusStart(String busStart) {
        this.busStart = busStart;
    }

    public String getBusDestination() {
        return busDestination;
    }

    public void setBusDestination(String busDestination) {
        this.busDestination = busDestination;
    }

    public String getTicketEntrance() {
        return ticketEntrance;
    }

    public void setTicketEntrance(String ticketEntrance) {
        this.ticketEntrance = ticketEntrance;
    }
}
