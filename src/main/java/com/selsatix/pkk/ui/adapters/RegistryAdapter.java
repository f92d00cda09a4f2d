/*
 * Lists an event's registries behind one header row: position 0 is the header and position n shows
 * registry n-1, so the count is the list size plus one. Registry rows come in brand and other
 * kinds, each with its own layout and a holder stored as the view's tag and rebound on reuse. The
 * header shows its title only in admin view mode. It also shows an empty-list message that depends
 * on that mode and on the couple's names. Switching view mode only asks the list to redraw.
 */
package com.selsatix.pkk.ui.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.RegistryBrandManager;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Registry;
import com.selsatix.pkk.ui.adapters.viewholders.RegistryBrandItemViewHolder;
import com.selsatix.pkk.ui.adapters.viewholders.RegistryItemViewHolder;
import com.selsatix.pkk.ui.adapters.viewholders.RegistryOtherItemViewHolder;
import com.selsatix.pkk.ui.entities.ViewMode;
import com.selsatix.pkk.ui.fragments.dialogs.ChangeViewModeDialogFragment;
import com.selsatix.pkk.ui.viewmodels.EventViewModel;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import java.util.List;

import javax.inject.Inject;

public class RegistryAdapter extends ArrayAdapter {

    private static final int ITEM_VIEW_TYPE_COUNT = 3;

    private static final int ITEM_VIEW_TYPE_HEADER = 0;

    private static final int ITEM_BRAND_VIEW_TYPE_ROW = 1;

    private static final int ITEM_OTHER_VIEW_TYPE_ROW = 2;

    private final EventViewModel mEventViewModel;
    public ViewMode mViewMode;
    /**
     * Read from shared preferences in a field initializer, so it is set before the constructor
     * body passes it to ViewMode.
     */
    public boolean mIsAdmin = PkkSharedPreferencesUtils.getIsUserAdmin();
    @Inject
    UserSession _session;
    private List<Registry> mRegistryList;
    private SparseArray<RegistryBrandManager.RegistryBrand> mRegistryBrandMap;

    public RegistryAdapter(Context context, List<Registry> registryList,
            SparseArray<RegistryBrandManager.RegistryBrand> brandMap) {
        super(context, R.layout.view_registry_item_brand, registryList);

        // Injection has to come before _session is read a few lines below.
        PkkApplication.get(context).inject(this);

        mRegistryList = registryList;
        mRegistryBrandMap = brandMap;

        // The context must be a FragmentActivity, since initViewMode casts it to one.
        initViewMode(context);
        Event event = _session.getCurrentEvent();
        mEventViewModel = new EventViewModel(event);
    }

    @Override
    public Object getItem(int position) {
        return getRegistry(position);
    }

    @Override
    public boolean isEnabled(int position) {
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
                final Registry registry = getRegistry(position);
                // A null registry falls back to the brand row kind; only registries of type other
                // get the second layout.
                type = (registry != null && registry.isTypeOther()) ? ITEM_OTHER_VIEW_TYPE_ROW : ITEM_BRAND_VIEW_TYPE_ROW;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return mRegistryList.size() + 1;
    }

    public Registry getRegistry(int position) {
        // Shifts by one to skip the header row: position 3 reads element 2 of the list given to
        // ArrayAdapter.
        return (Registry) super.getItem(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list view recycles by view type, so a convertView passed for position 0 is already a
        // header view. Visibility and message are reset on every bind because the mode and the
        // list contents can change.
        if (getItemViewType(position) == ITEM_VIEW_TYPE_HEADER) {

            if (convertView == null) {
                convertView = inflateHeaderView();
            }
            updateHeaderVisibility(convertView);
            updateEmptyMessage(convertView);
        }
        else {
            if (convertView == null) {
                if (getItemViewType(position) == ITEM_BRAND_VIEW_TYPE_ROW) {
                    convertView = inflateBrandItemView();
                }
                else {
                    convertView = inflateOtherItemView();
                }
            }
            // Both holder classes are read back as RegistryItemViewHolder; they were set with
            // setTag, without a key, when the row was inflated.
            final RegistryItemViewHolder holder = (RegistryItemViewHolder) convertView.getTag();
            holder.bind(getRegistry(position));
        }

        return convertView;
    }

    public void removeRegistry(Registry registry) {
        // The row leaves the adapter and the list redraws first. Then the registry is deleted
        // using a server path built from its id, for example registries/42 for id 42.
        remove(registry);
        notifyDataSetChanged();

        String serverPath = "registries/" + registry.getId();
        registry.deleteFromDatabaseAndServer(serverPath);
    }

    private View inflateHeaderView() {
        // Inflated without a parent, so the root view's layout params from the XML are not
        // applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.view_registry_header, null);
    }

    private View inflateBrandItemView() {
        final View vi = LayoutInflater.from(getContext()).inflate(R.layout.view_registry_item_brand, null);
        vi.setTag(new RegistryBrandItemViewHolder(vi, this, mRegistryBrandMap));
        return vi;
    }

    private View inflateOtherItemView() {
        final View vi = LayoutInflater.from(getContext()).inflate(R.layout.view_registry_item_other, null);
        vi.setTag(new RegistryOtherItemViewHolder(vi, this));
        return vi;
    }

    private void initViewMode(Context context) {
        mViewMode = new ViewMode(
                (FragmentActivity) context, mIsAdmin, true, createViewModeListener());
    }

    private void updateHeaderVisibility(View vi) {
        final TextView header = (TextView) vi.findViewById(R.id.registry_header_text);
        if (mViewMode.isAdminMode()) {
            header.setVisibility(View.VISIBLE);
        }
        else {
            header.setVisibility(View.GONE);
        }
    }

    private void updateEmptyMessage(View vi) {
        final TextView header = (TextView) vi.findViewById(R.id.registry_empty_text);
        // When registries are present the message is hidden. When there are none, admins see a
        // fixed message and other users see one that names the couple.
        if (!mRegistryList.isEmpty()) {
            header.setVisibility(View.GONE);
        }
        else {
            header.setVisibility(View.VISIBLE);
            if (mViewMode.isAdminMode()) {
                header.setText(getContext().getString(R.string.registry_empty_message_admin));
            }
            else {
                header.setText(getContext().getString(R.string.registry_empty_message_normal,
                        mEventViewModel.getCouplesName()));
            }
        }
    }

    private ChangeViewModeDialogFragment.ChangeViewModeListener createViewModeListener() {
        return new ChangeViewModeDialogFragment.ChangeViewModeListener() {
            @Override
            public void onViewModeChanged(boolean isAdminMode) {
                // The isAdminMode argument is not used here; the redraw reruns getView, which asks
                // mViewMode for the current mode.
                notifyDataSetChanged();
            }
        };
    }
}
