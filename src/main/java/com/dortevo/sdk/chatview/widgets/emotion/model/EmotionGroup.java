/*
 * Holds one emotion group, with every field fixed at construction. groupType takes an
 * EmotionGroupType value and decides which pager adapter EmotionView builds for the group.
 */
package com.dortevo.sdk.chatview.widgets.emotion.model;

import java.util.List;

/**
 * One page set of the emotion panel: its items in rows by columns, its tab icon, and the function
 * cell (delete) that ends each page.
 */
public class EmotionGroup {
    public final List<EmojiItem> emoticons;
    public final String icon;
    public final int groupType;
    public final EmojiItem defaultEmotion;
    public final int rows;
    public final int columns;

    public EmotionGroup(List<EmojiItem> emoticons, String icon, int groupType, EmojiItem defaultEmotion,
                        int rows, int columns) {
        this.emoticons = emoticons;
        this.icon = icon;
        this.groupType = groupType;
        this.defaultEmotion = defaultEmotion;
        this.rows = rows;
        this.columns = columns;
    }

    public interface EmotionGroupType {
        /**
         * EmotionView tests only for IMAGE, so a group with any other value, EMOJI included, is
         * shown through the GIF adapter.
         */
        int EMOJI = 0;
        int IMAGE = 1;
    }
}
