package com.prisalor.fragments.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.prisalor.AppHost;
import com.prisalor.layout.R;
import com.prisalor.model.ReservationServiceItem;

import backend.StubBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReservationServiceFragmentTest {

    private static final List<String> SHOWN = List.of(
            "Haircut", "Book it", "\u203a", "$25.0", "30 mins", "\u203a",
            "Massage", "Book it", "\u203a", "$60.5", "45 mins", "\u203a",
            "Manicure", "Book it", "\u203a", "\u20ac18.0", "20 mins", "\u203a");

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.ensureStarted();
    }

    private static ViewGroup table(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.serviceTableView);
    }

    @Test
    public void showsEachServiceAsATitleAndAPriceRowAndBooksOne() {
        Activity activity = AppHost.start("ReservationServiceViewController", "TAB_SPECIAL_ID", "2").get();
        ViewGroup table = table(activity);
        // Services load in the background, so the test waits for the first rows before reading the
        // table.
        AppHost.idleUntil(() -> table.getChildCount() > 0);
        assertEquals(SHOWN, AppHost.texts(table));
        // two rows a service and a blank row between services
        assertEquals(3 * 2 + 2, table.getChildCount());

        // Child 3 is Massage's title row, after Haircut's two rows and a separator; its Book it
        // button must finish with result code 10, the service as a serializable extra and bookStep
        // 2.
        table.getChildAt(3).findViewById(R.id.reservation_service_bookit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(10, shadowOf(activity).getResultCode());
        assertEquals("Massage", ((ReservationServiceItem) shadowOf(activity).getResultIntent()
                .getSerializableExtra("service")).getName());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("bookStep", 0));
    }

    @Test
    public void aSecondStartOfTheTabShowsTheCachedServicesWithoutARequest() {
        // Waiting for rows here ensures the first load, and so the cache, is complete before the
        // second start.
        Activity first = AppHost.start("ReservationServiceViewController", "TAB_SPECIAL_ID", "2").get();
        AppHost.idleUntil(() -> table(first).getChildCount() > 0);

        Activity second = AppHost.start("ReservationServiceViewController", "TAB_SPECIAL_ID", "2").get();
        // no background task has run, so the rows can only come from the cache
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SHOWN, AppHost.texts(table(second)));
    }
}
