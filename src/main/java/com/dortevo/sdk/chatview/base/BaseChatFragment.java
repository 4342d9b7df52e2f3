/*
 * Lets chat fragments build their view without the saved state. The framework's three-argument
 * onCreateView is final and drops savedInstanceState before calling the two-argument version.
 */
package com.dortevo.sdk.chatview.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment of the chat screen that builds its view from the inflater and its container.
 */
public abstract class BaseChatFragment extends Fragment {

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }
}
