// Stand-in for the game platform SDK, which is not rebuilt here: only the value that the game uses.
package cn.uc.gamesdk;

public enum UCOrientation {
	LANDSCAPE
}
