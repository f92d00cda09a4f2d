/*
 * Binds the text field of the edit dialog's layout into an AdditionalInfoEditListener, and reset
 * sets it back to null.
 */
package com.selsatix.pkk.ui.adapters;

import android.widget.EditText;

import butterknife.ButterKnife;

public class EventDetailsAdapter$AdditionalInfoSection$AdditionalInfoEditListener$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, com.selsatix.pkk.ui.adapters.EventDetailsAdapter.AdditionalInfoSection.AdditionalInfoEditListener target, Object source)
    {
        // Fails, naming the field, if the inflated dialog layout lacks this id.
        target.mAdditionalInfo = (EditText)finder.findRequiredView(source, 2131296460, "field 'mAdditionalInfo'");
    }

    public static void reset(com.selsatix.pkk.ui.adapters.EventDetailsAdapter.AdditionalInfoSection.AdditionalInfoEditListener target)
    {
        target.mAdditionalInfo = null;
    }
}
