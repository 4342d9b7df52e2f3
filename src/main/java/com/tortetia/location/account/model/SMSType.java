package com.tortetia.location.account.model;

/**
 * Constant order fixes each ordinal, so reordering changes any ordinal-based value.
 */
public enum SMSType {
    // register, find password, other
    REGISTER, FINDPASSWORD, COMMON
}
