// Stand-in for the Spread SDK alert data: icon url, app name, description and the app's package (local url).
package com.g6677.spread.data;

public class NormalAlertDO {
    private String iconUrl;
    private String appName;
    private String appDesc;
    private String appLocalUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppLocalUrl() {
        return appLocalUrl;
    }

    public void setAppLocalUrl(String appLocalUrl) {
        this.appLocalUrl = appLocalUrl;
    }
}
