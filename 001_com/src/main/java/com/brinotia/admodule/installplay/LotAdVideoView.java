/*
 * Wraps a native player view inside the proxy view base class, so the host drives playback through
 * the overridden methods while player callbacks are forwarded to one event listener. init builds
 * and configures the player, registers its listeners and adds it full size. setVideoPath only
 * stores the path, and startPlayback uses it together with the position saved by the last
 * stopPlayback. recycle destroys the player and nulls the field; after that the guarded methods do
 * nothing and the getters return 0 or false until init runs again. evaluateCommand maps string
 * keys onto extra player calls.
 */
package com.brinotia.admodule.installplay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lotks.bridge.view.AbsTrdPlayerProxyView;

import com.qukan.media.player.QkmPlayData;
import com.qukan.media.player.QkmPlayerView;
import com.qukan.media.player.utils.IQkmPlayer;

/**
 * 播放器
 */
public class LotAdVideoView extends AbsTrdPlayerProxyView {

    public static String TAG = "LotAdVideoView";

    /**
     * Keys for evaluateCommand, matched with equals, so a caller must pass exactly these strings;
     * any other key returns null.
     */
    public static final String QKM_SET_AUTO_AUDIO_FOCUS = "QKM_SET_AUTO_AUDIO_FOCUS";
    public static final String QKM_GET_IS_AUTO_AUDIO_FOCUS = "QKM_GET_IS_AUTO_AUDIO_FOCUS";
    public static final String QKM_REQUEST_AUDIO_FOCUS = "QKM_REQUEST_AUDIO_FOCUS";
    public static final String QKM_RELEASE_AUDIO_FOCUS = "QKM_RELEASE_AUDIO_FOCUS";
    public static final String QKM_MUTE = "QKM_MUTE";
    public static final String QKM_UNMUTE = "QKM_UNMUTE";
    public static final String QkmSetVerion = "QkmSetVerion";
    public static final String QKM_GET_PLAY_DATA = "QKM_GET_PLAY_DATA";
    public static final String QKM_GET_SDK_REPORT = "QKM_GET_SDK_REPORT";
    private String mPath; //播放的path
    public QkmPlayerView qkmPlayerView;
    public AbsTrdPlayerProxyView.TrdPlayerViewEventListener trdPlayerViewEventListener;
    /**
     * Duration cast to int so it can serve as the seek bar maximum; the bar therefore works in the
     * same unit that QkmGetDuration returns.
     */
    private int mVideoDuration;
    /**
     * Saved by stopPlayback and passed to the preload in startPlayback; it starts at 0, so the
     * first play begins at the start of the video.
     */
    private long mCurrentLocation = 0;


    private boolean mIsTracking; // 标记当前是否正在拖动进度条
    /**
     * Optional controls assigned from outside; every use is null-checked, so without them progress
     * and visibility changes are skipped.
     */
    public LinearLayout mLlBottomContainer;
    public SeekBar mSeekBar;

    public LotAdVideoView(@NonNull Context context) {
        super(context);
    }

    public LotAdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LotAdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before any playback call, since every other method checks qkmPlayerView for null
     * and does nothing without it.
     */
    @Override
    public void init(@NonNull Context context) {
        initVideoView(context);
    }

