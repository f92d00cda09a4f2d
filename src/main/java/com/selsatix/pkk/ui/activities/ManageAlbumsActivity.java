/*
 * Hosts ListAlbumsFragment and tracks in _albumsChanged whether any album was added, renamed or
 * deleted while the screen was open. The flag only ever goes from false to true. Every exit that
 * goes through finish() reports it to the caller.
 */
package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.ui.fragments.ListAlbumsFragment;
import com.selsatix.pkk.ui.fragments.dialogs.AddEditAlbumDialogFragment;
import com.selsatix.pkk.utils.FragmentNavigatorBuilder;

/**
 * The event's albums: add, rename and delete them (ListAlbumsFragment). On leaving it answers 200,
 * with "reloadTimeline" true when an album changed, so the timeline starts again from All Posts.
 */
public class ManageAlbumsActivity extends PkkBaseActivity implements AddEditAlbumDialogFragment.AddEditAlbumListener {

    public boolean isCurrentlyShowingAddOrEditFragment = false;
    private boolean _albumsChanged = false;
    private ListAlbumsFragment _listAlbumsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnimations(R.anim.hold_fragment, R.anim.drop_down_out);
        setContentView(R.layout.activity_manage_albums);
        _listAlbumsFragment = new ListAlbumsFragment();
        new FragmentNavigatorBuilder(getSupportFragmentManager(), _listAlbumsFragment)
                .insideContainer(R.id.manage_albums_container)
                .startFragment();
    }

    @Override
    public void onAlbumSaved(Album updatedAlbum) {
        onAlbumsChanged();
        // The dialog has saved the album, so the list reloads and shows the new or renamed entry.
        _listAlbumsFragment.reloadAlbums();
    }

    /**
     * This is public so that changes other than a dialog save can also set the flag. Once set, it
     * stays true for the life of the screen.
     */
    public void onAlbumsChanged() {
        _albumsChanged = true;
    }

    @Override
    public void finish() {
        // Result code 200 is set on every finish, whether or not anything changed. The caller
        // decides from reloadTimeline whether to reload.
        setResult(200, new Intent().putExtra("reloadTimeline", _albumsChanged));
        super.finish();
    }
}
