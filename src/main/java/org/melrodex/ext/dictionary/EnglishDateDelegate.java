/*
 * Read-only dictionary of English labels for date keys, all prefixed "@date/": days, months,
 * seasons, quarters and working-day flags. The constructor fills the map once and get reads it.
 * put and save always throw, matching isPersistent returning false.
 */
package org.melrodex.ext.dictionary;

import java.util.HashMap;

import org.melrodex.dictionary.DictionaryDelegate;

public class EnglishDateDelegate implements DictionaryDelegate {

	/**
	 * Each key appears in only one fill method, so the fill order in the constructor does not
	 * change the contents.
	 */
	HashMap<String, String> dateMap = new HashMap<String, String>();

	public EnglishDateDelegate() {
		fillDaysOfWeek();
		fillMonths();
		fillSeasons();
		fillQuarters();
		fillWorkables();
	}
	private void fillWorkables() {
		dateMap.put("@date/WORKABLE", "Working day");
		dateMap.put("@date/NON_WORKABLE", "Non-working day");
	}
	private void fillQuarters() {
		dateMap.put("@date/FIRST_QUARTER", "1st Quarter");
		dateMap.put("@date/SECOND_QUARTER", "2nd Quarter");
		dateMap.put("@date/THIRD_QUARTER", "3rd Quarter");
		dateMap.put("@date/FOURTH_QUARTER", "4th Quarter");
	}

	private void fillSeasons() {
		dateMap.put("@date/WINTER", "Winter");
		dateMap.put("@date/SPRING", "Spring");
		dateMap.put("@date/SUMMER", "Summer");
		dateMap.put("@date/AUTUMN", "Autumn");
	}

	private void fillMonths() {
		dateMap.put("@date/JANUARY", "January");
		dateMap.put("@date/FEBRUARY", "February");
		dateMap.put("@date/MARCH", "March");
		dateMap.put("@date/APRIL", "April");
		dateMap.put("@date/MAY", "May");
		dateMap.put("@date/JUNE", "June");
		dateMap.put("@date/JULY", "July");
		dateMap.put("@date/AUGUST", "August");
		dateMap.put("@date/SEPTEMBER", "September");
		dateMap.put("@date/OCTOBER", "October");
		dateMap.put("@date/NOVEMBER", "November");
		dateMap.put("@date/DECEMBER", "December");
	}

	private void fillDaysOfWeek() {
		dateMap.put("@date/MONDAY", "Monday");
		dateMap.put("@date/TUESDAY", "Tuesday");
		dateMap.put("@date/WEDNESDAY", "Wednesday");
		dateMap.put("@date/THURSDAY", "Thursday");
		dateMap.put("@date/FRIDAY", "Friday");
		dateMap.put("@date/SATURDAY", "Saturday");
		dateMap.put("@date/SUNDAY", "Sunday");
	}

	@Override
	public boolean isPersistent() {
		return false;
	}


	@Override
	public void save() {
		throw new RuntimeException("Error saving a alias label in a NO persistent delegate");
	}

	@Override
	public void put(String alias, String label) {
		// Any write fails here, so callers holding a DictionaryDelegate need isPersistent to tell
		// this delegate apart from a writable one.
		throw new RuntimeException("Error saving a alias label in a NO persistent delegate");
	}

	@Override
	public String get(String dateId) {
		// Lookup is exact and case-sensitive, with the prefix included. For example,
		// get("@date/MAY") returns "May", while "MAY" or "@date/may" returns null.
		return dateMap.get(dateId);
	}
}
