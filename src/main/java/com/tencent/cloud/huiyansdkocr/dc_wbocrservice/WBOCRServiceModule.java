/*
 * Bridges a uni-app JavaScript call to the WbCloudOcrSDK card scanner and sends the scan result
 * back as JSON through the caller's JSCallback. startOCR reads credentials and a nested config
 * object, copies them into a Bundle and the shared WbCloudOcrConfig singleton, then hands off to
 * initOcrSDK, which maps the numeric SDKType to a recognition mode. The SDK must log in before its
 * scan activity starts, so the scan is launched from the login success callback. Its onFinish
 * callback turns the typed result into a JSON reply, embedding captured images as base64 data URIs
 * read through fileToByte. Each branch of the two listeners builds one reply and invokes
 * jsCallback with it, and the isEnableLog field, set on each startOCR call, gates printLog output
 * for the module instance.
 */
package com.tencent.cloud.huiyansdkocr.dc_wbocrservice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.EXIDCardResult;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.ResultOfBank;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.ResultOfDriverLicense;
import com.tencent.cloud.huiyansdkocr.net.resultmodel.VehicleLicenseResult;
import com.tencent.cloud.huiyansdkocr.tools.WbCloudOcrConfig;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;


public class WBOCRServiceModule extends UniDestroyableModule {
    private static final String TAG = "WBOCRServiceModule";

    /**
     * Keys read from the top-level JSON object passed to startOCR. They are instance fields rather
     * than constants, so each module instance holds its own copy of them.
     */
    public String APP_ID = "appId";
    public String NONCE = "nonce";
    public String USER_ID = "userId";
    public String SIGN = "sign";
    public String VERSION = "version";
    public String ORDERNO = "orderNo";

    /**
     * CONFIG names the nested object inside the startOCR argument; IS_ENABLE_LOG and IS_RET_CROP
     * are keys read from that nested object, not from the top level.
     */
    public String CONFIG = "config";
    public String IS_ENABLE_LOG = "isEnableLog";
    public String IS_RET_CROP = "isRetCrop";

    public String startSucceed = "startSucceed";
    public String recognizeSucceed = "recognizeSucceed";
    public String failed = "failed";

    //startOCR的config内的Key
    //业务配置 类型wint
    public static final String SDK_TYPE = "SDKType";
    //业务配置 定制化相机配置，水印文字内容
    public static final String WATER_MASK_TEXT = "water_mask_text";
    //业务配置 扫描超时时间
    public static final String SCAN_TIME = "scan_time";
    /**
     * Keys a caller may place in the config object; startOCR reads only SDK_TYPE, SCAN_TIME and
     * CUS_CAMERA_PERMISSION_REASON of these.
     */
    public static final String TITLE_BAR_COLOR = "title_bar_color";
    public static final String TITLE_BAR_CONTENT = "title_bar_content";
    public static final String CUS_CAMERA_PERMISSION_REASON = "cus_camera_permission_reason";
    //传递的输入参数
    public static final String INPUT_DATA = "inputData";
    //身份证 是否需要正反面都识别
    public static final String NEED_BOTH_SIDES_RECOGNIZED = "needBothSidesRecognized";
    //OCR 功能开关
    public static final String OCR_FLAG = "ocr_flag";
    /**
     * Gate for printLog. It starts as true and is overwritten only inside startOCR, so the
     * printLog call made before the config is read always prints.
     */
    private boolean isEnableLog = true;

