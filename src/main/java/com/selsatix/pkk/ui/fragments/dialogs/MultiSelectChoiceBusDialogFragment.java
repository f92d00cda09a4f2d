/*
 * Shows the texts of a ParcelableSparseArray as a list. A tap posts an event carrying the dialog's
 * tag, the tapped entry's key and a bundle the caller passed in, so bus subscribers can tell which
 * dialog answered and in what context.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.selsatix.pkk.entities.ParcelableSparseArray;
import com.selsatix.pkk.network.ScopedBus;

import javax.inject.Inject;

/**
 * A list of choices (keyed texts) in a dialog; the pick is posted on the bus as a
 * MultiSelectChoiceMadeEvent carrying the dialog's tag, the choice's key and the caller's bundle.
 */
public class MultiSelectChoiceBusDialogFragment extends PkkBaseDialogFragment {

    /**
     * Pass this as the title to show the dialog without one.
     */
    public static final String NO_TITLE_FOR_DIALOG = null;

    /**
     * The bus payload; the tag lets one subscriber handle several of these dialogs.
     */
    public static class MultiSelectChoiceMadeEvent {
        public String whichChoiceDialogFragTagId;
        public int whichChoice;
        public Bundle args;
    }

    @Inject ScopedBus _bus;

    /**
     * The tag serves both as the fragment-manager tag and, through getTag, as the value reported
     * in the event. Choices, title and the caller's bundle are kept in the arguments so they
     * survive recreation.
     */
    public static void show(FragmentManager fm, String tag, ParcelableSparseArray choices, String title, Bundle args) {
        MultiSelectChoiceBusDialogFragment dialog = new MultiSelectChoiceBusDialogFragment();
        Bundle dialogArgs = new Bundle();
        dialogArgs.putParcelable("choices", choices);
        dialogArgs.putString("title", title);
        dialogArgs.putBundle("args", args);
        dialog.setArguments(dialogArgs);
        dialog.show(fm, tag);
    }

    /**
     * Same as show.
     */
    public static void showChoices(FragmentManager fm, String tag, ParcelableSparseArray choices, String title, Bundle args) {
        show(fm, tag, choices, title, args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ParcelableSparseArray choices = getArguments().getParcelable("choices");
        // Texts are taken in the sparse array's index order, so a row position lines up with keyAt
        // at the same index.
        String[] texts = new String[choices.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(choices.valueAt(i));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                MultiSelectChoiceMadeEvent event = new MultiSelectChoiceMadeEvent();
                event.whichChoiceDialogFragTagId = getTag();
                // The key is reported, not the row position: with choices {3: Red, 7: Blue},
                // tapping Blue (row 1) posts 7.
                event.whichChoice = choices.keyAt(which);
                // The caller's bundle is read from the arguments at tap time; it is null if none
                // was passed.
                event.args = getArguments().getBundle("args");
                _bus.post(event);
            }
        });
        // A null title, such as NO_TITLE_FOR_DIALOG, leaves the dialog untitled.
        if (getArguments().getString("title") != null) builder.setTitle(getArguments().getString("title"));
        return builder.create();
    }
}
