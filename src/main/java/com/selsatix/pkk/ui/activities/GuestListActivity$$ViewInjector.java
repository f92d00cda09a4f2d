/*
 * Binds the guest list screen's views to the activity's fields and wires their listeners. inject
 * looks up each view by id in source through finder, which requires the view to exist, casts it to
 * the field's type and attaches a listener that forwards to one of the activity's handler methods.
 * The invite view gets a click listener but is not kept in a field. reset clears the five view
 * fields.
 */
package com.selsatix.pkk.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.selsatix.pkk.ui.custom_widgets.GridViewMembers;
import com.selsatix.pkk.ui.custom_widgets.core.CircleImageView;

public class GuestListActivity$$ViewInjector {
	public static void inject(Finder finder, final GuestListActivity target, Object source) {
		View view;
		// The text names the field and method being bound and is used in the error reported when
		// the view cannot be found.
		view = finder.findRequiredView(source, 2131296326, "field '_creatorImgProfile' and method 'onCreatorProfilePicClicked'");
		target._creatorImgProfile = (CircleImageView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.onCreatorProfilePicClicked();
			}
		});
		view = finder.findRequiredView(source, 2131296325, "field '_fianceImgProfile' and method 'onFianceProfilePicClicked'");
		target._fianceImgProfile = (CircleImageView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.onFianceProfilePicClicked();
			}
		});
		view = finder.findRequiredView(source, 2131296328, "field '_guestProfileGrid' and method 'onGridItemClicked'");
		target._guestProfileGrid = (GridViewMembers) view;
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
				target.onGridItemClicked(p2);
			}
		});
		view = finder.findRequiredView(source, 2131296771, "field '_editGuestButton' and method 'toggleEditMode'");
		target._editGuestButton = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.toggleEditMode();
			}
		});
		target._progressBar = (ProgressBar) finder.findRequiredView(source, 2131296327, "field '_progressBar'");
		view = finder.findRequiredView(source, 2131296770, "method 'inviteGuests'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.inviteGuests();
			}
		});
	}

	/**
	 * Only the field references are cleared; listeners already attached to the views stay in
	 * place.
	 */
	public static void reset(GuestListActivity target) {
		target._creatorImgProfile = null;
		target._fianceImgProfile = null;
		target._guestProfileGrid = null;
		target._editGuestButton = null;
		target._progressBar = null;
	}
}
