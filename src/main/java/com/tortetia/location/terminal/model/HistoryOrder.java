/*
 * Mutable record of one past order: a numeric price plus string fields for content, order number,
 * order info, time, state and pay account, with plain accessors only.
 */
package com.tortetia.location.terminal.model;

/**
 * With no constructor declared, price starts at 0.0 and every string at null; time and state are
 * kept as raw text with no parsing or checks.
 */
public class HistoryOrder {

    private double price;
    private String content;
    private String orderNo;
    private String orderInfo;
    private String time;
    private String state;
    private String payAccount;

    public String getContent() {
        return content;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public double getPrice() {
        return price;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
