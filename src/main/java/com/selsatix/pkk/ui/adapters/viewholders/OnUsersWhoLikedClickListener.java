/*
 * Shows a dialog listing the users who liked one post when clicked. Each click inflates a new
 * layout and fills its list through UserWhoLikedAdapter with the post's likers as they are at that
 * moment. The list appears in a light Holo-themed alert with a fixed title and an OK button that
 * only dismisses it.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.adapters.UserWhoLikedAdapter;

public class OnUsersWhoLikedClickListener implements View.OnClickListener {

    Post myPost;
    Context myContext;

    /**
     * Package-private, so only classes in this package can create the listener.
     */
    OnUsersWhoLikedClickListener(Post post, Context context) {
        myPost = post;
        myContext = context;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater inflater = LayoutInflater.from(myContext);
        // With a null parent the inflated root gets no parent layout params; setView below hands
        // it to the dialog.
        View dialog_view = inflater.inflate(R.layout.dialog_users_who_liked_post,null);
        //customise alert dialog to show the layout inflated above
        ListView listView = (ListView) dialog_view.findViewById(R.id.user_list);
        // Likers are read from the post on each click, so likes added after the listener was made
        // still appear.
        listView.setAdapter(new UserWhoLikedAdapter(myContext,myPost.getUsersWhoLiked()));
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(myContext,AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setTitle("LIKED BY");
        alertDialog.setView(dialog_view);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
