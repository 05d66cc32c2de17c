/*
 * A single Robolectric test meant to be run as a command. It builds the activity named by system
 * properties, taps views by resource name and follows each activity a tap starts. It then prints
 * the visible text and writes a PNG of the final screen. Native graphics mode lets the drawn
 * bitmap show real rendering. With no properties set, it falls back to MainActivity, no extras, no
 * taps and target/screen.png.
 */
package com.velviria.fengshui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start command's host (README): starts the launcher, or the activity named by -Dactivity with
 * -Dextras=k=v,k=v string extras, taps the views named by -Dtap=id,id in order (each tap follows
 * a newly opened activity), prints the visible text and saves the screen to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "com.velviria.fengshui.pass.ui.MainActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        // Splitting the empty default gives one empty pair, which has no '=' and is skipped. A
        // pair that starts with '=' or lacks one is skipped too. Only the first '=' splits, so
        // a=b=c puts "b=c" under key "a".
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent)
                .setup().get();
        for (String id : System.getProperty("tap", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            // Ids are resource entry names in the app's package, for example
            // tap=vBCNavigationTab2. An unknown name yields 0, finds no view and throws.
            int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
            View view = activity.getWindow().getDecorView().findViewById(resId);
            if (view == null) {
                throw new IllegalArgumentException("no view " + id + " on " + activity.getClass().getName());
            }
            view.performClick();
            // Idling lets work posted by the click run, and that work may start the next activity.
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Only an intent with a component is followed; otherwise the next tap looks in the
            // same activity.
            if (next != null && next.getComponent() != null) {
                ComponentName c = next.getComponent();
                activity = Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(c.getClassName()), next).setup().get();
            }
        }
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printText(root);
        // The decor view's laid-out size sets the bitmap size; PNG is lossless, so the quality
        // value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printText(View view) {
        // A hidden view, or one with no on-screen area, is skipped together with its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
