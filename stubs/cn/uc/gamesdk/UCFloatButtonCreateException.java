// Stand-in for the game platform SDK, which is not rebuilt here.
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
}
