/*
 * Makes twelve categories once, in the constructor, each pairing a month name with a verifier that
 * holds that month's number, and build wraps that list in a Taxonomy named MonthTaxonomy.
 */
package org.melrodex.taxonomy.builder.time;

import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.category.CategoryList;
import org.melrodex.taxonomy.Taxonomy;
import org.melrodex.taxonomy.builder.TaxonomyBuilderException;
import org.melrodex.time.TimeStamp;

/**
 * Builds a taxonomy that classifies time stamps by the month of the year.
 */
public class MonthTaxonomyBuilder extends org.melrodex.taxonomy.builder.TimeTaxonomyBuilder {
	
	/**
	 * The name at index i is the month that getMonthOfYear gives as i + 1.
	 */
	private static final String[] NAMES = {
		"JANUARY",
		"FEBRUARY",
		"MARCH",
		"APRIL",
		"MAY",
		"JUNE",
		"JULY",
		"AUGUST",
		"SEPTEMBER",
		"OCTOBER",
		"NOVEMBER",
		"DECEMBER"
	};
	
	private final CategoryList categoryList;
	
	public MonthTaxonomyBuilder() {
		categoryList = createCategories();
	}

	@Override
	public Taxonomy build() throws TaxonomyBuilderException {
		return new Taxonomy("MonthTaxonomy", categoryList);
	}
	
	private CategoryList createCategories() {
		CategoryList categoryList = new CategoryList();
		
		for (int index = 0; index < NAMES.length; ++index) {
			// Names are indexed from 0 but months are counted from 1, hence index + 1: JANUARY at
			// index 0 checks for month 1 and DECEMBER at 11 for month 12; without it every name
			// would sit one month off.
			categoryList.add(
				new Category(
					NAMES[index], 
					new MonthIdentifier(index + 1)
				)
			);
		}
		
		return categoryList;
	}
	
	private class MonthIdentifier extends TimeCategoryVerifier {
		
		private final int month;

		public MonthIdentifier(int month) {
			this.month = month;
		}
		
		@Override
		public boolean check(TimeStamp timeStamp) {
			return month == getMonthOfYear(timeStamp);
		}
	}
}
