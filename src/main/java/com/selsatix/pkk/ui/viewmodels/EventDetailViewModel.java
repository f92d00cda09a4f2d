/*
 * Turns an event detail into text for a detail screen, using placeholders such as "TBD" when a
 * field is empty and edit prompts in editable mode. Flags fixed in the constructor choose the time
 * source: the timezoneless value read in UTC when present, else the regular value read in the
 * device default zone, else placeholders or the current date and time. Location text joins a name
 * line and an address line, and the address line also feeds a geo: query.
 */
package com.selsatix.pkk.ui.viewmodels;

import com.selsatix.pkk.model.db.data.EventDetail;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkDateUtils;

import java.util.Date;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class EventDetailViewModel
{
    private static final String TIME_FORMAT = "h:mm a";
    private static final String DATE_FORMAT = "d MMM yyyy (EEE)";

    EventDetail mEventDetail;

    boolean mIsEventDetailEditable;
    /**
     * True when a timezoneless time exists; it then takes priority over the regular time in every
     * getter.
     */
    boolean mHasTimezonelessInfo;
    /**
     * Set only when both time values are empty.
     */
    boolean mNoHappensAtInfoAvailable;

    public EventDetailViewModel(EventDetail eventDetails, boolean isEventDetailEditable)
    {
        mEventDetail = eventDetails;
        mIsEventDetailEditable = isEventDetailEditable;

        // The flags are not recomputed, so later changes to the event detail's times don't change
        // which source or placeholder is used.
        mHasTimezonelessInfo = !mEventDetail.isHappensAtTimezonelessEmpty();
        mNoHappensAtInfoAvailable = (!mHasTimezonelessInfo && mEventDetail.isHappensAtEmpty());
    }

    public String getTitle()
    {
        return CoreNullnessUtils.isNotNullOrEmpty(mEventDetail.getTitle()) ? mEventDetail.getTitle() :
               mIsEventDetailEditable ? "edit: TBD" : "TBD";
    }

    public String getNotes()
    {
        return CoreNullnessUtils.isNotNullOrEmpty(mEventDetail.getAdditionalInfo()) ? mEventDetail.getAdditionalInfo() :
               mIsEventDetailEditable ? "edit additional info" : "";
    }

    public String getHappensAtDateAndTimeText()
    {
        return mNoHappensAtInfoAvailable ?
               (mIsEventDetailEditable ? "edit date/time" : "TBD")
               : getHappensAtDateText() + "\n" + getHappensAtTimeText();
    }

    public String getHappensAtDateText()
    {
        // The "Date" and "Time" placeholders act as separate labels; the combined text shows a
        // single prompt or "TBD" instead.
        return mNoHappensAtInfoAvailable ? "Date" : mHasTimezonelessInfo
               ? getDateText(mEventDetail.getHappensAtTimezoneless(), PkkDateUtils.getUtcTimeZone())
               : getDateText(mEventDetail.getHappensAt(), PkkDateUtils.getDefaultTimeZone());
    }

    public String getHappensAtTimeText()
    {
        return mNoHappensAtInfoAvailable ? "Time" : mHasTimezonelessInfo
               ? getTimeText(mEventDetail.getHappensAtTimezoneless(), PkkDateUtils.getUtcTimeZone())
               : getTimeText(mEventDetail.getHappensAt(), PkkDateUtils.getDefaultTimeZone());
    }

    public LocalDate getHappensAtDateComponent()
    {
        // With no stored time, returns the current date so callers always get a value.
        if (mNoHappensAtInfoAvailable) return PkkDateUtils.getDateComponentNow();
        // Uses the same source and zone pairing as the text getters, so the components match the
        // shown text.
        return new LocalDate(getMostCorrectHappensAtDate(),
                getDateTimeZone_DependingOnInfoAvailable());
    }

    public LocalTime getHappensAtTimeComponent()
    {
        if (mNoHappensAtInfoAvailable) return PkkDateUtils.getTimeComponentNow();
        return new LocalTime(getMostCorrectHappensAtDate(),
                getDateTimeZone_DependingOnInfoAvailable());
    }

    public String getHappensAtDateTextOnDateSet(LocalDate date)
    {
        // Uses the same pattern as getDateText, so the text looks the same before and after a new
        // date is chosen.
        return PkkDateUtils.getDateStringWithoutTime(DATE_FORMAT, date);
    }

    public String getHappensAtTimeTextOnTimeSet(LocalTime time)
    {
        return PkkDateUtils.getTimeAsString(TIME_FORMAT, time);
    }

    public String getLocationText()
    {
        if (mIsEventDetailEditable && CoreNullnessUtils.isNullOrEmpty(mEventDetail.getLocationName()))
        {
            return "edit venue";
        }

        String text1 = getLocationTextLine1();
        String text2 = getLocationTextLine2();

        StringBuilder builder = new StringBuilder()
                .append(getLocationTextLine1())
                .append(!text1.equals("") && !text2.equals("") ? "\n" : "")
                .append(getLocationTextLine2().trim());
        return builder.toString();
    }

    public String getLocationTextLine1()
    {
        return CoreNullnessUtils.isNotNullOrEmpty(mEventDetail.getLocationName()) ? mEventDetail.getLocationName() : "TBD";
    }

    public String getLocationTextLine2()
    {
        // Each non-null part gets a trailing space, and the final trim drops the last one; street
        // "1 Main St", city "Springfield", state null and country "US" give "1 Main St Springfield
        // US".
        StringBuilder stringBuilder = new StringBuilder("");
        if (mEventDetail.getLocationStreetAddress() != null)
        {
            stringBuilder.append(mEventDetail.getLocationStreetAddress() + " ");
        }
        if (mEventDetail.getLocationCity() != null)
        {
            stringBuilder.append(mEventDetail.getLocationCity() + " ");
        }
        if (mEventDetail.getLocationState() != null)
        {
            stringBuilder.append(mEventDetail.getLocationState() + " ");
        }
        if (mEventDetail.getLocationCountry() != null)
        {
            stringBuilder.append(mEventDetail.getLocationCountry() + " ");
        }
        return stringBuilder.toString().trim();
    }

    public String getMapsUrl()
    {
        String text2 = getLocationTextLine2();
        // Uses a 0,0 center with the address as the search query, and returns null when no address
        // parts exist.
        return CoreNullnessUtils.isNotNullOrEmpty(text2) ? "geo:0,0?q=" + text2 : null;
    }

    //*************************************************************************************
    // Protected Methods
    //*************************************************************************************

    protected String getDateText(Date date, DateTimeZone dateTimeZone)
    {
        return PkkDateUtils.getDateString(DATE_FORMAT, dateTimeZone, date);
    }

    protected String getTimeText(Date date, DateTimeZone dateTimeZone)
    {
        return PkkDateUtils.getDateString(TIME_FORMAT, dateTimeZone, date);
    }

    protected Date getMostCorrectHappensAtDate()
    {
        // Pair this with getDateTimeZone_DependingOnInfoAvailable so that a timezoneless value is
        // read in UTC.
        return (mHasTimezonelessInfo) ? mEventDetail.getHappensAtTimezoneless() : mEventDetail.getHappensAt();
    }

    //*************************************************************************************
    // Private Methods
    //*************************************************************************************

    private DateTimeZone getDateTimeZone_DependingOnInfoAvailable()
    {
        return (mHasTimezonelessInfo)
                ? PkkDateUtils.getUtcTimeZone() : PkkDateUtils.getDefaultTimeZone();
    }
}
