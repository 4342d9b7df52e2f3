/*
 * An EmojiItem of TEXT type whose raw and display text are both the given string and whose code is
 * always 0.
 */
package com.dortevo.sdk.chatview.widgets.emotion.model;

public final class TextEmoji implements EmojiItem {
    private String text;

    public TextEmoji(String text) {
        this.text = text;
    }

    @Override
    public final int getCode() {
        return 0;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final String getDisplayText() {
        return this.text;
    }

    @Override
    public final int getType() {
        return EmojiItem.EmojiType.TEXT;
    }
}
