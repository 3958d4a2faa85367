// Stand-in for the game platform SDK, which is not rebuilt here.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	public FeatureSwitch(boolean first, boolean second) {
	}
}
