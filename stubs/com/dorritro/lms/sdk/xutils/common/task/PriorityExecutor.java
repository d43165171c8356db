// Stand-in for the account/cloud SDK's bundled HTTP helper: a fixed pool running requests in
// arrival order (fifo) or newest first.
package com.dorritro.lms.sdk.xutils.common.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor implements Executor {

    private final ThreadPoolExecutor pool;

    public PriorityExecutor(int poolSize, boolean fifo) {
        LinkedBlockingDeque<Runnable> queue = fifo ? new LinkedBlockingDeque<>() : new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return offerFirst(r);
            }
        };
        pool = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS, queue, r -> {
            Thread t = new Thread(r, "lms-http");
            t.setDaemon(true);
            return t;
        });
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable r) {
        pool.execute(r);
    }
}
