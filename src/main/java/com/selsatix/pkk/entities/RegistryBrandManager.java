/*
 * Builds a shared table of three registry brands, keyed by the ids 1, 2 and 3, on the first call
 * and returns that same table on every later call. Each brand can test whether a URL is one of its
 * mobile registry pages.
 */
package com.selsatix.pkk.entities;

import android.util.SparseArray;

/**
 * The registry brands a couple can add, keyed by the brand id that Registry stores. Each brand's
 * regex matches a whole mobile registry URL, and its first group is the registry's unique id.
 */
public class RegistryBrandManager {

    public static class RegistryBrand {
        public final String displayName;
        public final String largeBrandImageFilename;
        public final String searchUrl;
        public final String regexToValidateMobileRegistryURLAndExtractUniqueId;

        RegistryBrand(String displayName, String largeBrandImageFilename, String searchUrl, String regex) {
            this.displayName = displayName;
            this.largeBrandImageFilename = largeBrandImageFilename;
            this.searchUrl = searchUrl;
            this.regexToValidateMobileRegistryURLAndExtractUniqueId = regex;
        }

        public boolean isValidMobileRegistryUrl(String url) {
            return url != null && url.matches(regexToValidateMobileRegistryURLAndExtractUniqueId);
        }
    }

    private static SparseArray<RegistryBrand> sBrands;

    public static SparseArray<RegistryBrand> getBrands() {
        // The table is filled only once. The returned SparseArray is the shared one, so one
        // caller's changes to it are seen by every later caller.
        if (sBrands == null) {
            sBrands = new SparseArray<>();
            sBrands.put(1, new RegistryBrand("Home Store", "homestore.png", "http://m.homestore.example/registry/search",
                    "https?://(?:www\\.|m\\.)?homestore\\.example/registry/(\\d+)(?:[/?#].*)?"));
            sBrands.put(2, new RegistryBrand("Kitchen Hall", "kitchenhall.png", "http://m.kitchenhall.example/gift-registry/find",
                    "https?://(?:www\\.|m\\.)?kitchenhall\\.example/gift-registry/view\\?id=(\\w+)(?:&.*)?"));
            sBrands.put(3, new RegistryBrand("Linen Lane", "linenlane.png", "http://m.linenlane.example/registry",
                    "https?://(?:www\\.|m\\.)?linenlane\\.example/registry/([\\w-]+)(?:[/?#].*)?"));
        }
        return sBrands;
    }
}
