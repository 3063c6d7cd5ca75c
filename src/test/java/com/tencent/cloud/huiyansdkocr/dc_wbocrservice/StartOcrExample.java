package com.tencent.cloud.huiyansdkocr.dc_wbocrservice;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Does the uni-app host's part: creates the module in a page around the current Activity, calls
 * startOCR with the JSON of the file named by -Dcall, prints what the callback gets, then calls
 * dismiss as JS does. The card comes from the SDK stand-in's -Docr.card file.
 * mvn -q test -Dtest=StartOcrExample -Dcall=call.json -Docr.card=card.json
 */
@RunWith(RobolectricTestRunner.class)
public class StartOcrExample {
    @Test
    public void run() throws Exception {
        // setup() takes the Activity through create, start and resume, so the module sees a page
        // that is showing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WBOCRServiceModule module = new WBOCRServiceModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);
        // System.getProperty gives null when -Dcall is not passed, and Paths.get then throws.
        JSONObject call = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("call"))),
                StandardCharsets.UTF_8));
        // The callback may be called more than once; each reply is printed as JSON.
        module.startOCR(call, data -> System.out.println(JSON.toJSONString(data)));
        module.dismiss();
    }
}
