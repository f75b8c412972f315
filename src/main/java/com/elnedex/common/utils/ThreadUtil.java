package com.elnedex.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background work. The pool grows as needed, since a task may loop for a long time (the weather
 * poll does).
 */
public class ThreadUtil {

    private static final ExecutorService sPool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ThreadUtil-bg");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Runs the task on a background thread after delay milliseconds.
     */
    public static void runAtBg(final Runnable task, final long delay) {
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                task.run();
            }
        });
    }
}
