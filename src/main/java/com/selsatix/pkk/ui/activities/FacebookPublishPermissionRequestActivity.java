/*
 * Hosts the Facebook publish-permission fragment. Through getGraphModules the activity adds a
 * module that holds a reference to the activity itself. The module declares the activity and
 * FacebookPublishPermissionFragment as injection targets. onCreate calls the base class first,
 * then shows a new fragment tagged with its class name.
 */
package com.selsatix.pkk.ui.activities;

import android.os.Bundle;

import com.selsatix.pkk.ui.fragments.fb.FacebookPublishPermissionFragment;
import com.selsatix.pkk.utils.FragmentNavigatorBuilder;

import dagger.Module;

import java.util.Arrays;
import java.util.List;

public class FacebookPublishPermissionRequestActivity extends PkkBaseGraphActivity {
    /**
     * library = true. The module provides no bindings; it only names the injection targets and
     * holds the activity reference.
     */
    @Module(includes = {}, injects = {FacebookPublishPermissionRequestActivity.class, FacebookPublishPermissionFragment.class}, library = true)
    public static class FacebookPermissionRequestModule {
        final FacebookPublishPermissionRequestActivity activity;

        public FacebookPermissionRequestModule(FacebookPublishPermissionRequestActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected List<Object> getGraphModules() {
        // A new module wrapping this activity is created each time the base class asks for the
        // modules.
        return Arrays.<Object>asList(
                new FacebookPermissionRequestModule(this)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class's onCreate runs before the fragment is created and shown.
        super.onCreate(savedInstanceState);

        FacebookPublishPermissionFragment fragment = new FacebookPublishPermissionFragment();
        // The fragment's class name is used as its tag in the support fragment manager.
        new FragmentNavigatorBuilder(getSupportFragmentManager(),fragment)
                .withTag(FacebookPublishPermissionFragment.class.getName())
                .startFragment();
    }
}
