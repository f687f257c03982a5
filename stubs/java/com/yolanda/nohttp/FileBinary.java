// Stand-in for the NoHttp HTTP client library (com.yolanda.nohttp): a file sent as a multipart part.
package com.yolanda.nohttp;

import java.io.File;

public class FileBinary {
    private File mFile;

    public FileBinary(File file) {
        this.mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
