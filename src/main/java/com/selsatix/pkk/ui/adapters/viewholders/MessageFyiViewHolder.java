/*
 * Holds the views for one message row. The constructor fills the text field through ButterKnife
 * and keeps the root view, which getContainer returns. bind writes the message's words into the
 * text field.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.model.db.data.Message;

public class MessageFyiViewHolder
{

    TextView _words;
    private View _container;

    public MessageFyiViewHolder(View view)
    {
        ButterKnife.inject(this, view);
        _container = view;
    }

    public void bind(Message message)
    {
        _words.setText(message.getWords());
    }

    public View getContainer()
    {
        return _container;
    }
}
