// Stand-in for the Qupai video recording SDK (com.duanqu.qupai): size, frame rate and length of a recording; the stand-in record page takes no settings.
package com.duanqu.qupai.engine.session;

public class ProjectOptions {

    public static class Builder {

        public Builder setVideoSize(int width, int height) {
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            return this;
        }

        public Builder setDurationRange(float min, float max) {
            return this;
        }

        public ProjectOptions get() {
            return new ProjectOptions();
        }
    }
}
