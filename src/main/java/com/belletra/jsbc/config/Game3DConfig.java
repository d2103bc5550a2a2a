package com.belletra.jsbc.config;

import com.belletra.f3d.config.GameConfig;

/**
 * 比赛的游戏配置：jPCT 的 GLSL 着色器要 OpenGL ES 2.0。
 */
public class Game3DConfig extends GameConfig {

	@Override
	public int getGLVersion() {
		// Passed to setEGLContextClientVersion. The value 2 requests an ES 2.0 context.
		return 2;
	}
}
