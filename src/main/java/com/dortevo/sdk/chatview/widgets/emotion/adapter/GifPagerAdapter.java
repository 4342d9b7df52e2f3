/*
 * Pages a group of GIF emoticons that are loaded from resources. The constructor copies the
 * group's list into one fixed array per page, each with rows × columns slots. When the group has a
 * default emotion, only rows × columns − 1 slots per page are filled, and the last slot of every
 * page shows that default. One padding unit derived from the screen width sets the grid padding,
 * the column gap and the image size. bindPage points a GifGridAdapter at one page's array, and
 * getView builds an image for each cell from it.
 */
package com.dortevo.sdk.chatview.widgets.emotion.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.widgets.emotion.EmotionView;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmojiItem;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmotionGroup;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import java.util.List;

public final class GifPagerAdapter extends EmotionPagerAdapter {
    private EmojiItem[][] emoticonPages;
    public int padding;
    private int imageSize;

    public GifPagerAdapter(Context context, ViewPager viewPager, EmotionGroup emotionSet, EmotionView.OnEmotionClickListener clickListener) {
        super(context, viewPager, emotionSet, clickListener);

        List<EmojiItem> emoticons = emotionSet.emoticons;
        // Unfilled slots stay null: the reserved last slot, and the tail of the final page.
        emoticonPages = new EmojiItem[pageCount][rowCount * columnCount];
        for (int i = 0; i < pageCount; i++) {
            for (int j = 0; j < pageSize; j++) {
                // Stops at the end of the list. E.g. with 20 items and 8 per page, page 2 gets
                // indices 16 to 19, and slots 4 onward stay null.
                if (pageSize * i + j < emoticons.size()) {
                    EmojiItem emoticon = emoticons.get(pageSize * i + j);
                    emoticonPages[i][j] = emoticon;
                } else {
                    break;
                }
            }
        }

        // Width budget per row: 2 units of padding on each side, one unit per gap between columns,
        // and 9 units per image, i.e. 4 + (c − 1) + 9c = 10c + 3. E.g. at 1080 px with 7 columns,
        // padding is 1080 / 73 = 14 and the image is 126 px.
        this.padding = screenWidth / (10 * columnCount + 3);
        imageSize = padding * 9;
    }

    @Override
    protected final int countItemsPerPage(EmotionGroup emotionSet) {
        int itemPerPage = super.countItemsPerPage(emotionSet);
        // 有默认表情时，每页最后一格留给默认表情
        return emotionSet.defaultEmotion != null ? (itemPerPage - 1) : itemPerPage;
    }

    @Override
    public final GridView createGridView() {
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.bx_emotion, null);
        gridView.setScrollContainer(false);
        gridView.setPadding(padding * 2, padding * 2, padding * 2, 0);
        return gridView;
    }

    @Override
    public final GridAdapter bindPage(GridAdapter adapter, int index) {
        GifGridAdapter gridAdapter = (GifGridAdapter) adapter;
        // Shares the page array rather than copying it, so cells read emoticonPages directly.
        gridAdapter.emoticons = emoticonPages[index];
        gridAdapter.notifyDataSetChanged();
        return gridAdapter;
    }

    @Override
    protected final void adjustSpacing(GridView gv, int len, int width) {
        super.adjustSpacing(gv, len, width);
        gv.setHorizontalSpacing(padding);
    }

    @Override
    public final GridAdapter createAdapter() {
        return new GifGridAdapter();
    }

    final class GifGridAdapter extends GridAdapter {
        EmojiItem[] emoticons;

        @Override
        public final EmojiItem getEmoticon(int position) {
            // 最后一个位置留给默认表情
            return position == (emoticons.length - 1) && emotionSet.defaultEmotion != null ? emotionSet.defaultEmotion : emoticons[position];
        }

        @Override
        public final int getCount() {
            if (emoticons != null) {
                return emoticons.length;
            }
            return 0;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh view on every call; convertView is not reused.
            GifImageView view = new GifImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
            view.setPadding(padding, padding, padding, padding);
            // The view stays hidden for a blank slot or when loading throws. Otherwise it is made
            // visible at the end of the try block.
            view.setVisibility(View.INVISIBLE);
            try {
                if (emotionSet.defaultEmotion == null) {
                    if (emoticons[position].getCode() != 0) {
                        GifDrawable drawable = new GifDrawable(context.getResources(), emoticons[position].getCode());
                        // Stopped so that the GIF shows as a still frame in the panel.
                        drawable.stop();
                        view.setImageDrawable(drawable);
                    } else {
                        Log.e("emotion_adapter", "Emoticon的getResourceId必须被实现");
                    }
                } else {
                    if (emoticons[position] != null) {
                        GifDrawable drawable = new GifDrawable(context.getResources(), emoticons[position].getCode());
                        drawable.stop();
                        view.setImageDrawable(drawable);
                    } else if (position == (emoticons.length - 1)) {
                        // 有默认表情时，emotionSet.defaultEmotion 放在每页末尾
                        if (emotionSet.defaultEmotion.getCode() != 0) {
                            // The default entry is set as a plain image resource, not as a
                            // GifDrawable.
                            view.setImageResource(emotionSet.defaultEmotion.getCode());
                        } else {
                            Log.e("emotion_adapter", "Emoticon的getResourceId必须被实现");
                        }
                    } else {
                        // A blank slot on the final page returns the still-hidden view.
                        return view;
                    }
                }
                view.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
