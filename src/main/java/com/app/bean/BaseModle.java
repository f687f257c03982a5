/*
 * Serializable base that gives every model extending it one integer ID property.
 */
package com.app.bean;

import java.io.Serializable;

public class BaseModle implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
