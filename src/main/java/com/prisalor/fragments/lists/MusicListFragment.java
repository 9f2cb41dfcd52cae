/*
 * Shows a music playlist tab with a mini player: the playlist is fetched as JSON or read from the
 * cache, then fills a track list and a horizontal album bar whose first entry stands for all
 * tracks. Playback goes through a static IPlayerService shared by all instances, fetched in
 * onCreateView, replaced on binding in onStart and cleared in onStop. The next and previous
 * buttons move currentPosition, which indexes the full items list and wraps at both ends, and then
 * play that item's preview URL. A main-looper Handler repeats a refresh tick that updates the
 * elapsed time and seek bar, and also applies the tint color from the first item.
 */
package com.prisalor.fragments.lists;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.fragments.CommonListFragment;
import com.prisalor.layout.R;
import com.prisalor.layout.adapters.AlbumAdapter;
import com.prisalor.layout.adapters.PlaylistAdapter;
import com.prisalor.model.PlaylistItem;
import com.prisalor.player.IPlayerService;
import com.prisalor.player.PlayerService;
import com.prisalor.player.PlayerServiceAccessor;
import com.prisalor.utils.JsonParserUtils;
import com.prisalor.utils.MusicUtils;
import com.prisalor.utils.StringUtils;
import com.prisalor.utils.ViewUtils;
import com.prisalor.widgets.HorizontalListView;
import com.prisalor.widgets.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

public class MusicListFragment extends CommonListFragment<PlaylistItem> {

    /**
     * Message codes for eventHandler: REFRESH_TICK drives the repeating progress refresh and
     * REFRESH_TINT_COLOR carries a color string in msg.obj.
     */
    private static final int REFRESH_TICK = 1;
    private static final int REFRESH_TINT_COLOR = 2;
    private static final int QUIT_APP = 3;
    /**
     * Delay for the next tick when no service is available, after a remote failure, and while
     * paused, where it sets the rate at which the time label blinks.
     */
    private static final int DEFAULT_DELAY_TIME = 500;
    /**
     * Serves as both the seek bar scale and the tick period: progress runs 0..1000, and ticks are
     * timed to the next multiple of 1000 in the player position.
     */
    private static final int MAX_PROGRESS_VAL = 1000;

    private ImageView headerView;
    private LinearLayout miniPlayerLayout;
    private ImageButton collapseButton;
    private ImageButton expandButton;
    private LinearLayout expandBtnContainer;
    private TextView miniSongView;
    private HorizontalListView albumListView;
    private ImageButton nextButton;
    private ImageButton playButton;
    private ImageButton previousButton;
    private ImageButton volumeButton;
    private VerticalSeekBar volumeSeekBar;
    private Handler eventHandler;
    private TextView currentTimeView;
    private SeekBar playSeekBar;
    private FrameLayout volumeBarLayout;

    /**
     * Static, so it is shared by every instance of this fragment; clearing it in onStop affects
     * them all.
     */
    private static IPlayerService playerService;
    /**
     * Index into the full items list, not into the album-filtered list shown after
     * setCurrentAlbum.
     */
    private int currentPosition = 0;
    /**
     * Index into the album bar, where 0 is the all-tracks entry that getUniqueAlbums puts first.
     */
    private int currentAlbum = 0;
    /**
     * Track length read by updateTrackInfo; used to map positions to and from the
     * 0..MAX_PROGRESS_VAL seek scale.
     */
    private long duration;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch of the playback seek bar.
     */
    private boolean seekFromTouch;
    /**
     * Position chosen by the user's seek; -1 means none, so refreshNow reads the live position
     * from the service instead.
     */
    private long seekPosOverride = -1;

