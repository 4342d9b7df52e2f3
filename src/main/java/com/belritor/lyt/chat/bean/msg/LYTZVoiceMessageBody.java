/*
 * Voice message body: a file body whose type is replaced with the VOICE name after the file
 * constructor runs.
 */
package com.belritor.lyt.chat.bean.msg;

public class LYTZVoiceMessageBody extends LYTZFileMessageBody {

    public LYTZVoiceMessageBody(String localUrl) {
        super(localUrl);
        messageType = LYTMessage.Type.VOICE.getName();
    }
}
