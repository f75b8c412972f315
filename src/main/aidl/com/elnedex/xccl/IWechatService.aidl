// News service of the car's WeChat app (com.elnedex.xccl).
package com.elnedex.xccl;

import com.elnedex.xccl.IWechatListener;

interface IWechatService {
    void register(IWechatListener listener);
    void unregister(IWechatListener listener);
}
