// Stand-in for the OCR SDK's vehicle licence result (the SDK is the maker's own and not served): the
// public fields that the module reads. The SDK stand-in fills them from the card's JSON.
package com.tencent.cloud.huiyansdkocr.net.resultmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleLicenseResult implements Parcelable {
    public String orderNo;
    public String sign;
    public String plateNo;
    public String vehicleType;
    public String owner;
    public String address;
    public String useCharacter;
    public String model;
    public String vin;
    public String engineNo;
    public String registeDate;
    public String issueDate;
    public String licenseStamp;
    public String originalImageSrc;
    public String licensePlateNum;
    public String fileNumber;
    public String authorizedCarryCapacity;
    public String authorizedLoadQuality;
    public String total;
    public String totalQuasiTractionMass;
    public String curbWeright;
    public String externalDimensions;
    public String inspectionRecord;
    public String transcriptImageSrc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The result is handed to the module in the same process and is never parcelled.
    }
}
