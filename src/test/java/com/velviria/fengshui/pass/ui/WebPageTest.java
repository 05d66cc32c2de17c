/*
 * A single Robolectric test checks that WebUtils.openWebPage, called from MainActivity, starts
 * WebBrowserActivity. It then checks that the WebView inside that activity's frame container has
 * loaded the given address. An orientation sensor is added before each test because MainActivity
 * is built.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.WebUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    /** A web page opened through the application shows in the browser screen's page. */
    @Test
    public void openWebPageShowsTheAddress() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebUtils.openWebPage(activity, "https://example.invalid/page");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), started.getComponent().getClassName());
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        // The WebView is taken as the first child of the frame container. The cast throws if some
        // other view sits first.
        WebView web = (WebView) ((ViewGroup) browser.findViewById(R.id.com_velviria_frame_container)).getChildAt(0);
        // getLastLoadedUrl returns the most recent URL passed to the WebView's loadUrl.
        assertEquals("https://example.invalid/page", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
