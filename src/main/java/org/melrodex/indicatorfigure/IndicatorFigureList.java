/*
 * Keeps indicator figures in a list and finds them by indicator or by name with a linear scan that
 * returns the first match or null. replace swaps out a figure by name, and the replacement always
 * ends up at the end of the list.
 */
package org.melrodex.indicatorfigure;

import java.util.ArrayList;

import org.melrodex.indicator.Indicator;

public class IndicatorFigureList extends ArrayList<IndicatorFigure> {
	private static final long serialVersionUID = -3757538169374200784L;

	// functions
	public IndicatorFigure getIndicatorFigure(Indicator indicator) {
		for (IndicatorFigure indicatorFigure : this)
			if (indicatorFigure.checkIndicator(indicator))
				return indicatorFigure;

		return null;
	}
	
	public IndicatorFigure getIndicatorFigure(String indicatorName) {
		for (IndicatorFigure indicatorFigure : this)
			if (indicatorFigure.checkIndicator(indicatorName))
				return indicatorFigure;

		return null;
	}
	
	public IndicatorFigure[] toArray() {
		return super.toArray(new IndicatorFigure[size()]);
	}
	
	/**
	 * The old figure's position is lost: a figure with the same name is removed and the new one
	 * appended, or it is simply appended if none matched.
	 */
	public void replace(IndicatorFigure indicatorFigure) {
		// A String argument selects the private remove(String) over ArrayList.remove(Object),
		// since String is the more specific type.
		remove(indicatorFigure.getName());
		add(indicatorFigure);
	}
	
	private void remove(String indicatorFigureName) {
		IndicatorFigure toRemove = findIndicatorFigure(indicatorFigureName);
		if (toRemove == null)
			return;
		
		super.remove(toRemove);
	}
	
	private IndicatorFigure findIndicatorFigure(String indicatorFigureName) {
		IndicatorFigure toRemove = null;
		for (IndicatorFigure indicatorFigure : this)
			if (indicatorFigure.getName().equals(indicatorFigureName)) {
				toRemove = indicatorFigure;
				break;
			}

		return toRemove;
	}
}
