// Stand-in for the X5 browser engine's result callback (no registry serves X5).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
