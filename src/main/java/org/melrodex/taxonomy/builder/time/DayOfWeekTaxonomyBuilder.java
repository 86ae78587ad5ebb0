/*
 * Makes seven categories once, in the constructor, each pairing a weekday name with a verifier
 * that holds that weekday's index, and build wraps that list in a Taxonomy named
 * DayOfWeekTaxonomy.
 */
package org.melrodex.taxonomy.builder.time;

import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.category.CategoryList;
import org.melrodex.taxonomy.Taxonomy;
import org.melrodex.taxonomy.builder.TaxonomyBuilderException;
import org.melrodex.time.TimeStamp;

/**
 * Builds a taxonomy that classifies days by the day of the week.
 */
public class DayOfWeekTaxonomyBuilder extends org.melrodex.taxonomy.builder.TimeTaxonomyBuilder {
	
	/**
	 * Indexed by getDayOfWeek, which gives 0 for Monday and 6 for Sunday.
	 */
	private static final String[] NAMES = {
		"MONDAY",
		"TUESDAY",
		"WEDNESDAY",
		"THURSDAY",
		"FRIDAY",
		"SATURDAY",
		"SUNDAY"
	};
	
	private final CategoryList categoryList;
	
	public DayOfWeekTaxonomyBuilder() {
		categoryList = createCategories();
	}

	/**
	 * Each call passes the list made at construction rather than a new one.
	 */
	@Override
	public Taxonomy build() throws TaxonomyBuilderException {
		return new Taxonomy("DayOfWeekTaxonomy", categoryList);
	}
	
	private CategoryList createCategories() {
		CategoryList categoryList = new CategoryList();
		
		// The index doubles as the day number, so MONDAY gets verifier 0, and a time stamp whose
		// getDayOfWeek is 0 matches it and no other category.
		for (int index = 0; index < NAMES.length; ++index) {
			categoryList.add(
				new Category(
					NAMES[index], 
					new DayOfWeekIdentifier(index)
				)
			);
		}
		
		return categoryList;
	}
	
	private class DayOfWeekIdentifier extends TimeCategoryVerifier {
		
		private final int dayOfWeek;

		public DayOfWeekIdentifier(int dayOfWeek) {
			this.dayOfWeek = dayOfWeek;
		}
		
		@Override
		public boolean check(TimeStamp timeStamp) {
			return dayOfWeek == getDayOfWeek(timeStamp);
		}
	}
}
