// Stand-in for the OCR SDK's ID card result (the SDK is the maker's own and not served): the
// public fields that the module reads. The SDK stand-in fills them from the card's JSON.
package com.tencent.cloud.huiyansdkocr.net.resultmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class EXIDCardResult implements Parcelable {
    public String orderNo;
    public String sign;
    public String cardNum;
    public String name;
    public String sex;
    public String address;
    public String nation;
    public String birth;
    public String frontWarning;
    public String frontClarity;
    public String frontFullImageSrc;
    public String office;
    public String validDate;
    public String backWarning;
    public String backMultiWarning;
    public String backClarity;
    public String backFullImageSrc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The result is handed to the module in the same process and is never parcelled.
    }
}
