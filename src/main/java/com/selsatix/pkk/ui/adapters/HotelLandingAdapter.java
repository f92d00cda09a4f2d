/*
 * Feeds a list with one header row followed by one row per hotel of the session's current event.
 * The constructor has the application inject Picasso and the session, takes the event's hotel list
 * and creates a ViewMode whose listener refreshes the header and all rows when the admin/guest
 * mode changes. getView returns a single cached header at position 0; for other positions it
 * reuses or inflates a hotel row whose HotelViewHolder binds the image, name, price, an admin-only
 * delete button and a click handler that opens the admin or guest details screen. Deleting goes
 * through a confirmation dialog and an optional slide-out animation before deleteHotel drops the
 * hotel from the list and from the database and server.
 */
package com.selsatix.pkk.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Hotel;
import com.selsatix.pkk.ui.activities.HotelDetailsActivity;
import com.selsatix.pkk.ui.activities.HotelDetailsForGuestsActivity;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.ui.entities.ViewMode;
import com.selsatix.pkk.ui.fragments.dialogs.ChangeViewModeDialogFragment;
import com.selsatix.pkk.ui.transformations.VignetteTransformation;
import com.selsatix.pkk.ui.viewmodels.EventViewModel;
import com.selsatix.pkk.ui.viewmodels.HotelViewModel;
import com.selsatix.pkk.utils.IntentUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class HotelLandingAdapter extends BaseAdapter {

    /**
     * Position 0 is always the header and every other position a hotel; getViewTypeCount reports
     * the count of two, so the list keeps recycled header and hotel rows apart.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_HOTEL = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;

    @Inject
    Picasso _picasso;

    @Inject
    UserSession _session;

    /**
     * Must be a FragmentActivity for initViewMode and an Activity and PkkBaseActivity for the row
     * click handlers, since all of them cast it.
     */
    Context _context;
    private LayoutInflater _inflater;
    private List<Hotel> _hotelList;
    private TextView _emptyStateTextView;
    /**
     * Inflated once and returned for every header request, so the same View object is always the
     * header.
     */
    View _headerRow;
    ViewMode _viewMode;
    /**
     * Built from the current event at construction; it supplies the couple's name used in the
     * guest messages.
     */
    private EventViewModel _eventViewModel;
    /**
     * This and the next two views live in _headerRow; updateEmptyState looks each up on its first
     * run and keeps it.
     */
    private TextView _notEmptyStateGuestTextView;
    private TextView _btnSearch;
    private TextView _btnAdd;

    public HotelLandingAdapter(Context context, boolean isViewModeAdmin)
    {
        _context = context;
        // The inject call fills _session and _picasso, which the next lines read, so it has to
        // come first.
        PkkApplication.get(_context).inject(this);
        // deleteHotel removes from this same list object, and the header's empty-state check reads
        // its size.
        _hotelList = _session.getCurrentEvent().getHotels();
        _eventViewModel = new EventViewModel(_session.getCurrentEvent());
        initViewMode(context, isViewModeAdmin);
    }

    @Override
    public int getCount() {
        // The extra one is the header: with 3 hotels the list has 4 rows, and positions 1 to 3 map
        // to hotel indices 0 to 2.
        return _hotelList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getHotel(position);
    }

    public Hotel getHotel(int position) {
        // Subtracts one to skip the header, so position 1 returns the first hotel.
        return _hotelList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // The header branch ignores convertView and hands back the cached header after refreshing
        // its empty state.
        if (getItemViewType(position) == ITEM_VIEW_TYPE_HEADER)
        {
            view = createHeaderRow();
        }
        else
        {
            // Any convertView reaching here is a hotel row, because header and hotel rows are
            // recycled separately, so its tag holds a HotelViewHolder.
            if (view == null)
            {
                view = createHotelRow();
            }
            HotelViewHolder viewHolder = (HotelViewHolder) view.getTag();
            viewHolder.bind(getHotel(position), view);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is selectable through the list itself; taps are handled by the click listeners
        // that bind sets on each hotel row.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        switch (position) {
            case 0:
                type = ITEM_VIEW_TYPE_HEADER;
                break;
            default:
                type = ITEM_VIEW_TYPE_HOTEL;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() { return ITEM_VIEW_TYPE_COUNT; }


    /**
     * On a mode change the header is updated at once and notifyDataSetChanged rebinds the hotel
     * rows, so delete buttons and the details screen they open follow the new mode.
     */
    public ChangeViewModeDialogFragment.ChangeViewModeListener createViewModeListener()
    {
        return new ChangeViewModeDialogFragment.ChangeViewModeListener() {
            @Override
            public void onViewModeChanged(boolean isAdminView) {
                updateEmptyState(_headerRow);
                notifyDataSetChanged();
            }
        };
    }

    public void reloadHotels() {
        // Looks the event up again by the current event's id and replaces the list; the header
        // catches up the next time it is drawn, since createHeaderRow calls updateEmptyState.
        Event e = Event.findEventById(_session.getCurrentEvent().getId());
        _hotelList = e.getHotels();
        notifyDataSetChanged();
    }

    private void initViewMode (Context context, boolean isViewModeAdmin)
    {
        // The cast throws ClassCastException if the adapter was built with a context that is not a
        // FragmentActivity.
        _viewMode = new ViewMode((FragmentActivity) context, isViewModeAdmin, true, createViewModeListener());
    }

    //Create guest/admin-specific listing header row
    private View createHeaderRow ()
    {
        if (_headerRow == null)
        {
            // Inflated without a parent; the null check keeps this to one inflation for the
            // adapter's lifetime.
            _headerRow = getInflater().inflate(R.layout.header_hotel_landing, null);
        }
        updateEmptyState(_headerRow);
        return _headerRow;
    }

    //Create guest/admin-specific hotel list rows
    private View createHotelRow ()  {
        // Each new row gets its own HotelViewHolder in its tag, which getView reads back when the
        // row is recycled.
        View v = getInflater().inflate(R.layout.list_hotel_row, null);
        HotelViewHolder viewHolder = new HotelViewHolder(this, v);
        v.setTag(viewHolder);
        return v;
    }


    /**
     * The inflater is created on first use from _context and reused afterwards.
     */
    private LayoutInflater getInflater() {
        if (_inflater == null) {
            _inflater = LayoutInflater.from(_context);
        }

        return _inflater;
    }

    /**
     * Removing from the list and notifying first makes the row vanish at once; the hotel is then
     * deleted at the path "hotels/" followed by its identCode.
     */
    void deleteHotel (Hotel hotelToDelete)
    {
        _hotelList.remove(hotelToDelete);
        notifyDataSetChanged();
        hotelToDelete.deleteFromDatabaseAndServer("hotels/" + hotelToDelete.getIdentCode());
    }

    private String getCouplesMessage(int baseStringResourceId)
    {
        // The string resource is expected to take the couple's name as its format argument.
        return _context.getString(baseStringResourceId, _eventViewModel.getCouplesName());
    }

    private void updateEmptyState (View headerRow)
    {
        // hasItems is true when the list is empty, so the first two branches below handle an empty
        // list and the last two a non-empty one; exactly one of the four runs.
        boolean hasItems = _hotelList.size() == 0;
        boolean isAdmin = _viewMode.isAdminMode();
        // These lookups happen only when a field is still null; later calls reuse the cached
        // views, which is valid because _headerRow never changes.
        if (_btnAdd == null) _btnAdd = (TextView) headerRow.findViewById(R.id.header_hotel_landing_btnAdd);
        if (_notEmptyStateGuestTextView == null) _notEmptyStateGuestTextView = (TextView) headerRow.findViewById(R.id.header_hotel_landing_list_guest_textView);
        if (_emptyStateTextView == null) _emptyStateTextView = (TextView) headerRow.findViewById(R.id.header_hotel_landing_textView);
        if (_btnSearch == null) _btnSearch = (TextView) headerRow.findViewById(R.id.header_hotel_landing_btnSearch);

        //HOTEL LIST IS EMPTY
        if (hasItems && isAdmin)
        {
            _btnAdd.setVisibility(View.GONE);
            _notEmptyStateGuestTextView.setVisibility(View.GONE);
            _emptyStateTextView.setVisibility(View.VISIBLE);
            _btnSearch.setVisibility(View.VISIBLE);
            // Admin with no hotels: only the empty message and the search button are shown.
            _emptyStateTextView.setText(_context.getString(R.string.string_no_hotel_in_your_list_yet));
        }
        if (hasItems && !isAdmin)
        {
            _btnAdd.setVisibility(View.GONE);
            _notEmptyStateGuestTextView.setVisibility(View.GONE);
            _emptyStateTextView.setVisibility(View.VISIBLE);
            _btnSearch.setVisibility(View.GONE);
            // Guest with no hotels: only the empty message, worded with the couple's name, is
            // shown.
            _emptyStateTextView.setText(getCouplesMessage(R.string.string_question_no_hotel_in_your_list_yet));
        }

        //HOTEL LIST IS NON-EMPTY
        if (!hasItems && isAdmin)
        {
            // Admin with hotels: only the add button is shown.
            _btnAdd.setVisibility(View.VISIBLE);
            _notEmptyStateGuestTextView.setVisibility(View.GONE);
            _emptyStateTextView.setVisibility(View.GONE);
            _btnSearch.setVisibility(View.GONE);
        }
        if (!hasItems && !isAdmin)
        {
            _btnAdd.setVisibility(View.GONE);
            // Guest with hotels: only the suggestions message with the couple's name is shown.
            _notEmptyStateGuestTextView.setVisibility(View.VISIBLE);
            _notEmptyStateGuestTextView.setText(getCouplesMessage(R.string.string_question_list_is_open_to_suggestions));
            _emptyStateTextView.setVisibility(View.GONE);
            _btnSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one hotel row's views, found once when the row is inflated; the adapter reference
     * gives bind access to Picasso, the view mode and the context.
     */
    class HotelViewHolder
    {
        final HotelLandingAdapter _adapter;
        private ImageView _hotelBgImageView;
        private TextView _hotelPrice;
        private TextView _hotelName;
        private ImageButton _btnDelete;

        private HotelViewModel _hotelViewModel;
        ProgressBar _progressBar;

        public HotelViewHolder(HotelLandingAdapter adapter, View rootView)
        {
            _adapter = adapter;

            _hotelBgImageView = (ImageView) rootView.findViewById(R.id.list_hotel_row_imageView);
            _hotelName = (TextView) rootView.findViewById(R.id.list_hotel_row_hotelName);
            _hotelPrice = (TextView) rootView.findViewById(R.id.list_hotel_row_priceTextView);
            _btnDelete = (ImageButton) rootView.findViewById(R.id.list_hotel_row_btnDelete);
            _progressBar = (ProgressBar) rootView.findViewById(R.id.list_hotel_row_progressBar);
        }

        protected void bind(final Hotel hotel, final View view)
        {
            _hotelViewModel = new HotelViewModel(hotel);
            // The mode is read at bind time and captured by the listeners below, so rows pick up a
            // mode change only when they are rebound.
            final boolean isAdminViewMode = _adapter._viewMode.isAdminMode();
            // The spinner is hidden again inside the callback below.
            _progressBar.setVisibility(View.VISIBLE);
            // The image is loaded with a placeholder and a bottom vignette; the callback hides the
            // spinner on both success and error, so it does not stay visible after a failed load.
            _adapter._picasso.load(hotel.getImageUrl())
                    .placeholder(R.drawable.drawable_bg_placeholder)
                    .transform(new VignetteTransformation(VignetteTransformation.TYPE.BOTTOM))
                    .into(_hotelBgImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            _progressBar.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onError() {
                            _progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
            _hotelName.setText(hotel.getName());
            _hotelPrice.setText(_hotelViewModel.getPrice_ForLandingPage());
            if (isAdminViewMode) {
                _btnDelete.setVisibility(View.VISIBLE);
                // A new listener is set on each bind so a recycled row deletes the hotel it now
                // shows, not the one it showed before.
                _btnDelete.setOnClickListener(createDeleteListener(hotel));
            }
            else {
                _btnDelete.setVisibility(View.GONE);
            }
            // The listener goes on the whole row because isEnabled blocks the list's own item
            // clicks.
            view.setOnClickListener(createItemClickListener(hotel, isAdminViewMode));
        }

        private View.OnClickListener createItemClickListener(final Hotel hotel, final boolean showAdminStuff)
        {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showAdminStuff)
                    {
                        showAdminHotelDetails();
                    }
                    else
                    {
                        showGuestHotelDetails();
                    }
                }

                private void showAdminHotelDetails ()
                {
                    // The admin screen is started for a result with REQ_CODE_HOTEL_MODIFY, so the
                    // hosting activity gets a result back; the hotel is passed by its identCode.
                    Intent hotelDetailsIntent = new Intent(_adapter._context, HotelDetailsActivity.class);
                    hotelDetailsIntent.putExtra("identCode", hotel.getIdentCode());
                    ((Activity) _adapter._context).startActivityForResult(hotelDetailsIntent, IntentUtils.REQ_CODE_HOTEL_MODIFY);
                    ((PkkBaseActivity) _adapter._context).overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
                }
                private void showGuestHotelDetails ()
                {
                    // The guest screen is started without expecting a result, with the same slide
                    // transition.
                    Intent hotelDetailsIntent = new Intent(_adapter._context, HotelDetailsForGuestsActivity.class);
                    hotelDetailsIntent.putExtra("identCode", hotel.getIdentCode());
                    _adapter._context.startActivity(hotelDetailsIntent);
                    ((PkkBaseActivity) _adapter._context).overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
                }
            };
        }

        private View.OnClickListener createDeleteListener(final Hotel hotel)
        {
            return new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The dialog asks for confirmation; the hotel is deleted only through the
                    // positive button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(_adapter._context)
                            .setMessage(_adapter._context.getString(R.string.string_question_are_you_sure_you_want_to_remove_hotel));
                    builder.setPositiveButton(_adapter._context.getString(R.string.string_yes),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            // With an animation the delete waits for it to end on the delete
                            // button's parent view; if none could be loaded, the hotel is deleted
                            // right away.
                            Animation anim = createRemoveAnimation(hotel);
                            if (anim != null) ((View) view.getParent()).startAnimation(anim);
                            else _adapter.deleteHotel(hotel);
                            dialog.dismiss();
                        }
                    });
                    // Choosing no only dismisses the dialog and leaves the hotel in place.
                    builder.setNegativeButton(_adapter._context.getString(R.string.string_no),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
                    });
                    builder.show();
                }
            };
        }
        /**
         * Returns the slide-out animation with a listener that calls deleteHotel when it ends, or
         * null if loading gave null, in which case the caller deletes directly.
         */
        final Animation createRemoveAnimation (final Hotel hotelToDelete)
        {
            Animation anim = AnimationUtils.loadAnimation(_adapter._context, R.anim.anim_slide_out_to_left);
            if (anim != null)
            {
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }
                    @Override
                    public void onAnimationEnd(Animation animation) { _adapter.deleteHotel(hotelToDelete); }
                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
            }
            return anim;
        }
    }
}
