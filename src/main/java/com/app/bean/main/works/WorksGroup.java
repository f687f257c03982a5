/*
 * A named group, made of the inherited integer ID plus a Name string.
 */
package com.app.bean.main.works;

import com.app.bean.BaseModle;

public class WorksGroup extends BaseModle {

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
