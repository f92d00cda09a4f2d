package com.selsatix.pkk.ui.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Post;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Writes a comment on the post given as "PostId" (its server id), or a note post for the event
 * "EventId" when there is no post id. The post is saved and sent to the server, then the screen
 * answers RESULT_OK.
 */
public class TextFormActivity extends PkkBaseActivity {

    private EditText _input;
    private Button _submit;
    private Integer _parentPostId;
    private int _eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_form);
        _parentPostId = (Integer) getIntent().getSerializableExtra("PostId");
        _eventId = getIntent().getIntExtra("EventId", 0);
        if (_parentPostId != null && _parentPostId == 0) {
            _parentPostId = null;
        }
        ((TextView) findViewById(R.id.text_form_title)).setText(_parentPostId == null ? R.string.text_form_title_note : R.string.text_form_title_comment);
        _input = (EditText) findViewById(R.id.text_form_input);
        _submit = (Button) findViewById(R.id.text_form_submit);
        _submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });
    }

    void onSubmitClick() {
        String text = _input.getText().toString().trim();
        if (text.isEmpty()) {
            _input.requestFocus();
            return;
        }
        final Post post = _parentPostId == null
                ? Post.createNote(this, _eventId, text)
                : Post.createComment(this, _eventId, _parentPostId, text);
        _submit.setEnabled(false);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String response = post.savePostToServer();
                // The server's answer is the saved post: its id makes the post likeable.
                if (response != null) {
                    try {
                        post.updateWithNewInfoFromServer(post.newInstanceFromJson(new JSONObject(response)));
                    } catch (JSONException e) {
                        Timber.e(e, "Unreadable answer for a text post");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }
}
