package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.selsatix.pkk.R;
import com.selsatix.pkk.pojos.PhotoboothState;
import com.selsatix.pkk.ui.fragments.PhotoPostCaptionFragment;
import com.selsatix.pkk.ui.fragments.camera.BasicCameraFragment;
import com.selsatix.pkk.ui.fragments.camera.Photobooth1CaptureFragment;
import com.selsatix.pkk.ui.fragments.camera.Photobooth2LayoutsFragment;
import com.selsatix.pkk.ui.fragments.camera.Photobooth3FilterFragment;
import com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutFilmstripFragment;
import com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutGridFragment;
import com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutSlideshowFragment;
import com.selsatix.pkk.ui.fragments.dialogs.SelectAlbumDialogFragment;

import java.util.Arrays;
import java.util.List;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The camera screen: one photo (BasicCameraFragment), or the photobooth's steps (capture, layout,
 * filter, caption), each on the back stack. It returns RESULT_OK with "post_ident_code" once a post
 * is made, and passes on the result of the gallery post screen it opens.
 */
public class PkkCameraActivity extends PkkBaseGraphActivity {

    public static final int REQUEST_CODE_GALLERY = 10051;

    @Override
    protected List<Object> getGraphModules() {
        return Arrays.<Object>asList(new PkkCameraModule());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkk_camera);
        if (savedInstanceState == null) {
            BasicCameraFragment cameraFragment = new BasicCameraFragment();
            cameraFragment.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pkk_camera_container, cameraFragment, BasicCameraFragment.FRAG_TAG)
                    .commit();
        }
    }

    public void launchPhotobooth() {
        showStep(new Photobooth1CaptureFragment(), Photobooth1CaptureFragment.FRAG_TAG);
    }

    /** Called once the fourth photobooth shot is in: on to choosing the layout. */
    public void closeActivity() {
        showStep(new Photobooth2LayoutsFragment(), Photobooth2LayoutsFragment.FRAG_TAG);
    }

    public void showFilterScreen() {
        showStep(new Photobooth3FilterFragment(), Photobooth3FilterFragment.FRAG_TAG);
    }

    public void showCaptioningScreen() {
        showStep(new PhotoPostCaptionFragment(), PhotoPostCaptionFragment.FRAG_TAG);
    }

    /** The single photo's post was made in the chosen album. */
    public void finishWithAlbum(String postIdentCode) {
        moveBackToTimeline(postIdentCode);
    }

    public void moveBackToTimeline(String postIdentCode) {
        setResult(RESULT_OK, new Intent().putExtra("post_ident_code", postIdentCode));
        finish();
    }

    /** Steps back, telling the step in front first (the filter step drops its filter). */
    @Override
    public void onCloseClick(View v) {
        scopedBus.post(new OnCloseClickedFromInnerFragmentEvent());
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery's posts are reported to whoever opened the camera.
        if (requestCode == REQUEST_CODE_GALLERY) {
            setResult(resultCode, data);
            finish();
        }
    }

    private void showStep(Fragment step, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pkk_camera_container, step, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * One PhotoboothState for all the steps of this screen.
     */
    @Module(injects = {PkkCameraActivity.class, BasicCameraFragment.class, Photobooth1CaptureFragment.class,
            Photobooth2LayoutsFragment.class, Photobooth3FilterFragment.class, PhotoboothPreviewLayoutGridFragment.class,
            PhotoboothPreviewLayoutFilmstripFragment.class, PhotoboothPreviewLayoutSlideshowFragment.class,
            PhotoPostCaptionFragment.class, SelectAlbumDialogFragment.class}, library = true)
    public static class PkkCameraModule {

        @Provides
        @Singleton
        PhotoboothState providePhotoboothState() {
            return new PhotoboothState();
        }
    }
}
