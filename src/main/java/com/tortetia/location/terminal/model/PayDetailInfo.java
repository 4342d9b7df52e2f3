/*
 * Parcelable holder for nine payment detail strings, from out_trade_no to code. Values come in
 * through setters or the Parcel constructor, and writeToParcel writes all nine in the same order
 * that constructor reads them, letting the CREATOR rebuild the object from an Android parcel.
 */
package com.tortetia.location.terminal.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayDetailInfo implements Parcelable {

    /**
     * Every value, total_amount and timestamp included, is a String, so nothing here parses
     * amounts or times and each value is kept as given.
     */
    private String out_trade_no;
    private String trade_no;
    private String app_id;
    private String total_amount;
    private String seller_id;
    private String msg;
    private String charset;
    private String timestamp;
    private String code;

    /**
     * Android calls createFromParcel and newArray; each forwards to a helper that runs the Parcel
     * constructor or allocates an array of null slots of the given size.
     */
    public static final Creator<PayDetailInfo> CREATOR = new Creator<PayDetailInfo>() {
        @Override
        public PayDetailInfo createFromParcel(Parcel parcel) {
            return readPayDetail(parcel);
        }

        @Override
        public PayDetailInfo[] newArray(int i) {
            return newPayDetailArray(i);
        }

        public PayDetailInfo readPayDetail(Parcel parcel) {
            return new PayDetailInfo(parcel);
        }

        public PayDetailInfo[] newPayDetailArray(int size) {
            return new PayDetailInfo[size];
        }
    };


    /**
     * Leaves all nine strings null until their setters run; writeToParcel accepts nulls, since
     * Parcel.writeString writes null and readString returns it.
     */
    public PayDetailInfo() {
    }

    /**
     * Reads nine strings in the fixed order out_trade_no, trade_no, app_id, total_amount,
     * seller_id, msg, charset, timestamp, code; writeToParcel must write the same sequence or
     * every later field lands in the wrong slot.
     */
    protected PayDetailInfo(Parcel parcel) {
        out_trade_no = parcel.readString();
        trade_no = parcel.readString();
        app_id = parcel.readString();
        total_amount = parcel.readString();
        seller_id = parcel.readString();
        msg = parcel.readString();
        charset = parcel.readString();
        timestamp = parcel.readString();
        code = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getCharset() {
        return charset;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    /**
     * Ignores the flags argument; the order below is the contract the Parcel constructor depends
     * on.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(out_trade_no);
        parcel.writeString(trade_no);
        parcel.writeString(app_id);
        parcel.writeString(total_amount);
        parcel.writeString(seller_id);
        parcel.writeString(msg);
        parcel.writeString(charset);
        parcel.writeString(timestamp);
        parcel.writeString(code);
    }
}
