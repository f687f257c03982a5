// Stand-in for the Qupai video recording SDK (com.duanqu.qupai): how many cover images a recording gets; the stand-in record page always makes one.
package com.duanqu.qupai.engine.session;

public class ThumbnailExportOptions {

    public static class Builder {

        public Builder setCount(int count) {
            return this;
        }

        public ThumbnailExportOptions get() {
            return new ThumbnailExportOptions();
        }
    }
}
