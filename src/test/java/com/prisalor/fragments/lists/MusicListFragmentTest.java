/*
 * Drives the music tab under Robolectric against the backend, which is started once for the class.
 * Most tests host the player service, start the tab with special id 1 and wait for the playlist
 * adapter. They then click views and check the list, the mini player, the service's state and the
 * sources handed to MediaPlayer. The expected playlist is four songs in two albums, each with a
 * preview file and a buy link.
 */
package com.prisalor.fragments.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisalor.AppHost;
import com.prisalor.layout.R;
import com.prisalor.model.PlaylistItem;
import com.prisalor.player.IPlayerService;
import com.prisalor.player.PlayerService;
import com.prisalor.utils.AppCacher;

import backend.StubBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicListFragmentTest {

    /**
     * assertPlaying appends a file name to this and compares the result with the last source
     * MediaPlayer got.
     */
    private static final String PREVIEWS = "http://www.appmaker.example/previews/";

    /**
     * This is the same binder that hostPlayerService registers for bindService, so the test reads
     * the state of the service the activity is bound to.
     */
    private IPlayerService player;
    private Activity activity;
    private ListView list;

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.ensureStarted();
    }

    /**
     * The service must be hosted before the start so that the activity's bind finds it. Waiting
     * for the adapter means the background load has reached the list.
     */
    private void startMusicTab() {
        player = IPlayerService.Stub.asInterface(AppHost.hostPlayerService().onBind(null));
        activity = AppHost.start("MusicListViewController", "TAB_SPECIAL_ID", "1").get();
        list = (ListView) activity.findViewById(android.R.id.list);
        AppHost.idleUntil(() -> list.getAdapter() != null);
    }

    /**
     * Titles come from the adapter's items, so they follow the current album filter rather than
     * what is drawn.
     */
    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((PlaylistItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Builds a new row view for the position from the adapter, so clicks on its buttons go to the
     * handlers the adapter gives that row, without the list being laid out.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Idling the main looper runs what the click posted before the checks.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The album bar's first child holds one view per entry, with index 0 being All tracks.
     */
    private void chooseAlbum(int index) {
        ViewGroup albums = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.playlist_album_bar)).getChildAt(0);
        albums.getChildAt(index).performClick();
    }

    private String miniTitle() {
        return ((TextView) activity.findViewById(R.id.mini_song_title)).getText().toString();
    }

    /**
     * A song counts as playing only when the mini title, the service state and the last media
     * source all agree.
     */
    private void assertPlaying(String title, String preview) throws Exception {
        assertEquals(title, miniTitle());
        assertTrue(player.isInState(PlayerService.STATE_PLAYING));
        assertEquals(DataSource.toDataSource(PREVIEWS + preview), AppHost.played.get(AppHost.played.size() - 1));
    }

    @Test
    public void loadsThePlaylistWithTheFirstSongsTintHeaderAndBackground() {
        startMusicTab();
        assertEquals(List.of("Morning Light", "Open Road", "Clouds", "Midnight"), shownTitles());
        // "#3366cc" parses to 0xff3366cc, since the six-digit form gets full alpha. Both player
        // bars take that tint.
        assertEquals(0xff3366cc, ((ColorDrawable) activity.findViewById(R.id.mini_player_container).getBackground()).getColor());
        assertEquals(0xff3366cc, ((ColorDrawable) activity.findViewById(R.id.player_expand_button_container).getBackground()).getColor());
        ImageView header = (ImageView) activity.findViewById(R.id.headerImage);
        // The header and the background load later, so the test waits for bitmaps instead of
        // checking at once.
        AppHost.idleUntil(() -> header.getDrawable() instanceof BitmapDrawable);
        // The background is set on the list's grandparent.
        View root = (View) list.getParent().getParent();
        AppHost.idleUntil(() -> root.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void aSecondStartOfTheTabShowsTheCachedPlaylistWithoutARequestAndPlaysOnBind() throws Exception {
        startMusicTab();
        // The first load stores all four songs under a key that ends in the tab id 1.
        assertEquals(4, ((List<?>) new AppCacher(RuntimeEnvironment.getApplication()).getData("MUSIC_PLAYLIST_PROPERTY1")).size());
        // On this first start the list arrives through a background task, and nothing starts
        // playing.
        assertFalse(player.isInState(PlayerService.STATE_PLAYING));

        // A new service and a new start. The start replaces the task executor, and this test never
        // runs its tasks.
        player = IPlayerService.Stub.asInterface(AppHost.hostPlayerService().onBind(null));
        activity = AppHost.start("MusicListViewController", "TAB_SPECIAL_ID", "1").get();
        // no background task has run, so the list can only come from the cache
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(List.of("Morning Light", "Open Road", "Clouds", "Midnight"), shownTitles());
        // with the playlist there when the service binds, the first song plays
        assertPlaying("Morning Light", "morning_light.mp3");
    }

    @Test
    public void anUnknownTabShowsTheLoadingFailure() {
        // No service is hosted here. Tab 404 is unknown to the backend, so the wait is for a
        // dialog, and the adapter is never set.
        activity = AppHost.start("MusicListViewController", "TAB_SPECIAL_ID", "404").get();
        AppHost.idleUntil(() -> AppHost.latestDialogMessage() != null);
        assertEquals(activity.getString(R.string.data_loading_failure), AppHost.latestDialogMessage());
        assertEquals(null, ((ListView) activity.findViewById(android.R.id.list)).getAdapter());
    }

    @Test
    public void aRowPlaysItsSongAndOpensItsBuyLink() throws Exception {
        startMusicTab();
        // Position 2 counts from 0, so this is Clouds.
        row(2).findViewById(R.id.player_player_button).performClick();
        assertPlaying("Clouds", "clouds.mp3");
        // next and previous go on from the song that the row played
        click(R.id.player_next_button);
        assertPlaying("Midnight", "midnight.mp3");

        // Row 1 is Open Road, and its buy button opens the link through ACTION_VIEW.
        row(1).findViewById(R.id.playlist_item_buybtn).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://music.example/buy/open-road", browser.getDataString());
    }

    @Test
    public void tappingARowOpensSongInfoForThatSong() {
        startMusicTab();
        // Album 2 is Night Drive, which leaves Open Road and Midnight, so row 1 below is Midnight.
        // Positions count in the filtered list.
        chooseAlbum(2);
        list.performItemClick(row(1), 1, 1);
        Intent songInfo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("SongInfoViewController", songInfo.getStringExtra("TAB_FRAGMENT"));

        // Runs the intent the tab started as a new activity, so the info screen gets the song the
        // intent carries.
        Activity info = org.robolectric.Robolectric.buildActivity(
                com.prisalor.activities.SingleFragmentActivity.class, songInfo).setup().get();
        // containsAll ignores order and any other text on the screen.
        assertTrue(AppHost.texts(info.getWindow().getDecorView()).containsAll(List.of("Music", "Ana Reyes", "Midnight", "Night Drive")));
        ImageView art = (ImageView) info.findViewById(R.id.song_image_view);
        AppHost.idleUntil(() -> art.getDrawable() instanceof BitmapDrawable);
        info.findViewById(R.id.buy_song_button).performClick();
        assertEquals("https://music.example/buy/midnight",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void songInfoWithoutASongOpensNoLinkFromItsBuyButton() {
        // Started with no extras, so the screen has no song.
        Activity info = AppHost.start("SongInfoViewController").get();
        info.findViewById(R.id.buy_song_button).performClick();
        // A null next started activity means the click started nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theAlbumBarListsEachAlbumOnceAndFiltersTheList() {
        startMusicTab();
        ViewGroup albums = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.playlist_album_bar)).getChildAt(0);
        // Four songs give three entries: All tracks, then each album once.
        assertEquals(List.of("All tracks", "Blue Sky", "Night Drive"), AppHost.texts(albums));

        chooseAlbum(1);
        // "blue sky" is the same album as "Blue Sky", as the bar shows it
        assertEquals(List.of("Morning Light", "Clouds"), shownTitles());
        chooseAlbum(2);
        assertEquals(List.of("Open Road", "Midnight"), shownTitles());
        chooseAlbum(0);
        assertEquals(List.of("Morning Light", "Open Road", "Clouds", "Midnight"), shownTitles());
    }

    @Test
    public void theServiceBindsAndPlaysPausesResumesAndWrapsAround() throws Exception {
        startMusicTab();
        // Play with no song chosen starts the first song of the list.
        click(R.id.player_play_button);
        assertPlaying("Morning Light", "morning_light.mp3");
        ImageButton play = (ImageButton) activity.findViewById(R.id.player_play_button);
        // While playing, the button shows the pause image. Pausing switches it back to the play
        // image.
        assertEquals(R.drawable.player_pausebt, shadowOf(play.getDrawable()).getCreatedFromResId());

        click(R.id.player_play_button);
        assertTrue(player.isInState(PlayerService.STATE_PAUSED));
        assertEquals(R.drawable.player_playbt, shadowOf(play.getDrawable()).getCreatedFromResId());
        click(R.id.player_play_button);
        assertTrue(player.isInState(PlayerService.STATE_PLAYING));

        // Previous from the first song wraps to the last, and next from the last wraps to the
        // first.
        click(R.id.player_previous_button);
        assertPlaying("Midnight", "midnight.mp3");
        click(R.id.player_next_button);
        assertPlaying("Morning Light", "morning_light.mp3");
    }

    @Test
    public void theTimeAndSeekBarFollowThePlayerAndDraggingSeeks() throws Exception {
        startMusicTab();
        click(R.id.player_play_button);
        // Advancing the main looper clock by 65.5 s moves the player 65 whole seconds: 65 / 60 = 1
        // and 65 % 60 = 5, shown as 1:05. On a 0 to 1000 scale the bar holds 1000 * 65 / 180 = 361
        // after integer division.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65500));
        assertEquals("1:05", ((TextView) activity.findViewById(R.id.current_time_view)).getText().toString());
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        assertEquals(1000 * 65 / 180, seekBar.getProgress());

        // The platform listener is called directly, in the order a drag would give, without any
        // touch events.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 500, true);
        drag.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        // 500 of 1000 on a 180000 ms song seeks to 90000 ms.
        assertEquals(90000, player.position());
    }

    @Test
    public void aKeyOnTheSeekBarBeforeAnySongHasADurationLeavesItAtTheStart() {
        startMusicTab();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
        // A right-arrow key would normally step the bar. With no song played yet there is no
        // duration, and the bar and the time stay at the start.
        seekBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("0:00", ((TextView) activity.findViewById(R.id.current_time_view)).getText().toString());
        assertEquals(0, seekBar.getProgress());
    }

    @Test
    public void theVolumeButtonShowsTheVolumeBarWhichSetsTheVolume() {
        startMusicTab();
        View volumeBar = activity.findViewById(R.id.player_volume_seekbar_container);
        click(R.id.player_volume_button);
        assertEquals(View.VISIBLE, volumeBar.getVisibility());
        // Runs what showing the bar posted before the touches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View seekBar = activity.findViewById(R.id.player_volume_seekbar);
        long now = SystemClock.uptimeMillis();
        // The touch is at y 0, the top of the bar, and the check expects the stream's maximum
        // volume.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 0, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 0, 0));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A second click on the same button hides the bar again.
        click(R.id.player_volume_button);
        assertEquals(View.GONE, volumeBar.getVisibility());
    }

    @Test
    public void collapseAndExpandSwapTheMiniPlayerAndTheExpandBar() {
        startMusicTab();
        View miniPlayer = activity.findViewById(R.id.mini_player_container);
        View expandBar = activity.findViewById(R.id.player_expand_button_container);
        // Collapse and expand each show one bar and hide the other.
        click(R.id.player_collapse_button);
        assertEquals(View.GONE, miniPlayer.getVisibility());
        assertEquals(View.VISIBLE, expandBar.getVisibility());
        click(R.id.player_expand_button);
        assertEquals(View.VISIBLE, miniPlayer.getVisibility());
        assertEquals(View.GONE, expandBar.getVisibility());
    }
}
