/*
 * Single accessor that exposes a PlatformInfo, which holds the screen density.
 */
package com.belletra.f3d.platform;

/**
 * 依赖设备信息（屏幕密度等）的类实现此接口。
 */
public interface PlatformDepended {
	PlatformInfo getPlatformInfo();
}
