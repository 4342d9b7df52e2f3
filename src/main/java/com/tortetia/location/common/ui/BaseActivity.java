/*
 * Every screen adds itself to ActivityStack in onCreate and removes itself in onDestroy, so the
 * stack lists the live screens. Subclasses must call super in both methods to keep that pairing.
 */
package com.tortetia.location.common.ui;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.tortetia.location.common.bus.ActivityStack;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of the app's screens: lifecycle-bound requests, the stack that finishAll/finishByType walk,
 * and the toolbar back arrow and close button.
 */
public class BaseActivity extends RxAppCompatActivity {

    /**
     * The framework fragment manager, which matches the android.app DialogFragments used by the
     * app's dialogs.
     */
    protected FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getFragmentManager();
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the stack drops a screen before it is torn down.
        ActivityStack.remove(this);
        super.onDestroy();
    }

    public void initToolBarBack(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // Depends on the toolbar having just been installed as the action bar by
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed rather than finish, so a subclass's own back handling
                // also runs when the arrow is tapped.
                onBackPressed();
            }
        });
    }

    protected void initClose(ImageView close) {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only this screen; the other screens stay on the stack.
                finish();
            }
        });
    }
}
