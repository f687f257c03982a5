/*
 * Static helpers that hand out effect and sticker lists; sticker initialization takes a context
 * but runs no code.
 */
package com.dravovo.camerasdk.utils;

import android.content.Context;

import com.dravovo.camerasdk.model.Filter_Effect_Info;
import com.dravovo.camerasdk.model.Filter_Sticker_Info;

import java.util.ArrayList;

public class FilterUtils {

    /**
     * Each call returns a new empty list, so a caller may fill or change it without affecting
     * other callers.
     */
    public static ArrayList<Filter_Effect_Info> getEffectList() {
        return new ArrayList<Filter_Effect_Info>();
    }



    // 贴图List
    public static ArrayList<Filter_Sticker_Info> getStickerList() {
        return new ArrayList<Filter_Sticker_Info>();
    }

    public static void initSticker(Context mContext) {


    }


}
