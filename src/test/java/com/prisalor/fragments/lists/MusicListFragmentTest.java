package com.prisalor.fragments.lists;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.prisalor.AppHost;
import com.prisalor.layout.R;

import backend.StubBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicListFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.ensureStarted();
    }

    @Test
    public void loadsThePlaylistFromTheBackend() {
        AppHost.hostPlayerService();
        Activity activity = AppHost.start("MusicListViewController", "TAB_SPECIAL_ID", "1").get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        AppHost.idleUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
    }
}
