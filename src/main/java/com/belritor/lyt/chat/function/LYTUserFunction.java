/*
 * User-side contract covering login, app run status, blacklist add, remove and query, and receive
 * type. Most calls return LYTZUserManager so they can be chained; isStrange answers directly.
 */
package com.belritor.lyt.chat.function;

import com.belritor.lyt.chat.manager.LYTZUserManager;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;

public interface LYTUserFunction {

    LYTZUserManager login(String userId);

    LYTZUserManager changeAppRunStatus(int status);

    LYTZUserManager setStrange(String friendId);

    LYTZUserManager delStrange(String friendId);

    LYTZUserManager getStrange();

    boolean isStrange(String userId);

    LYTZUserManager setUserReceiveType(int status);

    void subListener(LYTListener listener);
}
