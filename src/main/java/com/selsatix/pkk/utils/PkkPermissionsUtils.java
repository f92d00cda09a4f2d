/*
 * Answers whether a user holds a role in an event by loading Event rows through its static finders
 * and comparing ids. The creator and fiance checks load the event by id and return false when no
 * event is found. The admin check finds the one event the user administers, trying creator, then
 * fiance, then the admin column, and compares its id with the current event id.
 */
package com.selsatix.pkk.utils;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;

public class PkkPermissionsUtils
{
  public static boolean isUserCreator(int userId, int eventId)
  {
    boolean isCreator = false;
    // A missing event leaves the result false rather than throwing.
    Event event = Event.findEventById(eventId);
    if (event != null)
    {
      isCreator = (userId == event.getCreatorId());
    }
    return isCreator;
  }
  
  public static boolean isUserFiance(int userId, int eventId)
  {
    boolean isFiance = false;
    Event event = Event.findEventById(eventId);
    if (event != null)
    {
      isFiance = (userId == event.getFianceId());
    }
    
    return isFiance;
  }
  
  @Deprecated
  public static boolean isThisUserAdminOfEvent(UserSession session)
  { 
    // Passes on to the int overload, using the ids of the session's current user and current
    // event.
    return isThisUserAdminOfEvent(session.getCurrentUser().getId(), session.getCurrentEvent().getId().intValue());
  }
  
   public static boolean isThisUserAdminOfEvent(int userId, int currentEventId)

  {
     // The -1 test keeps a user who administers nothing from matching. For example, such a user
     // gets -1 from the lookup, so passing -1 as the current event yields false rather than true.
     return currentEventId==getEventId_WhichThisUserIsAdminOf(userId) && currentEventId!=-1 ;
 }
    
    
    /**
     * Looks up the event this user administers: first as creator, then as fiance,
     * then from the admin column. Returns -1 if there is none.
     */
    public static int getEventId_WhichThisUserIsAdminOf(int userId)
    {
        Event event_FromCreatorColumn, event_FromFianceColumn, event_FromThisUserIsAdminOfColumn;

        event_FromCreatorColumn = Event.findEventByCreatorId(userId);
        if (event_FromCreatorColumn != null && event_FromCreatorColumn.getId() > 0 )
        {return event_FromCreatorColumn.getId();}

        else {
            event_FromFianceColumn = Event.findEventByFianceId(userId);
            if (event_FromFianceColumn != null && event_FromFianceColumn.getId() > 0)
            {return event_FromFianceColumn.getId();}

            else {
                // Reached only when neither the creator nor the fiance lookup yields a positive
                // id; an id of 0 or below counts as not found at each step. Unlike the two earlier
                // lookups, this one takes no userId.
                event_FromThisUserIsAdminOfColumn = Event.getEvent_FromThisUserIsAdminOfColumn();
                return (event_FromThisUserIsAdminOfColumn != null && event_FromThisUserIsAdminOfColumn.getId() > 0) ?
                    event_FromThisUserIsAdminOfColumn.getId() : -1;
            }
        }

    }
    
    

}
