package com.obvomex.tribit.bean;

import java.io.Serializable;

/**
 * Answer of the login calls (email login, guest login, registration). An email login fills
 * access_token and expires_in (seconds), a guest login or a registration fills username and
 * loginToken. cancelType is set when the account has a pending cancellation; it is passed on to
 * the account-resume page as a Serializable extra.
 */
public class LoginBean implements Serializable {

    private String access_token;
    private Integer expires_in;
    private String username;
    private String loginToken;
    private String account;
    private String cancelDate;
    private String cancelType;
    private String userNkname;
    private String userPic;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public Integer getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(Integer expires_in) {
        this.expires_in = expires_in;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getCancelType() {
        return cancelType;
    }

    public void setCancelType(String cancelType) {
        this.cancelType = cancelType;
    }

    public String getUserNkname() {
        return userNkname;
    }

    public void setUserNkname(String userNkname) {
        this.userNkname = userNkname;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
