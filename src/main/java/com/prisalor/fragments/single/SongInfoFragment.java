/*
 * Shows one song's album art, artist, title and album from the PlaylistItem passed as the intent
 * extra "TAB_FRAGMENT_DATA". Pressing the buy button opens that item's getItune link in a browser.
 * onCreateView inflates the layout itself, fills the views through initViews, then calls loadData.
 */
package com.prisalor.fragments.single;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalor.fragments.CommonFragment;
import com.prisalor.layout.R;
import com.prisalor.model.PlaylistItem;
import com.prisalor.utils.ViewUtils;
import com.prisalor.widgets.RefreshableListView;

public class SongInfoFragment extends CommonFragment {

	private PlaylistItem songItem;
	private ImageView albumImageView;
	private TextView artistNameView;
	private TextView songTitleView;
	private TextView albumNameView;
	private Button buyButton;
	private RefreshableListView commentsListView;
	private RefreshableListView notesListView;
	private RefreshableListView lyricsListView;
	private String listMode;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The layout is inflated here rather than through the superclass onCreateView, and root is
		// assigned so that initViews and the return can use it.
		root = (ViewGroup) inflater.inflate(getLayoutId(), null);
		initViews(root);
		loadData();
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViews(final ViewGroup root) {
		albumImageView = (ImageView) root.findViewById(R.id.song_image_view);
		artistNameView = (TextView) root.findViewById(R.id.artist_name);
		songTitleView = (TextView) root.findViewById(R.id.song_title);
		albumNameView = (TextView) root.findViewById(R.id.album_name);
		buyButton = (Button) root.findViewById(R.id.buy_song_button);

		commentsListView = (RefreshableListView) root
				.findViewById(R.id.comments_list_view);
		lyricsListView = (RefreshableListView) root
				.findViewById(R.id.lyrics_list_view);
		notesListView = (RefreshableListView) root
				.findViewById(R.id.notes_list_view);

		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the song's purchase link in the browser; without a song there is none.
				if (songItem != null) {
					ViewUtils.openLinkInBrowser(getApplicationContext(), songItem.getItune());
				}
			}
		});
		
		// The song is read after the listener is set, but the listener checks songItem only when
		// clicked, so this order does not affect it.
		this.songItem = (PlaylistItem) getIntent().getSerializableExtra("TAB_FRAGMENT_DATA");		
		
		// Without a song in the intent, the views keep whatever the layout gives them.
		if (songItem != null){		
			getImageDownloader().download(songItem.getAlbumArt(), this.albumImageView);
			artistNameView.setText(this.songItem.getArtist());
			songTitleView.setText(this.songItem.getTitle());
			albumNameView.setText(this.songItem.getAlbum());			
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.songinfo_layout;
	}

	public PlaylistItem getSongItem() {
		return songItem;
	}

	/**
	 * Only changes what the buy button opens later; the image and texts already shown are not
	 * refreshed.
	 */
	public void setSongItem(PlaylistItem songItem) {
		this.songItem = songItem;
	}
}
