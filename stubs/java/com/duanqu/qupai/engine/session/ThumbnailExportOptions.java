// Stand-in for the Qupai video recording SDK (com.duanqu.qupai): how many cover images a recording gets; the value is only kept.
package com.duanqu.qupai.engine.session;

public class ThumbnailExportOptions {
    private int mCount;

    public static class Builder {
        private ThumbnailExportOptions mOptions = new ThumbnailExportOptions();

        public Builder setCount(int count) {
            mOptions.mCount = count;
            return this;
        }

        public ThumbnailExportOptions get() {
            return mOptions;
        }
    }
}
