/*
 * Handles "private_radio.tool" requests by turning the JSON arg into a PrivateRadioModel with Gson
 * and passing it to the PrivateRadioTool given at construction. Only the "open" module acts, and
 * the result is always null.
 */
package com.baidu.che.codriversdk.handler;

import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.manager.CdPrivateRadioManager;
import com.google.gson.Gson;

/**
* 私人电台工具执行类
*/
public class PrivateRadioHandler implements RequestManager.RequestHandler {
    private CdPrivateRadioManager.PrivateRadioTool privateRadioTool;

    public PrivateRadioHandler(CdPrivateRadioManager.PrivateRadioTool privateRadioTool) {
        this.privateRadioTool = privateRadioTool;
    }

    @Override
    public String onRequest(String name, String module, String arg) {
        if (privateRadioTool != null && "private_radio.tool".equals(name)) {
            if ("open".equals(module)) {
                Gson gson = new Gson();
                // Malformed JSON makes Gson throw out of onRequest. A null arg gives a null model,
                // which is still passed to openPrivateRadio.
                CdPrivateRadioManager.PrivateRadioModel radioModel = gson.fromJson(arg, CdPrivateRadioManager
                        .PrivateRadioModel.class);
                privateRadioTool.openPrivateRadio(radioModel);
            }
        }
        return null;
    }
}
