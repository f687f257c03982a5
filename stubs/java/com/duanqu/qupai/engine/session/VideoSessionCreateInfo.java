// Stand-in for the Qupai video recording SDK (com.duanqu.qupai): camera, watermark and export settings of a recording; the values are only kept.
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {
    private String mWaterMarkPath;
    private int mWaterMarkPosition;
    private int mCameraFacing;
    private int mBeautyProgress;
    private boolean mBeautySkinOn;
    private MovieExportOptions mMovieExportOptions;
    private ThumbnailExportOptions mThumbnailExportOptions;

    public static class Builder {
        private VideoSessionCreateInfo mInfo = new VideoSessionCreateInfo();

        public Builder setWaterMarkPath(String path) {
            mInfo.mWaterMarkPath = path;
            return this;
        }

        public Builder setWaterMarkPosition(int position) {
            mInfo.mWaterMarkPosition = position;
            return this;
        }

        public Builder setCameraFacing(int facing) {
            mInfo.mCameraFacing = facing;
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            mInfo.mBeautyProgress = progress;
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            mInfo.mBeautySkinOn = on;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            mInfo.mMovieExportOptions = options;
            return this;
        }

        public Builder setThumbnailExportOptions(ThumbnailExportOptions options) {
            mInfo.mThumbnailExportOptions = options;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return mInfo;
        }
    }
}
