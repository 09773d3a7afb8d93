/*
 * Works as a runnable example rather than a check. It starts the app, walks the window's view tree
 * to print the visible text, then draws the decor view into a bitmap and writes it out as a PNG.
 * Native graphics mode makes the drawing produce real pixels, and the tall qualifier gives the
 * window room to lay out more of the screen at once.
 */
package com.cynolix.nauticalcalculation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the program under Robolectric as Android would (MainActivity, with the MainApplication of
 * the manifest), prints the texts its window shows and saves a picture of it as target/start.png.
 * Run: mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1800dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppTestSupport.start();
        View window = activity.getWindow().getDecorView();
        printTexts(window);

        // The bitmap takes the decor view's current size, so the window must already be laid out;
        // a width or height of 0 makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved as " + file.getAbsolutePath());
    }

    /** The texts on screen, top to bottom as laid out (views outside the window, like the closed drawer, are skipped). */
    private static void printTexts(View view) {
        // isShown fails if the view or any ancestor is not visible, and getGlobalVisibleRect fails
        // when no part of it is on screen; returning early skips the whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