    /**
     * Entry point called from JS on the UI thread. It does nothing unless the module's context is
     * an Activity, and in that case it returns without invoking jsCallback. The reply arrives
     * later, asynchronously, from the listeners set up in initOcrSDK.
     */
    @UniJSMethod(uiThread = true)
    public void startOCR(JSONObject jsonObject, JSCallback jsCallback) {
         Log.d(TAG, "receive uni-app startOCR");
        // Only the key names are logged, not their values, so credentials such as sign do not
        // reach the log through this line.
        printLog("receive json=" + (jsonObject == null ? "" : jsonObject.keySet().toString()));

        // The SDK is later started with this same context, which must be an Activity to host the
        // scan screen.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Log.d(TAG, "start get params!");
            // getString returns null for an absent key, and these values go into InputData
            // unchanged, so any missing credential is forwarded as null.
            String appId = jsonObject.getString(APP_ID);
            String orderNo = jsonObject.getString(ORDERNO);
            String nonce = jsonObject.getString(NONCE);
            String userId = jsonObject.getString(USER_ID);
            String version = jsonObject.getString(VERSION);
            String sign = jsonObject.getString(SIGN);

            // The config object is read with fastjson, and a missing one reads as empty. Missing
            // int, long and boolean keys read as 0, 0 and false, so an absent isEnableLog turns
            // logging off from here on.
            JSONObject configJSON = jsonObject.getJSONObject(CONFIG);
            if (configJSON == null) {
                configJSON = new JSONObject();
            }
            //获取配置项
            int sdkType = configJSON.getIntValue(SDK_TYPE);
            // An absent scan_time reads as 0, and that 0 is still put into the bundle rather than
            // being left out.
            long scanTime = configJSON.getLongValue(SCAN_TIME);
            String cusCameraReason = configJSON.getString(CUS_CAMERA_PERMISSION_REASON);
            boolean isEnableLog = configJSON.getBooleanValue(IS_ENABLE_LOG);
            boolean isRetCrop = configJSON.getBooleanValue(IS_RET_CROP);


            Log.d(TAG, "fromg config isEnableLog=" + isEnableLog);
            Log.d(TAG, "fromg config isRetCrop=" + isRetCrop);
            //保存日志开关
            this.isEnableLog = isEnableLog;

            printLog("isEnableLog =" + this.isEnableLog);

            // The bundle is handed to WbCloudOcrSDK.init. It carries the InputData under the
            // INPUT_DATA key and the scan time under the scan_time key.
            Bundle WBCloudOcrSDKBundle = new Bundle();
            WBCloudOcrSDKBundle.putSerializable(INPUT_DATA,
                    new WbCloudOcrSDK.InputData(orderNo, appId, version, nonce, userId,
                            sign
                    ));


            printLog("scan_time=" + scanTime);
            printLog("cus_camera_reason=" + cusCameraReason);
            //选择性设置
            WBCloudOcrSDKBundle.putLong(SCAN_TIME, scanTime);
            // The camera reason is stored under the literal key customerCamReason, which differs
            // from the cus_camera_permission_reason key it was read from.
            WBCloudOcrSDKBundle.putString("customerCamReason", cusCameraReason);


            // These settings go into a process-wide singleton before init, so they also stay in
            // effect for any later SDK use until the next startOCR call changes them.
            WbCloudOcrConfig.getInstance().setEnableLog(isEnableLog);
            WbCloudOcrConfig.getInstance().setRetCrop(isRetCrop);
            printLog("get all params");

            // The sdkType is passed separately because the Bundle does not carry it and the
            // onFinish branches below choose their reply by it.
            initOcrSDK(WBCloudOcrSDKBundle, jsCallback, sdkType);
        }
    }

    /**
     * Chooses the scan mode, initializes the SDK with the bundle and, after a successful login,
     * starts the scan activity. Success replies have the shape {scene:
     * "recognize_callback_success", res: {...}} and failures {scene: "callback_failure", res:
     * {desc, code}}. The continuous mode (7) instead replies with {resultCode, resultMsg, res}.
     * Captured images are read from the file paths the SDK returns and sent inline as data URIs.
     */
    private void initOcrSDK(Bundle bundle, JSCallback jsCallback, int sdkType) {
        printLog("initOcrSDK---sdkType=" + sdkType);

        // The front-side default covers every sdkType not matched below; for example 4 or 0 keeps
        // this value.
        WbCloudOcrSDK.WBOCRTYPEMODE mInputType = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide;
        // Only the values 1, 2, 3, 5, 6, 7 and 8 pick a mode. Any other value, including 0 when
        // the key is absent, starts the front-side mode, and its result is sent as the front
        // side's.
        if (sdkType == 1) {
            mInputType = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide;
        } else if (sdkType == 2) {
            mInputType = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBackSide;
        } else if (sdkType == 3) {
            mInputType = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeBankSide;
        } else if (sdkType == 5) {
            mInputType = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseFrontSide;
        } else if (sdkType == 6) {
            mInputType = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeVehicleLicenseBackSide;
        } else if (sdkType == 7) {
            mInputType = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeContinus;
        } else if (sdkType == 8) {
            mInputType = WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeDriverLicenseSide;
        }
        printLog("initOcrSDK------before init()" + mInputType);
        // A final copy is needed because mInputType is reassigned above and so cannot be captured
        // by the anonymous listener below.
        final WbCloudOcrSDK.WBOCRTYPEMODE inputType = mInputType;

        // init performs the SDK login asynchronously; exactly one of the two listener methods
        // below is expected to report its outcome.
        WbCloudOcrSDK.getInstance().init(mWXSDKInstance.getContext(), mInputType, bundle,
                new WbCloudOcrSDK.OcrLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        Log.d(TAG, "onLoginSuccess11()");

                        // The scan activity is started only here, after login has succeeded,
                        // because the SDK needs the login before scanning.
                        WbCloudOcrSDK.getInstance().startActivityForOcr(mWXSDKInstance.getContext(),
                                new WbCloudOcrSDK.IDCardScanResultListener() {
                                    @Override
                                    public void onFinish(String resultCode, String resultMsg, final Parcelable resultData) {
                                        Log.d(TAG, "onFinish()" + resultCode + " msg:" + resultMsg);
                                        // The front-side branch follows the mode passed to
                                        // init(), so a type with no mode of its own, such as 4,
                                        // gets the front-side reply; the others follow sdkType.
                                        if (inputType == WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide) {
                                            if ("0".equals(resultCode)) {
                                                printLog("身份证人像面 success");
                                                // On success the result object is cast to the type
                                                // matching the scan mode, here the ID card result
                                                // that carries both face fields and image paths.
                                                final EXIDCardResult exidCardResult = (EXIDCardResult) resultData;
                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "recognize_callback_success");
                                                JSONObject data = new JSONObject();
                                                String frontFullImg = null;
                                                try {
                                                    Log.d(TAG, "exidCardResult.frontFullImageSrc=" + exidCardResult.frontFullImageSrc);
                                                    // fileToByte returns an empty array for a missing
                                                    // file, which yields just the data URI prefix with
                                                    // no payload. If reading throws, frontFullImg stays
                                                    // null and is stored as null. Base64.DEFAULT inserts
                                                    // line breaks into the encoded text.
                                                    frontFullImg = "data:image/jpg;base64,"+  Base64.encodeToString(fileToByte(exidCardResult.frontFullImageSrc), Base64.DEFAULT);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // The card fields are copied as the SDK returned
                                                // them; for example, the front face sends cardNum,
                                                // name, sex, address, nation and birth together with
                                                // warning and clarity values.
                                                data.put("frontFullImg", frontFullImg);
                                                data.put("cardNum", exidCardResult.cardNum);
                                                data.put("name", exidCardResult.name);
                                                data.put("sex", exidCardResult.sex);
                                                data.put("address", exidCardResult.address);
                                                data.put("nation", exidCardResult.nation);
                                                data.put("birth", exidCardResult.birth);
                                                data.put("frontWarning", exidCardResult.frontWarning);
                                                data.put("frontClarity", exidCardResult.frontClarity);
                                                data.put("orderNo", exidCardResult.orderNo);
                                                data.put("sign", exidCardResult.sign);
                                                resultDataJSON.put("res", data);

                                                jsCallback.invoke(resultDataJSON);
                                            } else {
                                                printLog("身份证人像面 fail");
                                                //识别失败
                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "callback_failure");
                                                JSONObject data = new JSONObject();
                                                data.put("desc", resultMsg);
                                                // The failure code is sent as a number, so
                                                // resultCode must be an integer string;
                                                // Integer.parseInt throws NumberFormatException for
                                                // anything else, before invoke runs.
                                                data.put("code", Integer.parseInt(resultCode));
                                                resultDataJSON.put("res", data);
                                                jsCallback.invoke(resultDataJSON);
                                            }

                                        } else if (sdkType == 2) {
                                            // Back side of the ID card: only the back-face fields
                                            // and back image are sent, with none of the front-face
                                            // fields.
                                            if ("0".equals(resultCode)) {
                                                printLog("身份证国徽面 success");
                                                final EXIDCardResult exidCardResult = (EXIDCardResult) resultData;
                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "recognize_callback_success");
                                                JSONObject data = new JSONObject();
                                                data.put("backWarning", exidCardResult.backWarning);
                                                data.put("validDate", exidCardResult.validDate);
                                                // The result's office field is sent under the key
                                                // authority.
                                                data.put("authority", exidCardResult.office);
                                                data.put("backMultiWarning", exidCardResult.backMultiWarning);
                                                data.put("backClarity", exidCardResult.backClarity);
                                                String backFullImg = null;

                                                try {
                                                    backFullImg = "data:image/jpg;base64," + Base64.encodeToString(fileToByte(exidCardResult.backFullImageSrc),  Base64.DEFAULT);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                data.put("backFullImg", backFullImg);

                                                data.put("orderNo", exidCardResult.orderNo);

                                                data.put("sign", exidCardResult.sign);
                                                resultDataJSON.put("res", data);

                                                jsCallback.invoke(resultDataJSON);
                                            } else {
                                                printLog("身份证国徽面 fail");
                                                //识别失败
                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "callback_failure");
                                                JSONObject data = new JSONObject();
                                                data.put("desc", resultMsg);
                                                data.put("code", Integer.parseInt(resultCode));
                                                resultDataJSON.put("res", data);
                                                jsCallback.invoke(resultDataJSON);
                                            }
                                        } else if (sdkType == 7) {
                                            //连续识别
                                            printLog("身份证连续识别 结果");

                                            // The continuous reply has no scene key and is sent
                                            // for every resultCode, successful or not, with the
                                            // raw code and message at the top level.
                                            JSONObject resultDataJSON = new JSONObject();
                                            resultDataJSON.put("resultCode", resultCode);
                                            resultDataJSON.put("resultMsg", resultMsg);
                                            // Casting a null Parcelable is allowed, so a failed
                                            // continuous scan with no data reaches the null check
                                            // below without error.
                                            final EXIDCardResult exidCardResult = (EXIDCardResult) resultData;

                                            // res is added only when result data exists; for
                                            // example, a failed scan with null data replies with
                                            // just resultCode and resultMsg.
                                            if (exidCardResult != null) {
                                                JSONObject data = new JSONObject();

                                                String frontFullImg = null;
                                                try {
                                                    // Both faces are packed into one res object here,
                                                    // since a continuous scan returns front and back
                                                    // fields in a single result.
                                                    frontFullImg = "data:image/jpg;base64," + Base64.encodeToString(fileToByte(exidCardResult.frontFullImageSrc),  Base64.DEFAULT);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                data.put("frontFullImg", frontFullImg);

                                                data.put("cardNum", exidCardResult.cardNum);
                                                data.put("name", exidCardResult.name);
                                                data.put("sex", exidCardResult.sex);
                                                data.put("address", exidCardResult.address);
                                                data.put("nation", exidCardResult.nation);
                                                data.put("birth", exidCardResult.birth);
                                                data.put("frontWarning", exidCardResult.frontWarning);
                                                data.put("frontClarity", exidCardResult.frontClarity);

                                                //国徽面
                                                data.put("backWarning", exidCardResult.backWarning);
                                                data.put("validDate", exidCardResult.validDate);
                                                data.put("authority", exidCardResult.office);
                                                data.put("backMultiWarning", exidCardResult.backMultiWarning);
                                                data.put("backClarity", exidCardResult.backClarity);
                                                String backFullImg = null;
                                                try {
                                                    backFullImg = "data:image/jpg;base64," + Base64.encodeToString(fileToByte(exidCardResult.backFullImageSrc),  Base64.DEFAULT);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                data.put("backFullImg", backFullImg);

                                                data.put("orderNo", exidCardResult.orderNo);

                                                data.put("sign", exidCardResult.sign);
                                                resultDataJSON.put("res", data);
                                            }
                                            // Invoked outside the null check, so the caller gets a
                                            // reply even when no result data came back.
                                            jsCallback.invoke(resultDataJSON);
                                        } else if (sdkType == 3) {
                                            printLog("银行卡结果");
                                            // Bank card mode: success sends the card number,
                                            // validity date, warnings, clarity and two images.
                                            if ("0".equals(resultCode)) {
                                                final ResultOfBank result = (ResultOfBank) resultData;
                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "recognize_callback_success");
                                                JSONObject data = new JSONObject();
                                                String bankcardFullPhoto = null;
                                                String bankcardNoPhoto = null;
                                                try {
                                                    // Each image is read in its own try block, so a
                                                    // failure to read the full photo still lets the
                                                    // number-area photo be sent, and the other way
                                                    // around.
                                                    bankcardFullPhoto = "data:image/jpg;base64," + Base64.encodeToString(fileToByte(result.bankcardFullPhotoSrc), Base64.DEFAULT);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    bankcardNoPhoto = "data:image/jpg;base64," + Base64.encodeToString(fileToByte(result.bankcardNoPhotoSrc), Base64.DEFAULT);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                data.put("bankcardFullPhoto", bankcardFullPhoto);
                                                data.put("bankcardNoPhoto", bankcardNoPhoto);

                                                data.put("bankcardNo", result.bankcardNo);
                                                data.put("bankcardValidDate", result.bankcardValidDate);
                                                data.put("warningMsg", result.warningMsg);
                                                data.put("warningCode", result.warningCode);
                                                data.put("multiWarningCode", result.multiWarningCode);
                                                data.put("multiWarningMsg", result.multiWarningMsg);
                                                data.put("clarity", result.clarity);
                                                data.put("sign", result.sign);
                                                data.put("orderNo", result.orderNo);
                                                resultDataJSON.put("res", data);

                                                jsCallback.invoke(resultDataJSON);
                                            } else {
                                                //识别失败
                                                Log.d(TAG, "识别失败");
                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "callback_failure");
                                                JSONObject data = new JSONObject();
                                                data.put("desc", resultMsg);
                                                data.put("code", Integer.parseInt(resultCode));
                                                resultDataJSON.put("res", data);
                                                jsCallback.invoke(resultDataJSON);
                                            }
                                        } else if (sdkType == 5) {
                                            printLog("行驶证主页");
                                            if ("0".equals(resultCode)) {
                                                // Vehicle license main page (type 5) sends its image
                                                // from originalImageSrc, while the secondary page
                                                // (type 6) below uses transcriptImageSrc; both go to
                                                // the same imageSrc key.
                                                final VehicleLicenseResult result = (VehicleLicenseResult) resultData;
                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "recognize_callback_success");
                                                JSONObject data = new JSONObject();
                                                String imageSrc = null;
                                                try {
                                                    imageSrc = "data:image/jpg;base64," + Base64.encodeToString(fileToByte(result.originalImageSrc), Base64.DEFAULT);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                data.put("imageSrc", imageSrc);
                                                data.put("orderNo", result.orderNo);
                                                data.put("plateNo", result.plateNo);
                                                data.put("vehicleType", result.vehicleType);
                                                data.put("owner", result.owner);
                                                data.put("address", result.address);
                                                data.put("useCharacter", result.useCharacter);
                                                data.put("model", result.model);
                                                data.put("vin", result.vin);
                                                data.put("engineNo", result.engineNo);
                                                data.put("registeDate", result.registeDate);
                                                data.put("issueDate", result.issueDate);
                                                data.put("licenseStamp", result.licenseStamp);
                                                data.put("sign", result.sign);
                                                resultDataJSON.put("res", data);

                                                jsCallback.invoke(resultDataJSON);
                                            } else {
                                                //识别失败
                                                Log.d(TAG, "识别失败");

                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "callback_failure");
                                                JSONObject data = new JSONObject();
                                                data.put("desc", resultMsg);
                                                data.put("code", Integer.parseInt(resultCode));
                                                resultDataJSON.put("res", data);
                                                jsCallback.invoke(resultDataJSON);
                                            }

                                        } else if (sdkType == 6) {
                                            printLog("行驶证副页");


                                            if ("0".equals(resultCode)) {
                                                final VehicleLicenseResult result = (VehicleLicenseResult) resultData;
                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "recognize_callback_success");
                                                JSONObject data = new JSONObject();
                                                String imageSrc = null;
                                                try {

                                                    // The secondary page's image comes from
                                                    // transcriptImageSrc; if that path is empty,
                                                    // imageSrc becomes the bare data URI prefix.
                                                    imageSrc = "data:image/jpg;base64," + Base64.encodeToString(fileToByte(result.transcriptImageSrc), Base64.DEFAULT);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                data.put("imageSrc", imageSrc);
                                                data.put("orderNo", result.orderNo);

                                                // The secondary page sends capacity, mass,
                                                // dimension, inspection and plate fields, none of
                                                // which appear in the main page reply.
                                                data.put("authorizedCarryCapacity", result.authorizedCarryCapacity);
                                                data.put("authorizedLoadQuality", result.authorizedLoadQuality);
                                                data.put("fileNumber", result.fileNumber);
                                                data.put("total", result.total);
                                                data.put("inspectionRecord", result.inspectionRecord);
                                                data.put("externalDimensions", result.externalDimensions);
                                                data.put("totalQuasiTractionMass", result.totalQuasiTractionMass);
                                                data.put("curbWeright", result.curbWeright);
                                                data.put("licensePlateNum", result.licensePlateNum);
                                                data.put("sign", result.sign);
                                                resultDataJSON.put("res", data);

                                                jsCallback.invoke(resultDataJSON);
                                            } else {
                                                //识别失败
                                                Log.d(TAG, "识别失败");

                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "callback_failure");
                                                JSONObject data = new JSONObject();
                                                data.put("desc", resultMsg);
                                                data.put("code", Integer.parseInt(resultCode));
                                                resultDataJSON.put("res", data);
                                                jsCallback.invoke(resultDataJSON);
                                            }

                                        } else if (sdkType == 8) {
                                            printLog("驾驶证结果");
                                            if ("0".equals(resultCode)) {
                                                // Driver license mode: the result is cast to
                                                // ResultOfDriverLicense and its single image is read
                                                // from imageSrc.
                                                final ResultOfDriverLicense result = (ResultOfDriverLicense) resultData;
                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "recognize_callback_success");
                                                JSONObject data = new JSONObject();
                                                String imageSrc = null;
                                                try {
                                                    // The driver license result has a single image path,
                                                    // sent under imageSrc like the vehicle license
                                                    // replies.
                                                    imageSrc = "data:image/jpg;base64," + Base64.encodeToString(fileToByte(result.imageSrc), Base64.DEFAULT);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                data.put("imageSrc", imageSrc);
                                                data.put("orderNo", result.orderNo);
                                                data.put("name", result.name);
                                                data.put("sex", result.sex);
                                                data.put("nationality", result.nationality);
                                                data.put("birth", result.birth);
                                                data.put("address", result.address);
                                                data.put("fetchDate", result.fetchDate);
                                                data.put("driveClass", result.driveClass);
                                                data.put("validDateFrom", result.validDateFrom);
                                                data.put("validDateTo", result.validDateTo);
                                                data.put("licenseStamp", result.licenseStamp);
                                                data.put("licenseNo", result.licenseNo);
                                                data.put("sign", result.sign);
                                                data.put("orderNo", result.orderNo);
                                                resultDataJSON.put("res", data);
                                                jsCallback.invoke(resultDataJSON);
                                            } else {
                                                //识别失败
                                                Log.d(TAG, "识别失败");
                                                JSONObject resultDataJSON = new JSONObject();
                                                resultDataJSON.put("scene", "callback_failure");
                                                JSONObject data = new JSONObject();
                                                data.put("desc", resultMsg);
                                                data.put("code", Integer.parseInt(resultCode));
                                                resultDataJSON.put("res", data);
                                                jsCallback.invoke(resultDataJSON);
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onLoginFailed(String errorCode, String errorMsg) {
                        // A login failure never starts the scan activity; the caller gets the same
                        // failure shape as a failed scan.
                        Log.d(TAG, "onLoginFailed()");
                        JSONObject resultDataJSON = new JSONObject();
                        resultDataJSON.put("scene", "callback_failure");
                        JSONObject data = new JSONObject();
                        data.put("desc", errorMsg);
                        // As in the scan failure branches, errorCode must parse as an integer or
                        // Integer.parseInt throws before the reply is sent.
                        data.put("code", Integer.parseInt(errorCode));
                        resultDataJSON.put("res", data);
                        jsCallback.invoke(resultDataJSON);
                    }
                });
    }

    //提供可被JS调用的方法
    @JSMethod(uiThread = true)
    public void dismiss() {
        // Exposed to JS through the Weex @JSMethod annotation, unlike startOCR which uses
        // @UniJSMethod; it only forwards to destroy().
        destroy();
    }

    /**
     * 文件转成byte，路径为空或文件不存在时返回空数组
     *
     * @param filePath
     * @return
     */
    public static byte[] fileToByte(String filePath) throws Exception {
        // Reads a whole file into memory and returns its bytes. A null or empty path and a path to
        // a non-existent file both return a zero-length array instead of throwing. I/O errors from
        // opening or reading propagate to the caller, and every caller here catches them.
        byte[] data = new byte[0];
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the File
        // constructor.
        if (TextUtils.isEmpty(filePath)) {
            return data;
        }
        File file = new File(filePath);
        // A missing file leaves data as the zero-length array created above.
        if (file.exists()) {
            FileInputStream in = new FileInputStream(file);
            // The output stream starts at 2048 bytes and grows as needed; the 1024-byte cache
            // bounds a single read, not the file size.
            ByteArrayOutputStream out = new ByteArrayOutputStream(2048);
            byte[] cache = new byte[1024];
            int nRead = 0;
            // read returns the count actually filled, so only nRead bytes are copied each pass;
            // for example, a 2500-byte file is copied as 1024, 1024 and 452 bytes, and then -1
            // ends the loop.
            while ((nRead = in.read(cache)) != -1) {
                out.write(cache, 0, nRead);
                out.flush();
            }
            out.close();
            in.close();
            // The bytes are taken after close; ByteArrayOutputStream keeps its contents after
            // closing, so toByteArray still returns them all.
            data = out.toByteArray();
        }
        return data;
    }

    /**
     * 按640*480缩小采样后压缩图片
     *
     * @param picturePath
     */
    private void getCompressedImage(String picturePath) {
        // Decodes the image at picturePath at a reduced sample size and writes it back over the
        // same file as a low-quality JPEG. It reads the file twice: first for its bounds only,
        // then for the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;// 只读取图片尺寸

        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight in options.
        BitmapFactory.decodeFile(picturePath, options);

        options.inJustDecodeBounds = false;// 读取所有内容

        // If the first decode could not read the file, these dimensions are not filled in with
        // real values, so the size checks below rely on the file being a readable image.
        int width = options.outWidth;
        int height = options.outHeight;

        // 缩放图片的尺寸
        // 压缩在宽高之间压缩的比例大
        int size = 1;
        float scale = 1.0f;
        // Landscape images are scaled against 640 on their width and portrait images against 480
        // on their height. The float ratio is truncated to an int, so 1920x1080 gives 3.0 and a
        // size of 3, while 700x500 gives about 1.09 and a size of 1.
        if (width > height && width > 640) {
            scale = options.outWidth / 640f;
            size = (int) scale;
        } else if (width < height && height > 480) {
            // For a portrait 1080x1920 image this gives 1920 / 480 = 4.0 and a sample size of 4.
            // Square images match neither branch and keep a size of 1.
            scale = options.outHeight / 480f;
            size = (int) scale;
        }
        // Guards the sample size against values below 1, keeping the decode at full size in that
        // case.
        if (size <= 0) {
            size = 1;
        }

        // inSampleSize skips pixels while decoding, so a size of 3 produces roughly a third of
        // each dimension; the decoder may round the value down to a power of two.
        options.inSampleSize = size;
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
        // The decoded bitmap is written back to picturePath, replacing the original file.
        compressImage(bitmap, picturePath);
    }

    /**
     * 压缩图片
     *
     * @param bitmap
     * @param path
     */
    private void compressImage(Bitmap bitmap, String path) {
        // Writes bitmap to path as a JPEG at quality 20, on a 0 to 100 scale. Opening a
        // FileOutputStream truncates any existing file at that path first.
        int quality = 20;
        FileOutputStream fos = null;
        File file = new File(path);
        try {
            // If the file cannot be opened, the exception is only printed and fos stays null for
            // the compress call below.
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The quality value trades size for detail; 20 keeps the file small at a visible loss of
        // detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
    }


    /**
     * Debug logging gated by isEnableLog, so log output follows the most recent startOCR config.
     */
    private void printLog(String s) {
        // This line is logged on every call whatever the setting; only the message passed in is
        // suppressed when logging is off.
        Log.d(TAG, "printLog isEnableLog =" + isEnableLog);
        if (isEnableLog) {
            Log.d(TAG, s);
        }
    }

    /**
     * Called by the uni-app module lifecycle and by dismiss(); this override has an empty body, so
     * neither caller changes any state of this module.
     */
    @Override
    public void destroy() {

    }
}
