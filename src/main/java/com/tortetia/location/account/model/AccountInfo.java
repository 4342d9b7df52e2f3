/*
 * Holds the signed-in user's profile and credentials as plain mutable fields behind getters and
 * setters, with no checks or defaults, so ints read 0 and references null until set. The login
 * screen fills one instance, and the edit screens change single fields of the stored current
 * account.
 */
package com.tortetia.location.account.model;

// 用来缓存登录后的用户信息
public class AccountInfo {



    private int type;
    private int userId;
    private String nickname;
    private String phone;
    private String account;
    private String sex;
    /**
     * The age edit screen reads and writes the user's age through this field.
     */
    private String status;
    /**
     * Index into the avatar grid shown by HeaderImageActivity; the grid position clicked there is
     * stored here.
     */
    private int headerIndex;
    private String password;
    /**
     * The edit screens pass this as the first argument of update; for IMEI logins it holds the
     * whole "Basic ..." authorization header.
     */
    private String token;
    private UserType userType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setHeaderIndex(int headerIndex) {
        this.headerIndex = headerIndex;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAccount() {
        return account;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSex() {
        return sex;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getHeaderIndex() {
        return headerIndex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStatus() {
        return status;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public UserType getUserType() {
        return userType;
    }
}
