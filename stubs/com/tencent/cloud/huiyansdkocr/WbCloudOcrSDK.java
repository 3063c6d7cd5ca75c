// Stand-in for the OCR SDK (the maker's own, not served): its sign-in, its camera screen and its
// recognition server. Sign-in checks that the session's six fields are given. The card held to the
// camera is a JSON file of the result's fields, named by the system property "ocr.card"; it is read
// into the result class of the signed-in mode.
package com.tencent.cloud.huiyansdkocr;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.EXIDCardResult;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.ResultOfBank;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.ResultOfDriverLicense;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.VehicleLicenseResult;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WbCloudOcrSDK {
    //登录参数缺失
    public static final String LOGIN_PARAM_ERROR = "100101";
    //没有识别到证件
    public static final String NO_CARD_RECOGNIZED = "200101";

    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();

    private WBOCRTYPEMODE mMode;
    private InputData mInputData;

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, WBOCRTYPEMODE mode, Bundle data, OcrLoginListener listener) {
        InputData inputData = (InputData) data.getSerializable("inputData");
        if (inputData == null) {
            listener.onLoginFailed(LOGIN_PARAM_ERROR, "inputData is missing");
            return;
        }
        String[][] fields = {{"orderNo", inputData.orderNo}, {"appId", inputData.appId},
                {"version", inputData.version}, {"nonce", inputData.nonce},
                {"userId", inputData.userId}, {"sign", inputData.sign}};
        for (String[] field : fields) {
            if (TextUtils.isEmpty(field[1])) {
                listener.onLoginFailed(LOGIN_PARAM_ERROR, field[0] + " is empty");
                return;
            }
        }
        mMode = mode;
        mInputData = inputData;
        listener.onLoginSuccess();
    }

    public void startActivityForOcr(Context context, IDCardScanResultListener listener) {
        String card;
        try {
            card = new String(Files.readAllBytes(Paths.get(System.getProperty("ocr.card", ""))),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            listener.onFinish(NO_CARD_RECOGNIZED, "no card recognized: " + e.getMessage(), null);
            return;
        }
        JSONObject fields = JSON.parseObject(card);
        fields.put("orderNo", mInputData.orderNo);
        listener.onFinish("0", "success", fields.toJavaObject(mMode.resultClass));
    }

    public static class InputData implements Serializable {
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;

        public InputData(String orderNo, String appId, String version, String nonce, String userId,
                         String sign) {
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
        }
    }

    public enum WBOCRTYPEMODE {
        WBOCRSDKTypeFrontSide(EXIDCardResult.class),
        WBOCRSDKTypeBackSide(EXIDCardResult.class),
        WBOCRSDKTypeContinus(EXIDCardResult.class),
        WBOCRSDKTypeBankSide(ResultOfBank.class),
        WBOCRSDKTypeVehicleLicenseFrontSide(VehicleLicenseResult.class),
        WBOCRSDKTypeVehicleLicenseBackSide(VehicleLicenseResult.class),
        WBOCRSDKTypeDriverLicenseSide(ResultOfDriverLicense.class);

        //该模式识别结果的类型
        final Class<? extends Parcelable> resultClass;

        WBOCRTYPEMODE(Class<? extends Parcelable> resultClass) {
            this.resultClass = resultClass;
        }
    }

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg, Parcelable resultData);
    }
}
