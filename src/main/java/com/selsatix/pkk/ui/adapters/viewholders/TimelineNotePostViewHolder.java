/*
 * Shows a note post: its words on a card coloured by the post's style number, a like count, and a
 * menu button. Binding runs the base holder first and then sets the note's text and colours.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.adapters.TimelineAdapterClickListener;
import com.selsatix.pkk.ui.entities.PostUI;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.UiUtils;

/**
 * A note post row: the words on a card coloured by the post's style.
 */
public class TimelineNotePostViewHolder extends TimelineBasePostViewHolder {

    final TextView _noteText;
    final TextView _likeCount;

    public TimelineNotePostViewHolder(View view) {
        super(view);
        _noteText = (TextView) view.findViewById(R.id.note_post_text);
        _likeCount = (TextView) view.findViewById(R.id.txt_like_count);
    }

    @Override
    public void bind(Object... parameters) {
        super.bind(parameters);
        // Arguments arrive as albumId, listener, post, comments, uiUtils, so the post is at index
        // 2.
        Post post = (Post) parameters[2];
        // A post without a style number uses style 1.
        int style = CoreNullnessUtils.firstNonNull(post.getStyleNum(), 1);
        _noteText.setText(post.getWords());
        _noteText.setBackgroundColor(PostUI.getCardColor(style));
        _noteText.setTextColor(PostUI.getTextColor(style));
    }

    @Override
    protected void bindLikeText(Post post, UiUtils _uiUtils) {
        // Posts not yet on the server count as 0 likes. Zero shows as blank, and 3 shows as "3".
        long likes = post.isAvailableOnServer() ? post.getLikeCount() : 0;
        _likeCount.setText(likes > 0 ? String.valueOf(likes) : "");
    }

    @Override
    protected void bindClickListeners(final Post post, final TimelineAdapterClickListener clickListener) {
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onPostMenuClicked(v, post);
            }
        });
    }
}
