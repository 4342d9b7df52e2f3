/*
 * An EmojiItem that holds a numeric code and a hex fragment. It has no raw text (getText returns
 * null) and reports the TEXT type.
 */
package com.dortevo.sdk.chatview.widgets.emotion.model;

public final class UnicodeEmoji implements EmojiItem {
    private int code;
    private String hexCode;

    public UnicodeEmoji(int code, String hexCode) {
        this.code = code;
        this.hexCode = hexCode;
    }

    @Override
    public final int getCode() {
        return this.code;
    }

    @Override
    public final String getText() {
        return null;
    }

    @Override
    public final String getDisplayText() {
        // Builds a bracketed token by putting 1f in front of hexCode; for example, hexCode "600"
        // gives "[1f600]".
        StringBuilder sb = new StringBuilder();
        sb.append("[1f");
        sb.append(this.hexCode);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public final int getType() {
        return EmojiItem.EmojiType.TEXT;
    }
}
