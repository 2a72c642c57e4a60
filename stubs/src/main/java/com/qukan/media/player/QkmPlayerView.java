// Stand-in for the qukan media player, a native video renderer: it keeps the path, the position and
// whether it plays, and draws nothing.
package com.qukan.media.player;

import android.content.Context;
import android.view.View;

import com.qukan.media.player.utils.IQkmPlayer;

public class QkmPlayerView extends View {
    public static final String VERSION_2 = "2";
    private static IQkmPlayer.IDataReportListener sReportListener;
    private String mPath;
    private long mPosition;
    private boolean mPlaying;
    private boolean mAutoAudioFocus;

    public QkmPlayerView(Context context) {
        super(context);
    }

    public static void QkmSetDataReportListener(IQkmPlayer.IDataReportListener listener) {
        sReportListener = listener;
    }

    public static void QkmRequestPlayerSDKService() {
    }

    public QkmPlayerView QkmEnableMediaCodec(boolean enable) {
        return this;
    }

    public QkmPlayerView QkmSetAspectRatio(IQkmPlayer.AspectRatio ratio) {
        return this;
    }

    public QkmPlayerView QkmSetLoop(boolean loop) {
        return this;
    }

    public QkmPlayerView QkmSetLogLevel(int level) {
        return this;
    }

    public QkmPlayerView QkmSetVolume(float volume) {
        return this;
    }

    public QkmPlayerView QkmInitPlayer(String business) {
        return this;
    }

    public void QkmPreload(String path, int bufferMs, long startPosition) {
        mPath = path;
        mPosition = startPosition;
    }

    public void QkmStart() {
        mPlaying = mPath != null;
    }

    public void QkmPause() {
        mPlaying = false;
    }

    public void QkmResume() {
        QkmStart();
    }

    public void QkmDestroy() {
        QkmReset();
    }

    public void QkmReset() {
        mPath = null;
        mPosition = 0;
        mPlaying = false;
    }

    public void QkmSeekTo(long position) {
        mPosition = position;
    }

    public long QkmGetDuration() {
        return 0;
    }

    public long QkmGetCurrentPos() {
        return mPosition;
    }

    public boolean QkmIsPlaying() {
        return mPlaying;
    }

    public void QkmSetAutoAudioFocus(boolean auto) {
        mAutoAudioFocus = auto;
    }

    public boolean QkmGetIsAutoAudioFocus() {
        return mAutoAudioFocus;
    }

    public void QkmRequestAudioFocus() {
    }

    public void QkmReleaseAudioFocus() {
    }

    public void QkmMute() {
    }

    public void QkmUnMute() {
    }

    public void QkmSetVerion(int version) {
    }

    public Object getPlayDat() {
        return new QkmPlayData();
    }

    public Object QkmGetSdkReport() {
        return null;
    }

    public void setOnErrorListener(IQkmPlayer.OnErrorListener listener) {
    }

    public void setOnRenderClickListener(IQkmPlayer.OnRenderClickListener listener) {
    }

    public void setOnInfoListener(IQkmPlayer.OnInfoListener listener) {
    }
}
