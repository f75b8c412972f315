// Callbacks of the WeChat news service.
package com.elnedex.xccl;

import com.elnedex.xccl.ContactInfo;

interface IWechatListener {
    void onUpdateWechatNews(in List<ContactInfo> contactInfos);
    void onWechatSignOut();
}
