// Stand-in for the OCR SDK's driving licence result (the SDK is the maker's own and not served): the
// public fields that the module reads. The SDK stand-in fills them from the card's JSON.
package com.tencent.cloud.huiyansdkocr.net.resultmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultOfDriverLicense implements Parcelable {
    public String orderNo;
    public String sign;
    public String name;
    public String sex;
    public String nationality;
    public String birth;
    public String address;
    public String fetchDate;
    public String driveClass;
    public String validDateFrom;
    public String validDateTo;
    public String licenseStamp;
    public String licenseNo;
    public String imageSrc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The result is handed to the module in the same process and is never parcelled.
    }
}
