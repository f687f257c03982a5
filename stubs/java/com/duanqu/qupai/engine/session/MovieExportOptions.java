// Stand-in for the Qupai video recording SDK (com.duanqu.qupai): how the recorded movie is encoded; the values are only kept.
package com.duanqu.qupai.engine.session;

import java.util.LinkedHashMap;
import java.util.Map;

public class MovieExportOptions {
    private int mVideoBitrate;
    private Map<String, String> mMuxerOptions = new LinkedHashMap<>();

    public static class Builder {
        private MovieExportOptions mOptions = new MovieExportOptions();

        public Builder setVideoBitrate(int bitrate) {
            mOptions.mVideoBitrate = bitrate;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            mOptions.mMuxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return mOptions;
        }
    }
}
