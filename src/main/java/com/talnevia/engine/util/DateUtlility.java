/*
 * Static helpers that turn epoch milliseconds into zero-padded "yyyy-MM-dd HH:mm:ss" or
 * "yyyy-MM-dd" strings in the JVM default time zone. They also parse a "yyyy-MM-dd" string back to
 * milliseconds and give the current time or the start of today in milliseconds. Zero milliseconds
 * map to all-zero strings, and a parse failure returns 0 after printing the stack trace.
 */
package com.talnevia.engine.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtlility {

    public static String getFormatedDate(long dateInMillis) {
        	Calendar calendar = Calendar.getInstance();
	    // Zero is treated as no date and gives a zero-filled string instead of the epoch.
	    if (dateInMillis == 0) {
	        return "0000-00-00 00:00:00";
	    }
	    calendar.setTimeInMillis(dateInMillis);
	    String year = String.valueOf(calendar.get(Calendar.YEAR));
	    year = appendZero(year);
	    String month = String.valueOf(calendar.get(Calendar.MONTH));
	    // Calendar.MONTH counts from 0, so one is added: a raw 2 becomes "3", padded to "03".
	    month = appendZero(String.valueOf((Integer.parseInt(month) + 1)));
	    String date = String.valueOf(calendar.get(Calendar.DATE));
	    date = appendZero(date);
	    String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
	    hour = appendZero(hour);
	    String minute = String.valueOf(calendar.get(Calendar.MINUTE));
	    minute = appendZero(minute);
	    String second = String.valueOf(calendar.get(Calendar.SECOND));
	    second = appendZero(second);
	    String combinedTime = hour + ":" + minute + ":" + second;
	    String combinedDate = year + "-" + month + "-" + date;
	    return combinedDate + " " + combinedTime;
    }

    public static long getFormatedDateWithoutTime(String dateInMillis) {
	long dateInLong = 0;
	// Null, or one character or fewer, returns 0 without parsing.
	if (dateInMillis == null || dateInMillis.length() <= 1)
	    return 0;

	try {
	    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	    // SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year
	    // instead of failing. The result is local midnight of the parsed day.
	    Date date1 = formatter.parse(dateInMillis);
	    dateInLong = date1.getTime();
	} catch (ParseException e) {
	    e.printStackTrace();

	}
	return dateInLong;
    }

    public static String getFormatedDateWithoutTime(long dateInMillis) {
	String dateString = null;
	Calendar calendar = Calendar.getInstance();
	if (dateInMillis == 0) {
	    return "0000-00-00";
	}
	calendar.setTimeInMillis(dateInMillis);
	String year = String.valueOf(calendar.get(Calendar.YEAR));
	year = appendZero(year);
	String month = String.valueOf(calendar.get(Calendar.MONTH));
	month = appendZero(String.valueOf((Integer.parseInt(month) + 1)));
	String date = String.valueOf(calendar.get(Calendar.DATE));
	date = appendZero(date);
	dateString = year + "-" + month + "-" + date;
	return dateString;
    }

    /**
     * Pads only strings of length 0 or 1: "7" becomes "07", "12" is unchanged and "" becomes "0".
     */
    public static String appendZero(String inString) {
	if (inString.length() <= 1)
	    return "0" + inString;
	else
	    return inString;
    }

    /**
     * Timestamp keeps the millisecond value, so the result equals new Date().getTime().
     */
    public static long getTimeStampInLong() {
        Date objDat = new Date();
        Timestamp time = new Timestamp(objDat.getTime());
        long inTime = time.getTime();
	return inTime;
    }
    
    public static long getTodayDateWithoutTime() {
	    long dateInLong = 0;
	    try {
			DateFormat myformat = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting and then parsing drops the time of day, leaving local midnight of the
			// current day.
			Date date = myformat.parse(myformat.format(new Date()));
			dateInLong = date.getTime();
		} catch (ParseException e) {
			 e.printStackTrace();
		}
	    
	    return dateInLong;
	}
    
}
