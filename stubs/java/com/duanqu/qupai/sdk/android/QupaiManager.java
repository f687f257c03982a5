// Stand-in for the Qupai video recording SDK (com.duanqu.qupai): hands out the recording service.
package com.duanqu.qupai.sdk.android;

import android.content.Context;

public class QupaiManager {

    public static QupaiService getQupaiService(Context context) {
        return new QupaiService();
    }
}