    /**
     * 开始播放
     * 从上次停止的位置预加载并播放当前资源
     */
    @Override
    public void startPlayback() {
        // Needs both a player and a non-empty path, otherwise nothing plays; e.g. after
        // stopPlayback saved 5000, the preload begins at 5000 rather than 0.
        if(qkmPlayerView != null && !TextUtils.isEmpty(mPath)){
            qkmPlayerView.QkmPreload(mPath, 200,mCurrentLocation);
            qkmPlayerView.QkmStart();
        }
        // The listener is told playback started even when the path was empty and nothing was
        // loaded.
        if (null != trdPlayerViewEventListener) {
            trdPlayerViewEventListener.onStartsPlayback(this, new Bundle());
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        if(qkmPlayerView != null)
            qkmPlayerView.QkmPause();
    }

    /**
     * recycle 释放播放器，释放后置null。
     */
    @Override
    public void recycle() {
        // Nulling the field after destroy makes later calls skip the player instead of using a
        // destroyed instance.
        if(qkmPlayerView != null) {
            qkmPlayerView.QkmDestroy();
            qkmPlayerView = null;
        }
    }

    /**
     * resume 恢复播放
     */
    @Override
    public void resume() {
        if(qkmPlayerView != null)
            qkmPlayerView.QkmResume();
    }

    /**
     * @param positionMs
     * 跳转播放
     */
    @Override
    public void seekTo(long positionMs) {
        if(qkmPlayerView != null)
            qkmPlayerView.QkmSeekTo(positionMs);
    }

    /**
     * @param trdPlayerViewEventListener
     * 设置广告视频监听
     */
    @Override
    public void setTrdPlayerViewEventListener(TrdPlayerViewEventListener trdPlayerViewEventListener) {
        // A null argument is ignored, so the previous listener stays set and cannot be cleared
        // through this method.
        if(null == trdPlayerViewEventListener)
            return;

        this.trdPlayerViewEventListener = trdPlayerViewEventListener;
    }

    /**
     * @param path
     * 设置资源路径，用于初始化
     */
    @Override
    public void setVideoPath(String path) {
        // Nothing is loaded here; the path is read only by the next startPlayback.
        mPath = path;
    }

    /**
     * @param volume
     * 设置音量
     */
    @Override
    public void setVolume(int volume) {
        if(qkmPlayerView != null){
            qkmPlayerView.QkmSetVolume(volume);
        }

    }


    /**
     * 初始化视频
     */
    private void initVideoView(@NonNull Context context) {
        qkmPlayerView = new QkmPlayerView(context);
        // Decoding by MediaCodec is turned off, the picture fills the view, looping is off and the
        // start volume is 50.0, before the player is initialised.
        qkmPlayerView.QkmEnableMediaCodec(false)
                .QkmSetAspectRatio(IQkmPlayer.AspectRatio.AR_ASPECT_FILL_PARENT)
                .QkmSetLoop(false)
                .QkmSetLogLevel(88)
                .QkmSetVolume(50.0F)
                .QkmInitPlayer("cpc");


        // The numeric error code is passed on as text, e.g. 5 becomes "5".
        qkmPlayerView.setOnErrorListener(new IQkmPlayer.OnErrorListener() {
            @Override
            public void onError(int what) {
                if (null != trdPlayerViewEventListener) {
                    trdPlayerViewEventListener.onErrorPlayback(LotAdVideoView.this, what + "", new Bundle());
                }
            }
        });

        qkmPlayerView.setOnRenderClickListener(new IQkmPlayer.OnRenderClickListener() {
            @Override
            public void onRenderClick() {
            }
        });


        qkmPlayerView.setOnInfoListener(new IQkmPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what) {

            }

            @Override
            public void onPrepared() {
                if (null != trdPlayerViewEventListener) {
                    trdPlayerViewEventListener.onMediaRenderingStop(LotAdVideoView.this, new Bundle());
                }
                // The duration is read again in onRenderStart, so the seek bar maximum follows
                // whichever of the two callbacks fires.
                mVideoDuration = ((int) qkmPlayerView.QkmGetDuration());

                if (mSeekBar != null) {
                    mSeekBar.setMax(mVideoDuration);
                }
            }


            @Override
            public void onReplay(boolean replay) {

            }


            @Override
            public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {

            }

            @Override
            public void onSeekStart(int position) {
                // Progress refresh is cancelled when a seek starts and set up again by
                // setBackgroundProgress once the seek has loaded.
                cancelProgressDis();
            }

            @Override
            public void onSeekLoadComplete(int position) {
                setBackgroundProgress();
            }


            @Override
            public void onBufferingStart(int position) {

            }

            @Override
            public void onBufferingUpdate(int percent) {
                // The buffered percentage is written as the secondary progress as it is.
                if(mSeekBar != null) {
                        mSeekBar.setSecondaryProgress(percent);
                }
            }

            @Override
            public void onBufferingEnd(int position) {

            }

            @Override
            public void onCompletion(boolean completed, int position) {
                if (null != trdPlayerViewEventListener) {
                    trdPlayerViewEventListener.onCompletePlayback(LotAdVideoView.this, new Bundle());
                }
                // The bar is filled to its maximum whatever position the player reports at
                // completion.
                cancelProgressDis();
                if (mSeekBar != null) {
                    mSeekBar.setProgress(mSeekBar.getMax());
                }
            }

            @Override
            public void onReportPlayData(QkmPlayData qkmPlayData) {
            }

            @Override
            public void onRenderStart() {
                if (null != trdPlayerViewEventListener) {
                    trdPlayerViewEventListener.onMediaRenderingStart(LotAdVideoView.this, new Bundle());
                }
                mVideoDuration = ((int) qkmPlayerView.QkmGetDuration());


                if (mSeekBar != null) {
                    mSeekBar.setMax(mVideoDuration);
                    setBackgroundProgress();
                }
            }
        });
        // Added full size and not focusable, so the player view is not part of the focus order.
        addView(qkmPlayerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        qkmPlayerView.setFocusable(false);
    }



