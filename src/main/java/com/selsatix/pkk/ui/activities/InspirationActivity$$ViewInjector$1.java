/*
 * Handles clicks on the FlPostWedding tile by passing the clicked view, cast to FrameLayout, to
 * InspirationActivity.launchLink.
 */
package com.selsatix.pkk.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

final class InspirationActivity$$ViewInjector$1 implements View.OnClickListener {
    final InspirationActivity target;

    InspirationActivity$$ViewInjector$1(InspirationActivity target) {
        this.target = target;
    }

    public void onClick(View view) {
        this.target.launchLink((FrameLayout) view);
    }
}
