/*
 * Holds the fields of one appointment order as plain strings and a float: order date, price,
 * patient, hospital, doctor, state, clinic date and a button label. Each field has a getter and
 * setter, with no checks or derived values.
 */
package com.sybevio.sshmt.personalcenter.info;

public class AppointmentOrders {
    private String ordersDate;
    /**
     * Text for a button tied to this order; it is stored as given and not derived from orderState.
     */
    private String buttonText;
    /**
     * Price is a float, so amounts like 0.1 are stored approximately.
     */
    private float price;
    private String patientName;
    private String hospitalName;
    private String orderState;
    private String clinicDate;
    private String doctorName;

    /**
     * The parameter order differs from the field order: doctorName comes before orderState and
     * clinicDate, and buttonText is last, so callers must pass arguments in exactly this order.
     */
    public AppointmentOrders(String ordersDate, float price, String patientName, String hospitalName, String doctorName, String orderState, String clinicDate, String buttonText) {
        this.ordersDate = ordersDate;
        this.price = price;
        this.patientName = patientName;
        this.hospitalName = hospitalName;
        this.orderState = orderState;
        this.doctorName = doctorName;
        this.clinicDate = clinicDate;
        this.buttonText = buttonText;
    }

    public String getOrdersDate() {
        return ordersDate;
    }

    public void setOrdersDate(String ordersDate) {
        this.ordersDate = ordersDate;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }
}
