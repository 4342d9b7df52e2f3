/*
 * Drives the offline map screen: the province list, expanding a province into cities, starting
 * downloads, and the downloaded tab where a download is paused, resumed, finished and removed.
 * Progress advances only as the main looper's clock moves, so pass() stands in for time passing
 * and the status texts are read after each step. row() waits for a laid-out holder, and text() and
 * click() build on it; click() idles so the tap's handlers finish.
 */
package com.tortetia.location.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.tortetia.location.R;
import com.tortetia.location.setting.SettingTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class OfflineMapActivityTest extends SettingTest {

    /**
     * Set by each test before row() is used, since row() reads the list from this screen.
     */
    private OfflineMapActivity maps;

    /** The row at the position in the list on screen, laid out. */
    private View row(int position) throws Exception {
        RecyclerView list = maps.findViewById(R.id.recyclerView);
        // Nothing is scrolled here, so only positions already on screen can be reached.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) throws Exception {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void click(int position, int id) throws Exception {
        row(position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper's clock forward and runs every message that falls due in that span,
     * including download progress steps.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void cityIsDownloadedPausedResumedAndDeleted() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.map_offline).performClick();
        maps = next(settings, OfflineMapActivity.class);
        // Each province row shows its name and its total size in MB.
        assertEquals("直辖市（282.3 MB）", text(0, R.id.tvProvince));
        assertEquals("湖北省（117.3 MB）", text(1, R.id.tvProvince));
        // Tapping a province expands its cities right below it, so its first city moves to
        // position 2.
        row(1).performClick();
        assertEquals("武汉市", text(2, R.id.tvCityname));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.ivDownload).getVisibility());
        row(2).performClick();
        // A new download shows 0% at once and 10% after 500 ms of looper time.
        assertEquals("(0%)", text(2, R.id.tvStatus));
        pass(500);
        assertEquals("(10%)", text(2, R.id.tvStatus));

        // The downloaded tab shows the same download with a "正在下载" status prefix, and its progress
        // bar matches the percentage.
        maps.findViewById(R.id.downloaded_list_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("武汉市", text(0, R.id.tvCityname));
        assertEquals("正在下载10%", text(0, R.id.tvStatus));
        assertEquals(10, ((ProgressBar) row(0).findViewById(R.id.pbDownload)).getProgress());
        // btnDown pauses the download: the status shows the pause label at once, and the button
        // changes to "继续" only after time passes.
        click(0, R.id.btnDown);
        assertEquals("暂停", text(0, R.id.tvStatus));
        pass(1000);
        assertEquals("继续", text(0, R.id.btnDown));
        click(0, R.id.btnDown);
        // Once resumed, 5000 ms is enough to reach 100%, and the finished row hides its pause
        // button.
        pass(5000);
        assertEquals("已完成100%", text(0, R.id.tvStatus));
        assertEquals(View.GONE, row(0).findViewById(R.id.btnDown).getVisibility());

        // Removing the only download leaves the empty-list text, and back on the download tab the
        // city's status is blank again.
        click(0, R.id.btnRemove);
        assertEquals(View.VISIBLE, maps.findViewById(R.id.textView_nolist).getVisibility());
        maps.findViewById(R.id.download_list_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(2, R.id.tvStatus));
    }

    @Test
    public void downloadTabOpenedAsProgressArrivesShowsEachRowsButton() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.map_offline).performClick();
        maps = next(settings, OfflineMapActivity.class);
        // Expands the province and starts two cities, at positions 2 and 3.
        row(1).performClick();
        row(2).performClick();
        row(3).performClick();
        // After 5000 ms the first city reads "已下载" in the list while the second is still in
        // progress.
        pass(5000);
        assertEquals("已下载", text(2, R.id.tvStatus));

        // The next progress step is due before the tab's transaction runs.
        ShadowSystemClock.advanceBy(Duration.ofMillis(MKOfflineMap.STEP_MILLIS + 100));
        maps.findViewById(R.id.downloaded_list_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab lists the finished city first and the running one second, at 10%.
        assertEquals("已完成100%", text(0, R.id.tvStatus));
        assertEquals("正在下载10%", text(1, R.id.tvStatus));

        // The finished row is rebound to the running download.
        click(0, R.id.btnRemove);
        // Once the finished row is removed, the running city 宜昌市 takes position 0; its visible
        // button labelled "暂停" shows that it is running.
        assertEquals("宜昌市", text(0, R.id.tvCityname));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.btnDown).getVisibility());
        assertEquals("暂停", text(0, R.id.btnDown));
        // The second removal clears the last download.
        click(0, R.id.btnRemove);
    }
}
