/*
 * Renders a two-level offline map list in which province rows expand to show their city rows.
 * Clicking a province row toggles expansion. City rows show name, size and download status.
 * Clicking a city in status 0, suspended, 6 or 8 starts its download through the hosting
 * OfflineMapActivity and refreshes the view.
 */
package com.tortetia.location.setting.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.FileSizeFormatter;
import com.tortetia.location.setting.model.City;
import com.tortetia.location.setting.model.Province;
import com.tortetia.location.setting.ui.OfflineMapActivity;

import java.util.List;

public class OfflineMapExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "OfflineMapExpandableAdapter";
    /**
     * convert() casts items by view type, so Province items must report TYPE_PROVINCE and City
     * items TYPE_CITY.
     */
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    private Context context;

    /**
     * Registers no layouts and leaves context null; only the two-argument constructor sets up the
     * row layouts and the context that city clicks need.
     */
    public OfflineMapExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    public OfflineMapExpandableAdapter(List<MultiItemEntity> data, Context cx) {
        this(data);
        this.context = cx;
        addItemType(TYPE_PROVINCE, R.layout.item_expandable_province);
        addItemType(TYPE_CITY, R.layout.item_expandable_city);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_PROVINCE:
                final Province province = (Province) item;
                helper.setText(R.id.tvProvince, province.getName() + "（" + FileSizeFormatter.formatFileSize(province.getSize()) + "）")
                        .setImageResource(R.id.iv, province.isExpanded() ? R.mipmap.group_closed : R.mipmap.group_down);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at click time, because expanding or collapsing an
                        // earlier province shifts the positions of later rows.
                        int pos = helper.getAdapterPosition();
                        if (province.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_CITY:
                final City city = (City) item;
                helper.setText(R.id.tvCityname, city.getName());
                helper.setText(R.id.tvSize, FileSizeFormatter.formatFileSize(city.getSize()));
                // Reset on every bind because rows are reused; only status 0 makes the download
                // icon visible again.
                helper.getView(R.id.ivDownload).setVisibility(View.INVISIBLE);
                switch (city.getStatus()) {
                    case MKOLUpdateElement.DOWNLOADING:
                        helper.setText(R.id.tvStatus, "(" + city.getProgress() + "%)");
                        // A download reported at 100% gets the same label as a finished one.
                        if (city.getProgress() == 100) {
                            helper.setText(R.id.tvStatus, "已下载");
                        }
                        break;
                    case MKOLUpdateElement.FINISHED:
                        helper.setText(R.id.tvStatus, "已下载");
                        break;
                    case MKOLUpdateElement.WAITING:
                        helper.setText(R.id.tvStatus, "等待下载");
                        break;
                    case MKOLUpdateElement.SUSPENDED:
                        helper.setText(R.id.tvStatus, "暂停");
                        break;
                    // Statuses 6 and 8 share one label, and the click handler restarts them the
                    // same way as a suspended download.
                    case 6:
                    case 8:
                        helper.setText(R.id.tvStatus, "网络错误");
                        break;
                    case 0:
                        helper.getView(R.id.ivDownload).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tvStatus, "");
                        break;
                    // Any status not listed above gets the finished label.
                    default:
                        helper.setText(R.id.tvStatus, "已下载");
                        break;
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Other statuses, such as downloading, waiting or finished, ignore the
                        // click.
                        if (city.getStatus() == 0 || city.getStatus() == MKOLUpdateElement.SUSPENDED || city.getStatus() == 6 || city.getStatus() == 8) {
                            ((OfflineMapActivity) context).mOffline.start(city.getCityId());
                            ((OfflineMapActivity) context).updateView();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