    private MusicUtils.ServiceToken serviceToken;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before super.onCreateView so the handler already exists if that call reaches
        // updateControlsWithData, which posts the tint message to it. The main looper makes the
        // view changes below run on the UI thread.
        eventHandler = new Handler(getHoldActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case REFRESH_TICK:
                        // Each tick refreshes the display and schedules the next one, forming a
                        // loop that lasts until onStop removes the pending tick.
                        long next = refreshNow();
                        queueNextRefresh(next);
                        break;
                    case REFRESH_TINT_COLOR:
                        // The string is turned into a color by ViewUtils.getColor and applied to
                        // both the mini player and the expand container, so the two match when
                        // swapped.
                        String tintColor = (String) msg.obj;
                        miniPlayerLayout.setBackgroundColor(ViewUtils.getColor(tintColor));
                        expandBtnContainer.setBackgroundColor(ViewUtils.getColor(tintColor));
                        break;

                }
            }
        };

        super.onCreateView(inflater, container, savedInstanceState);

        // Only fetched when no instance holds one yet; the binding made in onStart replaces it
        // once connected.
        if (playerService == null) {
            playerService = new PlayerServiceAccessor(getApplicationContext()).getService();
        }
        // Shows the pause icon when the service reports playing, otherwise the play icon.
        updateImageButtons();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The token is kept for onStop, which hands it back to unbind.
        serviceToken = MusicUtils.bindToService(getHoldActivity(), serviceConnection);
        if (serviceToken == null) {
            eventHandler.sendEmptyMessage(QUIT_APP);
        }
    }

    @Override
    public void onStop() {
        // Removing pending ticks first stops the refresh loop before the service reference is
        // cleared below.
        eventHandler.removeMessages(REFRESH_TICK);
        MusicUtils.unbindFromService(serviceToken);
        playerService = null;
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.playlist_layout;
    }

    @Override
    protected void initViews(ViewGroup root) {
        super.initViews(root);
        nextButton = (ImageButton) root.findViewById(R.id.player_next_button);
        playButton = (ImageButton) root.findViewById(R.id.player_play_button);
        previousButton = (ImageButton) root.findViewById(R.id.player_previous_button);
        albumListView = (HorizontalListView) root.findViewById(R.id.playlist_album_bar);
        currentTimeView = (TextView) root.findViewById(R.id.current_time_view);
        playSeekBar = (SeekBar) root.findViewById(R.id.seekbar);
        playSeekBar.setOnSeekBarChangeListener(seekBarListener);
        miniSongView = (TextView) root.findViewById(R.id.mini_song_title);
        headerView = (ImageView) root.findViewById(R.id.headerImage);
        miniPlayerLayout = (LinearLayout) root.findViewById(R.id.mini_player_container);
        collapseButton = (ImageButton) root.findViewById(R.id.player_collapse_button);
        expandButton = (ImageButton) root.findViewById(R.id.player_expand_button);
        expandBtnContainer = (LinearLayout) root.findViewById(R.id.player_expand_button_container);
        volumeBarLayout = (FrameLayout) root.findViewById(R.id.player_volume_seekbar_container);
        volumeButton = (ImageButton) root.findViewById(R.id.player_volume_button);
        volumeSeekBar = (VerticalSeekBar) root.findViewById(R.id.player_volume_seekbar);

        AudioManager audioManager =
                (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The volume bar's range is the music stream's own range, so its progress can be passed
        // straight to setStreamVolume.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        // Progress is set before the listener is attached, so this initial value does not itself
        // change the volume.
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
                // Applies every change, user-made or not, to the music stream; FLAG_PLAY_SOUND
                // asks the system to play a feedback tone.
                AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    volumeBarLayout.setVisibility(View.GONE);
                    // Stepping past the last item is wrapped back to 0 by updateCurrentPosition,
                    // e.g. with 5 items index 4 becomes 5 and then 0.
                    currentPosition++;
                    updateCurrentPosition();
                    // Stopping here is needed because the no-argument playMusic starts the new URL
                    // without stopping the current track.
                    playerService.stop();
                    listView.setSelection(currentPosition);
                    playMusic();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    volumeBarLayout.setVisibility(View.GONE);
                    // Stepping below 0 wraps to the last index, e.g. with 5 items index 0 becomes
                    // -1 and then 4.
                    currentPosition--;
                    updateCurrentPosition();
                    playerService.stop();
                    listView.setSelection(currentPosition);
                    playMusic();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeBarLayout.setVisibility(View.GONE);
                // Replays the current item without stopping first; no position change or wrap
                // happens here.
                listView.setSelection(currentPosition);
                playMusic();
            }
        });
        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeBarLayout.setVisibility(View.GONE);
                // Collapse and expand swap which of the two bars is visible; both carry the same
                // tint from the REFRESH_TINT_COLOR message.
                miniPlayerLayout.setVisibility(View.GONE);
                expandBtnContainer.setVisibility(View.VISIBLE);
            }
        });

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeBarLayout.setVisibility(View.GONE);
                expandBtnContainer.setVisibility(View.GONE);
                miniPlayerLayout.setVisibility(View.VISIBLE);
            }
        });

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the volume bar; the other controls hide it before acting.
                if (volumeBarLayout.getVisibility() == View.GONE) {
                    volumeBarLayout.setVisibility(View.VISIBLE);
                } else {
                    volumeBarLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected String getRequestUrl() {
        Log.i("Request URL",String.format("http://www.appmaker.example/iphone/music_list.php?app_code=%s&version=4&tab_id=%s",cacher().getAppCode(), tabId));
        // The app code from the cacher and this tab's id select the playlist; the same string is
        // logged just above.
        return String.format("http://www.appmaker.example/iphone/music_list.php?app_code=%s&version=4&tab_id=%s",
                cacher().getAppCode(), tabId);

    }

    @Override
    protected boolean tryParseData(String dataToParse) {
        // The parsed list replaces items; success is the cache save's result, stored under a
        // per-tab key so canUseCachedData can read it back.
        items = JsonParserUtils.parseMusicList(dataToParse);
        return cacher().saveData("MUSIC_PLAYLIST_PROPERTY" + tabId, items);
    }

    @Override
    protected void updateControlsWithData(Activity holdActivity) {
        // Header image, background and tint all come from the first item only; the tint goes
        // through eventHandler rather than being set directly.
        if (!items.isEmpty()) {
            final PlaylistItem item = items.get(0);
            if (item != null) {
                Message msg = new Message();
                msg.what = REFRESH_TINT_COLOR;
                msg.obj = item.getTintColor();

                eventHandler.sendMessage(msg);
                getImageManager().download(item.getHeader(), headerView);
                getImageManager().downloadBgUrl(item.getBackground(), root);
                plugListView(holdActivity);
                plugAlbumView(holdActivity);
            }
        }
    }

    @Override
    protected boolean canUseCachedData() {
        // Reads the list saved by tryParseData under the same per-tab key; a null or empty result
        // counts as no cache.
        items = (List<PlaylistItem>) cacher().getData("MUSIC_PLAYLIST_PROPERTY" + tabId);
        return null != items && !items.isEmpty();
    }

    private void plugListView(Activity holdActivity) {
        // Shows every item unfiltered, the same result reloadListView gives for album 0.
        if (!items.isEmpty()) {
            List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();
            for (PlaylistItem item : items) {
                playlist.add(getWrappedItem(item, playlist));
            }
            PlaylistAdapter playlistAdapter = new PlaylistAdapter(holdActivity.getApplicationContext(), playlist);
            playlistAdapter.setParentFragment(this);
            listView.setAdapter(playlistAdapter);
            initListViewListener();
        }
    }

    private void plugAlbumView(Activity holdActivity) {
        // Positions in this adapter are the indexes that setCurrentAlbum and reloadListView use.
        List<PlaylistItem.AlbumItem> albums = getUniqueAlbums();
        AlbumAdapter albumAdapter = new AlbumAdapter(holdActivity.getApplicationContext(), albums);
        albumAdapter.setParentFragment(this);
        albumListView.setAdapter(albumAdapter);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        volumeBarLayout.setVisibility(View.GONE);
        // Opens a separate activity, naming the fragment to show and passing the tapped item as
        // its data.
        Intent intent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
        intent.putExtra("TAB_FRAGMENT", "SongInfoViewController");
        // The item comes from the adapter at the tapped position, so it matches the filtered list
        // shown, not currentPosition.
        intent.putExtra("TAB_FRAGMENT_DATA", (PlaylistItem) parent.getItemAtPosition(position));
        intent.putExtra("TAB_LABEL", getString(R.string.music_tab_label));

        startActivity(intent);
        Log.i("com.prisalor.layout", "Playlist item clicked");
    }

    protected void onAlbumListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void updateImageButtons() {
        final Activity activity = getHoldActivity();
        if (activity != null) {
            // The icon change is posted to the UI thread; nothing happens when the fragment has no
            // activity.
            getHoldActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (playerService != null && playerService.isInState(PlayerService.STATE_PLAYING)) {
                            playButton.setImageResource(R.drawable.player_pausebt);
                        } else {
                            playButton.setImageResource(R.drawable.player_playbt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void playMusic(final PlaylistItem item) {
        if (null != item) {
            try {
                // Sets currentPosition to the item's index in the full items list, so next and
                // previous then step from it.
                currentPosition = items.indexOf(item);
                // Stopping first is what separates this public entry from the no-argument
                // playMusic.
                playerService.stop();
                playerService.play(item.getPreviewUrl());
                updateTrackInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void playMusic() {
        // Does nothing when items are missing or currentPosition is out of range; it also runs
        // when the service connects, which starts playback of the current item.
        if (null != items && !items.isEmpty()) {
            if (currentPosition >= 0 && currentPosition < items.size()) {
                try {
                    playerService.play(items.get(currentPosition).getPreviewUrl());
                    updateTrackInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void buyItem(final PlaylistItem item) {
        // Opens the item's getItune value in a browser.
        ViewUtils.openLinkInBrowser(getApplicationContext(), item.getItune());
    }

    private void updateCurrentPosition() {
        // Wraps currentPosition into range and enables the three playback buttons only when there
        // are items.
        if (null != items && !items.isEmpty()) {
            if (currentPosition < 0) {
                currentPosition = items.size() - 1;
            } else if (currentPosition >= items.size()) {
                currentPosition = 0;
            }
            nextButton.setEnabled(true);
            playButton.setEnabled(true);
            previousButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
            playButton.setEnabled(false);
            previousButton.setEnabled(false);
        }
    }

    public int getCurrentAlbum() {
        return currentAlbum;
    }

    public void setCurrentAlbum(int album) {
        this.currentAlbum = album;
        // Changing the album refilters the track list at once.
        this.reloadListView();
    }

    private ArrayList<PlaylistItem.AlbumItem> getUniqueAlbums() {
        // Index 0 is always the all-tracks entry; each distinct album name follows in first-seen
        // order, compared ignoring case. For albums Rock, rock, Jazz the result is [all, Rock,
        // Jazz]. An album whose name matches the all-tracks title, ignoring case, is merged into
        // that entry.
        ArrayList<PlaylistItem.AlbumItem> albums = new ArrayList<PlaylistItem.AlbumItem>();
        //Add default 'all' item;
        PlaylistItem.AlbumItem allItem = new PlaylistItem.AlbumItem();
        allItem.setAlbum(getString(R.string.all_tracks_title));
        albums.add(allItem);

        if (null != items && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                String album = items.get(i).getAlbum();
                boolean found = false;
                for (int j = 0; j < albums.size(); j++) {
                    if (album.equalsIgnoreCase(albums.get(j).getAlbum())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    PlaylistItem.AlbumItem albumItem = new PlaylistItem.AlbumItem();
                    albumItem.setAlbum(album);
                    albums.add(albumItem);
                }
            }
        }
        return albums;
    }

    private void reloadListView() {
        if (!items.isEmpty()) {
            List<PlaylistItem> newItems = new ArrayList<PlaylistItem>();
            // Filtering ignores case, as getUniqueAlbums does when it deduplicates the names.
            if (this.currentAlbum != 0) {
                AlbumAdapter albumAdapter = (AlbumAdapter) albumListView.getAdapter();
                // The name is read from the album bar's adapter at currentAlbum, so plugAlbumView
                // must have filled the bar first.
                String albumName = ((PlaylistItem.AlbumItem) albumAdapter.getItem(currentAlbum)).getAlbum();

                for (PlaylistItem item : items) {
                    if (item.getAlbum().equalsIgnoreCase(albumName)) {
                        newItems.add(getWrappedItem(item, newItems));
                    }
                }
            } else {
                for (PlaylistItem item : items) {
                    newItems.add(getWrappedItem(item, newItems));
                }
            }

            // A fresh adapter replaces the old one rather than updating it.
            PlaylistAdapter playlistAdapter = new PlaylistAdapter(getHoldActivity().getApplicationContext(), newItems);
            playlistAdapter.setParentFragment(this);
            listView.setAdapter(playlistAdapter);
            initListViewListener();
        }
    }

    private void queueNextRefresh(long delay) {
        Message msg = eventHandler.obtainMessage(REFRESH_TICK);
        // Pending ticks are removed before this one is queued, so calls from both the handler and
        // updateTrackInfo leave only one tick scheduled.
        eventHandler.removeMessages(REFRESH_TICK);
        eventHandler.sendMessageDelayed(msg, delay);
        // Reapplies the first item's background while the root still has none.
        if (items != null && root.getBackground() == null) {
            getImageManager().downloadBgUrl(items.get(0).getBackground(), root);
        }
    }

    private long refreshNow() {
        if (playerService == null) {
            return DEFAULT_DELAY_TIME;
        }
        try {
            long delay;
            // During a drag the seek target stands in for the service position, so the time shown
            // follows the finger.
            long pos = seekPosOverride < 0 ? playerService.position() : seekPosOverride;
            // Waits until the position reaches the next multiple of 1000, e.g. pos 30250 gives
            // 1000 - 250 = 750, and pos 30000 gives a full 1000.
            delay = MAX_PROGRESS_VAL - pos % MAX_PROGRESS_VAL;
            if (pos >= 0) {
                // pos is divided by 1000 before being formatted as a time string.
                currentTimeView.setText(StringUtils.makeTimeString(getApplicationContext(), pos / 1000));

                if (playerService.isInState(PlayerService.STATE_PLAYING)) {
                    currentTimeView.setVisibility(View.VISIBLE);
                } else if (playerService.isInState(PlayerService.STATE_PAUSED)) {
                    // blink the time view while paused
                    int vis = currentTimeView.getVisibility();
                    currentTimeView.setVisibility(vis == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                    // While paused the tick uses DEFAULT_DELAY_TIME, so the label toggles every
                    // 500 instead of on the position-aligned delay.
                    delay = DEFAULT_DELAY_TIME;
                }
                // Maps the position onto 0..MAX_PROGRESS_VAL; e.g. pos 30000 of duration 120000
                // gives 250. Until updateTrackInfo reads a duration above 0, the bar stays at 0.
                playSeekBar.setProgress(duration > 0 ? (int) (MAX_PROGRESS_VAL * pos / duration) : 0);
            }
            // A negative pos skips all view updates but still returns the computed delay.
            return delay;
        } catch (android.os.RemoteException e) {
            e.printStackTrace();
        }
        return DEFAULT_DELAY_TIME;
    }

    private void updateTrackInfo() {
        try {
            miniSongView.setText(items.get(currentPosition).getTitle());
            // The duration is read on each play here; refreshNow then runs immediately and starts
            // the tick loop.
            duration = playerService.duration();
            long next = refreshNow();
            queueNextRefresh(next);
            setPlayButtonImage();
        } catch (android.os.RemoteException e) {
            e.printStackTrace();
        }
    }

    private void setPlayButtonImage() {
        // Same icon choice as updateImageButtons, but run directly on the calling thread instead
        // of being posted.
        if (playerService != null) {
            try {
                if (playerService.isInState(PlayerService.STATE_PLAYING)) {
                    playButton.setImageResource(R.drawable.player_pausebt);
                } else {
                    playButton.setImageResource(R.drawable.player_playbt);
                }
            } catch (android.os.RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Replaces whatever the accessor returned with the bound interface, then plays the
            // current item if the playlist is loaded.
            playerService = IPlayerService.Stub.asInterface(iBinder);
            playMusic();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With the reference null, refreshNow falls back to DEFAULT_DELAY_TIME, seek changes
            // are ignored and setPlayButtonImage does nothing.
            playerService = null;
        }
    };


    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Ending a drag drops the override so refreshNow reads the live position again.
            seekFromTouch = false;
            seekPosOverride = -1;
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            seekFromTouch = true;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Any progress change, including ones set by refreshNow, hides the volume bar.
            volumeBarLayout.setVisibility(View.GONE);
            // Changes made in code, such as refreshNow's setProgress, are ignored here, so they
            // never trigger a seek.
            if (!fromUser || playerService == null) {
                return;
            }

            // Maps the 0..1000 progress back to a position, e.g. progress 250 of duration 120000
            // gives 30000.
            seekPosOverride = duration * progress / MAX_PROGRESS_VAL;
            try {
                playerService.seek(seekPosOverride);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }

            // Outside a drag, such as a key-driven change, the display is refreshed at once and
            // the override cleared; during a drag the override stays until onStopTrackingTouch.
            if (!seekFromTouch) {
                refreshNow();
                seekPosOverride = -1;
            }
        }
    };
}
