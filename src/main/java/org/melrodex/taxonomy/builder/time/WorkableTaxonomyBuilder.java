/*
 * Builds a flat taxonomy with two categories, WORKABLE and NON_WORKABLE. Each category's verifier
 * classifies a timestamp by its day of week and matches when the result equals the category's own
 * index.
 */
package org.melrodex.taxonomy.builder.time;

import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.category.CategoryList;
import org.melrodex.taxonomy.Taxonomy;
import org.melrodex.taxonomy.builder.TaxonomyBuilderException;
import org.melrodex.time.TimeStamp;

/**
 * We give an example of taxonomy building. In particular, we explain how
 * to build a taxonomy that classifies workable days.
 *
 */
public class WorkableTaxonomyBuilder extends org.melrodex.taxonomy.builder.TimeTaxonomyBuilder {

	public static final int WORKABLE = 0;
	public static final int NON_WORKABLE = 1;
	
	private static final String[] NAMES = {
		"WORKABLE",
		"NON_WORKABLE"
	};
	
	private final CategoryList categoryList;
	
	public WorkableTaxonomyBuilder() {
		categoryList = createCategories();
	}
	
	@Override
	public Taxonomy build() throws TaxonomyBuilderException {
		return new Taxonomy("WorkableTaxonomy", categoryList);
	}

	private CategoryList createCategories() {
		CategoryList categoryList = new CategoryList();
		
		// The loop index serves both as the NAMES position and as the verifier's value, so the
		// constants must stay equal to their positions in NAMES.
		for (int index = WORKABLE; index <= NON_WORKABLE; ++index) {
			categoryList.add(
				new Category(
					NAMES[index], 
					new WorkableIdentifier(index)
				)
			);
		}
		
		return categoryList;
	}
	
	private class WorkableIdentifier extends TimeCategoryVerifier {
		
		private final int isWorkable;

		public WorkableIdentifier(int isWorkable) {
			this.isWorkable = isWorkable;
		}
		
		@Override
		public boolean check(TimeStamp timeStamp) {
			return isWorkable == isWorkable(timeStamp);
		}
		
		private int isWorkable(TimeStamp timeStamp) {
			// Day-of-week values up to 4 give WORKABLE and larger values give NON_WORKABLE. For
			// example, 5 gives 1, so only the NON_WORKABLE category matches.
			return getDayOfWeek(timeStamp) <= 4 ? WORKABLE : NON_WORKABLE;
		}
	}
}
