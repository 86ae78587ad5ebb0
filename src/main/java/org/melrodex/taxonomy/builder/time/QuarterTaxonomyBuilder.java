package org.melrodex.taxonomy.builder.time;

import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.category.CategoryList;
import org.melrodex.taxonomy.Taxonomy;
import org.melrodex.taxonomy.builder.TaxonomyBuilderException;
import org.melrodex.time.TimeStamp;

/**
 * We give an example of taxonomy building. In particular, we explain how
 * to build a taxonomy that represents quarters of years. 
 *
 */
public class QuarterTaxonomyBuilder extends org.melrodex.taxonomy.builder.TimeTaxonomyBuilder {
	
	/**
	 * Static final int for first quarter of the year.
	 */
	public static final int FIRST_QUARTER = 0;
	/**
	 * Static final int for second quarter of the year.
	 */
	public static final int SECOND_QUARTER = 1;
	/**
	 * Static final int for third quarter of the year.
	 */
	public static final int THIRD_QUARTER = 2;
	/**
	 * Static final int for fourth quarter of the year.
	 */
	public static final int FOURTH_QUARTER = 3;
	
	/**
	 * Names are looked up by the quarter constants, so their order must stay FIRST through FOURTH,
	 * matching the values 0 to 3.
	 */
	private static final String[] NAMES = {
		"FIRST_QUARTER",
		"SECOND_QUARTER",
		"THIRD_QUARTER",
		"FOURTH_QUARTER"
	};
	
	private final CategoryList categoryList;
	
	public QuarterTaxonomyBuilder() {
		categoryList = createCategories();
	}

	@Override
	public Taxonomy build() throws TaxonomyBuilderException {
		return new Taxonomy("QuarterTaxonomy", categoryList);
	}
	
	private CategoryList createCategories() {
		CategoryList categoryList = new CategoryList();
		
		// Builds one category per quarter constant, four in all. Each takes its name from NAMES at
		// the same index.
		for (int index = FIRST_QUARTER; index <= FOURTH_QUARTER; ++index) {
			categoryList.add(
				new Category(
					NAMES[index], 
					new QuarterIdentifier(index)
				)
			);
		}
		
		return categoryList;
	}
	
	
	
	/**
	 * Matches a time stamp when the quarter computed from its month equals the index this verifier
	 * was built with.
	 */
	private class QuarterIdentifier extends TimeCategoryVerifier {
		
		private final int quarter;

		public QuarterIdentifier(int quarter) {
			this.quarter = quarter;
		}
		
		@Override
		public boolean check(TimeStamp timeStamp) {
			return quarter == getQuarter(timeStamp);
		}
		
		private int getQuarter(TimeStamp timeStamp) {
			// A stamp coarser than a month has month -1, which floors to quarter -1 and matches none.
			return Math.floorDiv(getMonthOfYear(timeStamp) - 1, 3);
		}
	}
}
