package com.prisalor.fragments.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.prisalor.AppHost;
import com.prisalor.layout.R;

import backend.StubBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReservationLocationFragmentTest {

    /**
     * The second location has an empty second address line, which the expected row text drops
     * entirely rather than keeping as a blank line.
     */
    private static final String LOCATIONS = "[{\"address_1\":\"12 Harbour Street\",\"address_2\":\"Unit 4\","
            + "\"city\":\"Portland\",\"state\":\"OR\",\"zip\":\"97201\"},"
            + "{\"address_1\":\"3 Elm Road\",\"address_2\":\"\",\"city\":\"Salem\",\"state\":\"OR\",\"zip\":\"97301\"}]";

    private Activity activity;

    /**
     * Starts a fresh activity and keeps it in the field so each test can read its result or
     * started intent afterwards.
     */
    private ViewGroup startWithLocations() {
        activity = AppHost.start("ReservationLocationViewController", "locations", LOCATIONS,
                "TAB_SPECIAL_ID", "5").get();
        return (ViewGroup) activity.findViewById(R.id.locationTableView);
    }

    @Test
    public void showsAnAddressRowALocationAndATapChoosesIt() throws Exception {
        ViewGroup table = startWithLocations();
        // Each row joins its lines with newlines and puts two spaces between state and zip, as in
        // "Portland, OR  97201"; the blank separator row adds no entry to the list.
        assertEquals(List.of("12 Harbour Street\nUnit 4\nPortland, OR  97201", "3 Elm Road\nSalem, OR  97301"),
                AppHost.texts(table));
        // a blank row between the two locations
        assertEquals(3, table.getChildCount());

        // Child 2 is the Salem row because child 1 is the separator; the tap must finish with
        // result code 9, that location as JSON and bookStep 1.
        table.getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(9, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Salem", new JSONObject(result.getStringExtra("location")).getString("city"));
        assertEquals(1, result.getIntExtra("bookStep", 0));
    }

    @Test
    public void aLongPressOpensTheLocationsDetail() throws Exception {
        // Child 0 is the Portland row; a long press starts another activity rather than finishing
        // this one, naming the detail fragment in TAB_FRAGMENT.
        startWithLocations().getChildAt(0).performLongClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("ReservationLocationDetailViewController", detail.getStringExtra("TAB_FRAGMENT"));
        assertEquals("5", detail.getStringExtra("TAB_SPECIAL_ID"));
        assertEquals("Portland", new JSONObject(detail.getStringExtra("location")).getString("city"));
    }

    @Test
    public void theBackgroundUrlBecomesTheScreensBackground() throws Exception {
        StubBackend.ensureStarted();
        activity = AppHost.start("ReservationLocationViewController", "locations", LOCATIONS,
                "TAB_BACKGROUND_URL", "http://www.appmaker.example/images/background.png").get();
        // The background is set on the table's grandparent and arrives asynchronously, so the test
        // idles until it is a BitmapDrawable instead of checking at once.
        View root = (View) activity.findViewById(R.id.locationTableView).getParent().getParent();
        AppHost.idleUntil(() -> root.getBackground() instanceof BitmapDrawable);
    }
}
