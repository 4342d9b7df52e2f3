/*
 * A Parcelable contact with a username and an optional nick. The nickname falls back to the
 * username while no nick is set. Only the username is written to a Parcel, so a nick does not
 * survive parceling.
 */
package com.belritor.lyt.chat.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTContact implements Parcelable {
    protected String username;
    protected String nick;

    protected LYTContact() {

    }

    public LYTContact(String username) {
        this.username = username;
    }

    /**
     * Reads the single string that writeToParcel writes; the read and write order must stay
     * matched.
     */
    private LYTContact(Parcel in) {
        username = in.readString();
    }

    public String getNick() {
        return getNickname();
    }

    public String getNickname() {
        // Falls back only on null; an empty nick is returned as is.
        return nick == null ? getUsername() : nick;
    }

    public String getUsername(){
        return username;
    }

    public void setNick(String nickName) {
        this.nick = nickName;
    }

    public void setNickname(String nickName) {
        this.nick = nickName;
    }

    @Override
    public String toString() {
        return "<contact , username:" + username + ">";
    }

    public static final Creator<LYTContact> CREATOR = new Creator<LYTContact>() {
        @Override
        public LYTContact createFromParcel(Parcel in) {
            return new LYTContact(in);
        }

        @Override
        public LYTContact[] newArray(int size) {
            return new LYTContact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
    }
}
