// Stand-in for the Qupai video recording SDK (com.duanqu.qupai): how the recorded movie is encoded; the stand-in record page takes no settings.
package com.duanqu.qupai.engine.session;

public class MovieExportOptions {

    public static class Builder {

        public Builder setVideoBitrate(int bitrate) {
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            return this;
        }

        public MovieExportOptions build() {
            return new MovieExportOptions();
        }
    }
}
