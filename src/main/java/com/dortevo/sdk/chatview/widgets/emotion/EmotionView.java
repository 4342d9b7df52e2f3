/*
 * Vertical layout holding a single full-size ViewPager that shows one emotion group at a time.
 * setEmotionDataList builds one adapter per group, using a sticker adapter for image groups and a
 * GIF adapter for all others, and puts the first adapter on the pager. To switch groups, pass
 * another adapter from adapterList to setEmotionAdapter. The click listener is given to adapters
 * made later and pushed to adapters that already exist.
 */
package com.dortevo.sdk.chatview.widgets.emotion;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dortevo.sdk.chatview.widgets.emotion.adapter.EmotionPagerAdapter;
import com.dortevo.sdk.chatview.widgets.emotion.adapter.GifPagerAdapter;
import com.dortevo.sdk.chatview.widgets.emotion.adapter.StickerPagerAdapter;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmojiItem;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmotionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotion panel: the pages of one group at a time, one adapter per group.
 */
public class EmotionView extends LinearLayout {
    public List<EmotionGroup> emotionDataList;
    public List<EmotionPagerAdapter> adapterList = new ArrayList<>();
    /**
     * Index of the shown group; it is reset to 0 when the groups are replaced and is not changed
     * by setEmotionAdapter.
     */
    public int currentIndex;
    private final ViewPager viewPager;
    private OnEmotionClickListener clickListener;

    public EmotionView(Context context) {
        this(context, null);
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public List<EmotionGroup> getEmotionDataList() {
        return emotionDataList;
    }

    /** Builds an adapter for each group and shows the first. */
    public void setEmotionDataList(List<EmotionGroup> groups) {
        emotionDataList = groups;
        // Old adapters are dropped first, so adapterList always lines up index by index with
        // emotionDataList.
        adapterList.clear();
        for (EmotionGroup group : groups) {
            adapterList.add(createAdapter(group));
        }
        currentIndex = 0;
        // An empty group list leaves the pager showing whatever adapter it had before.
        if (!adapterList.isEmpty()) {
            setEmotionAdapter(adapterList.get(0));
        }
    }

    /**
     * Can be called before or after the groups are set: adapters made later receive clickListener
     * in createAdapter, and adapters that already exist are updated here.
     */
    public void setEmotionClickListener(OnEmotionClickListener listener) {
        clickListener = listener;
        for (EmotionPagerAdapter adapter : adapterList) {
            adapter.setClickListener(listener);
        }
    }

    public EmotionPagerAdapter createAdapter(EmotionGroup group) {
        // Only IMAGE groups get a sticker adapter; EMOJI and any other value get the GIF adapter.
        if (group.groupType == EmotionGroup.EmotionGroupType.IMAGE) {
            return new StickerPagerAdapter(getContext(), viewPager, group, clickListener);
        }
        return new GifPagerAdapter(getContext(), viewPager, group, clickListener);
    }

    public void setEmotionAdapter(EmotionPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public interface OnEmotionClickListener {
        void onEmotionClick(EmojiItem emoji, int type);

        void onFunctionClick(EmojiItem item, int type);
    }
}
