package com.app.utils;

/**
 * 视频录制参数
 */
public class QuPaiContant {

    /**
     * 最长录制时间(秒)
     */
    public static final float DEFAULT_DURATION_LIMIT = 15f;
    /**
     * 最短录制时间(秒)
     */
    public static final float DEFAULT_MIN_DURATION_LIMIT = 2f;
    /**
     * 视频码率
     */
    public static final int DEFAULT_BITRATE = 2000 * 1000;
    /**
     * 水印图片
     */
    public static final String WATER_MARK_PATH = "assets://Qupai/watermark/watermark.png";
}
