/*
 * Starts the location detail screen with one location passed as a JSON string, then checks that
 * each of its nine fields, from both address lines to the comments, appears as text somewhere in
 * the activity's view tree.
 */
package com.prisalor.fragments.reservation;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prisalor.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReservationLocationDetailFragmentTest {

    @Test
    public void showsTheLocationInItsTableGroups() {
        Activity activity = AppHost.start("ReservationLocationDetailViewController", "location",
                "{\"address_1\":\"12 Harbour Street\",\"address_2\":\"Unit 4\",\"city\":\"Portland\","
                        + "\"state\":\"OR\",\"zip\":\"97201\",\"telephone_display\":\"(503) 555-0100\","
                        + "\"email\":\"desk@example.com\",\"website\":\"www.example.com\","
                        + "\"comments\":\"Parking behind the building\"}").get();
        List<String> texts = AppHost.texts(activity.getWindow().getDecorView());
        // containsAll ignores order and any extra texts such as labels, and the failure message
        // prints every text found so a failure shows what was actually rendered.
        assertTrue(texts.toString(), texts.containsAll(List.of("12 Harbour Street", "Unit 4", "Portland", "OR",
                "97201", "(503) 555-0100", "desk@example.com", "www.example.com", "Parking behind the building")));
    }
}
