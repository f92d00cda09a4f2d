/*
 * Lets the user pick gallery photos and post them to an album chosen in a dialog. onCreate sets up
 * the view model for the post type from the intent, loads the gallery items into the picker
 * manager and binds them to a grid. Every change to the selection refreshes the grid and the
 * action-bar title and button. The album choice arrives as a bus event, heard only between
 * onResume and onPause. The posts are built on an io thread, then processed on the main thread and
 * handed to the view model, with this activity as the callback. Pending work is dropped in
 * onDestroy.
 */
package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.GalleryPhotoTranslator;
import com.selsatix.pkk.entities.GalleryPickerManager;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.adapters.GalleryPickerCreateAdapter;
import com.selsatix.pkk.ui.fragments.dialogs.SelectAlbumDialogFragment;
import com.selsatix.pkk.ui.viewmodels.GalleryPickerPresentationModel;
import com.selsatix.pkk.ui.viewmodels.PostCreateViewModel;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import dagger.Module;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Posts photos picked from the device's gallery (tile 0 opens another picker). Done asks for the
 * album; then each photo becomes a photo post, prepared and queued for upload, and the screen
 * returns RESULT_OK with the first post's "post_ident_code". A cancelled album choice posts nothing.
 */
public class PostCreateActivity extends PkkBaseGraphActivity implements PostCreateViewModel.OnAlbumSelectedForNewPostCreated {

    /**
     * Request code for the system image picker opened from tile 0; onActivityResult acts only on
     * results carrying it.
     */
    public static final int REQUEST_CODE_PICK_PHOTO = 10053;

    @Inject PostCreateViewModel _vm;
    @Inject GalleryPickerManager _galleryPickerManager;
    @Inject GalleryPickerPresentationModel _galleryPickerPM;
    @Inject Picasso _picasso;

    private GalleryPickerCreateAdapter _adapter;
    /**
     * Collects the album-selection work so onDestroy can cancel whatever is still running when the
     * screen goes away.
     */
    private final CompositeSubscription _subscriptions = new CompositeSubscription();

    @Override
    protected List<Object> getGraphModules() {
        return Arrays.<Object>asList(new PostCreateModule());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_create);
        // The caller passes the post type as an extra; if it is absent, getStringExtra gives null.
        _vm.setupForPostType(getIntent().getStringExtra(PostCreateViewModel.KEY_POST_TYPE));
        // The manager is filled first, so the adapter built next wraps a populated item list.
        _galleryPickerManager.loadItems(this);

        _adapter = new GalleryPickerCreateAdapter(_galleryPickerManager, _picasso);
        GridView grid = (GridView) findViewById(R.id.post_create_gallery_grid);
        grid.setAdapter(_adapter);
        // The grid position is passed on unchanged; onGalleryItemClicked decides what tile 0 and
        // the other tiles do.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGalleryItemClicked(position);
            }
        });

        showActionBar(_vm.getActionBar(), _galleryPickerPM.getDisplayTextForActionBarTitle(this));
        getActionBar().getCustomView().findViewById(R.id.actionbarButtonTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionBarButtonClicked();
            }
        });
        // Sets the action bar's title, button text, colour and icon from the selection as it
        // stands at creation.
        updateActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Otto delivers only to registered subscribers, so an album event posted while this screen
        // is paused is not received here.
        scopedBus.register(this);
    }

    @Override
    protected void onPause() {
        scopedBus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels post creation still in flight, so its main-thread callback never runs against a
        // destroyed activity.
        _subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a failed pick or one with no data leaves the selection as it was.
        if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            // The picked URI becomes one more picker item; the grid and the action bar are then
            // refreshed so the new item and the new count show.
            _galleryPickerManager.addExternalItem(GalleryPhotoTranslator.createItemFromUri(this, data.getData()));
            _adapter.notifyDataSetChanged();
            updateActionBar();
        }
    }

    @Subscribe
    public void onAlbumSelected(SelectAlbumDialogFragment.AlbumSelectedEvent event) {
        // Copied into a final local so the anonymous callback below can use it.
        final int albumId = event.selectedAlbumId;
        // The posts are built off the main thread on Schedulers.io; the callback is moved back to
        // the main thread because it touches the view model and the activity.
        _subscriptions.add(_vm.createListOfPhotoPostsForSelectedPhotos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Post>>() {
                    @Override
                    public void call(List<Post> posts) {
                        // Each post is prepared and added to the collector before the view model
                        // is told the album, with this activity as the callback target.
                        _vm.processPhotoPosts_AndAddItToCollector(posts);
                        _vm.onAlbumSelected(PostCreateActivity.this, posts, albumId);
                    }
                }));
    }

    @Override
    public void finishAfterAlbumSelection(String identCodeOfPostToScrollTo) {
        // The caller receives the first post's ident code under "post_ident_code", the same key
        // the camera screen uses.
        setResult(RESULT_OK, new Intent().putExtra("post_ident_code", identCodeOfPostToScrollTo));
        finish();
    }

    void onGalleryItemClicked(int position) {
        // Tile 0 never toggles a selection; it opens the system picker on external-storage images.
        if (position == 0) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    REQUEST_CODE_PICK_PHOTO);
        } else if (!_galleryPickerManager.isSelectionBlocked(position)) {
            _galleryPickerManager.toggleItemAt(position);
            _adapter.notifyDataSetChanged();
            updateActionBar();
        }
    }

    /** Cancel while nothing is picked, else Done. */
    void onActionBarButtonClicked() {
        // With zero items selected the screen closes without setResult, so the caller gets
        // RESULT_CANCELED.
        if (_galleryPickerManager.getSelectedCount() == 0) {
            finish();
        } else {
            SelectAlbumDialogFragment.launch(this);
        }
    }

    /**
     * All text, colour and icon come from the presentation model; the colour is a resource id
     * resolved through getResources, and the icon goes on the left, with 0 meaning no drawable on
     * the other sides.
     */
    private void updateActionBar() {
        View bar = getActionBar().getCustomView();
        ((TextView) bar.findViewById(R.id.actionbarTitle)).setText(_galleryPickerPM.getDisplayTextForActionBarTitle(this));
        TextView button = (TextView) bar.findViewById(R.id.actionbarButtonTitle);
        button.setText(_galleryPickerPM.getDisplayTextForActionBarButton(this));
        button.setTextColor(getResources().getColor(_galleryPickerPM.getDisplayTextColorForActionBarButton()));
        button.setCompoundDrawablesWithIntrinsicBounds(_galleryPickerPM.getDisplayIconForActionBarButton(), 0, 0, 0);
    }

    /**
     * The module has no bindings; it only declares which classes this screen's graph injects.
     */
    @Module(injects = {PostCreateActivity.class, SelectAlbumDialogFragment.class}, library = true)
    public static class PostCreateModule {
    }
}
