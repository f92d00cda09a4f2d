package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.RegistryBrandManager;
import com.selsatix.pkk.entities.RegistryBrandManager.RegistryBrand;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Registry;
import com.selsatix.pkk.ui.Crouton;

import javax.inject.Inject;

/**
 * A brand's site (computed_url), where the couple finds their registry. "Add" takes the page
 * shown, if the brand's regex accepts it as a registry URL, and saves it as the event's registry.
 */
public class RegistrySearchWebViewActivity extends PkkBaseWebViewActivity {

    @Inject UserSession _session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registry_search_web_view);
        showActionBar(ActionBarType.BROWSER, getIntent().getStringExtra(DISPLAY_NAME_INTENT_KEY));
        getBrowser().loadUrl(getIntent().getStringExtra(URL_INTENT_KEY));
    }

    @Override
    public int getWebViewId() {
        return R.id.browser;
    }

    public void onAddThisRegistryClicked(View view) {
        int brandId = getIntent().getIntExtra("brandId", -1);
        RegistryBrand brand = RegistryBrandManager.getBrands().get(brandId);
        String url = getBrowser().getUrl();
        if (!brand.isValidMobileRegistryUrl(url)) {
            Crouton.showText(this, getString(R.string.registry_url_not_valid, brand.displayName));
            return;
        }
        RegistryAddActivity.saveRegistry(this,
                Registry.newRegistryBrandInstance(_session.getCurrentEvent().getId(), url, brandId, brand));
    }
}
