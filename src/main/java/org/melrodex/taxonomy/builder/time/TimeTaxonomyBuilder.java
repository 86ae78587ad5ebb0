/*
 * Builds a taxonomy whose top-level categories are the years covering a given time lapse, each
 * matching timestamps by id. Children are not built up front: a TimeCategory creates the
 * categories one scale finer the first time its children are asked for. The tree below each year
 * therefore grows on demand, down to the SECOND scale.
 */
package org.melrodex.taxonomy.builder.time;

import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.category.CategoryException;
import org.melrodex.dimension.category.CategoryList;
import org.melrodex.dimension.category.Verifier;
import org.melrodex.taxonomy.Taxonomy;
import org.melrodex.taxonomy.builder.TaxonomyBuilderException;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeScale;
import org.melrodex.time.TimeStamp;

/**
 * Builder is responsible for creating the time taxonomy.
 */
public final class TimeTaxonomyBuilder extends org.melrodex.taxonomy.builder.TimeTaxonomyBuilder {

	private final CategoryList categoryList;
	
	public TimeTaxonomyBuilder(TimeLapse timeLapse) {
		// The year categories are fixed at construction, and every build() call wraps this same
		// list in a new Taxonomy.
		categoryList = createYearCategories(timeLapse);
	}
	
	@Override
	public Taxonomy build() throws TaxonomyBuilderException {
		return new Taxonomy("TimeTaxonomy", categoryList);
	}
	
	
	private CategoryList createYearCategories(TimeLapse timeLapse) {
		CategoryList categoryList = new CategoryList();

		// Both ends are rescaled to YEAR so that the loop below steps through year stamps.
		TimeLapse yearTimeLapse =  new TimeLapse(
			timeLapse.getFrom().setScale(TimeScale.YEAR), 
			timeLapse.getTo().setScale(TimeScale.YEAR)
		);
		
		for (TimeStamp timeStamp: yearTimeLapse) {
			categoryList.add(
				new TimeCategory(
					timeStamp, 
					new TimeStampVerifier(timeStamp)
				)
			);
		}
		
		return categoryList;
	}
	
	
	
	
	private class TimeCategory extends Category {

		private final TimeStamp timeStamp;
		
		public TimeCategory(
			TimeStamp timeStamp,
			Verifier verifier
		) {
			super(timeStamp.getName(), verifier);
			
			this.timeStamp = timeStamp;
		}
		
		@Override
		public Category getChild(String name) {
			generateCategories();
			
			return super.getChild(name);
		}

		@Override
		public Category[] getChildren() {
			generateCategories();
			
			return super.getChildren();
		}
		
		private void generateCategories() {
			try {
				// If the category already has a child, generation has already run, so repeated
				// getChild or getChildren calls never add duplicates.
				if (super.getChildren().length > 0) {
					return;
				}
				
				TimeLapse timeLapse = goDown(timeStamp);
				
				// Categories at the finest scale have no children
				if (timeLapse == null) {
					return;
				}
				
				for (TimeStamp timeStamp: timeLapse) {
					add(new TimeCategory(
						timeStamp,
						new TimeStampVerifier(timeStamp)
					));
				}
			} catch (CategoryException categoryException) {
				
			}
		}
		
		/**
		 * Returns the lapse at the next finer scale under the given stamp, or null at SECOND,
		 * which has no finer scale. The start is the stamp rescaled down. The end is found by
		 * rescaling the stamp whose id is one less and adding one to its id.
		 */
		public TimeLapse goDown(TimeStamp timeStamp) {
			TimeScale inputScale = timeStamp.getScale();
			
			if (inputScale == TimeScale.SECOND) {
				return null;
			}

			TimeStamp from = timeStamp.setScale(inputScale.goDown());
		
			TimeStamp inputEnd = new TimeStamp(timeStamp.getId() - 1L);
			
			TimeStamp to = new TimeStamp(inputEnd.setScale(inputScale.goDown()).getId() + 1L);
			
			return new TimeLapse(from, to);
		}
		
	}
	
	
	private class TimeStampVerifier extends TimeCategoryVerifier {
		
		private TimeStamp timeStamp;

		public TimeStampVerifier(TimeStamp timeStamp) {
			super();
			
			this.timeStamp = timeStamp;
		}

		@Override
		public boolean check(TimeStamp timeStamp) {
			// Matches by id alone, so a stamp belongs to this category only when its id equals the
			// category stamp's id.
			return this.timeStamp.getId() == timeStamp.getId();
		}
	}
	
	
}
