/*
 * Shows up to four photobooth pictures as a filmstrip, with the first initials of the event's
 * creator and fiance names. After onCreateView binds the views, onActivityCreated sets the
 * initials from the session's current event and feeds the view model's photo paths through
 * loadPreview, the same method the PhotoboothPreviewManager callback uses.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.Photobooth2LayoutsViewModel.PhotoboothPreviewManager;
import com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutFilmstripViewModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PhotoboothPreviewLayoutFilmstripFragment extends PkkBaseGraphFragment implements PhotoboothPreviewManager
{
    public static final String FRAG_TAG = "com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutFilmstripFragment";

    @InjectView(R.id.photobooth_pic1) ImageView _photooboothPic1;
    @InjectView(R.id.photobooth_pic2) ImageView _photooboothPic2;
    @InjectView(R.id.photobooth_pic3) ImageView _photooboothPic3;
    @InjectView(R.id.photobooth_pic4) ImageView _photooboothPic4;
    @InjectView(R.id.photobooth_creator_name) TextView _creatorName;
    @InjectView(R.id.photobooth_fiance_name) TextView _fianceName;
    @Inject PhotoboothPreviewLayoutFilmstripViewModel _vm;
    @Inject UserSession _session;
    @Inject Picasso _picasso;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.photobooth_layout_filmstrip, container, false);

        ButterKnife.inject(this, view);

        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        populateViews();
    }

    @Override public void loadPreview(List<String> photoPaths)
    {
        List<ImageDataSource> photoSources = new ArrayList<>();

        for (String path : photoPaths)
        {
            // Every path is wrapped as a file source, with System.nanoTime() read afresh for each
            // one as the second argument.
            photoSources.add(ImageDataSource.createFromFile(path, System.nanoTime()));
        }

        // Nested checks fill the first n image views in order: three paths fill pic1 to pic3 and
        // leave pic4 as it was, a fifth path is ignored, and an empty list loads nothing.
        if (photoSources.size() >= 1)
        {
            // fit() sizes the request to the view's measured bounds and centerCrop() fills them,
            // cropping the overflow.
            photoSources.get(0).createRequest(_picasso).centerCrop().fit().into(_photooboothPic1);

            if (photoSources.size() >= 2)
            {
                photoSources.get(1).createRequest(_picasso).centerCrop().fit().into(_photooboothPic2);

                if (photoSources.size() >= 3)
                {
                    photoSources.get(2).createRequest(_picasso).centerCrop().fit().into(_photooboothPic3);

                    if (photoSources.size() >= 4)
                    {
                        photoSources.get(3).createRequest(_picasso).centerCrop().fit().into(_photooboothPic4);
                    }
                }
            }
        }
    }

    private void populateViews()
    {
        // Only the first character is kept, uppercased; an empty name throws
        // StringIndexOutOfBoundsException and a null current event throws NullPointerException.
        _creatorName.setText(_session.getCurrentEvent().getCreatorFirstName().substring(0, 1).toUpperCase());
        _fianceName.setText(_session.getCurrentEvent().getFianceFirstName().substring(0, 1).toUpperCase());

        // Loads the first preview through loadPreview, the method the view model's callback also
        // uses.
        loadPreview(_vm.getPhotoboothPictureFilePaths());
    }
}
