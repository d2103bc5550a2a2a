package com.belletra.f3d.config;

/**
 * 游戏配置，框架建 GLSurfaceView 时读取。
 */
public class GameConfig {

	/** OpenGL ES 版本 */
	public int getGLVersion() {
		// Game passes this to setEGLContextClientVersion before setRenderer.
		return 1;
	}
}
