/*
 * A small event object carrying a type code set fluently by setType, plus a photo directory path
 * built once when the class loads.
 */
package com.app.utils;

import com.app.ThisAppApplication;

/**
 * EventBus 事件，type 区分事件
 */
public class AppConstant {

    /**
     * 拍照、裁剪的临时文件目录
     */
    public static String FILE_SAVEPATH = ThisAppApplication.getInstance().getExternalFilesDir(null) + "/photo/";

    public int type;

    public AppConstant setType(int type) {
        this.type = type;
        return this;
    }
}
