package com.app.ui.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.app.ThisAppApplication;
import com.app.ui.activity.BaseActivity;
import com.app.ui.view.video.VideoPlayView;

/**
 * A screen that shows the app's one shared VideoPlayView: the list rows and the detail screen
 * pass the same player between them.
 */
public abstract class VideoBaseActivity<T> extends BaseActivity<T> {
    private static VideoPlayView mVideoPlayView;
    /**
     * The Application the player was made with; a new one (as in tests) gets a new player.
     */
    private static ThisAppApplication mVideoApplication;
    /**
     * Set by the detail screen: it borrows the list's player and switches to full screen itself
     * when turned, as it has no list fragment to do it.
     */
    protected boolean isDetailVideo;
    /**
     * Set when a screen that takes the player over is being started, so onPause keeps it playing.
     */
    private boolean isStartActivity;
    private boolean isFullScreen;
    private FrameLayout mFullScreenLayout;
    private ViewGroup mSmallParent;
    private ViewGroup.LayoutParams mSmallParams;
    private int mSystemUiVisibility;
    private ConfigurationChanged mConfigurationChanged;

    public interface ConfigurationChanged {
        void Changed();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A detail screen opened without the "play" extra does not take the player over, so what
        // the list was playing pauses.
        if (isDetailVideo && !getIntent().getBooleanExtra("play", false)) {
            getVideoPlayView().stopVideo();
        }
    }

    public VideoPlayView getVideoPlayView() {
        if (mVideoPlayView == null || mVideoApplication != ThisAppApplication.getInstance()) {
            mVideoApplication = ThisAppApplication.getInstance();
            mVideoPlayView = new VideoPlayView(mVideoApplication);
        }
        return mVideoPlayView;
    }

    public void setStartActivity(boolean startActivity) {
        this.isStartActivity = startActivity;
    }

    public void setonConfigurationChanged(ConfigurationChanged configurationChanged) {
        this.mConfigurationChanged = configurationChanged;
    }

    /**
     * Full screen hides the system bars and moves the player into a black layer over the whole
     * screen; leaving it shows the bars again and puts the player back where it was.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen == isFullScreen) {
            return;
        }
        isFullScreen = fullScreen;
        VideoPlayView player = getVideoPlayView();
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (fullScreen) {
            mSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (mFullScreenLayout == null) {
                mFullScreenLayout = new FrameLayout(this);
                mFullScreenLayout.setBackgroundColor(Color.BLACK);
            }
            mSmallParent = (ViewGroup) player.getParent();
            mSmallParams = player.getLayoutParams();
            if (mSmallParent != null) {
                mSmallParent.removeView(player);
            }
            mFullScreenLayout.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            content.addView(mFullScreenLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(mSystemUiVisibility);
            content.removeView(mFullScreenLayout);
            if (player.getParent() == mFullScreenLayout) {
                mFullScreenLayout.removeView(player);
                if (mSmallParent != null) {
                    mSmallParent.addView(player, mSmallParams);
                }
            }
            mSmallParent = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only while the player is on this screen.
        if (isDetailVideo && getVideoPlayView().getRootView() == getWindow().getDecorView()) {
            setFullScreen(newConfig.orientation != Configuration.ORIENTATION_PORTRAIT);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && mConfigurationChanged != null) {
            mConfigurationChanged.Changed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first.
        if (isFullScreen) {
            setFullScreen(false);
        } else {
            backPressed();
        }
    }

    protected void backPressed() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        isStartActivity = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses the video, unless the started screen takes it over or this
        // one is closing (the list gets the player back as it is).
        if (!isStartActivity && !isFinishing()) {
            getVideoPlayView().stopVideo();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The list screen owns the player; the detail screen only borrows it.
        if (!isDetailVideo) {
            getVideoPlayView().release();
        }
        super.onDestroy();
    }
}
