/*
 * Base for the app's screens. Subclasses supply only a layout id and, if wanted, full-screen mode.
 * onCreate then applies the window flags, inflates the layout and binds the views, in that order.
 */
package com.quanobex.paperspot.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

import org.michaelevans.aftermath.Aftermath;

/**
 * Sets the layout, binds it with ButterKnife and hands activity results to the activity's
 * Aftermath delegate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on the thread that builds the activity, so posted work runs on that thread.
     */
    protected final Handler mHandler = new Handler();

    protected abstract int getLayoutResId();

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags go on before setContentView so that the first layout already uses them.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutResId());
        // Binding needs the inflated layout, so it must follow setContentView.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code, alongside any handling in a subclass's own override.
        Aftermath.onActivityResult(this, requestCode, resultCode, data);
    }
}
