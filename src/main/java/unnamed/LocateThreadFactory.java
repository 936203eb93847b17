/*
 * Names threads "LocateThread #1", "#2" and so on from an atomic counter, so concurrent calls
 * never reuse a number. Daemon threads do not keep the JVM alive at exit.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 定位线程池的线程工厂：给线程编号命名，设为后台（daemon）线程。
 */
class LocateThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "LocateThread #" + count.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
