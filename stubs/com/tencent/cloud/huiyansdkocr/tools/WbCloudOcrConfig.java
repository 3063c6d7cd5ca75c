// Stand-in for the OCR SDK's global settings (the SDK is the maker's own and not served).
package com.tencent.cloud.huiyansdkocr.tools;

public class WbCloudOcrConfig {
    private static final WbCloudOcrConfig INSTANCE = new WbCloudOcrConfig();

    private boolean enableLog;
    private boolean retCrop;

    public static WbCloudOcrConfig getInstance() {
        return INSTANCE;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setRetCrop(boolean retCrop) {
        this.retCrop = retCrop;
    }
}
