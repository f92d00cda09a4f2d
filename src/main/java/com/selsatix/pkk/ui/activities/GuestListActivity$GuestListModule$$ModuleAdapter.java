/*
 * Describes GuestListActivity$GuestListModule to the dagger runtime: INJECTS lists members keys
 * for the two classes named in the module's injects, and there are no static injections or
 * includes.
 */
package com.selsatix.pkk.ui.activities;

import dagger.internal.ModuleAdapter;

/**
 * Module adapter for {@link GuestListActivity$GuestListModule}.
 */
public final class GuestListActivity$GuestListModule$$ModuleAdapter extends ModuleAdapter<GuestListActivity$GuestListModule> {
	/**
	 * Keys use the same members/ prefix form as the binding requests made by the inject adapter.
	 */
	private static final String[] INJECTS = { "members/com.selsatix.pkk.ui.custom_widgets.GridViewMembers$MemberListAdapter", "members/com.selsatix.pkk.ui.activities.MessagingActivity", };
	private static final Class<?>[] STATIC_INJECTIONS = { };
	private static final Class<?>[] INCLUDES = { };

	public GuestListActivity$GuestListModule$$ModuleAdapter() {
		super(GuestListActivity$GuestListModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
	}
}
