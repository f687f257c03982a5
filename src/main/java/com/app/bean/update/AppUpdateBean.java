/*
 * Describes an available update with a display Version string, an integer VersionCode, a Remark
 * text and a Url. Only VersionCode orders numerically: the Version string compares as text, so
 * "10" sorts before "9".
 */
package com.app.bean.update;

public class AppUpdateBean {

    private String Version;
    private int VersionCode;
    private String Remark;
    private String Url;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
