/*
 * Shares the volatile running flag between the controlling thread and the worker. stop clears the
 * flag and interrupts, so a worker blocked in sleep or a wait wakes up and rechecks its loop
 * condition.
 */
package com.iflytek.util.thread;

/**
 * 循环线程基类：子类在threadProc中循环，直到running被清除。
 * start()先置running再启动线程；threadProc返回后running复位。
 */
public abstract class BaseThread extends Thread {

	/** 线程是否在运行，子类以它作为循环条件 */
	protected volatile boolean running = false;

	/**
	 * 线程主体，由run()调用
	 */
	protected abstract void threadProc();

	@Override
	public synchronized void start() {
		running = true;
		super.start();
	}

	@Override
	public final void run() {
		try {
			threadProc();
		} finally {
			// Kept in finally so that an exception thrown out of threadProc still leaves isRunning
			// false.
			running = false;
		}
	}

	/**
	 * @return 线程是否仍在运行（已start且threadProc尚未返回、未被stop）
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * 停止线程：清除running并中断阻塞中的等待
	 *
	 * @param waitTime
	 *            等待线程结束的最长毫秒数，0或负数表示不等待
	 */
	public void stop(int waitTime) {
		running = false;
		interrupt();
		// The self-check skips join when stop is called from the worker itself, since a thread
		// joining itself only waits out the timeout.
		if (waitTime > 0 && Thread.currentThread() != this) {
			try {
				join(waitTime);
			} catch (InterruptedException e) {
				// join cleared the caller's interrupt flag when it threw; this sets the flag
				// again.
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * 休眠指定毫秒数，被中断时提前返回
	 *
	 * @param time
	 *            毫秒数
	 */
	protected void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			// 被stop中断时直接返回，由循环条件决定是否退出
		}
	}
}
