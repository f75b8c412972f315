/*
 * Turns host requests named "hardkey.tool" into HardKeyTool calls. arg is parsed as the key code.
 * The down and up modules also build a KeyEvent for the tool. CdHardKeyManager.setHardKeyTool
 * registers it, and calls arrive on the main thread.
 */
package com.baidu.che.codriversdk.handler;

import android.view.KeyEvent;

import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.manager.CdHardKeyManager;

/**
 * 硬按键工具执行类
 */
public class HardKeyToolHandler implements RequestManager.RequestHandler {
    private CdHardKeyManager.HardKeyTool hardKeyTool;

    public HardKeyToolHandler(CdHardKeyManager.HardKeyTool hardKeyTool) {
        this.hardKeyTool = hardKeyTool;
    }

    @Override
    public String onRequest(String name, String module, String arg) {
        // arg is the key code as a decimal integer string.
        if (hardKeyTool != null && "hardkey.tool".equals(name)) {
            if ("key.down".equals(module)) {
                // For example, "24" gives 24. A null or non-numeric arg makes parseInt throw
                // NumberFormatException, and this method does not catch it.
                int keyCode = Integer.parseInt(arg);
                // The KeyEvent is built here from the action and code alone, not taken from a real
                // press.
                hardKeyTool.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            } else if ("key.up".equals(module)) {
                int keyCode = Integer.parseInt(arg);
                hardKeyTool.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            } else if ("single.click".equals(module)) {
                // Clicks pass only the parsed code; no KeyEvent is made.
                hardKeyTool.onSingleClick(Integer.parseInt(arg));
            } else if ("long.click".equals(module)) {
                hardKeyTool.onLongClick(Integer.parseInt(arg));
            }
        }
        // The host never sees this value.
        return null;
    }
}
