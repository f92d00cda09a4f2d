package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.utils.CoreListUtils;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.CoreTextUtils;

import java.util.List;

/**
 * Class that wraps our user along with its backing business logic
 */
public class UserViewModel {
    /** Members */
    private User _user;
    
    /**
     * Constructor
     * @param user
     */
    public UserViewModel(User user) {
        _user = user;
    }

    /**
     * Return the first name of the user by splitting the name on spaces.
     *
     * @return
     */
    public String getFirstName() {
        // For a name like "Jo Ray" this yields "Jo"; with no parts the empty default is returned.
        List<String> nameParts = CoreTextUtils.split(" ", getFullName());
        return CoreListUtils.getFirst(nameParts, "");
    }

    /**
     * Get the last name of the user. Merely the last item in the name result from splitting on
     * spaces.
     *
     * @return
     */
    public String getLastName() {
        // With three parts such as "Jo Al Ray" the result is "Ray"; middle parts appear in neither
        // first nor last name.
        List<String> nameParts = CoreTextUtils.split(" ", getFullName());
        // If there's only one name item, then we shouldn't return the last part of the name
        if (CoreListUtils.getSize(nameParts) < 2) {
            // A single-word name gives an empty last name, so the first name is not repeated as
            // the last.
            return "";
        }
        return CoreListUtils.getLast(nameParts, "");
    }

    /**
     * Returns the full name of the user.
     *
     * @return
     */
    public String getFullName() {
        // A missing name is treated as empty, so the split helpers never see null.
        return CoreNullnessUtils.firstNonNull(_user.getName(), "");
    }

    /**
     * Return the greeting for the meet view, followed by the user's first and last name.
     * 
     * @param context       The context for retrieving string resources we need
     * @param currentUser   The current user to compare against to pick the greeting
     * @return
     */
    public SpannableString getHelloMeetText(Context context, User currentUser) {
        SpannableStringBuilder roleSpannableStringBuilder = new SpannableStringBuilder();
        // First create the text
        if (_user.getId() == currentUser.getId()) {
            roleSpannableStringBuilder.append(context.getString(R.string.meetIt).toUpperCase());
        } else {
            roleSpannableStringBuilder.append(context.getString(R.string.meetHello).toUpperCase());
        }
        // Append the name and see if we can make it pretty!
        roleSpannableStringBuilder.append("\n");
        // The span start sits just past the greeting and its newline; a five-letter greeting gives
        // 6, so only the name gets the larger thin type.
        int startingIndex = 0 + roleSpannableStringBuilder.length();
        // A single-word name leaves an empty second line after the newline.
        String name = getFirstName() + "\n" + getLastName();
        roleSpannableStringBuilder.append(name);
        // Both spans end at the builder's current length, so anything appended after them is not
        // styled.
        roleSpannableStringBuilder.setSpan(new RelativeSizeSpan(1.3f), startingIndex, roleSpannableStringBuilder.length(), 0);
        roleSpannableStringBuilder.setSpan(new TypefaceSpan("sans-serif-thin"), startingIndex, roleSpannableStringBuilder.length(), 0);
        return SpannableString.valueOf(roleSpannableStringBuilder);
    }

    /**
     * Return the role of the user.
     *
     * @return
     */
    public String getRole(Context context, Event event) {
        // When there is no membership, the event channel label is returned, the same one as role
        // 500.
        Membership membership = Membership.findByEventAndGuest(event, _user);
        if (membership != null) {
            // Find out what role the user has
            switch (membership.getPriorityRole()) {
                case 0:
                    return CoreTextUtils.initCapitalize(context.getString(R.string.eventCreator));
                case 50:    return CoreTextUtils.initCapitalize(context.getString(R.string.invitedGuest));
                case 200:   return CoreTextUtils.initCapitalize(context.getString(R.string.cohost));
                case 250:   return CoreTextUtils.initCapitalize(context.getString(R.string.filmCrew));
                case 300:   return CoreTextUtils.initCapitalize(context.getString(R.string.eventHost));
                case 350:   return CoreTextUtils.initCapitalize(context.getString(2131558694));
                case 400:   return CoreTextUtils.initCapitalize(context.getString(R.string.sentinel));
                case 450:   return CoreTextUtils.initCapitalize(context.getString(R.string.attendee));
                case 500:   return CoreTextUtils.initCapitalize(context.getString(R.string.eventChannel));
                default:
                    break;
            }
        }
        // Fall back to the default role
        return CoreTextUtils.initCapitalize(context.getString(R.string.eventChannel));
    }
}
