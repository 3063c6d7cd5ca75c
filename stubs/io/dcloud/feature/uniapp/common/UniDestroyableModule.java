// Stand-in for the uni-app host's module base class: the host program that loads this plug-in
// is not served by any registry. Only the members that the module uses.
package io.dcloud.feature.uniapp.common;

import com.taobao.weex.WXSDKInstance;

public abstract class UniDestroyableModule {
    //宿主创建模块后设置的实例
    public WXSDKInstance mWXSDKInstance;

    public abstract void destroy();
}
