/*
 * Builds profile text and images for one guest's membership in an event from the guest's answers
 * to a series of questions. The constructor looks up the event and the guest by id once. Answers
 * are ints, with -1 meaning unanswered, and they are used directly as indexes into string arrays
 * or mapped to drawables. The side answer picks the team: 0 is the creator and 1 is the fiancé,
 * which sets both the team name and the profile background.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.utils.CoreNullnessUtils;

public class MembershipViewModel
{
    Membership mMembership;
    Event mEvent;
    UserViewModel mUserViewModel;

    public MembershipViewModel(Membership membership)
    {
        mMembership = membership;
        mEvent = Event.findEventById(mMembership.getEventId());

        User guest = User.findUserById(mMembership.getUserId());
        mUserViewModel = new UserViewModel(guest);
    }

    public int getMaxStepToShow()
    {
        // Returns the number of the first unanswered step, checking side, then time, then
        // relation, or 4 when all three are answered; side 0 with time -1 gives 2.
        return mMembership.getAnswerSide() == -1  ? 1  : mMembership.getAnswerTime() == -1 ? 2 :
               mMembership.getAnswerRelation() == -1  ? 3 : 4;

    }

    public int getBridalPartyBgImage()
    {
        switch (mMembership.getAnswerBridalParty())
        {
            case 0:
                return R.drawable.bg_profile_bridesmaid_small;

            case 1:
                return R.drawable.bg_profile_groomsmen_small;

            case 2:
                return R.drawable.bg_profile_bridesmaid_robe_small;

            case 3:
                return R.drawable.bg_profile_other_friends_small;

            // Codes outside 0 to 3 return 0, which is not a drawable id.
            default:
                return 0;
        }
    }

    public String getProfilePictureBackgroundImageUrl()
    {
        User user = null;

        switch (mMembership.getAnswerSide())
        {
            case 0: user = User.findUserById(mEvent.getCreatorId());
            break;
            case 1: user = User.findUserById(mEvent.getFianceId());
            break;
        }

        // Side values other than 0 and 1 leave user null, which gives an empty URL.
        return user != null && CoreNullnessUtils.isNotNullOrEmpty(user.getProfileImageUrl()) ? user.getProfileImageUrl() : "";
    }

    public String getCompleteTextForBridalPartyDescription(Context context)
    {
        return context.getString(R.string.profilw_was_part_of_bridal,
                mUserViewModel.getFirstName(), getBridalPartyDescription(context));
    }

    public Spanned getCompleteTextForWhichTeam(Context context)
    {
        return Html.fromHtml(context.getString(R.string.profile_t_on_team, mUserViewModel.getFirstName(), getWhichTeamGuestIsOn()));
    }

    public Spanned getCompleteTextForTimeKnown(Context context)
    {
        // The time answer indexes the string array directly, so this needs that step answered; the
        // entry is lowercased to fit mid-sentence.
        return Html.fromHtml(context.getResources().getString(R.string.profile_t_on_team_known_for, mUserViewModel.getFirstName(), getWhichTeamGuestIsOn(),
                context.getResources().getStringArray(R.array.array_guest_how_long_known)[mMembership.getAnswerTime()].toLowerCase()));
    }

    public String getCompleteTextForRelation(Context context)
    {
        return context.getString(R.string.profile_t_who_was_part_of_bridal,
                mUserViewModel.getFirstName(), getWhichTeamGuestIsOn(), context.getResources().getStringArray(R.array.array_guest_your_relation)
                        [mMembership.getAnswerRelation()].toLowerCase());
    }

    //*************************************************************************************
    // Private Methods
    //*************************************************************************************

    private String getBridalPartyDescription(Context context)
    {
        // Indexes the array by the raw bridal party answer, so that answer must fall within the
        // array's bounds.
        return context.getResources().getStringArray(R.array.array_guest_bridal_party)
                [mMembership.getAnswerBridalParty()];
    }

    private String getWhichTeamGuestIsOn()
    {
        // Stays null for any side value other than 0 or 1.
        String name = null;

        switch (mMembership.getAnswerSide())
        {
            case 0: name = mEvent.getCreatorFirstName();
                break;
            case 1: name = mEvent.getFianceFirstName();
                break;
        }

        return name;
    }
}
