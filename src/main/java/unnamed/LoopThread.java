/*
 * Base thread that runs execute only when canRun allows, then logs the value of exitCode;
 * subclasses may override both hooks, which default to true and 0.
 */
package unnamed;

/**
 * 线程基类
 * 
 */
public abstract class LoopThread extends Thread {
    protected boolean running = false;

    protected abstract void execute();

    boolean canRun() {
        return true;
    }

    int exitCode() {
        return 0;
    }

    @Override
    public void run() {
        if (canRun()) {
            execute();
        }
        int exitCode = exitCode();
            Logger.logDebug(getClass().getSimpleName(),"thread "+ this.getName() + " Exit with code:" + exitCode
                    + "\n");

    }

    @Override
    public final void start() {
        // Set before the thread begins.
        running = true;
        super.start();
    }
}
