// Stand-in for the Qupai video recording SDK (com.duanqu.qupai): which parts the record page offers.
package com.duanqu.qupai.engine.session;

public interface UISettings {

    boolean hasEditor();

    boolean hasImporter();

    boolean hasGuide();

    boolean hasSkinBeautifer();
}
