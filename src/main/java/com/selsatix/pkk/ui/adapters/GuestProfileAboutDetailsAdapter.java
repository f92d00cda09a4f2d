/*
 * Fills a list with two or three animated rows describing one guest's membership: a bridal-party
 * row only when the member is in the bridal party, then a details row and a relationship row.
 * getCount and getRowType share that rule, and getView maps each position to a row type, inflates
 * a fresh view for it and starts a fly-in animation staggered by position. All text and images
 * come from a MembershipViewModel built once in the constructor, and Picasso is injected there
 * too.
 */
package com.selsatix.pkk.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.ui.viewmodels.MembershipViewModel;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class GuestProfileAboutDetailsAdapter extends BaseAdapter {
	private Context _context;
	/**
	 * Set by the Dagger members injector when the constructor calls inject, and used only to load
	 * the details background image.
	 */
	@Inject Picasso _picasso;
	//data
	private Membership _membership;
	private MembershipViewModel _membershipViewModel;
	
	//drawing
	private LayoutInflater _inflater;
	
	public GuestProfileAboutDetailsAdapter(final Context context, final Membership membership) {
		this._context = context;
		this._membership = membership;
		this._membershipViewModel = new MembershipViewModel(_membership);
		
		// Injection comes last in the constructor, so _picasso stays null until this call returns.
		PkkApplication.get(_context).inject(this);
	}

	@Override
	public int getCount() {
		//adds a row only if in bridal party
		int count = 2;
		if(_membership.isPartOfBridalParty()) {//there is one extra row in bridal party
			count++;
		}
		
		return count;
	}

	enum ABOUT_DETAILS_ROW_TYPE {
		BRIDAL_PARTY_ROW, 
		DETAILS_ROW, 
		RELATIONSHIP_ROW;
	}
	
	/**
	 * Positions shift by one when the bridal-party row is present: in the bridal party position 1
	 * is DETAILS_ROW, otherwise it is RELATIONSHIP_ROW, and positions outside 0 to 2 give null.
	 */
	public ABOUT_DETAILS_ROW_TYPE getRowType(int position) {
		ABOUT_DETAILS_ROW_TYPE rowType = null;
		switch (position) {
		case 0:	//either a bridal party row, or the details, depending if part of the bridal party
			if(_membership.isPartOfBridalParty()) {//there is an extra row
				rowType = ABOUT_DETAILS_ROW_TYPE.BRIDAL_PARTY_ROW;
			}	else {
				rowType = ABOUT_DETAILS_ROW_TYPE.DETAILS_ROW; 
			}
			break;
		case 1:	//either the details or the relationship row.
			if(_membership.isPartOfBridalParty()) {
				rowType = ABOUT_DETAILS_ROW_TYPE.DETAILS_ROW;
			} else {
				rowType = ABOUT_DETAILS_ROW_TYPE.RELATIONSHIP_ROW;
			}
			break;
		case 2:	rowType = ABOUT_DETAILS_ROW_TYPE.RELATIONSHIP_ROW;	
		//and the default would be a null
		}
		
		return rowType;
	}
	
	@Override
	public Object getItem(int position) {
		// The item handed to the list is the row type itself rather than a data object.
		return getRowType(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Each matched case replaces the passed-in view with a newly inflated one, so a row
		// replays its animation every time it is drawn.
		switch (getRowType(position)) {
		case BRIDAL_PARTY_ROW:
			view = createBridalPartyView(viewGroup);
			Animation animation = this.createRowAnimation(position);
			view.startAnimation(animation);
			break;
		case DETAILS_ROW:
			view = createDetailsView(viewGroup);
			animation = this.createRowAnimation(position);
			view.startAnimation(animation);
			break;
		case RELATIONSHIP_ROW:
			view = createRelationshipView(viewGroup);
			animation = this.createRowAnimation(position);
			view.startAnimation(animation);
			break;
		}

		return view;
	}
	
	//ui logic
	private View createBridalPartyView(final ViewGroup viewGroup) {
		View view = getInflater().inflate(R.layout.item_pkk_about_bridal_party, viewGroup, false);
		
		TextView description = ButterKnife.findById(view, R.id.pkkAboutBridalPartyDescription);
		description.setText(_membershipViewModel.getCompleteTextForBridalPartyDescription(_context));
		
		ImageView poseImage = ButterKnife.findById(view, R.id.pkkAboutBridalPartyPoseImage);
		poseImage.setBackgroundResource(_membershipViewModel.getBridalPartyBgImage());
		
		return view;
	}
	
	private View createDetailsView(final ViewGroup viewGroup) {
		View view = getInflater().inflate(R.layout.item_pkk_about_details, viewGroup, false);
		
		TextView description = ButterKnife.findById(view, R.id.pkkAboutWhichTeam);
		description.setText(_membershipViewModel.getCompleteTextForWhichTeam(_context));
		
		description = ButterKnife.findById(view, R.id.pkkAboutTimeKnown);
		description.setText(_membershipViewModel.getCompleteTextForTimeKnown(_context));
		
		//the background image is only loaded when there is a url for it
		String backgroundImageUrl = _membershipViewModel.getProfilePictureBackgroundImageUrl();
		// Without a URL the image view keeps whatever the layout gives it and gets no color
		// filter.
		if(!CoreNullnessUtils.isNullOrEmpty(backgroundImageUrl)) {
			ImageView backgroundImage = ButterKnife.findById(view, R.id.pkkAboutDetailsBackgroundImage);
			_picasso.load(backgroundImageUrl).into(backgroundImage);
			backgroundImage.setColorFilter(_context.getResources().getColor(2131230789));
		}
		
		return view;
	}
	
	private View createRelationshipView(final ViewGroup viewGroup) {
		View view = getInflater().inflate(R.layout.item_pkk_about_relationship, viewGroup, false);
		
		TextView description = ButterKnife.findById(view, R.id.pkkAboutRelationship);
		description.setText(_membershipViewModel.getCompleteTextForRelation(_context));
		
		return view;
	}

	//helpers
	private LayoutInflater getInflater() {
		// Created on first use and then shared by all three row builders.
		if(_inflater == null) 
			_inflater = LayoutInflater.from(_context);
		return _inflater;
	}
	
	//animation code
	private Animation createRowAnimation(final int position) {
		final Animation toUseAnimation	= AnimationUtils.loadAnimation(_context, R.anim.pkk_about_flying_in);
		toUseAnimation.setDuration(400);
		// Each row waits 220 ms plus its position times 400 ms, so row 0 starts at 220 ms and row
		// 2 at 1020 ms, and the rows fly in one after another.
		toUseAnimation.setStartOffset(220 + (position*toUseAnimation.getDuration()));

		return toUseAnimation;
	}

}
