/*
 * Lets the user create or edit a hotel for the session's current event. onCreate takes one of
 * three paths: load an existing hotel by identCode, fetch Google Places details for providerId and
 * build the hotel in the callback, or start a blank hotel filled from intent extras. Each path
 * reaches populateForm, which fills the inputs and background image from _hotel. A background
 * change goes from the image click through the choice dialog, onBackgroundOptionSelected, the
 * Places image picker and onImagePickedEvent, then into Picasso. OnSaveHotel validates the form,
 * copies the inputs back into _hotel and uploads it.
 */
package com.selsatix.pkk.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selsatix.android.floatlabel.FloatLabelEditText;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.ParcelableSparseArray;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Hotel;
import com.selsatix.pkk.model.db.data.PkkEntity;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.ui.adapters.CurrencySpinnerAdapter;
import com.selsatix.pkk.ui.fragments.dialogs.ImagePickerDialogFragment;
import com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceDialogFragment;
import com.selsatix.pkk.ui.viewmodels.HotelViewModel;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.IntentUtils;
import com.selsatix.pkk.utils.PkkJsonUtils;
import com.selsatix.pkk.utils.PkkLocationUtils;
import com.selsatix.pkk.utils.PkkLocationUtils.PlacesSearchCompletedListener;
import com.selsatix.pkk.utils.img.ImageUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import timber.log.Timber;

public class HotelDetailsActivity extends PkkBaseActivity implements MultiSelectChoiceDialogFragment.OnMultiSelectListener
{
	/**
	 * These two values are the keys that showImageChoiceDialog puts into the choice dialog. They
	 * are also the indexes that onBackgroundOptionSelected switches on.
	 */
	public static final int CHOICE_PICK_FROM_GOOGLE_PLACES = 0;
	public static final int CHOICE_USE_NICE_DEFAULT = 1;

	private EditText _hotelNameEditText;
	private EditText _hotelWebsiteEditText;
	private EditText _hotelAddressStreetEditText;
	private EditText _hotelAddressCityEditText;
	private EditText _hotelAddressStateEditText;
	/**
	 * findViews binds this to the same hotel_price_input view as _priceEditText, and
	 * saveFormToHotel reads the price through it.
	 */
	private EditText _hotelAddressPriceEditText;
	private EditText _hotelPhoneEditText;
	private EditText _hotelDiscountEditText;
	private EditText _priceEditText;
	private EditText _hotelInfoEditText;
	private ImageView _hotelBgImgView;
	private Spinner _currencySpinner;

	@Inject UserSession _session;
	@Inject Picasso _picasso;

	/**
	 * On the providerId path this stays null until the place-details callback assigns it.
	 */
	public Hotel _hotel;

