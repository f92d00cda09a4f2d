/*
 * Lists albums for picking one. Each row shows the album's name, in bold when its id matches the
 * id given to the constructor. A tap on the row hands its list position to the listener, which
 * looks the album up from that position.
 */
package com.selsatix.pkk.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Album;

import java.util.List;

/**
 * Rows of the timeline's album picker: the album's name, the current one in bold. A tap reports
 * the row's position.
 */
public class AlbumAdapter extends ArrayAdapter<Album> {

    public interface AlbumAdapterClickListener {
        void selectAlbumAt(int position);
    }

    /**
     * The id of the album now shown. It is fixed for the adapter's lifetime, so a new current
     * album needs a new adapter.
     */
    private final int _currentAlbumId;
    private final AlbumAdapterClickListener _listener;

    public AlbumAdapter(Context context, List<Album> albums, int currentAlbumId, AlbumAdapterClickListener listener) {
        super(context, R.layout.list_item_album, albums);
        _currentAlbumId = currentAlbumId;
        _listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_album, parent, false);
        }
        Album album = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.album_name);
        name.setText(album.getName());
        // getId() may be null, so it is checked first, since unboxing a null id in the comparison
        // would throw. With currentAlbumId 5, only the album whose id is 5 is bold.
        boolean isCurrent = album.getId() != null && album.getId() == _currentAlbumId;
        name.setTypeface(null, isCurrent ? Typeface.BOLD : Typeface.NORMAL);
        // The listener is set again on every bind, because a recycled row may last have shown
        // another position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _listener.selectAlbumAt(position);
            }
        });
        return convertView;
    }
}
