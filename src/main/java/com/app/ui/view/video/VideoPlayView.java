/*
 * Plays one network video at a time. start(url, title) builds a fresh MediaPlayer, registers this
 * view as its prepared, completion and error listener, and prepares it asynchronously; the
 * SurfaceHolder callbacks attach or detach the display as the surface comes and goes. Every state
 * change goes through setStatus, which stores mStatus and runs mShowStatus on the main thread to
 * sync the icon, spinner, error text and keep-screen-on. releasePlayer clears the player and
 * isPrepared, so the no-argument start then begins the saved url again.
 */
package com.app.ui.view.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.utils.AppConfig;

/**
 * The video player: a MediaPlayer drawing into a SurfaceView, a loading spinner and a controller
 * bar with a play/pause button and the title. The status is kept in a field, so it is defined
 * even when the media layer fails.
 */
public class VideoPlayView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * 未播放或已释放
     */
    public static final int STATUS_IDLE = 0;
    /**
     * 已开始，正在缓冲
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_STOP = 3;
    /**
     * 已开始后暂停
     */
    public static final int STATUS_PAUSE = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;

    /**
     * volatile because setStatus may write it off the main thread while mShowStatus reads it on
     * the main thread.
     */
    private volatile int mStatus = STATUS_IDLE;
    private MediaPlayer mMediaPlayer;
    /**
     * True only between onPrepared and the next release. It guards start and pause, which
     * MediaPlayer does not allow before preparation.
     */
    private boolean isPrepared;
    /**
     * Set while the surface exists.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Kept so start() can rebuild the same video after the player was released.
     */
    private String mUrl, mTitleText;
    /**
     * When false, taps on the picture don't toggle the bar and setContorllerVisiable does nothing.
     */
    private boolean isShowController = true;
    private LinearLayout mController;
    private ImageView mPlayButton;
    private TextView mTitle;
    private ProgressBar mLoading;
    private TextView mMessage;
    /**
     * Main-thread handler that setStatus uses to post view updates from other threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Derives every status view from mStatus: the pause icon and screen-on while loading or
     * playing, the spinner only while loading, and the error text only on error.
     */
    private Runnable mShowStatus = new Runnable() {
        @Override
        public void run() {
            mPlayButton.setImageResource(isPlay() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            mLoading.setVisibility(mStatus == STATUS_LOADING ? VISIBLE : GONE);
            mMessage.setVisibility(mStatus == STATUS_ERROR ? VISIBLE : GONE);
            setKeepScreenOn(isPlay());
        }
    };

    public VideoPlayView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mLoading = new ProgressBar(context);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setText("视频播放失败");
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        int size = (int) (40 * getResources().getDisplayMetrics().density);
        mController = new LinearLayout(context);
        mController.setOrientation(LinearLayout.HORIZONTAL);
        mController.setGravity(Gravity.CENTER_VERTICAL);
        mController.setBackgroundColor(0x80000000);
        mPlayButton = new ImageView(context);
        mPlayButton.setOnClickListener(this);
        mController.addView(mPlayButton, new LinearLayout.LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mController.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // A tap on the picture shows or hides the controller bar.
        setOnClickListener(this);
        // Syncs the views with the initial idle status: play icon, with spinner and error text
        // hidden.
        mShowStatus.run();
    }

    /**
     * Plays url (a host-less path gets the server's host) from the start.
     */
    public void start(String url, String title) {
        // Drops any earlier player first, so switching videos never leaves two players alive.
        releasePlayer();
        mUrl = url;
        mTitleText = title;
        mTitle.setText(title);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        // Set to loading before preparing, so onPrepared finds LOADING and starts playback.
        setStatus(STATUS_LOADING);
        try {
            mMediaPlayer.setDataSource(AppConfig.getHostUrl(url));
            // With no surface yet, surfaceCreated attaches the display later.
            if (mSurfaceHolder != null) mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            setStatus(STATUS_ERROR);
        }
    }

    /**
     * Resumes a paused or finished video; a stopped, released or failed one starts its last url
     * again.
     */
    public void start() {
        // No player after stop, release or an error: replay the saved url from the beginning. With
        // no url saved, nothing happens.
        if (mMediaPlayer == null) {
            if (mUrl != null) start(mUrl, mTitleText);
            return;
        }
        // A prepared player covers both paused and completed; MediaPlayer.start resumes a pause
        // and restarts a completed video from the beginning.
        if (isPrepared) {
            mMediaPlayer.start();
            setStatus(STATUS_PLAYING);
        } else {
            // onPrepared starts it.
            setStatus(STATUS_LOADING);
        }
    }

    public void pause() {
        // Acts only while loading or playing. During loading only the status changes, and
        // onPrepared then leaves the player unstarted.
        if (isPlay()) {
            if (isPrepared) mMediaPlayer.pause();
            setStatus(STATUS_PAUSE);
        }
    }

    /**
     * A later start() replays from the beginning, because the player and its position are gone.
     */
    public void stop() {
        releasePlayer();
        setStatus(STATUS_STOP);
    }

    public void stopPlayVideo() {
        stop();
    }

    /**
     * Pauses a playing video, so it can be resumed.
     */
    public void stopVideo() {
        pause();
    }

    /**
     * Like stop, but the status becomes idle.
     */
    public void release() {
        releasePlayer();
        setStatus(STATUS_IDLE);
    }

    /**
     * Loading counts as playing, so the button shows pause and a tap pauses during buffering too.
     */
    public boolean isPlay() {
        return mStatus == STATUS_LOADING || mStatus == STATUS_PLAYING;
    }

    public int VideoStatus() {
        return mStatus;
    }

    public int isPause() {
        return mStatus;
    }

    /**
     * Takes the player out of the frame that holds it, since a View has only one parent, and
     * shows it.
     */
    public void showView() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        setVisibility(VISIBLE);
    }

    /**
     * Only shows the bar; taps or setShowContoller hide it.
     */
    public void setContorllerVisiable() {
        if (isShowController) mController.setVisibility(VISIBLE);
    }

    public void setShowContoller(boolean show) {
        isShowController = show;
        mController.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * A null player is skipped, so this can run repeatedly; isPrepared is cleared either way.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPrepared = false;
    }

    /**
     * May be called off the main thread; the views follow on the main thread.
     */
    private void setStatus(int status) {
        mStatus = status;
        // On the main thread the views update at once, so they match mStatus as soon as this
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mShowStatus.run();
        } else {
            mHandler.post(mShowStatus);
        }
    }

    @Override
    public void onClick(View v) {
        // The play button toggles by status. Any other tap, which lands on this view itself,
        // toggles the bar if that is allowed.
        if (v == mPlayButton) {
            if (isPlay()) {
                pause();
            } else {
                start();
            }
        } else if (isShowController) {
            mController.setVisibility(mController.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Marked prepared even when it stays paused, so a later start() resumes without reloading.
        isPrepared = true;
        // A pause asked while it was buffering keeps it paused.
        if (mStatus == STATUS_LOADING) {
            mp.start();
            setStatus(STATUS_PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is kept with isPrepared true, so start() replays it without rebuilding.
        setStatus(STATUS_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Releasing here makes the next start() rebuild the player from mUrl.
        releasePlayer();
        setStatus(STATUS_ERROR);
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // Attaches a surface that arrives after preparation has already begun.
        if (mMediaPlayer != null) mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        // Detaches the display from the surface being destroyed; playback is not stopped here.
        if (mMediaPlayer != null) mMediaPlayer.setDisplay(null);
    }
}
