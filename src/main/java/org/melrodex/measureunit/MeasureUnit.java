/*
 * A named unit whose scales are unique by name and re-sorted after each add. getScale(double)
 * picks the first scale, in sorted order, whose upper bound exceeds the value, and falls back to
 * the last scale.
 */
package org.melrodex.measureunit;

import java.util.Collections;

import org.melrodex.nameable.Nameable;

public class MeasureUnit implements Nameable {
	private final String name;
	private final ScaleList scaleList;
	
	public MeasureUnit(String name) {
		this.name = name;
		scaleList = new ScaleList();
	}
	
	@Override
	public String getName(){
		return name;
	}
	
	public Scale getScale(double value) {
		if (scaleList.isEmpty())
			return null;
		
		for(Scale scale:scaleList)
			if (value < scale.getTo())
				
				return scale;
		
		// A value at or above every bound still gets the last scale; null comes only from an empty
		// list.
		return scaleList.get(scaleList.size()-1);
	}

	public Scale getDefaultScale() {
		for(Scale scale:scaleList)
			if (scale.getFactor() == 1D)
				return scale;
		
		return null;
	}
	
	public Scale getScale(String name) {
		return scaleList.search(name);
	}
	
	public Scale[] getScales() {
		return scaleList.toArray();
	}
	
	public void addScale(Scale scale) throws MeasureUnitException {
		// A duplicate name throws MeasureUnitException before the list changes.
		checkScaleNameNotExists(scale.getName());		
		scaleList.add(scale);
		Collections.sort(scaleList);
	}

	public boolean checkScale(Scale scale){
		return scaleList.search(scale.getName()) != null;
	}
	
	private void checkScaleNameNotExists(String name) throws MeasureUnitException {
		if (getScale(name) == null)
			return;
		else 
			throw new MeasureUnitException("Scale " + name + " already exists");
	}
}
