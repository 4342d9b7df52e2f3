/*
 * An EmojiItem of IMAGE type built from either an int code or a text. The field not given keeps
 * its default, so getCode gives 0 for a text-built item and both text getters give null for a
 * code-built one.
 */
package com.dortevo.sdk.chatview.widgets.emotion.model;

public final class ImageEmoji implements EmojiItem {
    private int code;
    private String text;

    public ImageEmoji(int code) {
        this.code = code;
    }

    public ImageEmoji(String text) {
        this.text = text;
    }

    @Override
    public final int getCode() {
        return this.code;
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
        return EmojiItem.EmojiType.IMAGE;
    }
}
