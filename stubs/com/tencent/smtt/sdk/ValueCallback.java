// Stand-in for the web view engine's value callback (com.tencent.smtt.sdk.ValueCallback).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

	void onReceiveValue(T value);
}
