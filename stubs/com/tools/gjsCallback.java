// Stand-in for the outside pay helper library's callback (com.tools.gjsCallback, outside code).
package com.tools;

/** 支付结果回调. */
public interface gjsCallback {
    void payok(int index);

    void payfail(int index);
}
