/*
 * Pages a group of stickers, with Glide loading each image from the item's text value. When the
 * group has a default emotion, the list is copied with that default inserted first. The default
 * therefore takes the first cell of the first page only, and countPages counts it as one extra
 * item. bindPage slices the list into one page's array for a StickerGridAdapter, and getView
 * builds a square cell holding a centre-cropped image.
 */
package com.dortevo.sdk.chatview.widgets.emotion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.widgets.emotion.EmotionView;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmojiItem;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmotionGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public final class StickerPagerAdapter extends EmotionPagerAdapter {
    private List<EmojiItem> emoticons;
    /**
     * Keeps a reference to every adapter that createAdapter returns.
     */
    private List<StickerGridAdapter> createdAdapters = new ArrayList<>();
    RequestOptions requestOptions = new RequestOptions()
            .centerCrop();

    public StickerPagerAdapter(Context context, ViewPager viewPager, EmotionGroup emotionSet, EmotionView.OnEmotionClickListener clickListener) {
        super(context, viewPager, emotionSet, clickListener);
        if (emotionSet.defaultEmotion != null) {
            // The list is copied so that the insertion does not change the group's own list.
            emoticons = new ArrayList<>(emotionSet.emoticons);
            emoticons.add(0, emotionSet.defaultEmotion);
        } else {
            emoticons = emotionSet.emoticons;
        }

    }

    @Override
    public final GridView createGridView() {
        // 禁止滚动，滚动交给ViewPager
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.bx_emotion, null);
        gridView.setScrollContainer(false);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return gridView;
    }

    @Override
    public final GridAdapter bindPage(GridAdapter tadapter, int index) {
        StickerGridAdapter adapter = (StickerGridAdapter) tadapter;

        int from = index * pageSize;
        // Clamps the end index to the list size. E.g. with 8 per page and 19 items, page 2 spans
        // 16 to 19, giving 3 cells.
        int to = (index + 1) * pageSize > emoticons.size() ? emoticons.size() : (index + 1) * pageSize;
        // The grid shows only this many cells; no null padding is added to the last page.
        adapter.emoticons = emoticons.subList(from, to).toArray(new EmojiItem[to - from]);
        adapter.notifyDataSetChanged();
        return adapter;
    }

    @Override
    protected final int countPages(EmotionGroup emotionSet) {
        // Reads emotionSet rather than the emoticons field, because the super constructor calls
        // this before that field is assigned.
        int emotionSize = emotionSet.emoticons.size();
        // Counts the default emotion that the constructor inserts at the front.
        if (emotionSet.defaultEmotion != null) emotionSize++;
        if (emotionSize % pageSize > 0) {
            return emotionSize / pageSize + 1;
        } else {
            return emotionSize / pageSize;
        }
    }

    @Override
    public final GridAdapter createAdapter() {
        StickerGridAdapter adapter = new StickerGridAdapter();
        createdAdapters.add(adapter);
        return adapter;
    }

    final class StickerGridAdapter extends GridAdapter {
        EmojiItem[] emoticons;

        @Override
        public final EmojiItem getEmoticon(int position) {
            if (emoticons == null)
                return null;
            return emoticons[position];
        }

        @Override
        public final int getCount() {
            return emoticons == null ? 0 : emoticons.length;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            RelativeLayout cell = new RelativeLayout(context);
            // An empty cell is a bare layout with no image.
            if (emoticons == null)
                return cell;
            if (emoticons[position] == null) {
                return cell;
            }

            ImageView img = new ImageView(context);
            img.setBackgroundResource(R.drawable.sticker_style);
            // Each cell is a square of cellWidth, with the image inset by a ninth on every side.
            // E.g. a 180 px cell has 20 px margins and a 140 px image.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(cellWidth, cellWidth);
            cell.setLayoutParams(params);
            cell.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeParams.setMargins(cellWidth / 9, cellWidth / 9, cellWidth / 9, cellWidth / 9);
            img.setLayoutParams(relativeParams);
            if (emoticons[position].getText() != null) {
                // The item's getText value is passed to Glide as the load source, with the centre
                // crop from requestOptions.
                Glide.with(context).load(emoticons[position].getText()).apply(requestOptions).into(img);
            } else {
                Log.e("emotion_adapter", "Emoticon 的 getUri 必须被实现");
            }
            cell.addView(img);
            return cell;
        }
    }
}
