/*
 * Turns host requests named "phone.tool" with module "dial" into PhoneTool.dialNum, passing arg
 * through as text. It is registered by CdPhoneManager.setPhoneTool.
 */
package com.baidu.che.codriversdk.handler;

import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.manager.CdPhoneManager;

/**
 * 电话工具执行类
 */
public class PhoneToolHandler implements RequestManager.RequestHandler {
    private CdPhoneManager.PhoneTool phoneTool;

    public PhoneToolHandler(CdPhoneManager.PhoneTool phoneTool) {
        this.phoneTool = phoneTool;
    }

    @Override
    public String onRequest(String name, String module, String arg) {
        // A null tool, another name or another module does nothing.
        if (phoneTool != null && "phone.tool".equals(name)) {
            if ("dial".equals(module)) {
                // arg: the number to dial
                phoneTool.dialNum(arg);
            }
        }
        // The host gets nothing back from here.
        return null;
    }
}
