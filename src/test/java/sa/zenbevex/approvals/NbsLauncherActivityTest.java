/*
 * Robolectric tests of NbsLauncherActivity. With notification permission granted, it opens the
 * inbox URL right away. Without it, the activity requests the permission and opens the URL only
 * once a result for its own request code arrives, even a denial. A third test checks that the
 * recovery screen's button retries the launch until an activity can handle the URL, and that the
 * activity then finishes.
 */
package sa.zenbevex.approvals;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class NbsLauncherActivityTest {
    private static final String URL = "https://erp.acme.example/approval_app189";
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void opensInboxWhenNotificationsAllowed() {
        app.grantPermissions(POST_NOTIFICATIONS);
        // setupActivity runs create, start and resume, so the launch has already happened by the
        // time the started intent is read.
        Intent opened = shadowOf(Robolectric.setupActivity(NbsLauncherActivity.class))
                .getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(URL, opened.getDataString());
    }

    @Test
    public void asksForNotificationsThenOpensInboxEvenWhenDenied() {
        NbsLauncherActivity activity = Robolectric.setupActivity(NbsLauncherActivity.class);
        var shadow = shadowOf(activity);
        assertEquals(191, shadow.getLastRequestedPermission().requestCode);
        // Nothing started so far carries the inbox URL, so the inbox waits for the permission
        // result.
        assertNotEquals(URL, shadow.getNextStartedActivity().getDataString());
        String[] asked = {POST_NOTIFICATIONS};
        // Code 190 differs from the 191 the activity requested with, so this result starts
        // nothing.
        activity.onRequestPermissionsResult(190, asked, new int[] {PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        activity.onRequestPermissionsResult(191, asked, new int[] {PERMISSION_DENIED});
        assertEquals(URL, shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void recoveryButtonOpensInboxOnceABrowserCan() {
        app.grantPermissions(POST_NOTIFICATIONS);
        // With resolution checks on, starting an intent that no activity resolves throws, so the
        // launch fails and the recovery screen stays up.
        app.checkActivities(true);
        NbsLauncherActivity activity = Robolectric.setupActivity(NbsLauncherActivity.class);
        // The screen's children are title, message and button, in that order.
        ViewGroup screen = (ViewGroup) activity.<ViewGroup>findViewById(android.R.id.content)
                .getChildAt(0);
        TextView message = (TextView) screen.getChildAt(1);
        TextView button = (TextView) screen.getChildAt(2);
        assertEquals("Acme Approvals", ((TextView) screen.getChildAt(0)).getText().toString());
        assertEquals("Open secure approval inbox", button.getText().toString());
        button.performClick();
        assertEquals("Open " + URL + " in Chrome.", message.getText().toString());
        assertFalse(activity.isFinishing());
        app.checkActivities(false);
        button.performClick();
        assertEquals(URL, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
