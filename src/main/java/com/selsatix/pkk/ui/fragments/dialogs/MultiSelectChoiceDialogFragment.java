/*
 * Shows the texts of a ParcelableSparseArray as a list and reports a tap straight to the host
 * activity through OnMultiSelectListener. All three callbacks are called in turn, and each
 * defaults to doing nothing, so a host overrides only the one it uses.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.selsatix.pkk.entities.ParcelableSparseArray;

/**
 * A list of choices (keyed texts) in a dialog. The pick goes to the host activity, which must
 * implement OnMultiSelectListener, as the choice's key with the dialog's tag or the choice's text.
 */
public class MultiSelectChoiceDialogFragment extends PkkBaseDialogFragment {

    /**
     * Pass this as the title for an untitled dialog.
     */
    public static final String NO_TITLE_FOR_DIALOG = null;

    /** Each host implements the callback it needs; the dialog calls all of them. */
    public interface OnMultiSelectListener {
        /**
         * Receives the choice's key and the dialog's tag, for hosts that run several choice
         * dialogs.
         */
        default void onMultiSelectChoice(int whichChoice, String choiceDialogTagId) {
        }

        /**
         * Receives the key and the text shown for it.
         */
        default void onChoiceSelected(int choice, String itemSelected) {
        }

        /**
         * Receives the same key and text as onChoiceSelected, under another name.
         */
        default void onBackgroundOptionSelected(int index, String choiceSelected) {
        }
    }

    /**
     * Choices and title go into the arguments so the dialog can be rebuilt after recreation, and
     * the tag is read back with getTag on tap.
     */
    public static void showDialog(FragmentManager fm, String tag, ParcelableSparseArray choices, String title) {
        MultiSelectChoiceDialogFragment dialog = new MultiSelectChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("choices", choices);
        args.putString("title", title);
        dialog.setArguments(args);
        dialog.show(fm, tag);
    }

    /**
     * Alias of showDialog.
     */
    public static void showChoices(FragmentManager fm, String tag, ParcelableSparseArray choices, String title) {
        showDialog(fm, tag, choices, title);
    }

    /**
     * Alias of showDialog.
     */
    public static void showChoiceDialog(FragmentManager fm, String tag, ParcelableSparseArray choices, String title) {
        showDialog(fm, tag, choices, title);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ParcelableSparseArray choices = getArguments().getParcelable("choices");
        // The sparse array's index order gives the row order, so a row position maps to keyAt and
        // valueAt at that same index.
        String[] texts = new String[choices.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(choices.valueAt(i));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The host must implement the interface; otherwise this cast throws
                // ClassCastException on tap.
                OnMultiSelectListener listener = (OnMultiSelectListener) getActivity();
                int key = choices.keyAt(which);
                String text = String.valueOf(choices.valueAt(which));
                // All three callbacks run on every tap, in this order. For choices {2: Blue},
                // tapping Blue gives (2, tag), then (2, "Blue") twice.
                listener.onMultiSelectChoice(key, getTag());
                listener.onChoiceSelected(key, text);
                listener.onBackgroundOptionSelected(key, text);
            }
        });
        if (getArguments().getString("title") != null) builder.setTitle(getArguments().getString("title"));
        return builder.create();
    }
}
