/*
 * Minimal contract for registering a single LYTListener with a feature module.
 */
package com.belritor.lyt.chat.function;

import com.belritor.lyt.chat.manager.subscriber.LYTListener;

public interface LYTFunction {

    void subListener(LYTListener lytListener);
}
