/*
 * Drives BpActivity under Robolectric by dispatching touches to the scanner view. It then checks
 * the status text and colour, the sound loaded in MyMusice's shared static player, which Intents
 * were started and whether the activity finishes. Scan completion comes from timer ticks that the
 * tests wait for in real time. The scan-line animation and the sound position follow the paused
 * main looper's clock, which the tests advance with idle and idleFor. Media info for every sound
 * is registered before each activity is built.
 */
package com.torrilix.blood.pressure.dr.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BpActivityTest {
    private static final String PACKAGE = "com.torrilix.blood.pressure.dr.checker";
    private BpActivity activity;

    /** The host's part: media info for the raw sounds, which MediaPlayer.create asks for under Robolectric. */
    @Before
    public void setUp() {
        for (int sound : new int[] {R.raw.scan, R.raw.end_sound, R.raw.abborted_sound}) {
            // The info is a 1000 ms duration with no preparation delay, so a created player is
            // ready at once; ShadowMediaPlayer rejects a data source that has no registered info.
            ShadowMediaPlayer.addMediaInfo(sound(sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        activity = Robolectric.buildActivity(BpActivity.class).setup().get();
    }

    private static DataSource sound(int id) {
        return DataSource.toDataSource("android.resource://" + PACKAGE + "/" + id);
    }

    private static DataSource playing() {
        // Reads the shared static player, so it reports whichever sound the most recent play call
        // loaded.
        ShadowMediaPlayer player = Shadow.extract(MyMusice.mediaPlayer);
        return player.getDataSource();
    }

    private TextView status() {
        return activity.findViewById(R.id.btn_result);
    }

    private void touch(int action) {
        // Down time and event time are both now, at point (10, 10) inside the view with no meta
        // state; the event goes straight to the view rather than through the window.
        activity.findViewById(R.id.scanner).dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /** Waits real time past the scan's third timer tick, then runs what the ticks posted. */
    private static void waitForThirdTick() throws InterruptedException {
        // The ticks follow wall-clock time and do not move with the looper's clock, so the test
        // sleeps; idle then runs the UI updates the ticks posted to the main thread.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsScanScreen() {
        // The ad slot inflates as an AdView, which is the stub here, so no network is used.
        assertEquals("Waiting for your Thumb", status().getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.thumb_image).getVisibility());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void heldFingerCompletesScanAndOpensResult() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN);
        assertEquals("Scan in progress. . .", status().getText().toString());
        assertEquals(Color.YELLOW, status().getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.thumb_image).getVisibility());
        assertNotNull(activity.findViewById(R.id.up_down_line).getAnimation());
        assertEquals(sound(R.raw.scan), playing());

        // Idling without moving the clock runs what is pending but fires no tick, so no result may
        // start yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        waitForThirdTick();

        assertEquals("Scan Completed", status().getText().toString());
        assertEquals(Color.GREEN, status().getCurrentTextColor());
        assertEquals(sound(R.raw.end_sound), playing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        int systolic = result.getIntExtra("systolic", -1);
        int diastolic = result.getIntExtra("diastolic", -1);
        // Both ranges are inclusive: systolic 100 to 169, diastolic 75 to 109.
        assertTrue(systolic >= 100 && systolic <= 169);
        assertTrue(diastolic >= 75 && diastolic <= 109);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fingerLiftedAfterScanLineEndsOpensResultOnce() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN);
        // Three seconds of looper time let the scan-line animation finish while the finger is
        // still down, so lifting it then completes the scan at once instead of aborting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(MotionEvent.ACTION_UP);
        assertEquals("Scan Completed", status().getText().toString());
        assertEquals(ResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity consumes each Intent it returns, so null here means the later
        // ticks started no second result.
        waitForThirdTick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fingerLiftedEarlyAbortsAndLaterTicksOpenNothing() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN);
        // Lifting straight after touching, before any tick or animation end, takes the abort path.
        touch(MotionEvent.ACTION_UP);
        assertEquals("Please place again scan in Progress", status().getText().toString());
        assertEquals(Color.RED, status().getCurrentTextColor());
        assertEquals(sound(R.raw.abborted_sound), playing());

        // Ticks that arrive after an abort must leave everything alone: no Intent, the same text
        // and sound, and no finish.
        waitForThirdTick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please place again scan in Progress", status().getText().toString());
        assertEquals(sound(R.raw.abborted_sound), playing());
        assertFalse(activity.isFinishing());
    }

    private ShadowAlertDialog backToOptions() {
        // Back shows the options dialog instead of leaving; each item check calls this again to
        // get a freshly shown dialog.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog);
    }

    @Test
    public void backOpensOptionsAndEachItemActs() {
        ShadowAlertDialog options = backToOptions();
        assertEquals(activity.getString(R.string.app_name), options.getTitle().toString());
        assertEquals("Rate Us 5 stars", options.getItems()[0].toString());
        assertEquals("Exit", options.getItems()[3].toString());

        options.clickOnItem(0);
        // Item 0 rates through the store's market scheme by package id, and item 1 searches by
        // publisher.
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), shadowOf(activity).getNextStartedActivity().getData());
        backToOptions().clickOnItem(1);
        assertEquals("market://search?q=pub:exampledeveloper",
                shadowOf(activity).getNextStartedActivity().getDataString());
        backToOptions().clickOnItem(2);
        // Item 2 starts a chooser that wraps the send Intent in EXTRA_INTENT, so the send Intent
        // is unwrapped from there.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE,
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(activity.isFinishing());
        backToOptions().clickOnItem(3);
        // Only Exit, item 3, finishes the activity; the three items before it leave it running.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensWebPageWhereNoStoreAppTakesMarketLink() {
        // This web fallback uses http, unlike the https link that is shared.
        String web = "http://play.google.com/store/apps/details?id=" + PACKAGE;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, starting an Intent that nothing resolves throws. Only the web
        // URL has a resolver, so the market link fails and the fallback page is opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        backToOptions().clickOnItem(0);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void myMusicePlaysTellsPositionAndStops() {
        MyMusice.playAudio(activity, R.raw.scan);
        assertTrue(MyMusice.IsAudioPlaying());
        assertTrue(MyMusice.mediaPlayer.isPlaying());
        // The shadow player moves its position with the looper clock; with no preparation delay,
        // 400 ms idled gives exactly 400, still inside the 1000 ms duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(400, MyMusice.CurrentPosition());

        MyMusice.stopAudio();
        assertFalse(MyMusice.IsAudioPlaying());
        // stopAudio clears the static field, so playing() cannot be used after it.
        assertNull(MyMusice.mediaPlayer);
    }
}
