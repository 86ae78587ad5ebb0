/*
 * Builds a two-level taxonomy: one category per year in a given time lapse, each holding 53 week
 * categories created at construction. A year matches a timestamp by id, and a week matches any
 * timestamp that its day-level lapse reports as in range. To get a year's days, the year stamp is
 * stepped down one scale at a time until the lapse is at DAY scale. Weeks are then cut from that
 * lapse by seven-day offsets.
 */
package org.melrodex.taxonomy.builder.time;

import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.category.CategoryException;
import org.melrodex.dimension.category.CategoryList;
import org.melrodex.taxonomy.Taxonomy;
import org.melrodex.taxonomy.builder.TaxonomyBuilderException;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeScale;
import org.melrodex.time.TimeStamp;

public final class WeekWithYearTaxonomyBuilder extends org.melrodex.taxonomy.builder.TimeTaxonomyBuilder {

	
	private final CategoryList categoryList;

		
	/**
	 * The amount of weeks per year and days per week are hard coded values,
	 * they define how many weeks per year and how many days per week are there.
	 */
	private static final int WEEKS_OF_YEAR = 53;
	/**
	 * With 53 weeks of 7 days each, the offsets span days 0 to 370 of the day lapse.
	 */
	private static final int DAYS_OF_WEEK = 7;
	
	
	public WeekWithYearTaxonomyBuilder(TimeLapse timeLapse) {
		categoryList = createYearCategories(timeLapse);
	}

	@Override
	public Taxonomy build() throws TaxonomyBuilderException {
		return new Taxonomy("WeekWithTaxonomy", categoryList);
	}
	
	
	private CategoryList createYearCategories(TimeLapse timeLapse) {
		CategoryList categoryList = new CategoryList();

		TimeLapse yearTimeLapse =  new TimeLapse(
			timeLapse.getFrom().setScale(TimeScale.YEAR), 
			timeLapse.getTo().setScale(TimeScale.YEAR)
		);
		
		for (TimeStamp timeStamp: yearTimeLapse) {
			Category yearCategory = new Category(
				timeStamp.getName(),
				new TimeStampVerifier(timeStamp)
			);
			
			// Weeks are added to each year before the year joins the list, so every year category
			// in the taxonomy already carries its weeks.
			fillYearWeeks(
				yearCategory,
				timeStamp 
			);
			
			categoryList.add(yearCategory);
		}
		
		return categoryList;
	}
	
	
	private void fillYearWeeks(Category yearCategory, TimeStamp timeStamp) {
		TimeLapse timeLapse = toScale(
			timeStamp, 
			TimeScale.DAY
		);
		
		for (int index = 0; index < WEEKS_OF_YEAR; ++index) {
			TimeLapse weekTimeLapse = getWeek(timeLapse, index);
			
			try {
				yearCategory.add(
					new Category(
						weekTimeLapse.getFrom().getName(),
						new TimeLapseVerifier(
							weekTimeLapse
						)
					)
				);
			} catch (CategoryException categoryException) {
			}
		}	
	}
	
	private TimeLapse getWeek(TimeLapse timeLapse, int index) {
		// Offsets count in days from the first day of the year, both ends included. For example,
		// index 2 gives fromIndex 14 and toIndex 20.
		int fromIndex = index * DAYS_OF_WEEK;
		int toIndex = fromIndex + DAYS_OF_WEEK - 1;
		
		return new TimeLapse(
			timeLapse.getFrom().getId() - fromIndex,
			timeLapse.getFrom().getId() - toIndex
		);
	}
	
	private TimeLapse toScale(TimeStamp timeStamp, TimeScale scale) {
		
		TimeLapse timeLapse = goDown(timeStamp);
	
		// Each pass expands both ends one scale down, keeping the start of the first end's lapse
		// and the end of the last end's lapse, until the lapse scale equals the requested one.
		while (timeLapse.getScale() != scale) {
			TimeLapse fromTimeLapse = goDown(timeLapse.getFrom());
			TimeLapse toTimeLapse = goDown(timeLapse.getTo());
			
			timeLapse = new TimeLapse(
				fromTimeLapse.getFrom(), 
				toTimeLapse.getTo()
			);
		}
		
		return timeLapse;
	}
	
	
	/**
	 * Performs the same computation as TimeCategory.goDown in TimeTaxonomyBuilder and returns null
	 * at SECOND.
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
	
	
	private class TimeStampVerifier extends TimeCategoryVerifier {
		
		private TimeStamp timeStamp;

		public TimeStampVerifier(TimeStamp timeStamp) {
			super();
			
			this.timeStamp = timeStamp;
		}

		@Override
		public boolean check(TimeStamp timeStamp) {
			return this.timeStamp.getId() == timeStamp.getId();
		}
	}
	
	
	private class TimeLapseVerifier extends TimeCategoryVerifier {
		
		private TimeLapse timeLapse;

		public TimeLapseVerifier(TimeLapse timeLapse) {
			super();
			
			this.timeLapse = timeLapse;
		}

		@Override
		public boolean check(TimeStamp timeStamp) {
			// Range checking is left to TimeLapse, so whether the ends count as inside follows its
			// rules.
			return timeLapse.checkIsInRange(timeStamp);
		}
	}

	
}
