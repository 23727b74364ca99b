/*
 * Turns a timestamp string in seconds since the epoch into a short relative label built from
 * string resources, or into a yyyy-MM-dd date once it is more than 30 days old.
 */
package com.sun.zbook.storage;

import android.content.Context;
import android.text.TextUtils;

import com.sun.zbook.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormatUtil {
	
	public static String formatRelativeTime(Context context, String timeLong){
		if(TextUtils.isEmpty(timeLong)){
			return "";
		}
		
		try {
			String result;
			long time = Long.parseLong(timeLong);
			long curTime = System.currentTimeMillis();
			// The input is in seconds and the clock in milliseconds, so the current time is
			// divided by 1000.
			long seconds = (curTime / 1000 - time);
			
			// Example: 900,000 seconds gives 15,000 minutes, then 250 hours, then 10 days, then 1
			// week; each later check overwrites the earlier label.
			int minutes = (int) (seconds / 60);
			int hours = 0;
			if (minutes >= 60) {
				hours = minutes / 60;
				result = hours + context.getString(R.string.x_hour_ago);
			} else if (minutes > 1) {
				result = minutes + context.getString(R.string.x_minute_ago);
			} else {
				result = context.getString(R.string.x_moment);
			}
			
			int day = 0;
			if (hours >= 24) {
				day = hours / 24;
				result = day + context.getString(R.string.x_day_ago);
			}
			
			if (day >= 7) {
				int week = day / 7;
				result = week + context.getString(R.string.x_week_ago);
			}
			
			if (day > 30) {
				time = time * 1000;
				if (time <= 0) {
					return "";
				}
				Date date = new Date(time);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				return sdf.format(date);
			}
			return result;
		} catch (Exception e) {
		}
		
		// Unparseable input and any other failure give an empty string.
		return "";
	}
	
}
