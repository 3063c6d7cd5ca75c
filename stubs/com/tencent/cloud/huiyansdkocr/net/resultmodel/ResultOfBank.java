// Stand-in for the OCR SDK's bank card result (the SDK is the maker's own and not served): the
// public fields that the module reads. The SDK stand-in fills them from the card's JSON.
package com.tencent.cloud.huiyansdkocr.net.resultmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultOfBank implements Parcelable {
    public String orderNo;
    public String sign;
    public String bankcardNo;
    public String bankcardValidDate;
    public String warningCode;
    public String warningMsg;
    public String multiWarningCode;
    public String multiWarningMsg;
    public String clarity;
    public String bankcardFullPhotoSrc;
    public String bankcardNoPhotoSrc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The result is handed to the module in the same process and is never parcelled.
    }
}
