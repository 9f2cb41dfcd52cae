/*
 * Shows the album names as a bar of text items, drawing the one whose index equals the parent
 * fragment's current album in bold with a highlight color. A tap stores the tapped index in the
 * fragment and redraws every item, so the mark moves. setParentFragment must be called before the
 * first item is drawn.
 */
package com.prisalor.layout.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prisalor.fragments.lists.MusicListFragment;
import com.prisalor.layout.R;
import com.prisalor.model.PlaylistItem;

import java.util.List;

/** One item per album on the album bar; the chosen album is marked, and a tap chooses one. */
public class AlbumAdapter extends ArrayAdapter<PlaylistItem.AlbumItem> {

    private MusicListFragment parentFragment;

    public AlbumAdapter(Context context, List<PlaylistItem.AlbumItem> albums) {
        super(context, R.layout.playlist_album_bar_item, albums);
    }

    public void setParentFragment(MusicListFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.playlist_album_bar_item, parent, false);
        }
        view.setText(getItem(position).getAlbum());
        // The chosen album is matched by its position in this adapter, not by its name.
        boolean chosen = parentFragment.getCurrentAlbum() == position;
        view.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        view.setBackgroundColor(chosen ? 0xff1abc9c : 0);
        // The listener is set again on each bind, since a recycled view would otherwise keep the
        // position of the item it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentFragment.setCurrentAlbum(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
