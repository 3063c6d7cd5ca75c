/*
 * Runs startOCR once for each SDKType from 1 to 8, and for several failure cases, and checks the
 * JSON that each reply carries. A test first writes a card with card: a JSON file of result field
 * names, whose path goes into the "ocr.card" system property that WbCloudOcrSDK reads. The
 * startOCR helpers then build a fresh module around a context and keep every callback it gets. The
 * property is global to the JVM, so clearCard removes it after each test.
 */
package com.tencent.cloud.huiyansdkocr.dc_wbocrservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Each mode of startOCR as the uni-app host calls it: a module whose instance wraps a real
 * Activity, a JSCallback that keeps what it gets, and a card file for the SDK's camera.
 */
@RunWith(RobolectricTestRunner.class)
public class WBOCRServiceModuleTest {
    /**
     * Each test gets a new empty folder. newFile throws if a file with that name already exists,
     * so a test can call card, or image with a given name, only once.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * nothingRecognisedSendsFailure relies on the property being absent. Without this cleanup, a
     * card written by an earlier test would still be read, and that test would get a success
     * instead of NO_CARD_RECOGNIZED.
     */
    @After
    public void clearCard() {
        System.clearProperty("ocr.card");
    }

    /** Writes a small image file and returns its path. */
    private String image(String name) throws Exception {
        // The bytes are only the text "image " followed by the name. Nothing decodes them; the
        // test only compares their Base64 with what the module sends.
        File file = folder.newFile(name);
        Files.write(file.toPath(), ("image " + name).getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * Base64.DEFAULT wraps lines at 76 characters and ends with a newline. This expected value
     * therefore only matches a module that encodes with the same flags.
     */
    private static String dataUri(String path) throws Exception {
        return "data:image/jpg;base64," + Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.DEFAULT);
    }

    /** Holds the card up to the SDK's camera. */
    private void card(JSONObject fields) throws Exception {
        // The SDK adds orderNo itself and maps these keys by name onto the mode's result class.
        // The keys must therefore be that class's field names, such as frontFullImageSrc.
        File file = folder.newFile("card.json");
        Files.write(file.toPath(), fields.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("ocr.card", file.getPath());
    }

    /**
     * All six session fields are non-empty, so WbCloudOcrSDK.init signs in, and SDKType picks the
     * mode. Tests change single fields of the returned object afterwards to build the other cases.
     */
    private static JSONObject call(int sdkType) {
        JSONObject config = new JSONObject();
        config.put("SDKType", sdkType);
        config.put("isEnableLog", true);
        config.put("isRetCrop", true);
        config.put("scan_time", 20000);
        JSONObject call = new JSONObject();
        call.put("appId", "IDA0001");
        call.put("orderNo", "order-42");
        call.put("nonce", "nonce-1");
        call.put("userId", "user-7");
        call.put("version", "1.0.0");
        call.put("sign", "sign-1");
        call.put("config", config);
        return call;
    }

    /** Calls startOCR in a page around the context and returns every reply that JS gets. */
    private static List<JSONObject> startOCR(Context context, JSONObject call) {
        // The list is returned as soon as startOCR returns. The test therefore relies on every
        // reply arriving before that point; a reply sent later would not be counted.
        WBOCRServiceModule module = new WBOCRServiceModule();
        module.mWXSDKInstance = new WXSDKInstance(context);
        List<JSONObject> replies = new ArrayList<>();
        module.startOCR(call, data -> replies.add((JSONObject) data));
        return replies;
    }

    /**
     * Requires exactly one reply, so a module that answers twice, or not at all, fails here.
     */
    private static JSONObject startOCR(JSONObject call) {
        List<JSONObject> replies = startOCR(Robolectric.buildActivity(Activity.class).setup().get(), call);
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    /**
     * "order-42" comes from call. startActivityForOcr copies the session's orderNo into the card
     * fields, so it reaches every result.
     */
    private static JSONObject success(JSONObject reply) {
        assertEquals("recognize_callback_success", reply.getString("scene"));
        JSONObject res = reply.getJSONObject("res");
        assertEquals("order-42", res.getString("orderNo"));
        return res;
    }

    @Test
    public void frontSideSendsFieldsAndImage() throws Exception {
        String front = image("front.jpg");
        card(new JSONObject().fluentPut("name", "Li Lei").fluentPut("frontFullImageSrc", front));

        JSONObject res = success(startOCR(call(1)));

        assertEquals("Li Lei", res.getString("name"));
        assertEquals(dataUri(front), res.getString("frontFullImg"));
    }

    @Test
    public void typeWithNoModeOrNoConfigSendsFrontSide() throws Exception {
        // SDKType 4 is expected to fall back to the front side, and so is the same call after its
        // config is removed.
        card(new JSONObject().fluentPut("name", "Li Lei"));
        JSONObject call = call(4);
        assertEquals("Li Lei", success(startOCR(call)).getString("name"));

        call.remove("config");
        assertEquals("Li Lei", success(startOCR(call)).getString("name"));
    }

    @Test
    public void backSideSendsOfficeAsAuthority() throws Exception {
        // The card's office field is expected under authority in the reply, while validDate keeps
        // its name.
        String back = image("back.jpg");
        card(new JSONObject().fluentPut("office", "City Bureau").fluentPut("validDate", "2020.01.01-2040.01.01")
                .fluentPut("backFullImageSrc", back));

        JSONObject res = success(startOCR(call(2)));

        assertEquals("City Bureau", res.getString("authority"));
        assertEquals("2020.01.01-2040.01.01", res.getString("validDate"));
        assertEquals(dataUri(back), res.getString("backFullImg"));
    }

    @Test
    public void bankCardSendsBothPhotos() throws Exception {
        String full = image("full.jpg");
        String number = image("number.jpg");
        card(new JSONObject().fluentPut("bankcardNo", "6222020000000000")
                .fluentPut("bankcardFullPhotoSrc", full).fluentPut("bankcardNoPhotoSrc", number));

        JSONObject res = success(startOCR(call(3)));

        assertEquals("6222020000000000", res.getString("bankcardNo"));
        assertEquals(dataUri(full), res.getString("bankcardFullPhoto"));
        assertEquals(dataUri(number), res.getString("bankcardNoPhoto"));
    }

    @Test
    public void vehicleLicenceMainPageSendsOriginalImage() throws Exception {
        // Both images are on the card, so this proves that SDKType 5 picks originalImageSrc for
        // imageSrc. The next test checks that SDKType 6 picks the transcript instead.
        String original = image("original.jpg");
        card(new JSONObject().fluentPut("plateNo", "A12345").fluentPut("originalImageSrc", original)
                .fluentPut("transcriptImageSrc", image("transcript.jpg")));

        JSONObject res = success(startOCR(call(5)));

        assertEquals("A12345", res.getString("plateNo"));
        assertEquals(dataUri(original), res.getString("imageSrc"));
    }

    @Test
    public void vehicleLicenceBackPageSendsTranscriptImage() throws Exception {
        String transcript = image("transcript.jpg");
        card(new JSONObject().fluentPut("curbWeright", "1500kg").fluentPut("transcriptImageSrc", transcript)
                .fluentPut("originalImageSrc", image("original.jpg")));

        JSONObject res = success(startOCR(call(6)));

        assertEquals("1500kg", res.getString("curbWeright"));
        assertEquals(dataUri(transcript), res.getString("imageSrc"));
    }

    @Test
    public void continuousSendsBothSidesWithoutScene() throws Exception {
        String front = image("front.jpg");
        String back = image("back.jpg");
        card(new JSONObject().fluentPut("name", "Li Lei").fluentPut("frontFullImageSrc", front)
                .fluentPut("office", "City Bureau").fluentPut("backFullImageSrc", back));

        JSONObject reply = startOCR(call(7));

        assertEquals("0", reply.getString("resultCode"));
        assertFalse(reply.containsKey("scene"));
        JSONObject res = reply.getJSONObject("res");
        assertEquals("order-42", res.getString("orderNo"));
        assertEquals("Li Lei", res.getString("name"));
        assertEquals("City Bureau", res.getString("authority"));
        assertEquals(dataUri(front), res.getString("frontFullImg"));
        assertEquals(dataUri(back), res.getString("backFullImg"));
    }

    @Test
    public void drivingLicenceSendsNumberAndImage() throws Exception {
        String licence = image("licence.jpg");
        card(new JSONObject().fluentPut("licenseNo", "110101199001010011").fluentPut("imageSrc", licence));

        JSONObject res = success(startOCR(call(8)));

        assertEquals("110101199001010011", res.getString("licenseNo"));
        assertEquals(dataUri(licence), res.getString("imageSrc"));
    }

    @Test
    public void refusedSignInSendsFailureWithIntegerCode() throws Exception {
        // An empty sign fails the last of init's six checks, giving LOGIN_PARAM_ERROR and "sign is
        // empty". The reply is expected to carry that code as an Integer.
        card(new JSONObject().fluentPut("name", "Li Lei"));
        JSONObject call = call(1);
        call.put("sign", "");

        JSONObject reply = startOCR(call);

        assertEquals("callback_failure", reply.getString("scene"));
        JSONObject res = reply.getJSONObject("res");
        assertTrue(res.get("code") instanceof Integer);
        assertTrue(res.getString("desc").contains("sign"));
    }

    @Test
    public void nothingRecognisedSendsFailure() {
        // No card is set, so the SDK's read of the card fails and it finishes with
        // NO_CARD_RECOGNIZED and null data. Single mode and continuous mode are each expected to
        // report this in their own reply shape.
        JSONObject single = startOCR(call(3));
        assertEquals("callback_failure", single.getString("scene"));
        assertTrue(single.getJSONObject("res").get("code") instanceof Integer);

        JSONObject continuous = startOCR(call(7));
        assertFalse("0".equals(continuous.getString("resultCode")));
        assertTrue(continuous.containsKey("resultMsg"));
        assertFalse(continuous.containsKey("res"));
    }

    @Test
    public void missingImageSendsBarePrefixAndTextFields() throws Exception {
        // An empty path and a path to a file that was never made are both expected to give the
        // bare prefix. The text field must still go through.
        card(new JSONObject().fluentPut("bankcardNo", "6222020000000000").fluentPut("bankcardFullPhotoSrc", "")
                .fluentPut("bankcardNoPhotoSrc", new File(folder.getRoot(), "gone.jpg").getPath()));

        JSONObject res = success(startOCR(call(3)));

        assertEquals("6222020000000000", res.getString("bankcardNo"));
        assertEquals("data:image/jpg;base64,", res.getString("bankcardFullPhoto"));
        assertEquals("data:image/jpg;base64,", res.getString("bankcardNoPhoto"));
    }

    @Test
    public void contextThatIsNoActivityGetsNoReply() throws Exception {
        // An application context is not an Activity, so startOCR is expected to send nothing at
        // all, not even a failure.
        card(new JSONObject().fluentPut("name", "Li Lei"));

        assertTrue(startOCR(RuntimeEnvironment.getApplication(), call(1)).isEmpty());
    }

    @Test
    public void enableLogSwitchesPrintLog() throws Exception {
        // With logging off, "get all params" must not appear; with the default of true, it must.
        // Because logged clears the log, each check sees only the entries from its own call.
        card(new JSONObject().fluentPut("name", "Li Lei"));
        JSONObject call = call(1);
        call.getJSONObject("config").put("isEnableLog", false);
        startOCR(call);
        assertFalse(logged("get all params"));

        startOCR(call(1));
        assertTrue(logged("get all params"));
    }

    /**
     * Scans every entry for the tag, then clears the log so that the next check counts only
     * entries logged after this one.
     */
    private static boolean logged(String message) {
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WBOCRServiceModule")) {
            found |= item.msg.equals(message);
        }
        ShadowLog.clear();
        return found;
    }
}
