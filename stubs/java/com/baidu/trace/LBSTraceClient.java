// Stand-in for the Baidu trace SDK's client (com.baidu.trace), which no registry serves. The track service
// can't be had and nothing in this app uploads to it, so every service holds no entity: a history query is
// answered, on the main thread, with the service's "entity not found" status, and callers fall back to
// their own server.
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;

public class LBSTraceClient {
    public static final int STATUS_ENTITY_NOT_FOUND = 3003;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public LBSTraceClient(Context context) {
    }

    /**
     * The request's service id, time range, paging and processed flag are never read. The answer
     * always has total 0, distance 0 and an empty point list.
     */
    public void queryHistoryTrack(final HistoryTrackRequest request, final OnTrackListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(new HistoryTrackResponse(request.getTag(), STATUS_ENTITY_NOT_FOUND,
                        "entity not found: " + request.getEntityName(), request.getEntityName(), 0, 0, null));
            }
        });
    }
}
