/*
 * Forwards each request's module string to the TestTool given at construction, ignoring name and
 * arg, and always returns null. A null tool makes every request a no-op.
 */
package com.baidu.che.codriversdk.handler;

import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.manager.CdTestManager;

/**
 * 测试工具执行类
 */
public class TestHandler implements RequestManager.RequestHandler {
    private CdTestManager.TestTool testTool;

    public TestHandler(CdTestManager.TestTool testTool) {
        this.testTool = testTool;
    }

    @Override
    public String onRequest(String name, String module, String arg) {
        if (testTool != null) {
            testTool.test(module);
        }
        return null;
    }
}
