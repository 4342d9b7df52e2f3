// Stand-in for the QQ share SDK (com.tencent.tauth), which no registry here serves: only the
// members this project calls.
package com.tencent.tauth;

/**
 * Result of a QQ share.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
