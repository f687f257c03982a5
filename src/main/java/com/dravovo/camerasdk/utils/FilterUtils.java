package com.dravovo.camerasdk.utils;

import android.content.Context;

import com.dravovo.camerasdk.model.Filter_Effect_Info;
import com.dravovo.camerasdk.model.Filter_Sticker_Info;

import java.util.ArrayList;

public class FilterUtils {

    /**
     * Every call returns a new empty list, so callers may change it freely.
     */
    public static ArrayList<Filter_Effect_Info> getEffectList() {

        ArrayList<Filter_Effect_Info> effect_list = new ArrayList<Filter_Effect_Info>();

        return effect_list;

    }



    // 贴图List
    public static ArrayList<Filter_Sticker_Info> getStickerList() {
        // Likewise a fresh empty list per call.
        ArrayList<Filter_Sticker_Info> stickerList = new ArrayList<Filter_Sticker_Info>();
        return stickerList;
    }

    public static void initSticker(Context mContext) {


    }


}
