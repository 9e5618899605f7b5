/*
 * Logs in, opens the invite section of MainActivity and checks both the list and the share flow.
 * The first row holds the invite link built from the server's base URL, and the next rows hold the
 * friends the server returns. Sharing starts a chooser, and when its result sender is fired with a
 * chosen component, the app reports that component's package to the server as the invitation
 * method.
 */
package br.com.solrolia;

import static br.com.solrolia.ProfileJobsTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.ui.activity.MainActivity;

/** Invite friends (InviteFriendsFragment, InviteFriendsAdapter, ShareBroadcastReceiver). */
public class InviteFriendsJobsTest extends AppTestBase {

    @Test
    public void inviteShowsTheServersFriendsAndReportsTheChosenApp() throws Exception {
        logIn(TAX_ID, PIN);
        MainActivity main = openMain(NavigationItem.INVITE);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // One invite row plus the two friends from the server.
        waitFor(() -> list.getChildCount() == 3);

        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.text_invite_info)).getText().toString()
                .endsWith(server.baseUrl().replace("/1/", "/convite/1")));
        assertEquals("Bruno Lima", ((TextView) list.getChildAt(1).findViewById(R.id.text_name)).getText().toString());
        assertEquals("Carla Mendes", ((TextView) list.getChildAt(2).findViewById(R.id.text_name)).getText().toString());

        click(list.getChildAt(0).findViewById(R.id.button_share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the same link followed by a line break.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(server.baseUrl().replace("/1/", "/convite/1\n")));

        // the chooser (SDK 35 keeps the sender under this name) tells the sender which app was chosen
        IntentSender chosen = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
        // Fires the chooser's sender with a chosen component, as the system does after the user
        // picks an app.
        chosen.sendIntent(RuntimeEnvironment.getApplication(), 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "com.example.chat.Share")), null, null);
        waitFor(() -> !server.recorded("invitation").isEmpty());
        assertEquals("com.example.chat",
                server.recorded("invitation").get(0).get("invitation_method").getAsString());
    }
}
