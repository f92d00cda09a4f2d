/*
 * Suggests names for a new conversation group, and only for the name screen. Event admins get a
 * fixed list of seven labels. Other users get two pairings of their own first name, one with the
 * event creator's first name and one with the fiance's, followed by three general labels.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.fragments.ConversationCreateNameFragment;
import com.selsatix.pkk.utils.CoreTextUtils;
import com.selsatix.pkk.utils.PkkTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuggestedConversationRainbowListViewModel {

    private UserSession _userSession;

    //====================================================
    // Constructor
    //====================================================
    public SuggestedConversationRainbowListViewModel(UserSession userSession) {
        super();
        _userSession = userSession;
    }

    //====================================================
    // API
    //====================================================
    public List<String> getSuggestedRainbowGroupNamesForScreen(Class screenClass) {
        final List<String> suggestedRainbowGroupNames;

        // Compared by identity, so a subclass of the fragment, or any other class, gets null.
        if(screenClass == ConversationCreateNameFragment.class) {
            if (_userSession.isUserAdminOfCurrentEvent()) {
                String[] labels = new String[]{"Bridesmaids", "Groomsmen", "Family", "College friends", "Parents", "Wedding Planner", "Vendors"};
                // Fixed-size list backed by the array: adding or removing throws
                // UnsupportedOperationException.
                suggestedRainbowGroupNames = Arrays.asList(labels);
            }
            else {
                suggestedRainbowGroupNames = new ArrayList<>();
                // Shaped as "<User> & <Creator>", with the user's first name capitalized by
                // CoreTextUtils.
                suggestedRainbowGroupNames.add(String.format("%s & %s", 
                    CoreTextUtils.initCapitalize(PkkTextUtils.getFirstNameFromFullName(_userSession.getCurrentUser().getName())), 
                    _userSession.getCurrentEvent().getCreatorFirstName()
                ));
                suggestedRainbowGroupNames.add(String.format("%s & %s", 
                    CoreTextUtils.initCapitalize(PkkTextUtils.getFirstNameFromFullName(_userSession.getCurrentUser().getName())), 
                    _userSession.getCurrentEvent().getFianceFirstName()
                ));
                // The non-admin list is a growable ArrayList with five entries.
                suggestedRainbowGroupNames.addAll(Arrays.asList("Friends", "Family", "Guests"));
            }
            
            return suggestedRainbowGroupNames;
        }

        return null;
    }
}
