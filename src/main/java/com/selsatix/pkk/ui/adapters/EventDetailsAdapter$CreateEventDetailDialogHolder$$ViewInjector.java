/*
 * Binds the title field of the add-detail dialog and gives four preset buttons one shared handler.
 * Tapping any of them copies that button's label into the title field through onTitleSelected.
 */
package com.selsatix.pkk.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

public class EventDetailsAdapter$CreateEventDetailDialogHolder$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final com.selsatix.pkk.ui.adapters.EventDetailsAdapter.CreateEventDetailDialogHolder target, Object source)
    {
        target.mEventDetailTitle = (EditText)finder.findRequiredView(source, 2131296465, "field 'mEventDetailTitle'");
        // Each preset button is looked up only to attach a listener. None is stored on the holder,
        // which is why reset clears just the title field.
        finder.findRequiredView(source, 2131296461, "method 'onTitleSelectedListener'").setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                // The cast assumes every preset view is a Button; a view of another type would
                // fail here at click time rather than during binding.
                target.onTitleSelected((Button)view);
            }

        });
        finder.findRequiredView(source, 2131296463, "method 'onTitleSelectedListener'").setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onTitleSelected((Button)view);
            }

        });
        finder.findRequiredView(source, 2131296462, "method 'onTitleSelectedListener'").setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onTitleSelected((Button)view);
            }

        });
        finder.findRequiredView(source, 2131296464, "method 'onTitleSelectedListener'").setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onTitleSelected((Button)view);
            }

        });
    }

    public static void reset(com.selsatix.pkk.ui.adapters.EventDetailsAdapter.CreateEventDetailDialogHolder target)
    {
        target.mEventDetailTitle = null;
    }
}
