package com.renrafen.parallaxwallpaper.pools;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared background pool (one per component); threads start on the first task.
 */
public class AmberThreadPool extends ThreadPoolExecutor {

    public AmberThreadPool() {
        super(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Core and maximum are both four and the queue is unbounded, so extra tasks wait rather
        // than being rejected. Idle threads end after 30 seconds.
        allowCoreThreadTimeOut(true);
    }
}
