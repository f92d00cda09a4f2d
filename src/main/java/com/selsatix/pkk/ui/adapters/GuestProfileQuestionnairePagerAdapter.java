/*
 * Pages through up to four questionnaire step fragments for one membership. The page count is read
 * from a fresh MembershipViewModel on every getCount call, so a change to the public membership
 * field takes effect once the pager asks for its count again. getItem maps positions 0 to 3 to
 * steps 1 to 4 and passes the steps no arguments.
 */
package com.selsatix.pkk.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireBaseFragment;
import com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep1Fragment;
import com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep2Fragment;
import com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep3Fragment;
import com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep4Fragment;
import com.selsatix.pkk.ui.viewmodels.MembershipViewModel;

public class GuestProfileQuestionnairePagerAdapter extends FragmentStatePagerAdapter {
	public Membership membership;
	
	public GuestProfileQuestionnairePagerAdapter(final FragmentManager fm, Membership membership) {
		super(fm);
		this.membership = membership;
	}

	@Override
	public int getCount() {
		MembershipViewModel membershipViewModel = new MembershipViewModel(membership);
	
		// This count has to stay within 4, since getItem only builds fragments for positions 0 to
		// 3.
		return membershipViewModel.getMaxStepToShow();
	}

	@Override
	public Fragment getItem(int position) {
		GuestProfileQuestionnaireBaseFragment fragment = null;
		
		switch (position) {
		case 0:
			fragment = new GuestProfileQuestionnaireStep1Fragment();
			break;
		case 1:
			fragment = new GuestProfileQuestionnaireStep2Fragment();
			break;
		case 2:
			fragment = new GuestProfileQuestionnaireStep3Fragment();
			break;
		case 3:
			fragment =  new GuestProfileQuestionnaireStep4Fragment();
			break;
		}
		
		return fragment;
	}

}
