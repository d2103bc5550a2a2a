/*
 * Ignores oldScene and destroys RaceManager's current race instead; newScene must be a Race, since
 * it is cast before being registered.
 */
package com.belletra.jsbc.components;

import com.belletra.f3d.components.Scene;
import com.belletra.f3d.components.SceneSwitcher;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceManager;

/**
 * 换比赛：销毁当前比赛，新比赛成为当前比赛。
 */
public class AppSceneSwitcher implements SceneSwitcher {

	@Override
	public void switchScene(Scene oldScene, Scene newScene) {
		RaceManager.destroyCurrentRace();
		RaceManager.setCurrentRace((Race) newScene);
	}
}
