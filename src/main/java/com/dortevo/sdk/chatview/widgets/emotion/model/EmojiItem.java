/*
 * Contract for one cell of the emotion panel; getType returns one of the EmojiType values.
 */
package com.dortevo.sdk.chatview.widgets.emotion.model;

/**
 * A cell of the emotion panel: code is its drawable, text its path or word, the display text what
 * it inserts.
 */
public interface EmojiItem {

    int getCode();

    String getText();

    String getDisplayText();

    int getType();

    /** An image cell is the group's function (delete) cell: ImageEmoji stands only for that. */
    interface EmojiType {
        int TEXT = 0;
        int IMAGE = 1;
        /**
         * FUNCTION has the same value as IMAGE, so a type check cannot tell the two apart.
         */
        int FUNCTION = IMAGE;
    }
}
