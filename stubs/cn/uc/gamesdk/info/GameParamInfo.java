// Stand-in for the game platform SDK, which is not rebuilt here: the game's ids, which it ignores.
package cn.uc.gamesdk.info;

public class GameParamInfo {
	public void setCpId(int cpId) {
	}

	public void setGameId(int gameId) {
	}

	public void setServerId(int serverId) {
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}
}
