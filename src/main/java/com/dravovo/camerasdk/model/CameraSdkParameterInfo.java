/*
 * Carries a list of image paths and a start index between activities as a Serializable Intent
 * extra; ArrayList keeps the list serializable.
 */
package com.dravovo.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片预览参数：图片列表和起始位置
 */
public class CameraSdkParameterInfo implements Serializable {
    private ArrayList<String> image_list;
    private int position;

    public ArrayList<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
