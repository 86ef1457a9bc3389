// Stand-in for the UC game SDK's listener: the SDK answers through it.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