	/**
	 * Set only on the providerId path; the new-hotel callback passes it to the Hotel constructor.
	 */
	String _providerId;
	/**
	 * Holds the latest Picasso target so that onDestroy can cancel it. It also keeps the target
	 * referenced while loading, since Picasso holds targets only weakly.
	 */
	private CustomTarget _customPicassoTarget;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_details);
		setAnimations(R.anim.left_in, R.anim.right_out);
		// This must run before setupPriceInput and any form code, because they all use the view
		// fields it assigns.
		findViews();
		setupPriceInput();

		String identCode = getIntent().getStringExtra("identCode");
		if (CoreNullnessUtils.isNotNullOrEmpty(identCode))
		{
			_hotel = Hotel.findByIdentCode(identCode);
			populateForm();
			// Only this path and the new-hotel Places callback install the background click
			// listener. A blank hotel started from intent extras gets no way to change its
			// background.
			setBackgroundClickListener(true);
		} else
		{
			_providerId = getIntent().getStringExtra("providerId");
			if (CoreNullnessUtils.isNotNullOrEmpty(_providerId))
			{
				fetchPlaceForNewHotel(_providerId);
			} else
			{
				// A new hotel is tied to the id of the session's current event.
				_hotel = new Hotel(_session.getCurrentEvent().getId());
				HotelViewModel.updateHotelInformationFromIntent(_hotel, this, getIntent());
				populateForm();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registering here and unregistering in onPause means onImagePickedEvent gets bus events
		// only while the screen is in the foreground.
		scopedBus.register(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		scopedBus.unregister(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (_customPicassoTarget != null)
		{
			// Runs whenever the activity is destroyed, so a pending load can't write into
			// this activity's view and dialog afterwards.
			_picasso.cancelRequest(_customPicassoTarget);
		}
	}

	/**
	 * Asks the user for confirmation before closing the screen.
	 */
	@Override
	public void onCloseClick(final View view)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getString(R.string.dialog_are_you_sure_you_want_to_cancel_your_changes));
		builder.setPositiveButton(getString(R.string.label_yes), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				HotelDetailsActivity.super.onCloseClick(view); //In case the user don't want to save the hotel, just go back to previous activity
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getString(R.string.label_no), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void OnSaveHotel(View view)
	{
		// The dialog is created before validation, but it is shown only when the form passes.
		final ProgressDialog dialog = createProgressDialog(getString(R.string.progress_dialog_saving_hotel));
		if (validateForm())
		{
			dialog.show();
			// The form values must be copied into _hotel before the upload, or the server would
			// get stale data.
			saveFormToHotel();
			_hotel.saveToServerAndDatabase(new PkkEntity.OnServerTaskCompleted()
			{
				@Override
				public void onCompleted(JsonObject response)
				{
					try
					{
						// On a server error the message is shown and the dialog dismissed, and the
						// screen stays open so the user can retry.
						if (response.has("error"))
						{
							Timber.e("Error from server %s", response.get("error").getAsString());
							Crouton.showText(HotelDetailsActivity.this, response.get("error").getAsString());
							dialog.dismiss();
							return;
						}

						// Expects a response shaped like {"hotel": {"image_url": ...}}. The
						// server's URL is stored on the hotel, and the hotel is saved to the
						// database again.
						String imageUrl = response.get("hotel").getAsJsonObject().get("image_url").getAsString();
						_hotel.setImageUrl(imageUrl);
						_hotel.saveToDatabase();
						// HotelLandingActivity reloads its hotel list only when it receives this
						// result code.
						setResult(IntentUtils.RES_CODE_HOTEL_MODIFY_SUCCESS);
						finish();
						dialog.dismiss();
					} catch (JsonSyntaxException e)
					{
						Timber.e("Error while trying to save the hotel in server and database");
						dialog.dismiss();
						Toast.makeText(HotelDetailsActivity.this, "Sorry, there was a problem saving the hotel. Please try again.", Toast.LENGTH_LONG).show();
					} catch (JsonParseException e)
					{
						Timber.e("Error while trying to save the hotel in server and database");
						dialog.dismiss();
						Toast.makeText(HotelDetailsActivity.this, "Sorry, there was a problem saving the hotel. Please try again.", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/**
	 * A Picasso target that owns one progress dialog and dismisses it on both success and failure.
	 * A loaded bitmap goes into the image view, and a failed load falls back to the default
	 * background. onPrepareLoad does nothing, so the view keeps its old image while loading.
	 */
	class CustomTarget implements Target
	{
		private ImageView _imageView;
		private ProgressDialog _progressDialog;

		CustomTarget(ImageView imageView, ProgressDialog progressDialog)
		{
			_imageView = imageView;
			_progressDialog = progressDialog;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom)
		{
			_imageView.setImageBitmap(bitmap);
			_progressDialog.dismiss();
		}

		@Override
		public void onBitmapFailed(Drawable drawable)
		{
			setDefaultBackgroundImage();
			_progressDialog.dismiss();
		}

		@Override
		public void onPrepareLoad(Drawable drawable)
		{
		}
	}

	public void loadBackgroundImage(String imageBackgroundUrl)
	{
		final ProgressDialog dialog = createProgressDialog(getString(R.string.progress_hang_on));
		dialog.show();
		try
		{
			// Each call makes a new target and dialog and replaces the previous target reference.
			_customPicassoTarget = new CustomTarget(_hotelBgImgView, dialog);
			// Picasso delivers the result later through the target's callbacks, which dismiss the
			// dialog.
			_picasso.load(imageBackgroundUrl).into(_customPicassoTarget);
		} catch (NullPointerException e)
		{
			// No callback will come if load or into throws, so the dialog is dismissed here
			// instead.
			Toast.makeText(this, "Sorry. there was some problem, we couldn't retrieve the background image. Please try saving now.", Toast.LENGTH_LONG).show();
			dialog.dismiss();
		}
	}

	public void setDefaultBackgroundImage()
	{
		_hotelBgImgView.setImageResource(2130837614);
	}

	@Override
	public void onBackgroundOptionSelected(int index, String choiceSelected)
	{
		// Any index other than the two constants is ignored.
		switch (index)
		{
			case HotelDetailsActivity.CHOICE_PICK_FROM_GOOGLE_PLACES:
				PkkTracker.trackClick("hotel_bg_pick_google_places", null, null, 0, "");
				showGooglePlacesImagePicker();
				break;
			case HotelDetailsActivity.CHOICE_USE_NICE_DEFAULT:
				PkkTracker.trackClick("hotel_bg_pick_nice_default", null, null, 0, "");
				setDefaultBackgroundImage();
				break;
		}
	}

	@Subscribe
	public void onImagePickedEvent(ImageDataSource imageChosen)
	{
		// 5 marks an image given by a Google Places photo reference
		if (imageChosen.getType() == 5)
		{
			// The Places photo reference becomes an image URL that goes through the same Picasso
			// load as the saved image.
			loadBackgroundImage(PkkLocationUtils.getGooglePlacesImageUrlFromPhotoReference((String) imageChosen.getValue(), "800"));
		}
	}

	private ProgressDialog createProgressDialog(String message)
	{
		// The dialogs are indeterminate and ignore outside touches, so every caller must dismiss
		// them itself.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private void fillTextField(EditText editText, String value)
	{
		// Every field filled this way is forced to a single line, the additional-info field
		// included.
		editText.setSingleLine();
		editText.setText(value);
	}

	private String getTextOrEmpty(EditText editText)
	{
		// Returns "" when the EditText holds no text, so the Hotel setters get an empty string
		// rather than null.
		return (editText.getText() != null) ? editText.getText().toString() : "";
	}

	private void findViews()
	{
		_currencySpinner = (Spinner) findViewById(R.id.hotel_currency_spinner);
		_hotelBgImgView = (ImageView) findViewById(R.id.nw_hotel_background);
		_priceEditText = ((FloatLabelEditText) findViewById(R.id.hotel_price_input)).getEditText();
		_hotelNameEditText = ((FloatLabelEditText) findViewById(R.id.hotel_name_input)).getEditText();
		_hotelWebsiteEditText = ((FloatLabelEditText) findViewById(R.id.hotel_website_input)).getEditText();
		_hotelPhoneEditText = ((FloatLabelEditText) findViewById(R.id.hotel_phone_input)).getEditText();
		_hotelAddressStreetEditText = ((FloatLabelEditText) findViewById(R.id.hotel_address_street_input)).getEditText();
		_hotelAddressCityEditText = ((FloatLabelEditText) findViewById(R.id.hotel_address_city_input)).getEditText();
		_hotelAddressStateEditText = ((FloatLabelEditText) findViewById(R.id.hotel_address_state_input)).getEditText();
		_hotelDiscountEditText = ((FloatLabelEditText) findViewById(R.id.hotel_discount_input)).getEditText();
		_hotelAddressPriceEditText = ((FloatLabelEditText) findViewById(R.id.hotel_price_input)).getEditText();
		_hotelInfoEditText = ((FloatLabelEditText) findViewById(R.id.nw_hotel_additional_info)).getEditText();
	}

	private void setupPriceInput()
	{
		_priceEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	private void saveFormToHotel()
	{
		// The cast assumes the spinner's items are CurrencySpinnerAdapter.CURRENCY values. The
		// enum name is stored, and setupCurrencySpinner maps it back with getCurrencyPosition.
		final CurrencySpinnerAdapter.CURRENCY currency = (CurrencySpinnerAdapter.CURRENCY) _currencySpinner.getSelectedItem();
		_hotel.setCurrency(currency.name());

		// The cast assumes the background view holds a BitmapDrawable. Its bitmap is written to a
		// temporary cache file, and that path is kept on the hotel.
		Bitmap bitmap = ((BitmapDrawable) _hotelBgImgView.getDrawable()).getBitmap();
		_hotel.mLocalFilePathForBackgroundImage = ImageUtils.getPathToBitmap_ByInsertingTmpFileInCache(bitmap, this);
		_hotel.setName(getTextOrEmpty(_hotelNameEditText));
		_hotel.setWebsite(getTextOrEmpty(_hotelWebsiteEditText));
		_hotel.setLocationAddress(getTextOrEmpty(_hotelAddressStreetEditText));
		_hotel.setLocationCity(getTextOrEmpty(_hotelAddressCityEditText));
		_hotel.setLocationState(getTextOrEmpty(_hotelAddressStateEditText));
		_hotel.setPhoneNumber(getTextOrEmpty(_hotelPhoneEditText));
		_hotel.setDiscountCode(getTextOrEmpty(_hotelDiscountEditText));
		_hotel.setPrice(getTextOrEmpty(_hotelAddressPriceEditText));
		_hotel.setAdditionalInfo(getTextOrEmpty(_hotelInfoEditText));
	}

	final void populateForm()
	{
		// populateForm reads _hotel throughout, so callers assign _hotel before calling it:
		// onCreate and the new-hotel Places callback.
		loadHotelImage();
		setupCurrencySpinner();
		fillTextField(_hotelNameEditText, _hotel.getName());
		fillTextField(_hotelWebsiteEditText, _hotel.getWebsite());
		fillTextField(_hotelAddressStreetEditText, _hotel.getLocationAddress());
		fillTextField(_hotelAddressCityEditText, _hotel.getLocationCity());
		fillTextField(_hotelAddressStateEditText, _hotel.getLocationState());
		fillTextField(_hotelPhoneEditText, _hotel.getPhoneNumber());
		fillTextField(_hotelDiscountEditText, _hotel.getDiscountCode());
		fillTextField(_priceEditText, _hotel.getPrice());
		fillTextField(_hotelInfoEditText, _hotel.getAdditionalInfo());
	}

	private boolean validateForm()
	{
		boolean isFormValid = true;
		// The name is the only required field. An empty name puts an error on its input, and
		// OnSaveHotel then does nothing more.
		if (_hotelNameEditText.getText().length() < 1)
		{
			_hotelNameEditText.setError(getString(R.string.error_hotel_name));
			isFormValid = false;
		}
		return isFormValid;
	}

	private void loadHotelImage()
	{
		// The image source is chosen in order: the saved image URL, else the first Places photo
		// reference, else the default. For example, with no URL and references ["a","b"], the "a"
		// photo is loaded.
		if (CoreNullnessUtils.isNotNullOrEmpty(_hotel.getImageUrl()))
		{
			loadBackgroundImage(_hotel.getImageUrl());
		} else
		{
			if (!_hotel.getImgReferenceList().isEmpty())
			{
				loadBackgroundImage(PkkLocationUtils.getGooglePlacesImageUrlFromPhotoReference(_hotel.getImgReferenceList().get(0), "800"));
			} else
			{
				setDefaultBackgroundImage();
			}
		}
	}

	private void setupCurrencySpinner()
	{
		CurrencySpinnerAdapter adapter = CurrencySpinnerAdapter.create(this);
		_currencySpinner.setAdapter(adapter);
		int position;
		// With no currency set, the selection is left alone and the spinner shows its first item.
		if (_hotel.getCurrency() != null)
		{
			position = adapter.getCurrencyPosition(_hotel.getCurrency());
			_currencySpinner.setSelection(position);
		}
	}

	private void setBackgroundClickListener(final boolean allowPickingImagesFromGooglePlaces)
	{
		_hotelBgImgView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Both callers pass true. So if no photo references are loaded yet, a click
				// fetches the place details when the hotel has a provider id, and that callback
				// fills the references and opens the choice dialog. If there is no provider id,
				// the click does nothing. Once references exist, clicks open the choice dialog
				// directly.
				if (allowPickingImagesFromGooglePlaces && (_hotel.getImgReferenceList().isEmpty()))
				{
					if (CoreNullnessUtils.isNotNullOrEmpty(_hotel.getProviderId()))
					{
						fetchPlaceImages(_hotel.getProviderId());
					}
				} else
				{
					showImageChoiceDialog();
				}
			}
		});
	}

	final void showImageChoiceDialog()
	{
		ParcelableSparseArray parcelableSparseArray = new ParcelableSparseArray();
		parcelableSparseArray.put(CHOICE_PICK_FROM_GOOGLE_PLACES,
				getString(R.string.dialog_btn_pick_custom_magia_bg));
		parcelableSparseArray.put(CHOICE_USE_NICE_DEFAULT, getString(R.string.dialog_btn_magia_default));
		// The user's choice comes back through onBackgroundOptionSelected.
		MultiSelectChoiceDialogFragment.showChoiceDialog(getSupportFragmentManager(), "hotelBgImgChoiceDialog", parcelableSparseArray,
				MultiSelectChoiceDialogFragment.NO_TITLE_FOR_DIALOG);
	}

	private void showGooglePlacesImagePicker()
	{
		List<String> imgReferenceList = _hotel.getImgReferenceList();
		// With no references there is nothing to pick, so the user gets a toast and no dialog
		// opens.
		if (imgReferenceList.isEmpty())
		{
			Toast.makeText(this, "Google Places doesn't have any images for that hotel", Toast.LENGTH_LONG).show();
		} else
		{
			ArrayList<ImageDataSource> imageRefsList = new ArrayList<>();
			for (String imgReference : imgReferenceList)
			{
				// Each photo reference becomes one selectable ImageDataSource in the picker.
				imageRefsList.add(ImageDataSource.createFromPhotoReference(imgReference));
			}
			Bundle args = new Bundle();
			args.putParcelableArrayList("image_picker_dialog", imageRefsList);

			ImagePickerDialogFragment dialogFragment = new ImagePickerDialogFragment();
			dialogFragment.setArguments(args);
			dialogFragment.show(getSupportFragmentManager(), "hotelBgGooglePlacesImgPicker");
		}
	}

	private void fetchPlaceForNewHotel(String reference)
	{
		// Same request as fetchPlaceImages; only the callback differs, and this one builds a new
		// hotel.
		requestPlaceDetails(reference, false);
	}

	private void fetchPlaceImages(String reference)
	{
		requestPlaceDetails(reference, true);
	}

	/**
	 * Requests the place details from the Google Places API; fetchImgs picks the callback
	 * that handles the response.
	 */
	private void requestPlaceDetails(String providerHotelId, boolean fetchImgs)
	{
		String detailPlacesUrl = "https://maps.googleapis.com/maps/api/place/details/json";
		ArrayList<NameValuePair> paramsDetailPlaces = PkkLocationUtils.getBasicParamsForPlacesCall();
		// The provider id is sent as the Places "reference" parameter.
		paramsDetailPlaces.add(new BasicNameValuePair("reference", providerHotelId));

		PlacesSearchCompletedListener placesSearchCompletedListener;
		if (fetchImgs)
		{
			placesSearchCompletedListener = createImagePlacesListener();
		} else
		{
			placesSearchCompletedListener = createNewHotelPlacesListener();
		}

		PkkLocationUtils.doGooglePlacesCall(detailPlacesUrl, paramsDetailPlaces, placesSearchCompletedListener, null,
				createProgressDialog(getString(R.string.progress_hang_on)));
	}

	/**
	 * Instantiates a Places Search callback to be used whenever fetching info, in order to create a new hotel
	 */
	private PlacesSearchCompletedListener createNewHotelPlacesListener()
	{
		PlacesSearchCompletedListener placesSearchCompletedListener;
		placesSearchCompletedListener = new PlacesSearchCompletedListener()
		{
			@Override
			public void onPlacesSearchComplete(String responseString)
			{
				// Build the hotel from the places response
				_hotel = new Hotel(responseString, _session.getCurrentEvent().getId(), _providerId);
				// After the hotel is built, the form and click listener are set up just as on the
				// identCode path.
				populateForm();

				setBackgroundClickListener(true);
			}
		};
		return placesSearchCompletedListener;
	}

	/**
	 * Instantiates a Places Search callback that fills the hotel's image references and shows the image choice dialog
	 */
	private PlacesSearchCompletedListener createImagePlacesListener()
	{
		PlacesSearchCompletedListener placesSearchCompletedListener;
		placesSearchCompletedListener = new PlacesSearchCompletedListener()
		{
			@Override
			public void onPlacesSearchComplete(String responseString)
			{
				// Expects a JSON object with a "result" member; its photo references fill the
				// hotel's list before the choice dialog opens.
				JsonElement resultElement = PkkJsonUtils.convertToJsonObject(responseString).get("result");

				_hotel.populateImgReferenceList(resultElement.getAsJsonObject());
				showImageChoiceDialog();
			}
		};
		return placesSearchCompletedListener;
	}
}
