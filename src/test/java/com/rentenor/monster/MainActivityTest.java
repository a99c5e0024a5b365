/*
 * Robolectric test that launches MainActivity and checks that its Capacitor bridge web view loads
 * localhost, uses the no-action-bar theme, and answers a message for an unknown plugin.
 */
package com.rentenor.monster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.getcapacitor.MessageHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsBridgeAtLocalhost() {
        var activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        var view = activity.getBridge().getWebView();
        assertEquals("https://localhost", view.getUrl());
        assertEquals(R.style.AppTheme_NoActionBar, (int) shadowOf(activity).callGetThemeResId());
        ((MessageHandler) shadowOf(view).getJavascriptInterface("androidBridge")).postMessage("{callbackId:1,pluginId:No}");
        // Idling the main looper runs the queued handling of the posted message, so the next line
        // can read the JavaScript it evaluated.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("find plugin"));
    }
}
