/*
 * Keeps one shared login state: credentials, access ticket, expiry, customer id, progress flags
 * and the user info result. getStatus creates the instance on its first call and returns that same
 * object afterwards, so all callers read and write one set of fields.
 */
package com.sybevio.sshmt.newadded.model.login;

public class LoginStatus {
    private String username;
    private String password;
    /**
     * Plain int with no unit shown; it stays 0 until setExpires is called.
     */
    private int expires;
    private String customer_id;
    private String accessticket;
    private boolean isLogined = false;
    private boolean isLogining = false;
    private LoginUserInfoItem loginUserInfoItem;
    /**
     * Shared instance; it stays null until the first getStatus call and is never reset in this
     * class.
     */
    private static LoginStatus loginStatus = null;

    public static LoginStatus getStatus() {
        if (loginStatus == null) {
            loginStatus = new LoginStatus();
        }
        return loginStatus;
    }


    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }

    public void setIsLogining(boolean isLogin) {
        this.isLogining = isLogin;
    }

    public void setAccessticket(String token) {
        this.accessticket = token;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isIsLogined() {
        return isLogined;
    }

    public boolean isIsLogining() {
        return isLogining;
    }

    public String getAccessticket() {
        return accessticket;
    }

    public int getExpires() {
        return expires;
    }

    /**
     * Resets only username, password and the logged-in flag; accessticket, expires, customer_id,
     * isLogining and loginUserInfoItem keep their values.
     */
    public void clearStatus() {
        this.username = "";
        this.password = "";
        this.isLogined = false;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public LoginUserInfoItem getLoginUserInfoItem() {
        return loginUserInfoItem;
    }

    public void setLoginUserInfoItem(LoginUserInfoItem loginUserInfoItem) {
        this.loginUserInfoItem = loginUserInfoItem;
    }
}
