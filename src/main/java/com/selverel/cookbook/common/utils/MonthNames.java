/*
 * Maps a month number from 1 to 12 to its localized string resource.
 */
package com.selverel.cookbook.common.utils;

import android.content.Context;

import com.kakajapan.word.R;

public class MonthNames {

	public static String getMonthName(Context context, int month) {
		// -1 marks a month with no match; any value outside 1 to 12, such as 0 or 13, returns an
		// empty string rather than throwing.
		int id = -1;
		switch (month) {
			case 1:
				id = R.string.jan;
				break;
			case 2:
				id = R.string.feb;
				break;
			case 3:
				id = R.string.mar;
				break;
			case 4:
				id = R.string.apr;
				break;
			case 5:
				id = R.string.may;
				break;
			case 6:
				id = R.string.june;
				break;
			case 7:
				id = R.string.july;
				break;
			case 8:
				id = R.string.aug;
				break;
			case 9:
				id = R.string.sept;
				break;
			case 10:
				id = R.string.oct;
				break;
			case 11:
				id = R.string.nov;
				break;
			case 12:
				id = R.string.dec;
				break;
		}

		return id != -1 ? context.getString(id) : "";
	}
}
