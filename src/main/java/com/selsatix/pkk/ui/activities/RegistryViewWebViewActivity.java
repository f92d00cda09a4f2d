package com.selsatix.pkk.ui.activities;

/**
 * Shows a registry's page (computed_url) under the registry's name (displayName).
 */
public class RegistryViewWebViewActivity extends SimpleWebViewActivity {
}
