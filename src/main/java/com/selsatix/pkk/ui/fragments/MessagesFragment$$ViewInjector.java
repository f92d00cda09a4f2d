/*
 * ButterKnife view binder for MessagesFragment: inject looks up seven views by id in the given
 * source, stores them in the fragment's fields and wires three listeners, and reset nulls those
 * fields again. Each listener forwards to a fragment method: typing goes to onMessageTextChanged,
 * the send button to sendTypedMessage and the camera button to showImageUploadChoiceDialog. The
 * description strings only appear in the error raised when a required view is missing.
 */
package com.selsatix.pkk.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;

/**
 * A class for ButterKnife to do View injection for MessagesFragment
 */
public class MessagesFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final MessagesFragment object, Object source) {
        object._conversationList = (ListView) finder.findRequiredView(source, R.id.commentsList, "field '_conversationList'");
        View view;
        view = finder.findRequiredView(source, R.id.commentEdittext, "field '_newText' and method 'onTextChanged'");
        object._newText = (EditText) view;
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // Only onTextChanged forwards and the other two callbacks are empty, so the send
            // button is refreshed once per edit, including programmatic setText calls.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                object.onMessageTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        view = finder.findRequiredView(source, R.id.sendCommentButton, "field '_sendButton' and method 'onSendButtonClicked'");
        object._sendButton = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                object.sendTypedMessage();
            }
        });

        view = finder.findRequiredView(source, R.id.cameraBtn, "field '_cameraBtn' and method 'onCameraButtonClicked'");
        object._cameraBtn = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                object.showImageUploadChoiceDialog();
            }
        });

        object._progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progressSpinner, "field '_progressBar'");
        // Uses the platform id android.R.id.empty rather than an app id; MessagesFragment sets
        // this layout as the list's empty view.
        object._emptyStateView = (RelativeLayout) finder.findRequiredView(source, android.R.id.empty, "field '_emptyStateView'");
        object._emptyStateArrow = (ImageView) finder.findRequiredView(source, R.id.emptyStateArrow, "field '_emptyStateArrow'");
    }

    /**
     * Drops every view reference so the fragment holds no views after its view hierarchy is gone.
     */
    public static void reset(MessagesFragment object) {
        object._conversationList = null;
        object._newText = null;
        object._sendButton = null;
        object._cameraBtn = null;
        object._progressBar = null;
        object._emptyStateView = null;
        object._emptyStateArrow = null;
    }
}
