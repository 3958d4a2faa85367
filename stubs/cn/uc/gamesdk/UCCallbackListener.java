// Stand-in for the game platform SDK, which is not rebuilt here: the answer to each of its calls.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
