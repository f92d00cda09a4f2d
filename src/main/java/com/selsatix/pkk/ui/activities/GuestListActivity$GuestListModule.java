/*
 * Dagger module that getGraphModules creates for each activity; it keeps that activity and
 * declares the two classes it may inject.
 */
package com.selsatix.pkk.ui.activities;

import com.selsatix.pkk.ui.custom_widgets.GridViewMembers$MemberListAdapter;

import dagger.Module;

@Module(injects = { GridViewMembers$MemberListAdapter.class ,MessagingActivity.class }, library = true)
public class GuestListActivity$GuestListModule 
{
	final GuestListActivity activity;
    public GuestListActivity$GuestListModule (GuestListActivity activity)    { this.activity = activity;    }
}
