// Stand-in for the weex host's callback into JS; the host hands one in with each call.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
