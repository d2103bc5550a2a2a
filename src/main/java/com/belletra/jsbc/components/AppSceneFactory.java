/*
 * Reads PlayerInfo.MAP_ID each time a scene is made, so a restart picks up the map chosen since;
 * Util.isGoldRace decides which race type is built.
 */
package com.belletra.jsbc.components;

import com.belletra.f3d.components.Scene;
import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.context.GameContext;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 按 PlayerInfo.MAP_ID 造比赛：金币赛或普通赛。
 */
public class AppSceneFactory implements SceneFactory {

	@Override
	public Scene createScene(GameContext context) {
		if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
			return new GoldRace();
		}
		return new Race();
	}
}
