/*
 * Keeps one process-wide executor behind a lazily created singleton: callers get it through
 * getInstance and hand work to execute. The constructor starts it as a cached pool. createExecutor
 * can replace the pool later, and from then on every execute call goes to the new pool.
 */
package com.youth.weibang.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public final class ThreadPoolUtils {

    /**
     * volatile, so a thread doing the unlocked read in getInstance sees a fully built instance.
     */
    private static volatile ThreadPoolUtils instance;

    private ExecutorService executor;

    private ThreadPoolUtils() {
        // Type 1 is the cached pool, so core is not used here.
        createExecutor(1, 0);
    }

    /**
     * 获取实例
     * @return ThreadPool
     */
    public static ThreadPoolUtils getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            Timber.i("ThreadPoolUtils >>> getInstance instance == null");
            synchronized (ThreadPoolUtils.class) {
                if (instance == null) {
                    instance = new ThreadPoolUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 创建线程池
     * type:0-FixedThreadPool,1-CachedThreadPool,2-SingleThreadExecutor
     * @param type 线程池类型
     * @param core 首次创建的个数
     */
    public void createExecutor(int type, int core) {
        Executors.newScheduledThreadPool(core);
        // For type 0, core becomes the fixed thread count. A type other than 0, 1 or 2 matches no
        // case and keeps the current executor.
        switch (type){
            case 0:
                executor = Executors.newFixedThreadPool(core);
                break;
            case 1:
                executor = Executors.newCachedThreadPool();
                break;
            case 2:
                executor = Executors.newSingleThreadExecutor();
                break;
        }
    }

    /**
     * 执行线程任务
     * @param runnable 线程任务
     */
    public void execute(Runnable runnable){
        executor.execute(runnable);
    }
}
