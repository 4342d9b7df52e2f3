/*
 * Base pager for an emotion panel: it splits one EmotionGroup into pages of rows × columns cells,
 * and shows each page as a GridView whose adapter a subclass creates and fills. The constructor
 * works out page size, page count and cell width once. instantiateItem builds or reuses a grid,
 * calls bindPage to load that page's items into its adapter, and makes this class the grid's click
 * handler. destroyItem parks the removed page in a single recycled slot, which the next
 * instantiateItem takes. Clicks look up the cell's EmojiItem and pass it, with the group type, to
 * the listener.
 */
package com.dortevo.sdk.chatview.widgets.emotion.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dortevo.sdk.chatview.widgets.emotion.EmotionView;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmojiItem;
import com.dortevo.sdk.chatview.widgets.emotion.model.EmotionGroup;

public abstract class EmotionPagerAdapter<T extends EmotionPagerAdapter.GridAdapter> extends PagerAdapter implements AdapterView.OnItemClickListener {
    protected Context context;

    protected ViewPager viewPager;
    protected EmotionGroup emotionSet;
    protected EmotionView.OnEmotionClickListener clickListener;

    protected int columnCount;
    protected int cellWidth;
    protected int pageSize;
    protected int pageCount;
    protected int screenWidth;
    protected int rowCount;
    /**
     * Holds one spare page from destroyItem. It is cleared when reused, and overwritten if another
     * page is destroyed first.
     */
    protected PageHolder recycledHolder;

    public EmotionPagerAdapter(Context context, ViewPager viewPager, EmotionGroup emotionSet, EmotionView.OnEmotionClickListener clickListener) {
        this.context = context;
        this.viewPager = viewPager;
        this.emotionSet = emotionSet;
        this.clickListener = clickListener;

        this.rowCount = emotionSet.rows;
        this.columnCount = emotionSet.columns;
        // pageSize must be set before countPages runs, because countPages divides by it. Subclass
        // overrides of both methods run here, before the subclass's own fields are initialised.
        this.pageSize = countItemsPerPage(emotionSet);
        this.pageCount = countPages(emotionSet);
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Cell width is the screen width split evenly over the columns, e.g. 1080 px / 7 = 154 px.
        // A columnCount of zero throws here.
        this.cellWidth = screenWidth / columnCount;
    }

    protected int countItemsPerPage(EmotionGroup emotionSet) {
        return emotionSet.rows * emotionSet.columns;
    }

    public abstract GridView createGridView();

    public abstract T bindPage(T adapter, int position);

    protected void adjustSpacing(GridView gv, int len, int width) {
        // Splits the pager height evenly over the rows and uses what a square cell leaves over as
        // the vertical gap, e.g. 600 / 3 − 180 = 20. A negative result, such as when the pager is
        // unmeasured and its height is 0, is clamped to 0.
        int spacing = len / rowCount - cellWidth;
        gv.setVerticalSpacing(spacing < 0 ? 0 : spacing);
    }

    public final void setClickListener(EmotionView.OnEmotionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected int countPages(EmotionGroup emotionSet) {
        int itemCount = emotionSet.emoticons.size();
        // Ceiling division: 23 items at 8 per page give 2 full pages plus one partial page, so 3.
        if (itemCount % pageSize > 0) {
            return itemCount / pageSize + 1;
        } else {
            return itemCount / pageSize;
        }
    }

    public abstract T createAdapter();


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Keeps the removed page so the next instantiateItem can reuse its grid and adapter.
        recycledHolder = (PageHolder) object;
        container.removeView(recycledHolder.gridView);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        GridView gridView;
        T adapter;
        PageHolder holder;
        // Only a new grid is configured here; a recycled grid keeps its column count, height and
        // spacing.
        if (recycledHolder == null) {
            gridView = createGridView();

            if (gridView == null) {
                throw new NullPointerException("gridView 必须被实例化");
            }
            gridView.setNumColumns(columnCount);

            // The pager's measured height becomes the page's minimum height and the basis for row
            // spacing.
            int len = View.MeasureSpec.getSize(viewPager.getMeasuredHeight());
            gridView.setMinimumHeight(len);
            adjustSpacing(gridView, len, screenWidth);
            adapter = createAdapter();
            holder = new PageHolder();
            holder.gridView = gridView;
            holder.adapter = adapter;
        } else {
            gridView = recycledHolder.gridView;
            adapter = recycledHolder.adapter;
            holder = recycledHolder;
            recycledHolder = null;
        }
        // Both paths rebind, so a reused adapter shows the new page's items.
        bindPage(adapter, position);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        container.addView(gridView);
        return holder;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the PageHolder, so a view matches when it is
        // that holder's grid.
        return view == ((PageHolder) object).gridView;
    }

    public abstract class GridAdapter extends BaseAdapter {
        public abstract EmojiItem getEmoticon(int position);

        @Override
        public final Object getItem(int position) {
            return getEmoticon(position);
        }
    }

    protected final class PageHolder {
        GridView gridView;
        T adapter;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (clickListener == null) return;

        // Goes through the grid's adapter, whose final getItem hands back getEmoticon's result.
        EmojiItem emoji = (EmojiItem) parent.getItemAtPosition(position);
        // 空白格子没有表情
        if (emoji == null) return;
        // A FUNCTION cell reports the group's default emotion rather than the tapped item.
        if (emoji.getType() == EmojiItem.EmojiType.FUNCTION) {
            clickListener.onFunctionClick(emotionSet.defaultEmotion, emotionSet.groupType);
        } else {
            clickListener.onEmotionClick(emoji, emotionSet.groupType);
        }
    }

}
