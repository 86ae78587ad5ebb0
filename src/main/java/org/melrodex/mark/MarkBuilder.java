/*
 * Builds marks for a cube from a date, a map of dimension names to member ids, a cause and a
 * visibility level. The date becomes a TimeStamp at the clamped visibility and is put into the map
 * under "time". The map is then checked against the cube's dimensions and flattened in their
 * order.
 */
package org.melrodex.mark;

import java.util.Date;
import java.util.Map;

import org.melrodex.cube.Cube;
import org.melrodex.dimension.Dimension;
import org.melrodex.time.TimeScale;
import org.melrodex.time.TimeStamp;

public class MarkBuilder{
	// attributes
	private final Cube cube;

	// functions
	public MarkBuilder(Cube cube) {
		this.cube = cube;
	}

	public Mark buildMark(Date date, Map<String, Long> componentsMap, String cause, String visibilityStr) {
		// This writes into the caller's map. The size check later demands exactly one entry per
		// dimension, so a build succeeds only if the cube has a dimension named "time".
		componentsMap.put("time", new TimeStamp(date, TimeScale.get(getVisibility(visibilityStr))).getId());
		
		return new Mark(cause, buildComponentsArray(componentsMap));
	}
	
	
	private int getVisibility(String visibilityStr) {
		// A non-numeric string throws NumberFormatException.
		int visibility = Integer.parseInt(visibilityStr);

		// Levels below the cube's resolution id are rejected; the rest are clamped to the range
		// from the YEAR id to the SECOND id.
		if (visibility < cube.getResolution().getId())
			throw new RuntimeException("Invalid mark visibility for the cube " + cube.getName());
		else if (visibility < TimeScale.YEAR.getId())
			return TimeScale.YEAR.getId();
		else if (visibility > TimeScale.SECOND.getId())
			return TimeScale.SECOND.getId();
		else
			return visibility;
	}
	
	private long[] buildComponentsArray(Map<String, Long> componentsMap) {
        checkComponentsMap(componentsMap);

        int index = 0;    
		long[] components = new long[cube.getDimensions().length];
		// Each position follows the cube's dimension order, and Mark reads index 0 as the
		// timestamp.
		for (Dimension dimension:cube.getDimensions())
				components[index++] = componentsMap.get(dimension.getName());

		return components;
	}
	
	private void checkComponentsMap(Map<String, Long> componentsMap) {
		// Extra keys fail here even when every dimension is present.
		if (componentsMap.size() != cube.getDimensions().length)
			throw new RuntimeException("Mark does not contain as many components as dimensions in the cube " + cube.getName());
		
		for (Dimension dimension:cube.getDimensions())
			if (componentsMap.get(dimension.getName()) == null)
				throw new RuntimeException("Mark does not contain the component for the dimension " + dimension.getName() + " in cube " + cube.getName());
	}
}
