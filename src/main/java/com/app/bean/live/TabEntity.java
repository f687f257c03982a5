/*
 * Tab entry that, on top of CustomTabEntity, supplies the address of a network image for the tab.
 */
package com.app.bean.live;

import com.flyco.tablayout.listener.CustomTabEntity;

public interface TabEntity extends CustomTabEntity {

    public String getTabNetImg();
}
