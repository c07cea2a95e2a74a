/*
 * Runs the nested Screen test through JUnitCore, so Robolectric sets up an Android environment,
 * and exits with status 0 on success or 1 with each failure's trace on stderr. Screen launches
 * MainActivity, idles the looper, prints the text of every visible TextView and draws the decor
 * view into a PNG.
 */
package com.quanobex.paperspot;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanobex.paperspot.ui.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts PaperSpot under Robolectric, its host, as Android would (App, then the launcher
 * MainActivity), prints the texts on the screen and writes it to target/screen.png.
 * Run with: mvn -q test-compile exec:java
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void show() throws Exception {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // One second of looper time lets posted layout and page work finish before the screen
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            // Drawables jump to their end state, so the image shows no half-finished animation.
            screen.jumpDrawablesToCurrentState();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/screen.png");
        }

        private static void printTexts(View view) {
            // Skips any view hidden by itself or an ancestor, and any view wholly outside the
            // window, together with its subtree, so pages the pager keeps offscreen print nothing.
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            // The instanceof check in the loop condition stops leaf views from being cast.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
