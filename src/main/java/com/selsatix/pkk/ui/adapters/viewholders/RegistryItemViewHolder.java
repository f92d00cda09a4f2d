/*
 * Base holder for one registry list row, handling the admin delete button and navigation to the
 * registry page. Admin mode is read once from the adapter at construction. In admin mode, bind
 * shows a delete button whose confirmation dialog removes the registry through the adapter, after
 * a close animation if one loads. Subclasses use createClickListener to send URLs that pass one
 * domain check to the system browser and all others to RegistryViewWebViewActivity, logging the
 * visit either way.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.model.db.data.Registry;
import com.selsatix.pkk.ui.activities.RegistryActivity;
import com.selsatix.pkk.ui.activities.RegistryViewWebViewActivity;
import com.selsatix.pkk.ui.adapters.RegistryAdapter;
import com.selsatix.pkk.utils.PkkTextUtils;

public class RegistryItemViewHolder {

    /**
     * Supplies the context for dialogs, resources and navigation, as well as the view mode and
     * removeRegistry.
     */
    protected RegistryAdapter mAdapter;
    TextView mGotoRegistryButton;
    ImageButton mDeleteRegistry;
    /**
     * Copied once from the adapter's view mode, so a later mode change on the adapter does not
     * reach an existing holder.
     */
    private final boolean _isAdmin;

    public RegistryItemViewHolder(View itemView, RegistryAdapter adapter) {
        mGotoRegistryButton = (TextView) itemView.findViewById(R.id.tv_go_registry);
        mDeleteRegistry = (ImageButton) itemView.findViewById(R.id.delete_registry);
        mAdapter = adapter;
        _isAdmin = mAdapter.mViewMode.isAdminMode();
    }

    /**
     * Rebinding in admin mode replaces the delete listener, so it targets the registry bound last.
     * In guest mode the button is hidden and any earlier listener stays attached.
     */
    public void bind(Registry registry) {
        if (_isAdmin) {
            mDeleteRegistry.setVisibility(View.VISIBLE);
            mDeleteRegistry.setOnClickListener(createDeleteListener(registry));
        } else {
            mDeleteRegistry.setVisibility(View.GONE);
        }
    }

    /**
     * The returned listener captures its three arguments. The browser-or-web-view choice is a
     * plain substring test on the whole URL string.
     */
    protected View.OnClickListener createClickListener(final String displayName, final String url, final boolean isBranded) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(url.contains(".target.com")){
                    openInBrowser(displayName, url);
                } else {
                    openInWebView(displayName, url, isBranded);
                }
            }
        };
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW instead of the in-app web view; the
     * tracked event labels the viewer "admin" or "guest".
     */
    final void openInBrowser(final String displayName, final String url){
        PkkTracker.trackUiEvent("go_to_registry",_isAdmin ? "admin" : "guest",displayName,-1,"");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mAdapter.getContext().startActivity(intent);
    }

    /**
     * Casts the adapter's context to RegistryActivity, so this path needs an adapter built with
     * that activity. Non-branded URLs first go through formatUrlEnteredByUserWithHttpPrefix, and
     * the page opens with the open-translate and close-scale transition.
     */
    final void openInWebView(final String displayName, final String url, final boolean isBranded){
        PkkTracker.trackUiEvent("go_to_registry",_isAdmin ? "admin" : "guest",displayName,-1,"");
        RegistryActivity ra = (RegistryActivity) mAdapter.getContext();
        String navigatedUrl = isBranded ? url : PkkTextUtils.formatUrlEnteredByUserWithHttpPrefix(url);
        Intent intent = new Intent(ra, RegistryViewWebViewActivity.class);
        intent.putExtra("displayName", displayName);
        intent.putExtra("computed_url", navigatedUrl);
        ra.startActivity(intent);
        ra.overridePendingTransition(R.anim.activity_open_translate , R.anim.activity_close_scale);
    }

    /**
     * Builds a two-button confirmation dialog on each tap, with texts from string resources; only
     * the positive button removes anything.
     */
    private View.OnClickListener createDeleteListener(final Registry registry) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mAdapter.getContext())
                        .setMessage(mAdapter.getContext().getString(R.string.dialog_remove_registry_message));
                builder.setPositiveButton(mAdapter.getContext().getString(R.string.dialog_remove_registry_button),
                        new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Animation animation = createRemoveAnimation(registry);
                                // Without an animation, the registry is removed at once. With
                                // one, removal waits for its end on the button's parent view.
                                if (animation != null) {
                                    // The button's direct parent is what animates, not the button
                                    // itself.
                                    View parentView = (View)view.getParent();
                                    parentView.startAnimation(animation);
                                } else {
                                    mAdapter.removeRegistry(registry);
                                }
                                // The dialog is dismissed right away; when an animation runs,
                                // removal still happens later from its end callback.
                                dialog.dismiss();
                            }
                        }
                );
                builder.setNegativeButton(mAdapter.getContext().getString(R.string.dialog_remove_registry_cancel_button),
                    new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
                );
                builder.show();
            }
        };
    }

    /**
     * Loads the animation and attaches a listener whose onAnimationEnd calls removeRegistry, so
     * the adapter change follows the visual close. If loadAnimation returns null, null is returned
     * and the caller removes the registry at once.
     */
    final Animation createRemoveAnimation(final Registry registry) {
        Animation animation = AnimationUtils.loadAnimation(mAdapter.getContext(), R.anim.activity_close_scale);
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    mAdapter.removeRegistry(registry);
                }
                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
        }
        return animation;
    }
}
