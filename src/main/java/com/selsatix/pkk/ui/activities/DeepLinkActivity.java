package com.selsatix.pkk.ui.activities;

import android.os.Bundle;

import com.selsatix.pkk.entities.DeepLinkData;
import com.selsatix.pkk.model.flow.ExternalRequestNavigator;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;

import javax.inject.Inject;

/**
 * Opens the screen a link asks for, with its back stack (see ExternalRequestNavigator); a link
 * that is not valid just opens the app.
 */
public class DeepLinkActivity extends PkkBaseActivity {

    @Inject ExternalRequestNavigator _externalRequestNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkData deepLinkData = new DeepLinkData(getIntent().getData());
        if (deepLinkData.isValidDeepLink()) {
            _externalRequestNavigator.setExternalRequestData(deepLinkData);
            _externalRequestNavigator.getTaskStackBuilder(this).startActivities();
        } else {
            new IntentNavigatorBuilder(this, SplashPageActivity.class).startActivity();
        }
        finish();
    }
}
