/*
 * Screen where the user writes a caption for a photo post, picks an album and chooses whether to
 * share to Instagram. onCreateView inflates the layout and binds views through the view injector.
 * onActivityCreated first lets the base classes inject fields, then sets up the action bar, styles
 * the share button and registers itself with the view model as its preview handler. The view model
 * then calls back through the handler methods to set the album text and the thumbnail, to show or
 * hide the Instagram option and to return to the timeline. Between onResume and onPause the
 * fragment is on the bus, so it receives AlbumSelectedEvent from the album dialog.
 */
package com.selsatix.pkk.ui.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.ui.activities.PkkCameraActivity;
import com.selsatix.pkk.ui.fragments.dialogs.SelectAlbumDialogFragment;
import com.selsatix.pkk.ui.viewmodels.PhotoPostCaptionViewModel;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.IntentUtils;
import com.selsatix.pkk.utils.RxUtils;
import com.selsatix.pkk.utils.UiUtils;
import com.morihacky.android.icobutton.IcoButton;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import rx.Subscription;

public class PhotoPostCaptionFragment extends PkkBaseGraphFragment
  implements PhotoPostCaptionViewModel.PhotoPostCaptionPreviewHandler
{
  public static final String FRAG_TAG = "com.selsatix.pkk.ui.fragments.PhotoPostCaptionFragment";

  @Inject
  PhotoPostCaptionViewModel _photoPostCaptionVM;

  @Inject
  Picasso _picasso;

  @Inject
  ScopedBus _bus;

  @Inject
  UiUtils _uiUtils;

  IcoButton _btnSharePost;

  TextView _albumPickerText;

  ImageView _thumbnail;

  EditText _photoCaption;

  LinearLayout _shareWithInstagramOption;
  /**
   * Holds the work started by the latest share tap. It is unsubscribed before each new share and
   * in onPause.
   */
  private Subscription _subscription;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(2130903166, container, false);
    ButterKnife.inject(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    // Injection runs inside the superclass call, so it must come first; _uiUtils and
    // _photoPostCaptionVM are null until it returns.
    super.onActivityCreated(savedInstanceState);

    setupActionBar();
    styleShareButton();

    this._photoPostCaptionVM.setPostCaptionPreviewHandler(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The fragment is registered only while resumed, so album choices made while it is paused are
    // not delivered to it.
    this._bus.register(this);
  }

  @Override
  public void onPause()
  {
    this._bus.unregister(this);
    RxUtils.unsubscribeIfNotNull(this._subscription);
    super.onPause();
  }

  public void onAlbumPickerClicked()
  {
    SelectAlbumDialogFragment.show(getPkkActivity());
  }

  public void onShareButtonClicked()
  {
    String caption = this._photoCaption.getText().toString();
    // Cancelling the previous subscription means a repeated tap replaces the earlier share request
    // rather than running alongside it.
    RxUtils.unsubscribeIfNotNull(this._subscription);
    this._subscription = this._photoPostCaptionVM.onCreatePostButtonClicked(caption, getPkkActivity());

    // The switch state is tracked only when the Instagram option was shown.
    if (this._shareWithInstagramOption.getVisibility() == View.VISIBLE)
    {
      String valueToTrack = String.valueOf(this._photoPostCaptionVM.shouldShareOnInstagram());
      PkkTracker.trackUiEvent("share_instagram_switch", valueToTrack, null, -1, "xcf_photobooth");
    }

    // The caption event is sent only when the text is non-null and non-empty. An empty caption
    // still goes to the view model above.
    if (CoreNullnessUtils.isNotNullOrEmpty(caption))
      PkkTracker.trackUiEvent("user_changed_caption_text", null, null, -1, "xcf_photobooth");
  }

  public void onConversationMuteChanged(boolean checked)
  {
    // The checked state of the switch bound in the view injector is passed to the view model.
    this._photoPostCaptionVM.shareOnInstagram(checked);
  }

  @Subscribe
  public void onAlbumSelectedEvent(SelectAlbumDialogFragment.AlbumSelectedEvent event)
  {
    this._photoPostCaptionVM.onAlbumSelected(event.selectedAlbumId);
    // The chosen album id is sent twice: as the label string and as the numeric value of the
    // tracking event.
    PkkTracker.trackUiEvent("album_id_was_chosen", String.valueOf(event.selectedAlbumId), null, event.selectedAlbumId, "xcf_photobooth");
  }

  @Override
  public void updateSelectedAlbumText(String text)
  {
    this._albumPickerText.setText(text);
  }

  @Override
  public void updatethumbnailPic(ImageDataSource imageDS)
  {
    // The data source builds its own Picasso request, which loads into the thumbnail view.
    imageDS.createRequest(this._picasso).into(this._thumbnail);
  }

  @Override
  public void moveBackToTimeline(String message)
  {
    ((PkkCameraActivity)getPkkActivity()).moveBackToTimeline(message);
  }

  @Override
  public boolean isInstagramInstalled()
  {
    return IntentUtils.isAppInstalled(getActivity(), "com.instagram.android");
  }

  @Override
  public void showOptionToShareInstagram(boolean show)
  {
    // 0 and 8 are View.VISIBLE and View.GONE. onShareButtonClicked checks this visibility before
    // it tracks the switch.
    this._shareWithInstagramOption.setVisibility(show ? 0 : 8);
  }


  private void styleShareButton()
  {
    this._uiUtils.roundCorners(this._btnSharePost, 2131230774, 2131361879, true);
  }

  private void setupActionBar()
  {
    // Returns early without changes when the fragment has no activity or the activity has no
    // action bar.
    if (getPkkActivity() == null) return;

    ActionBar bar = getPkkActivity().getActionBar();
    if (bar == null) return;

    bar.setCustomView(2130903055);
    bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    // The bar background uses the same color resource that styleShareButton passes to
    // roundCorners.
    bar.getCustomView().setBackgroundColor(getResources().getColor(2131230774));

    ImageView closeButton = (ImageView)ButterKnife.findById(bar.getCustomView(), 2131296294);
    closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Closing is left to the activity; null is passed because no view argument is needed.
        PhotoPostCaptionFragment.this.getPkkActivity().onCloseClick(null);
      }
    });
    TextView textView = (TextView)ButterKnife.findById(bar.getCustomView(), 2131296301);
    textView.setText(2131558455);
    textView.setAllCaps(true);

    ImageView okButton = (ImageView)ButterKnife.findById(bar.getCustomView(), 2131296303);
    // Only the close button and title stay in the bar.
    okButton.setVisibility(View.GONE);
  }
}
