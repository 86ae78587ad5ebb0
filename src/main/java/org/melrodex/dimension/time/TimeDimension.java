package org.melrodex.dimension.time;

import org.melrodex.dimension.Dimension;
import org.melrodex.taxonomy.builder.time.DayOfWeekTaxonomyBuilder;
import org.melrodex.taxonomy.builder.time.MonthTaxonomyBuilder;
import org.melrodex.taxonomy.builder.time.QuarterTaxonomyBuilder;
import org.melrodex.taxonomy.builder.time.TimeTaxonomyBuilder;
import org.melrodex.taxonomy.builder.time.WeekWithYearTaxonomyBuilder;
import org.melrodex.taxonomy.builder.time.WorkableTaxonomyBuilder;
import org.melrodex.time.TimeLapse;

/**
 * The time dimension is diferent from the other dimensions in that its taxonomies are built from a {@link TimeLapse}.
 * 
 *
 */
public class TimeDimension extends Dimension {
	
	/**
	 * The name of any time Dimension is "time".
	 */
	public static final String NAME = "time";
	
	/**
	 * Constructs the dimension using the name defined by {@link NAME}.
	 */
	public TimeDimension() {
		// Every time dimension shares this one name, so no two instances can be told apart by
		// name.
		super(NAME);
	}
	
	/**
	 * Rebuilds and adds the time taxonomies.
	 * @param timeLapse the dimension will be updated to cover all the temporal scale required by the {@link TimeLapse}
	 */
	public void refresh(TimeLapse timeLapse) {		
		try {
			// Only the time and week-with-year taxonomies depend on the lapse. The later four are
			// built the same way on every call.
			add(new TimeTaxonomyBuilder(timeLapse).build());
			add(new WeekWithYearTaxonomyBuilder(timeLapse).build());
			add(new DayOfWeekTaxonomyBuilder().build());
			add(new MonthTaxonomyBuilder().build());
			add(new QuarterTaxonomyBuilder().build());
			add(new WorkableTaxonomyBuilder().build());
		} catch (Exception ex ) {
			ex.printStackTrace();
		}
	}
	
	
}
