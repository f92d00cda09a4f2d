/*
 * Fills one registry row from the registry's "other" fields: after the base class binds shared
 * state, it sets the registry name, a listing line naming the couple, and a click handler on the
 * inherited go-to button built from that name and the computed URL.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Registry;
import com.selsatix.pkk.ui.adapters.RegistryAdapter;

public class RegistryOtherItemViewHolder extends RegistryItemViewHolder {
    TextView mRegistryName;

    TextView mRegistryListing;

    public RegistryOtherItemViewHolder(View view, RegistryAdapter adapter) {
        super(view, adapter);
        mRegistryName = (TextView) view.findViewById(R.id.text_registry_name);
        mRegistryListing = (TextView) view.findViewById(R.id.text_registry_listing);
    }

    @Override
    public void bind(Registry registry) {
        super.bind(registry);
        mRegistryName.setText(registry.getOtherRegistryName());
        mRegistryListing.setText(buildListingText(registry));
        mGotoRegistryButton.setOnClickListener(createClickListener(registry.getOtherRegistryName(),
                registry.getComputedUrl(), false));

    }

    /**
     * Joins the localized prefix with both full names, so the result reads prefix + "A B" + " & "
     * + "C D", with one space between each first and last name.
     */
    private String buildListingText(Registry registry) {
        return mAdapter.getContext().getString(R.string.by_couple_name)
                + registry.getOtherCreatorFirstName() + " " + registry.getOtherCreatorLastName()
                + " & "
                + registry.getOtherFianceFirstName() + " " + registry.getOtherFianceLastName();
    }

}
