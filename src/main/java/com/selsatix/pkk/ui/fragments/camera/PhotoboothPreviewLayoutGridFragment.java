/*
 * Shows up to four photobooth pictures in a grid, together with the uppercased first initials of
 * the current event's creator and fiancé. onCreateView inflates the layout and binds the views
 * through ButterKnife. onActivityCreated then sizes every cell from the view model's grid
 * dimensions and loads the view model's file paths into the cells in list order.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.Photobooth2LayoutsViewModel;
import com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutGridViewModel;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PhotoboothPreviewLayoutGridFragment extends PkkBaseGraphFragment implements Photobooth2LayoutsViewModel.PhotoboothPreviewManager {
    public static final String FRAG_TAG = "com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutGridFragment";

    @Inject PhotoboothPreviewLayoutGridViewModel _vm;
    @Inject Picasso _picasso;
    @Inject UserSession _session;
    @Inject UiUtils _uiUtils;

    ImageView _photooboothPic1;
    ImageView _photooboothPic2;
    ImageView _photooboothPic3;
    ImageView _photooboothPic4;
    TextView _creatorName;
    TextView _fianceName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.photobooth_preview_layout2_fragment, container, false);
        // The views must be bound here because populateViews, run later from onActivityCreated,
        // writes to all six of them.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateViews();
    }

    @Override
    public void loadPreview(List<String> photoboothPictureFilePaths) {
        // Paths become sources in the same order, so the first path lands in the first cell.
        List<ImageDataSource> dataSources = new ArrayList<>();
        for (String path : photoboothPictureFilePaths) {
            dataSources.add(ImageDataSource.createFromFile(path, System.nanoTime()));
        }

        // An empty list returns without touching any view. Otherwise cells load one by one and the
        // method stops when the list runs out. For example, three paths fill cells 1 to 3 and
        // leave cell 4 as it was, and paths beyond the fourth are ignored.
        boolean hasAtLeast1 = dataSources.size() >= 1;
        if (!hasAtLeast1)
            return;

        final int firstIndex = 0;
        final int secondIndex = 1;
        final int thirdIndex = 2;
        final int fourthIndex = 3;
        // fit waits for the ImageView's measured size and centerCrop fills it, cropping the
        // overflow.
        dataSources.get(firstIndex).createRequest(_picasso).centerCrop().fit().into(_photooboothPic1);
        if (dataSources.size() < 2)
            return;

        dataSources.get(secondIndex).createRequest(_picasso).centerCrop().fit().into(_photooboothPic2);
        if (dataSources.size() < 3)
            return;

        dataSources.get(thirdIndex).createRequest(_picasso).centerCrop().fit().into(_photooboothPic3);
        if (dataSources.size() < 4)
            return;

        dataSources.get(fourthIndex).createRequest(_picasso).centerCrop().fit().into(_photooboothPic4);
    }

    private void populateViews() {
        // Each name shows only its uppercased first character, for example "sam" becomes "S".
        // substring(0, 1) needs a name at least one character long.
        _creatorName.setText(_session.getCurrentEvent().getCreatorFirstName().substring(0, 1).toUpperCase());
        _fianceName.setText(_session.getCurrentEvent().getFianceFirstName().substring(0, 1).toUpperCase());
        // All four cells get the same width and height before any image is requested.
        _uiUtils.setViewDimensions(_photooboothPic1, _vm.getGridWidth(), _vm.getGridHeight());
        _uiUtils.setViewDimensions(_photooboothPic2, _vm.getGridWidth(), _vm.getGridHeight());
        _uiUtils.setViewDimensions(_photooboothPic3, _vm.getGridWidth(), _vm.getGridHeight());
        _uiUtils.setViewDimensions(_photooboothPic4, _vm.getGridWidth(), _vm.getGridHeight());
        loadPreview(_vm.getPhotoboothPictureFilePaths());
    }
}
