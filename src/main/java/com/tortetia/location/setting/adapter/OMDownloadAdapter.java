/*
 * Shows each offline map entry as a row with city name, size, progress bar and status text, plus a
 * download button and a remove button. The download button starts or pauses the entry depending on
 * its status, and the remove button deletes it. Both call mOffline on the hosting
 * OfflineMapActivity with the entry's cityID, then updateView() to refresh.
 */
package com.tortetia.location.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.FileSizeFormatter;
import com.tortetia.location.setting.ui.OfflineMapActivity;

import java.util.List;

public class OMDownloadAdapter extends BaseQuickAdapter<MKOLUpdateElement, OMDownloadAdapter.ViewHolder> {

    /**
     * Every click casts this to OfflineMapActivity, so the adapter must be created with that
     * activity.
     */
    private Context context;

    public OMDownloadAdapter(int layoutResId, List<MKOLUpdateElement> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder helper, final MKOLUpdateElement item) {
        helper.mTvCityname.setText(item.cityName);
        helper.mTvSize.setText(FileSizeFormatter.formatFileSize(item.size));
        // Rows are reused, so the button is made visible first and each branch that needs it
        // hidden hides it again.
        helper.mBtnDown.setVisibility(View.VISIBLE);
        if (item.status == MKOLUpdateElement.DOWNLOADING) {
            helper.mBtnDown.setText("暂停");
            helper.mTvStatus.setText("正在下载" + item.ratio + "%");
            // At 100% while still downloading, the button is hidden and the status shows only the
            // percentage.
            if (item.ratio == 100) {
                helper.mBtnDown.setVisibility(View.GONE);
                helper.mProgress.setProgress(item.ratio);
                helper.mTvStatus.setText(item.ratio + "%");
            }
            helper.mProgress.setProgress(item.ratio);
        } else if (item.status == MKOLUpdateElement.FINISHED) {
            helper.mBtnDown.setVisibility(View.GONE);
            helper.mTvStatus.setText("已完成" + item.ratio + "%");
            helper.mProgress.setProgress(item.ratio);
        } else if (item.status == MKOLUpdateElement.WAITING) {
            helper.mBtnDown.setText("暂停");
            helper.mTvStatus.setText("等待下载");
            helper.mProgress.setProgress(item.ratio);
        } else if (item.status == MKOLUpdateElement.SUSPENDED) {
            helper.mBtnDown.setText("继续");
            helper.mTvStatus.setText("暂停");
            helper.mProgress.setProgress(item.ratio);
        } else if (item.status == 6 || item.status == 8) {
            helper.mTvStatus.setText("网络错误");
            helper.mProgress.setProgress(item.ratio);
            helper.mBtnDown.setText("重试");
        } else {
            helper.mBtnDown.setVisibility(View.GONE);
            helper.mProgress.setProgress(item.ratio);
            helper.mTvStatus.setText(item.ratio + "%");
        }

        helper.mBtnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read at click time: suspended, 6 and 8 restart, downloading pauses,
                // and any other status, waiting included, returns without refreshing.
                if (item.status == MKOLUpdateElement.SUSPENDED || item.status == 6 || item.status == 8) {
                    ((OfflineMapActivity) context).mOffline.start(item.cityID);
                } else if (item.status == MKOLUpdateElement.DOWNLOADING) {
                    ((OfflineMapActivity) context).mOffline.pause(item.cityID);
                } else {
                    return;
                }
                ((OfflineMapActivity) context).updateView();
            }
        });
        // Removes the city's offline data without a confirmation step, then refreshes the view.
        helper.mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OfflineMapActivity) context).mOffline.remove(item.cityID);
                ((OfflineMapActivity) context).updateView();
            }
        });
    }

    /**
     * The fields are package-private so the binding class can assign them; ButterKnife.bind fills
     * them when the holder is created.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.pbDownload)
        ProgressBar mProgress;
        @BindView(R.id.btnDown)
        TextView mBtnDown;
        @BindView(R.id.btnRemove)
        TextView mBtnDel;
        @BindView(R.id.tvCityname)
        TextView mTvCityname;
        @BindView(R.id.tvStatus)
        TextView mTvStatus;
        @BindView(R.id.tvSize)
        TextView mTvSize;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