    /**
     * 有进度条时取消进度刷新
     */
    private void setBackgroundProgress() {
        // Without a seek bar there is no progress to refresh, so it returns at once.
        if (mSeekBar == null)
            return;
        cancelProgressDis();
    }


    // 空实现
    private void cancelProgressDis() {
    }


    @Override
    public void destroyDrawingCache() {
        // Dropping the drawing cache also cancels the progress refresh.
        super.destroyDrawingCache();
        cancelProgressDis();
    }

    @Override
    public void stopPlayback() {
        // The position is read before QkmReset so the next startPlayback can resume from it; any
        // Throwable from the player or listener is printed and not thrown, and a throw from the
        // player means the listener is not told.
        try {
            if(qkmPlayerView != null){
                mCurrentLocation = qkmPlayerView.QkmGetCurrentPos();
                qkmPlayerView.QkmReset();
            }

            if (null != trdPlayerViewEventListener) {
                trdPlayerViewEventListener.onStopPlayback(LotAdVideoView.this, new Bundle());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    public boolean toggleProgressController(boolean isShow) {
        if(mLlBottomContainer != null){
            if(isShow){
                mLlBottomContainer.setVisibility(VISIBLE);
            }else{
                mLlBottomContainer.setVisibility(GONE);
            }
        }
        // Reports true even when there is no container to show or hide.
        return true;
    }

    @Override
    public Object evaluateCommand(String cmd, Object... args) {
        // Setter commands return null; getter commands return the player's value, or null when
        // there is no player.
        if (TextUtils.isEmpty(cmd)) {
            return null;
        }
        if (QKM_SET_AUTO_AUDIO_FOCUS.equals(cmd)) {
            // A wrong argument type is ignored quietly, e.g. passing the String "true" does
            // nothing because it is not a Boolean.
            if (qkmPlayerView != null && args != null && args.length > 0 && args[0] != null &&
                    args[0] instanceof Boolean) {
                qkmPlayerView.QkmSetAutoAudioFocus((Boolean) args[0]);
            }
        } else if (QKM_GET_IS_AUTO_AUDIO_FOCUS.equals(cmd)) {

            if (qkmPlayerView != null) {
                return qkmPlayerView.QkmGetIsAutoAudioFocus();
            }
        } else if (QKM_REQUEST_AUDIO_FOCUS.equals(cmd)) {

            if (qkmPlayerView != null) {
                qkmPlayerView.QkmRequestAudioFocus();
            }
        } else if (QKM_RELEASE_AUDIO_FOCUS.equals(cmd)) {

            if (qkmPlayerView != null) {
                qkmPlayerView.QkmReleaseAudioFocus();
            }
        } else if (QKM_MUTE.equals(cmd)) {

            if (qkmPlayerView != null) {
                qkmPlayerView.QkmMute();
            }
        } else if (QKM_UNMUTE.equals(cmd)) {

            if (qkmPlayerView != null) {
                qkmPlayerView.QkmUnMute();
            }
        } else if (QkmSetVerion.equals(cmd)) {

            // Only an Integer first argument is forwarded; other types are ignored.
            if (qkmPlayerView != null && args != null && args.length > 0 && args[0] != null &&
                    args[0] instanceof Integer) {
                qkmPlayerView.QkmSetVerion((Integer) args[0]);
            }
        } else if (QKM_GET_PLAY_DATA.equals(cmd)) {

            if (qkmPlayerView != null) {
                return qkmPlayerView.getPlayDat();
            }
        } else if (QKM_GET_SDK_REPORT.equals(cmd)) {

            if (qkmPlayerView != null) {
                return qkmPlayerView.QkmGetSdkReport() ;
            }
        }
        return null;
    }


    @Override
    public boolean isPlaying() {
        // Without a player it reports not playing, and the two getters below report 0.
        return qkmPlayerView != null && qkmPlayerView.QkmIsPlaying();
    }

    @Override
    public long getDuration() {
        return qkmPlayerView != null ? qkmPlayerView.QkmGetDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return  qkmPlayerView != null ? qkmPlayerView.QkmGetCurrentPos(): 0;
    }
}
