/*
 * Public wrapper for a voice body, passed straight to the superclass.
 */
package com.belritor.lyt.chat.bean.msg;

public class LYTVoiceMessageBody extends LYTFileMessageBody {

    public LYTVoiceMessageBody(LYTZVoiceMessageBody lytObject) {
        super(lytObject);
    }
}
