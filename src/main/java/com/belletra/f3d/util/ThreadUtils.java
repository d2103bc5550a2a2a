/*
 * Callers get no signal of an interrupt, so the sleep may end early.
 */
package com.belletra.f3d.util;

/**
 * 线程工具。
 */
public class ThreadUtils {

	/**
	 * Thread.sleep，被中断时直接返回。
	 */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// 中断即结束等待
		}
	}
}
