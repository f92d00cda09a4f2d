/*
 * Extends the registry row holder for registries tied to a brand. The brand, looked up by the
 * registry's brand id, supplies the vendor logo and the display name used by the go-to-registry
 * button. The base bind runs last to set up the admin delete button.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.RegistryBrandManager.RegistryBrand;
import com.selsatix.pkk.model.db.data.Registry;
import com.selsatix.pkk.ui.adapters.RegistryAdapter;

public class RegistryBrandItemViewHolder extends RegistryItemViewHolder {

    ImageView mVendorImage;

    /**
     * Brands keyed by brand id, supplied by the caller; bind expects an entry for every registry's
     * brand id.
     */
    SparseArray<RegistryBrand> mRegistryBrandMap;

    public RegistryBrandItemViewHolder(View itemView, RegistryAdapter adapter, SparseArray<RegistryBrand> registryBrandMap) {
        super(itemView, adapter);
        mVendorImage = (ImageView) itemView.findViewById(R.id.image_vendor);
        mRegistryBrandMap = registryBrandMap;
    }

    @Override
    public void bind(Registry registry) {
        RegistryBrand brand = mRegistryBrandMap.get(registry.getRegistryBrandId());
        // resolveBrandIconId turns the brand's large image file name into a drawable id.
        mVendorImage.setImageResource(resolveBrandIconId(brand.largeBrandImageFilename));
        // isBranded true makes openInWebView use the URL as is, skipping the http prefix
        // formatting.
        mGotoRegistryButton.setOnClickListener(createClickListener(brand.displayName, registry.getComputedUrl(), true));
        super.bind(registry);
    }

    /**
     * Builds a drawable name by adding "registry_" in front and cutting from the last dot onward,
     * so "acme_logo.png" becomes "registry_acme_logo". getIdentifier returns 0 when no drawable
     * has that name. The input must contain a dot, because lastIndexOf gives -1 otherwise and
     * substring throws.
     */
    private int resolveBrandIconId(String brandName) {
        Resources resources = mAdapter.getContext().getResources();
        String candidate = "registry_" + brandName;
        // remove extension
        candidate = candidate.substring(0, candidate.lastIndexOf('.'));
        return resources.getIdentifier(candidate, "drawable", mAdapter.getContext().getPackageName());
    }
}
