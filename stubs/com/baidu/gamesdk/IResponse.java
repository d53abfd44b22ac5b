// Stand-in for the Baidu game SDK: the callback that carries an SDK call's result.
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
