/*
 * Tests the app's entry point. The manifest's launch intent must name NBSDKUnityPlayerActivity.
 * Started with that intent, the activity must have no title bar, a UnityPlayer as the first child
 * of its content view, and UnityPlayer.currentActivity pointing at the same activity.
 */
package com.ixderia.myStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    @Test
    public void launcherOpensTheUnityPlayerWithNoTitleBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(NBSDKUnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built with the launch intent, not a bare one, so it sees what the
        // launcher would send.
        Activity activity = Robolectric.buildActivity(NBSDKUnityPlayerActivity.class, intent).setup().get();
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
    }
}
