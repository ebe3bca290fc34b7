/*
 * Robolectric tests for GiftActivity, which saves a deep link's text in two shared-preference
 * files, starts a registered player activity and finishes. Each test first registers player
 * components with declare, then launches GiftActivity through open, and checks the stored "url",
 * the next started intent and the finishing state.
 */
package com.renvivia.giftlibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {
    private static final String PACKAGE = "com.renvivia.giftlibrary";
    private final Application app = RuntimeEnvironment.getApplication();

    private ComponentName declare(String className) {
        ComponentName player = new ComponentName(PACKAGE, className);
        // Registering the component lets the package manager resolve it, so GiftActivity can find
        // and start it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        return player;
    }

    private Activity open(Intent intent) {
        // With checking on, starting a component that was never declared fails instead of being
        // silently recorded.
        shadowOf(app).checkActivities(true);
        return Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
    }

    private String url(String file) {
        // Mode 0 is private; a missing "url" key reads as null, which the no-link test relies on.
        return app.getSharedPreferences(file, 0).getString("url", null);
    }

    @Test
    public void linkIsSavedInBothPrefsAndThePlayerStarts() {
        ComponentName player = declare("com.unity3d.player.UnityPlayerActivity");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("giftlibrary://gift/code/42"));
        // This confirms the manifest routes the giftlibrary scheme to GiftActivity, so the test
        // runs the real entry path.
        assertEquals(new ComponentName(PACKAGE, GiftActivity.class.getName()),
                link.resolveActivity(app.getPackageManager()));
        Activity activity = open(link);
        assertEquals("gift/code/42", url(PACKAGE));
        assertEquals("gift/code/42", url(PACKAGE + ".v2.playerprefs"));
        assertEquals(player, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEarlierDeclaredPlayerStarts() {
        ComponentName player = declare("com.unity3d.player.UnityPlayerNativeActivity");
        declare("com.unity3d.player.UnityPlayerActivity");
        Activity activity = open(new Intent());
        assertEquals(player, shadowOf(activity).getNextStartedActivity().getComponent());
        // A second empty read proves only one player was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNoPlayerTheErrorIsLoggedAndItStillFinishes() {
        Activity activity = open(new Intent());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the first entry logged under the tag is checked, and it must be at error level.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("giftlibrary").get(0).type);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutALinkNothingIsSavedAndThePlayerStillStarts() {
        ComponentName player = declare("com.google.firebase.MessagingUnityPlayerActivity");
        Activity activity = open(new Intent(Intent.ACTION_VIEW));
        assertNull(url(PACKAGE));
        assertEquals(player, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
