// Stand-in for an outside billing SDK's result listener (com.uuvSqkER.xi49eCgn.layout.Ox2bmsIhS, outside
// code; the name is the SDK's own).
package com.uuvSqkER.xi49eCgn.layout;

/** 计费结果监听. */
public interface Ox2bmsIhS {
    void onSuccess();

    void onFailed();

    void onConfirm();

    void onCanceled();
}
