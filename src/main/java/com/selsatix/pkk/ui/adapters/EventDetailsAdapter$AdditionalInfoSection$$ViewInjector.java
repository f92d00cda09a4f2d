/*
 * Binds the additional-info row's message text and add button onto an AdditionalInfoSection and
 * routes the clicks on each back to its handler; reset clears both references.
 */
package com.selsatix.pkk.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EventDetailsAdapter$AdditionalInfoSection$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final com.selsatix.pkk.ui.adapters.EventDetailsAdapter.AdditionalInfoSection target, Object source)
    {
        View view;
        // findRequiredView fails with this description if the row layout has no view with the id,
        // so both views must be present in it.
        view = finder.findRequiredView(source, 2131296820, "field 'mInfoMessage' and method 'onAdditionalInfoClicked'");
        target.mInfoMessage = (TextView)view;
        // The listener casts the clicked view back to TextView; it is the same view stored on the
        // target just above.
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view1)
            {
                target.onAdditionalInfoClicked((TextView)view1);
            }

        });
        view = finder.findRequiredView(source, 2131296821, "field 'mBtnAddEventDtl' and method 'onAddEventDetailClicked'");
        target.mBtnAddEventDtl = (Button)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view1)
            {
                target.onAddEventDetailClicked((Button)view1);
            }

        });
    }

    public static void reset(com.selsatix.pkk.ui.adapters.EventDetailsAdapter.AdditionalInfoSection target)
    {
        target.mInfoMessage = null;
        target.mBtnAddEventDtl = null;
    }
}
