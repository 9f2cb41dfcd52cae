/*
 * Fills each playlist row from its song: an album heading shown only on a song flagged as a
 * section start, the title, the artist, and album art loaded by the adapter's own image manager.
 * The play and buy buttons pass the row's song to the parent fragment, which setParentFragment
 * must supply before rows are drawn.
 */
package com.prisalor.layout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisalor.fragments.lists.MusicListFragment;
import com.prisalor.layout.R;
import com.prisalor.model.PlaylistItem;
import com.prisalor.utils.ImageManager;

import java.util.List;

/** A row per song, headed by its album where the album starts, with play and buy buttons. */
public class PlaylistAdapter extends ArrayAdapter<PlaylistItem> {

    private final ImageManager imageManager = new ImageManager();
    private MusicListFragment parentFragment;

    public PlaylistAdapter(Context context, List<PlaylistItem> items) {
        super(context, R.layout.playlist_row, items);
    }

    public void setParentFragment(MusicListFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.playlist_row, parent, false);
        }
        final PlaylistItem item = getItem(position);
        TextView albumTitle = (TextView) row.findViewById(R.id.playlist_album_title);
        albumTitle.setText(item.getAlbum());
        // Uses GONE rather than INVISIBLE, so rows inside an album take no space for the heading.
        albumTitle.setVisibility(item.isSectionStart() ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(R.id.playlist_title_text)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.playlist_artist_text)).setText(item.getArtist());
        ImageView image = (ImageView) row.findViewById(R.id.playlist_item_image);
        // Reset to the default icon first, so a recycled row does not keep the previous song's art
        // while the new art loads, or when the song has no art url.
        image.setImageResource(R.drawable.icon_default);
        imageManager.download(item.getAlbumArt(), image);
        // Listeners are replaced on each bind, so a recycled row acts on the song it now shows.
        row.findViewById(R.id.player_player_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentFragment.playMusic(item);
            }
        });
        row.findViewById(R.id.playlist_item_buybtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentFragment.buyItem(item);
            }
        });
        return row;
    }
}
