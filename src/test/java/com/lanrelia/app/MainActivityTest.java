/*
 * Robolectric tests that drive MainActivity through its own views and check what the user would
 * see: the title, button icons, toasts, dialogs and started intents. Each test gets a freshly
 * set-up activity. The helpers tap, click and shown idle the main looper after every action and
 * read which drawable a button was built from. The player is checked through the static
 * MainActivity.mp, so the state it shows carries over to a second MainActivity started from the
 * favorites screen.
 */
package com.lanrelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its views exist before a
        // test looks them up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.songlist);
    }

    private String tap(int position) {
        String name = (String) list.getItemAtPosition(position);
        // Streams are the host's: the station's URL is registered with the shadow player, so no
        // test reaches the network.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getURL(name)), new ShadowMediaPlayer.MediaInfo());
        // getChildAt counts visible rows only, which match adapter positions here because the list
        // is never scrolled and only low positions are tapped.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // Idling runs whatever the click posted to the main looper before the caller asserts on
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return name;
    }

    private static int shown(View button) {
        // Returns the resource id the background drawable was inflated from, so it can be compared
        // with R.drawable values.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private String title(MainActivity screen) {
        return ((TextView) screen.findViewById(R.id.TextViewRadioTitle)).getText().toString();
    }

    private static ListView listOf(Favorite favorites) {
        // Favorite sets a ListView as its whole content, so it is the only child of the
        // android.R.id.content container.
        return (ListView) ((ViewGroup) favorites.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startListsTheStationsInOrder() {
        // There are 44 stations, so index 43 is the last one.
        assertEquals(44, list.getCount());
        assertEquals("Deep House Lounge", list.getItemAtPosition(0));
        assertEquals("Psytrance - Global", list.getItemAtPosition(19));
        assertEquals("KISS FM-Clubsets", list.getItemAtPosition(43));
    }

    @Test
    public void tappingAStationPlaysIt() {
        // Tapping station 1 and then station 2 checks that a second tap replaces the player's data
        // source instead of keeping the first.
        tap(1);
        String second = tap(2);
        assertEquals("🎵 " + second, title(activity));
        assertEquals(DataSource.toDataSource(activity.getURL(second)), shadowOf(MainActivity.mp).getDataSource());
        assertTrue(MainActivity.mp.isPlaying());
        assertEquals(R.drawable.pause, shown(activity.findViewById(R.id.bPlay)));
        assertEquals(R.drawable.favorite2, shown(activity.findViewById(R.id.favorite)));
    }

    @Test
    public void playPauseButtonPausesAndResumes() {
        tap(1);
        click(R.id.bPlay);
        assertFalse(MainActivity.mp.isPlaying());
        assertEquals(R.drawable.play, shown(activity.findViewById(R.id.bPlay)));
        click(R.id.bPlay);
        assertTrue(MainActivity.mp.isPlaying());
        assertEquals(R.drawable.pause, shown(activity.findViewById(R.id.bPlay)));
    }

    @Test
    public void favoriteButtonAddsThenRemovesTheStation() {
        // Two presses before any station is tapped must still leave the saved list empty.
        click(R.id.favorite);
        click(R.id.favorite);
        assertTrue(activity.loadData().isEmpty());
        String name = tap(1);
        click(R.id.favorite);
        // One press stores exactly the current station's name.
        assertEquals(Arrays.asList(name), activity.loadData());
        assertEquals("✔️ Radio Station is added to Favorites !", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite1, shown(activity.findViewById(R.id.favorite)));
        click(R.id.favorite);
        assertTrue(activity.loadData().isEmpty());
        assertEquals("📛 Radio Station is removed from Favorites !", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite2, shown(activity.findViewById(R.id.favorite)));
    }

    @Test
    public void favoritesScreenListsSavedStationsAndPlaysTheTappedOne() {
        String first = tap(1);
        click(R.id.favorite);
        String second = tap(2);
        click(R.id.favorite);
        // Robolectric records the started intent instead of launching it, so the test builds
        // Favorite itself from that intent.
        click(R.id.favorites);

        Intent open = shadowOf(activity).getNextStartedActivity();
        Favorite favorites = Robolectric.buildActivity(Favorite.class, open).setup().get();
        ListView saved = listOf(favorites);
        // Rows keep the order in which the stations were saved.
        assertEquals(Arrays.asList(first, second), Arrays.asList(saved.getItemAtPosition(0), saved.getItemAtPosition(1)));
        assertEquals(2, saved.getCount());

        saved.performItemClick(saved.getChildAt(1), 1, saved.getItemIdAtPosition(1));
        Intent play = shadowOf(favorites).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        // The intent carries the station name, so the new MainActivity has to pick it up while it
        // is being created. The idle below lets its playback start.
        MainActivity playing = Robolectric.buildActivity(MainActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opened this way, the title is the bare name, without the note prefix that a tap in the
        // list adds.
        assertEquals(second, title(playing));
        assertTrue(MainActivity.mp.isPlaying());
        assertEquals(R.drawable.favorite1, shown(playing.findViewById(R.id.favorite)));
    }

    @Test
    public void favoritesScreenIsEmptyWithNothingSaved() {
        // Without an intent and with no saved favorites, the Favorite screen still starts and
        // shows zero rows.
        Favorite favorites = Robolectric.buildActivity(Favorite.class).setup().get();
        assertEquals(0, listOf(favorites).getCount());
    }

    @Test
    public void shareSendsTheAppTextToWhatsApp() {
        click(R.id.share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
        // The shared text ends with the app's store listing link.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.lanrelia.app"));

        // WhatsApp is not installed here, so no app can take the share.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checking on, no installed app can handle the share intent, so
        // startActivity fails and the activity has to show the toast instead.
        click(R.id.share);
        assertEquals("📛 WhatsApp is not installed !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExiting() {
        tap(1);
        // The first back press only opens the confirm dialog. The negative button closes the
        // dialog and keeps the activity, and the positive button finishes it and stops the player.
        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(MainActivity.mp.isPlaying());
    }

    @Test
    public void startedAppShowsTheInterstitialOnceLoaded() {
        // InterstitialAd.show() writes an INFO log under this tag, so finding one shows that the
        // load callback led to show() during startup.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(log -> log.type == Log.INFO));
    }

    @Test
    public void getUrlMapsEveryListedStation() {
        for (int i = 0; i < list.getCount(); i++) {
            // The station name is the failure message, so a station without a URL names itself.
            assertFalse((String) list.getItemAtPosition(i), activity.getURL((String) list.getItemAtPosition(i)).isEmpty());
        }
        // A name that is not in the list maps to an empty string.
        assertEquals("", activity.getURL("Unknown Station"));
        // These two stations share one stream.
        assertEquals("http://203.0.113.10:8000/;sid=1", activity.getURL("Psytrance - Global"));
        assertEquals("http://203.0.113.10:8000/;sid=1", activity.getURL("Live & Mixes - Global"));
    }

    @Test
    public void saveDataNeverStoresAStationTwice() {
        // The test relies on getURL making this name the station that saveData stores. The null
        // argument stands in for the clicked view.
        activity.getURL("Goa Night");
        activity.saveData(null);
        activity.saveData(null);
        // The second save finds the name already present and adds nothing.
        assertEquals(Arrays.asList("Goa Night"), activity.loadData());
    }
}
