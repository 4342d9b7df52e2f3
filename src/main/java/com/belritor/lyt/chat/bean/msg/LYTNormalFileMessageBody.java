/*
 * Public wrapper for a plain file body, passed straight to the superclass.
 */
package com.belritor.lyt.chat.bean.msg;

public class LYTNormalFileMessageBody extends LYTFileMessageBody {

    public LYTNormalFileMessageBody(LYTZNormalFileMessageBody lytObject) {
        super(lytObject);
    }
}
