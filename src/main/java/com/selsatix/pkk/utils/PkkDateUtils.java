package com.selsatix.pkk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class PkkDateUtils
{
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String SENDBRIDGE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";

	public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
	public static final String SERVER_DATE_FORMAT_WITH_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String SERVER_DATE_FORMAT_WITH_TIMEZONE_AND_OFFSET = "yyyy-MM-dd'T'HH:mm:ssZ";
	public static final String HUMAN_READABLE_DATE_FORMAT = "MMM d, yyyy";
	public static final String HUMAN_READABLE_SERVER_DATE_FORMAT = "MMM d, Y HH:mm:ss a";
	public static final String DATEPICKER_FORMAT = "E, MMM d, yyyy";

	public static final String HUMAN_READABLE_DATE_FORMAT_NO_YR = "MMM d";
	public static final String HUMAN_READABLE_TIME_FORMAT = "h:mm a";
	public static final String TIME_FORMAT_WITH_MILLIS = "h:mm:ss a";

	public static final String FORMAT_FILENAME_TIMESTAMP_SUFFIX = "yyyyMMdd_HHmmss";
	
	/**
	 * 
	 * Return as a string representing how long has the time period been
	 */
	public static String geTimeDiff_AsString(long timeInMillis_timeDiff)
	{
		  PeriodFormatter periodFormatter = PkkDateUtils.getPeriodFormatter_ForTimes();
		  
		  Period timeDifferencePeriod = PkkDateUtils.getTimeDifference_AsPeriod(timeInMillis_timeDiff);

		  
		  return periodFormatter.print(timeDifferencePeriod).trim();
	}
	 

	/**
	 * Returns the UTC time zone.
	 */
	public static DateTimeZone getUtcTimeZone()
	{
		return DateTimeZone.forTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	/**
	 * Returns the device's default time zone.
	 */
	public static DateTimeZone getDefaultTimeZone()
	{
		return DateTimeZone.forTimeZone(TimeZone.getDefault());
	}
	
	

	
	/**
	 * "Now" is taken in the device's default zone, not UTC.
	 */
	public static LocalDate getDateComponentNow()
  {
    return new LocalDate(getDefaultTimeZone());
  }
	public static LocalTime getTimeComponentNow()
  {
    return new LocalTime(getDefaultTimeZone());
  }
	
	
	/**
	 * 
	 * Get the length of time elapsed between two timestamps, without millis
	 */
	 public static Period getTimeDifference_AsPeriod_WithoutMillis(DateTime firstTime, DateTime secondTime)
	{
		 // Leftover milliseconds are dropped rather than carried. The period is negative when
		 // secondTime is before firstTime.
		 PeriodType periodTypes = PeriodType.yearMonthDayTime().withMillisRemoved();
		  
		  return new Period(firstTime, secondTime, periodTypes);
	}
	 
	 /**
   * 
   * Get a period in days and time from a length of time in milliseconds
   */
   public static Period getTimeDifference_AsPeriod(long timeDifferenceInMillis)
  {
     // dayTime has no years or months, so long spans pile up in days. A period built from plain
     // millis counts each day as exactly 24 hours.
     PeriodType periodTypes = PeriodType.dayTime();
     
     return new Period(timeDifferenceInMillis, periodTypes);
  }
   
   
   
   
   /**
    * "2013-10-02" becomes midnight UTC of that day. A string in any other shape throws
    * IllegalArgumentException.
    */
   public static Date getUtcDateAtStartOfDayFromYmdDateString(String dateString)
   {
     Date dateFromDateString = getDatefromDateString(dateString, DateTimeZone.UTC, SERVER_DATE_FORMAT);
     return dateFromDateString;
   }

	/**
	 * 
	 * Create a new Date object from a date string of the form: 2013-10-02 20:40:09
	 * Note that the method will assume that the dates are in GMT/UTC timezone
	 * 
	 */
	public static Date getDateFromUtcDateStringInServerFormat(String dateString)
	{
	  Date dateFromDateString = getDatefromDateString(dateString, DateTimeZone.UTC, DEFAULT_DATE_FORMAT);
		return dateFromDateString;
	}

	/**
	 * 
	 * Parse a date string in server format that carries a timezone offset
	 */
	public static Date getDateFromDateStringInServerFormatWithOffset(String dateString)
	{
     // The Z pattern reads offsets like "+0530", e.g. "2013-10-02T20:40:09+0530". The returned
     // Date is the instant, so the parsed offset only affects which moment is produced.
     DateTime date = DateTimeFormat.forPattern(PkkDateUtils.SERVER_DATE_FORMAT_WITH_TIMEZONE_AND_OFFSET).withOffsetParsed().parseDateTime(dateString);
	  return date.toDate();
	}
	
	
	/**
	 * 
	 * Parse a date string in the human readable server format, assuming UTC
	 */
	public static Date getUtcDateFromDateStringInHumanReadableServerFormat(String dateString)
	{
     Date dateFromDateString = PkkDateUtils.getDatefromDateString(dateString, DateTimeZone.UTC, HUMAN_READABLE_SERVER_DATE_FORMAT);
	  return dateFromDateString;
	}

	/**
	 * 
	 * Create a new Date object that is set to be same time as the Date passed but is in UTC timezone.
	 * 
	 */
	public static Date getUtcDateForTheSameTimeAsThisDateObject(Date dateYouHave)
	{
		DateTime dateTime = new DateTime(dateYouHave);

		// Wall-clock fields are kept and reinterpreted as UTC, so the instant moves. 10:00 at
		// UTC+2 (08:00 UTC) becomes 10:00 UTC, two hours later.
		return dateTime.withZoneRetainFields(DateTimeZone.UTC).toDate();
	}

	public static Date getUtcDateAtStartOfDayFromDateComponent(LocalDate ldate)
	{
	  // Midnight UTC of the given date, whatever the device zone is.
	  Date dateAtStartOfDay = ldate.toDateTimeAtStartOfDay(DateTimeZone.UTC).toDate();
	  return dateAtStartOfDay;
	}
	
	/**
	 * 
	 * Get a string representation of a date object in the given timezone
	 */
	public static String getDateString(String dateFormat, DateTimeZone timezone, Date date)
	{
   return DateTimeFormat.forPattern(dateFormat).print(new DateTime(date, timezone));
	  
	}

	/**
	 * 
	 * Get a string representation of a LocalDate.  We use outside timezone management
	 */
	public static String getDateStringWithoutTime(String dateFormat, DateTimeZone timezone, LocalDate date)
	{
	  return DateTimeFormat.forPattern(dateFormat).withZone(timezone).print(date);
		
	}
	
	/**
	 * 
	 * Get a string representation of a LocalDate, formatted in UTC
	 */
	public static String getDateStringWithoutTime(String format, LocalDate date)
	{
	  return getDateStringWithoutTime(format, DateTimeZone.UTC, date);
		
	}

	/**
	 * 
	 * Get a string representation of a date object.  Use UTC timzone
	 */
	public static String getUtcDateStringInDefaultDateFormat(Date date)
	{
		return getDateString(DEFAULT_DATE_FORMAT, DateTimeZone.UTC, date);
	}
/**
	 * 
	 * Get a string representation of a date object in utc format
	 */
	public static String getUtcDateStringInDefaultDateFormatWithZeroTimezoneOffset(Date date)
	{
		// The suffix is a literal, which is correct only because the date is always formatted in
		// UTC. Example: "2013-10-02 20:40:09 +00:00".
		return getUtcDateStringInDefaultDateFormat(date) + " +00:00";
	}
	
	/**
	 * 
	 * Get a string representation of a time in LocalTime format
	 */
	public static String getTimeAsString(String format, LocalTime time)
	{
	  DateTimeFormatter fmt = DateTimeFormat.forPattern(format);
	  return fmt.print(time);
	}
	
	/**
	 * 
	 * Display a readable string representation of a date
	 */
	public static String getSensibleDateString(Date date)
	{
		// Today shows only the time, e.g. "3:05 PM". Another day this year shows "Oct 2", and
		// other years show "Oct 2, 2013". Dates are compared in the device zone, the same zone
		// used for formatting.
		String returnDate = "";

		LocalDate ldate = new LocalDate(date);
		
		LocalDate dateNow = LocalDate.now();
		
		if (ldate.equals(dateNow))
		{
		  returnDate = PkkDateUtils.getDateString(HUMAN_READABLE_TIME_FORMAT, PkkDateUtils.getDefaultTimeZone(), date);
		}
		else
		{
		  if (ldate.getYear() == dateNow.getYear())
		  {
		    returnDate = PkkDateUtils.getDateString(HUMAN_READABLE_DATE_FORMAT_NO_YR, PkkDateUtils.getDefaultTimeZone(), date);
		  }
		  else
		  {
		    returnDate = PkkDateUtils.getDateString(HUMAN_READABLE_DATE_FORMAT, PkkDateUtils.getDefaultTimeZone(), date);
		  }
		}

		return returnDate;
	}

	
	
	public static PeriodFormatter getHtmlPeriodFormatter_ForDates()
	{
		// The suffixes carry HTML markup, so the output only reads right when rendered as HTML.
		// Zero fields are omitted.
		PeriodFormatter periodFormatter = new PeriodFormatterBuilder().appendYears().appendSuffix(" <small>YEAR</small> ", " <small>YEARS</small> ").appendMonths()
																																																					.appendSuffix(" <small>MONTH</small> ", " <small>MONTHS</small> ").appendDays()
																																																					.appendSuffix(" <small>DAY</small> ", " <small>DAYS</small> ").appendHours()
																																																					.appendSuffix(" <small>HOUR</small> ", " <small>HOURS</small> ").appendMinutes()
																																																					.appendSuffix(" <small>MIN</small> ", " <small>MINS</small> ").appendSeconds()
																																																					.appendSuffix(" <small>SEC</small> ", " <small>SECS</small> ").toFormatter();

		return periodFormatter;
	}
	
	

	/**
	 * Format periods of times like the ones we get by diffing time stamps
	 */
	public static PeriodFormatter getPeriodFormatter_ForTimes()
	{
		return new PeriodFormatterBuilder()
		.appendDays().appendSuffix("Dy ", "Dys ")
		.appendHours().appendSuffix("Hr ", "Hrs ")
		.appendMinutes().appendSuffix("Mt ", "Mts ")
		.appendSeconds().appendSuffix("s ")
		.appendMillis().appendSuffix("ms ").toFormatter();
	}
	
	
	
	
	/**
	 * The zone applies to strings that carry no offset. Parse failures throw
	 * IllegalArgumentException to the caller.
	 */
	private static Date getDatefromDateString(String dateString, DateTimeZone tz, String dateFormat)
	{	  
	  DateTimeFormatter formatter = DateTimeFormat.forPattern(dateFormat).withZone(tz);

     DateTime date = formatter.parseDateTime(dateString);
   return date.toDate();
	}
	
	/**
	 * Returns null when parsing fails, after printing the stack trace.
	 */
	private static Date _dateFromDateStringWithFormat(String dateString, SimpleDateFormat format)
	{
		Date dateFromDateString = null;
		try
		{
			dateFromDateString = format.parse(dateString);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		return dateFromDateString;
	}
	
	/**
	 * A new SimpleDateFormat is made on every call, so no instance is ever shared between callers.
	 */
	private static SimpleDateFormat _utcFormat()
	{
	  SimpleDateFormat utcFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
    utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    
    return utcFormat;
	}
}
