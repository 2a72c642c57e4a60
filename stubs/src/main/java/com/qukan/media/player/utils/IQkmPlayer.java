// Stand-in for the qukan media player: its settings and listeners.
package com.qukan.media.player.utils;

import com.qukan.media.player.QkmPlayData;

import java.util.HashMap;

public interface IQkmPlayer {
    enum AspectRatio {
        AR_ASPECT_FIT_PARENT, AR_ASPECT_FILL_PARENT
    }

    interface OnErrorListener {
        void onError(int what);
    }

    interface OnRenderClickListener {
        void onRenderClick();
    }

    interface OnInfoListener {
        void onInfo(int what);

        void onPrepared();

        void onReplay(boolean replay);

        void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

        void onSeekStart(int position);

        void onSeekLoadComplete(int position);

        void onBufferingStart(int position);

        void onBufferingUpdate(int percent);

        void onBufferingEnd(int position);

        void onCompletion(boolean completed, int position);

        void onReportPlayData(QkmPlayData data);

        void onRenderStart();
    }

    interface IDataReportListener {
        void onReportPlayData(HashMap data);

        String getMemberId();

        String getAppName();

        String getAppVersion();

        String getPlayerVersion();

        String getAppSubVersion();
    }
}
