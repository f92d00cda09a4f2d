/*
 * Formats a wedding event for several screens: the wedding date in several patterns, the couple's
 * names, a countdown and the cover image URL. Every wedding date is formatted in UTC, so the
 * calendar day shown does not shift with the device zone. The countdown depends on whether the
 * date has passed: before it, an HTML period from now until the wedding; after it, the plain date
 * and a matching sub-text.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkDateUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.PeriodFormatter;

public class EventViewModel
{

    private PeriodFormatter _mDDHHMMSSFormatter;
    private Event _event;

    public EventViewModel(Event event)
    {
        _event = event;
    }

    public Event getEvent()
    {
        return _event;
    }

    public void setEvent(Event event)
    {
        _event = event;
    }

    //========================================================
    // Wedding date Related activities
    //========================================================

    public String weddingDateSectionHeaderForEventsIndex()
    {
        return PkkDateUtils.getDateString("MMM yyyy", DateTimeZone.UTC, _event.getWeddingDate());
    }

    public String weddingDateDayOfMonth()
    {
        return PkkDateUtils.getDateString("dd", DateTimeZone.UTC, _event.getWeddingDate());
    }

    public String getWeddingDateStringForStreamHeader()
    {
        return PkkDateUtils.getDateString("MMM d, yyyy", DateTimeZone.UTC, _event.getWeddingDate());
    }

    public String getWeddingDateTextForEventSettings()
    {
        // This is the only date getter that guards against a null wedding date, showing a prompt
        // instead.
        return _event.getWeddingDate() != null ?
                PkkDateUtils.getDateString("E, MMM d, yyyy", DateTimeZone.UTC, _event.getWeddingDate())
                : "Pick Wedding Date";
    }


    public String getCouplesName_InTwoLines()
    {
        // The creator's name comes first and the fiancé's second; "Ann" and "Ben" give "Ann\n&
        // Ben".
        StringBuilder couplesNameInTwoLines = new StringBuilder(_event.getCreatorFirstName())
        .append("\n& ").append(_event.getFianceFirstName());

        return couplesNameInTwoLines.toString();
    }

    public String getCouplesName()
    {
        StringBuilder couplesNameInTwoLines = new StringBuilder(_event.getCreatorFirstName())
                .append(" & ").append(_event.getFianceFirstName());

        return couplesNameInTwoLines.toString();
    }

    public Spanned getCountDownMainText()
    {
        if (_event.hasWeddingDatePassed())
        {
            return new SpannableString(getWeddingDateStringForStreamHeader());
        }
        else
        {
            // Milliseconds are dropped from the period, and the formatter's HTML output is trimmed
            // before Html.fromHtml turns it into styled text.
            return Html.fromHtml(PkkDateUtils.getHtmlPeriodFormatter_ForDates()
                .print(PkkDateUtils.getTimeDifference_AsPeriod_WithoutMillis(DateTime.now(),
                                new DateTime(_event.getWeddingDate())))
                .trim());
        }
    }

    public String getCountDownSubText()
    {
        if (_event.hasWeddingDatePassed())
        {
            return PkkApplication.get().getString(R.string.wedding_has_taken_place);
        }
        else
        {
            return PkkApplication.get().getString(R.string.until_we_say_i_dos);
        }
    }

    public String getCoverImageUrl()
    {
        // Returns an empty string rather than null when there is no mobile image URL.
        return CoreNullnessUtils.isNotNullOrEmpty(_event.getEventImageMobileUrl()) ? _event.getEventImageMobileUrl() : "";
    }

}
