/*
 * Opens ResultActivity under Robolectric with or without the systolic and diastolic extras and
 * checks the two reading fields. It also checks that both Scan Again and Back start a new
 * BpActivity and finish the result screen.
 */
package com.torrilix.blood.pressure.dr.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private static ResultActivity open(Intent intent) {
        // setup() runs the full create, start and resume sequence, so views and extras are in
        // place before the test reads them.
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static ResultActivity openWithReadings() {
        // These are the same extra keys that BpActivityTest reads from the Intent the scanner
        // starts.
        return open(new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("systolic", 132).putExtra("diastolic", 87));
    }

    private static String text(ResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertScannerOpenedAndResultClosed(ResultActivity activity) {
        // Takes the first Intent the activity started and consumes it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsBothReadingsFromExtras() {
        ResultActivity activity = openWithReadings();
        assertEquals("132", text(activity, R.id.sys_result));
        assertEquals("87", text(activity, R.id.dias_result));
    }

    @Test
    public void withoutExtrasShowsZeroTwice() {
        // A null Intent makes Robolectric supply a default one without extras, and both readings
        // then show as 0.
        ResultActivity activity = open(null);
        assertEquals("0", text(activity, R.id.sys_result));
        assertEquals("0", text(activity, R.id.dias_result));
    }

    @Test
    public void scanAgainOpensNewScanner() {
        ResultActivity activity = openWithReadings();
        activity.findViewById(R.id.ScanAgain).performClick();
        assertScannerOpenedAndResultClosed(activity);
    }

    @Test
    public void backOpensNewScanner() {
        ResultActivity activity = openWithReadings();
        activity.onBackPressed();
        assertScannerOpenedAndResultClosed(activity);
    }
}
