/*
 * Sets up the whole process and offers static helpers that depend on that setup. onCreate stores
 * the application in a static field, then initialises the sharing SDK, the NoHttp networking
 * library, the Universal Image Loader and the push SDK, so no static helper here should be called
 * before onCreate has run. The image helpers all feed the single ImageLoader configured in
 * initImageLoad. They differ only in placeholder drawable, in memory caching, and in whether the
 * URL first goes through AppConfig.getHostUrl. One Gson instance is created lazily and handed out
 * through a synchronized getter.
 */
package com.app;

import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.app.utils.AppConfig;
import com.google.gson.Gson;
import com.jxnews.csp.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yolanda.nohttp.NoHttp;

import java.io.File;

public class ThisAppApplication extends MultiDexApplication {

    /**
     * Holds the running application; it is null until onCreate assigns it, so getInstance and
     * getJpushId see null before then.
     */
    private static ThisAppApplication mStudyTwoApplication;
    /**
     * Options shared by both downLoadImage overloads, built on the first call and reused
     * afterwards, with memory and disk caching on and RGB_565 bitmaps.
     */
    private static DisplayImageOptions displayImageOptions;
    /**
     * Assigned in initImageLoad; a display helper called before onCreate dereferences null and
     * throws NullPointerException.
     */
    private static ImageLoader mImageLoader;
    private static Gson mGson;


    @Override
    public void onCreate() {
        // Stored before any SDK is initialised, so code reached from those initialisers can
        // already get the instance.
        mStudyTwoApplication = this;
        ShareSDK.initSDK(this);
        super.onCreate();
        NoHttp.initialize(mStudyTwoApplication);
        // Must finish before any display helper or getImageDisCacheFile is used, since they all
        // read mImageLoader.
        initImageLoad();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * Returns the instance stored in onCreate; synchronization only guards this read.
     */
    public synchronized static ThisAppApplication getInstance() {

        return mStudyTwoApplication;
    }

    public static String getJpushId() {
        return JPushInterface.getRegistrationID(mStudyTwoApplication);
    }


    /**
     * Creation happens inside a synchronized method, so concurrent first callers still end up
     * sharing one Gson.
     */
    public synchronized static Gson getGson() {

        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoad() {
        // The memory cache is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes and the disk cache 50 *
        // 1024 * 1024 = 52,428,800 bytes; denyCacheImageMultipleSizesInMemory keeps one decoded
        // size per URI in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
                        // 硬盘缓存50MB
                .memoryCacheSize(5).diskCacheSize(50 * 1024 * 1024).build();

        // 全局初始化此配置
        mImageLoader = ImageLoader.getInstance();
        // Initialises the global singleton, so any later ImageLoader.getInstance call elsewhere
        // uses this configuration.
        mImageLoader.init(config);
    }

    /**
     * The url goes through AppConfig.getHostUrl and the result is loaded; the same loading
     * drawable is shown while loading, for an empty URI and on failure.
     */
    public static void downLoadImage(final String url, final ImageView img) {
        // Built once here and shared with the listener overload, which checks the same field.
        if (displayImageOptions == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageForEmptyUri(R.drawable.camerasdk_pic_loading)
                    .showImageOnFail(R.drawable.camerasdk_pic_loading)
                    .showImageOnLoading(R.drawable.camerasdk_pic_loading)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisk(true).build();
        }
        mImageLoader.displayImage(AppConfig.getHostUrl(url), img, displayImageOptions);
    }

    /**
     * Same as the two-argument version, but ls receives the loader's start, progress and
     * completion callbacks.
     */
    public static void downLoadImage(final String url, final ImageView img, ImageLoadingListener ls) {
        if (displayImageOptions == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageForEmptyUri(R.drawable.camerasdk_pic_loading)
                    .showImageOnFail(R.drawable.camerasdk_pic_loading)
                    .showImageOnLoading(R.drawable.camerasdk_pic_loading)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisk(true).build();
        }
        mImageLoader.displayImage(AppConfig.getHostUrl(url), img, displayImageOptions, ls);
    }

    /**
     * Unlike downLoadImage, the url is used unchanged and options are rebuilt on every call with
     * memory caching off, so repeat displays come from disk cache or network; fade time 0 means no
     * visible fade.
     */
    public static void displayResource(String url, ImageView img) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.camerasdk_pic_loading) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.camerasdk_pic_loading) // 设置图片加载/解码过程中错误时候显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.camerasdk_pic_loading)
                .displayer(new FadeInBitmapDisplayer(0)) // 是否图片加载好后渐入的动画时间
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        mImageLoader.displayImage(url, img, displayImageOptions);
    }

    /**
     * 显示用户头像
     */

    public static void displayUserFace(String url, final ImageView img) {
        // Avatar variant: the url is resolved through AppConfig.getHostUrl and user_icon is shown
        // while loading, on failure and for an empty URI.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_icon) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.user_icon) // 设置图片加载/解码过程中错误时候显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.user_icon)
                .displayer(new FadeInBitmapDisplayer(0)) // 是否图片加载好后渐入的动画时间
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        mImageLoader.displayImage(AppConfig.getHostUrl(url), img, displayImageOptions);
    }


    /**
     * Welcome-screen variant of displayUserFace, using welcome_bg as every placeholder.
     */
    public static void displayWelCome(String url, final ImageView img) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.welcome_bg) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.welcome_bg) // 设置图片加载/解码过程中错误时候显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.welcome_bg)
                .displayer(new FadeInBitmapDisplayer(0)) // 是否图片加载好后渐入的动画时间
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        mImageLoader.displayImage(AppConfig.getHostUrl(url), img, displayImageOptions);
    }

    /**
     * Directory backing the 50 MB disk cache set up in initImageLoad.
     */
    public static File getImageDisCacheFile() {
        return mImageLoader.getDiskCache().getDirectory();
    }

}
