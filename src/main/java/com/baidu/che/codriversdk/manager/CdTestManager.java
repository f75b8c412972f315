/*
 * Keeps one lazily created manager that registers a caller's test callback. Setting a tool first
 * sends a "set" request on the "test.tool" channel, then installs a TestHandler wrapping that tool
 * as the command handler for the same channel.
 */
package com.baidu.che.codriversdk.manager;

import com.baidu.che.codriversdk.INoProguard;
import com.baidu.che.codriversdk.RequestManager;
import com.baidu.che.codriversdk.handler.TestHandler;

public class CdTestManager implements INoProguard {

    public static CdTestManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        // 使用静态内部类的形式实现单例模式，内部类只有在外部类被调用时才会初始化一次，保证JVM底层调用时的线程安全
        private static CdTestManager instance = new CdTestManager();
    }

    public void setTestTool(TestTool tool) {
        RequestManager.getInstance().sendRequest("test.tool", "set", null);
        RequestManager.getInstance().addCommandHandler("test.tool", new TestHandler(tool));
    }

    public interface TestTool extends INoProguard {
        void test(String value);
    }
}
