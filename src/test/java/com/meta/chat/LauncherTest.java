/*
 * Checks under Robolectric that the app's launcher entry resolves to the splash activity, then
 * inflates the splash layout on its own and clicks its animated text view, expecting the click to
 * leave an animation set on that view.
 */
package com.meta.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;

import com.dradavex.app.R;
import com.meta.chat.view.AnimTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherIsTheSplashAndItsTextTurns() {
        Application app = RuntimeEnvironment.getApplication();
        // Restricting the intent to the app's own package keeps resolution to this app's manifest,
        // so no other launcher activity on the emulated device can answer.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertEquals("com.meta.chat.SplashActivity", launcher.activityInfo.name);
        View splash = LayoutInflater.from(app).inflate(R.layout.activity_splash, null);
        AnimTextView anim = (AnimTextView) splash.findViewById(R.id.anim);
        anim.performClick();
        assertNotNull(anim.getAnimation());
    }
}
