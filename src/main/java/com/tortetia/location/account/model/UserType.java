package com.tortetia.location.account.model;

// IMEI登录的账号 手机登录的账号
public enum UserType {
    /**
     * LoginActivity tags device logins as IMEI, and only IMEI accounts get the password-change tip
     * check.
     */
    IMEI, PHONE,
    // 试用用户
    TRY
}
