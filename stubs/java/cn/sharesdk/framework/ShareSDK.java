// Stand-in for the ShareSDK share service (cn.sharesdk.framework): there is no share service here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
