/*
 * Starts MainActivity with a store that reports no purchases and draws the window's decor view
 * into a PNG under target/. It then prints each page title and the home text.
 */
package com.belverel.showmetellmedrivingguide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.UnpaidStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app as its host would, with the unpaid store stand-in, and writes a screenshot to target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppTests.start(new UnpaidStore(RuntimeEnvironment.getApplication())).get();

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must be set up before
        // drawing. The NATIVE graphics mode lets draw produce real pixels.
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        // Try-with-resources closes the stream, and the target directory must already exist for
        // the write to succeed.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        for (int i = 0; i < activity.viewPager.getAdapter().getCount(); i++) {
            System.out.println("Page " + (i + 1) + ": " + activity.viewPager.getAdapter().getPageTitle(i));
        }
        System.out.println(((TextView) activity.findViewById(R.id.textView)).getText());
        System.out.println("Screenshot: target/app-start.png");
    }
}
