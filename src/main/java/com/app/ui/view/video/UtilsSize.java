package com.app.ui.view.video;

import com.app.utils.AppConfig;

/**
 * Sizes of the video area.
 */
public class UtilsSize {

    /**
     * The video area is as wide as the screen, at 16:9.
     */
    public static int getVideoHeight() {
        return AppConfig.getScreenWidth() * 9 / 16;
    }
}
