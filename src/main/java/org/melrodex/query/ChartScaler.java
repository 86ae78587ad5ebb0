/*
 * Derives a display scale for each measure unit used by a chart and pushes the resulting
 * unit-to-scale map onto every snapshot. scale() recomputes from the data: for the measure unit of
 * each non-composite indicator it finds the largest absolute figure over all snapshots and drill
 * members, then asks the unit for a matching scale. setScale lets a caller override one unit's
 * scale, after which the map is pushed out again.
 */
package org.melrodex.query;

import java.util.HashMap;

import org.melrodex.dimension.Member;
import org.melrodex.indicator.CompositeIndicator;
import org.melrodex.indicator.Indicator;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.Scale;
import org.melrodex.snapshot.Snapshot;

public class ChartScaler {
	private final Chart chart;
	private final MeasureUnitMap measureUnitMap; 
	private final ScaleMap scaleMap;

	public ChartScaler(Chart chart){
		this.chart = chart; 
		this.measureUnitMap = new MeasureUnitMap();
		this.scaleMap = new ScaleMap();
	}

	public void scale() {
		scaleMap.clear();
		calculateScale(); 
		propagateScale(); 
	}
	
	public Scale getScale(MeasureUnit measureUnit) {
		return scaleMap.get(measureUnit);
	}
	
	/**
	 * Names resolve only to units recorded by an earlier scale(); an unknown name looks up null
	 * and yields no scale.
	 */
	public Scale getScale(String name) {
		return getScale(measureUnitMap.get(name));
	}

	public void setScale(MeasureUnit measureUnit, Scale scale){
		// A scale the unit rejects is ignored silently, and the snapshots are left unchanged.
		if(measureUnit.checkScale(scale) == false){
			return; 
		}
		scaleMap.put(measureUnit, scale);
		propagateScale();
	}
	
	private void calculateScale(){
		MaxMap maxMap = calculateMaxMap(); 
		for(MeasureUnit measureUnit : maxMap.keySet()){
			measureUnitMap.put(measureUnit.getName(), measureUnit); 
			scaleMap.put(measureUnit, measureUnit.getScale(maxMap.get(measureUnit))); 
		}
	}
	
	private MaxMap calculateMaxMap(){
		MaxMap maxMap = initMaxMap(); 
		updateMaxMap(maxMap);
		return maxMap;
	}
	
	private void propagateScale(){
		for(Snapshot snapshot: chart){
			snapshot.setScale(scaleMap); 
		}
	}
	
	private MaxMap initMaxMap(){
		MaxMap maxMap = new MaxMap();
		for(Indicator indicator : chart.getIndicators()){
			if((indicator instanceof CompositeIndicator) == false){
				maxMap.put(indicator.getMeasureUnit(), Double.MIN_VALUE);
			}
		}
		return maxMap;
	}
	
	private void updateMaxMap(MaxMap maxMap){
		// With no drill the figures are read once with a null member; otherwise they are read once
		// per drill member, so an empty drill reads none.
		if(chart.getDrill() == null){
			updateMaxMap(maxMap, null);
		}else{
			for(Member member : chart.getDrill()){
				updateMaxMap(maxMap, member); 
			}
		}
	}
	
	private void updateMaxMap(MaxMap maxMap, Member member){
		for(Snapshot snapshot : chart){
			for(Indicator indicator : chart.getIndicators()){
				if((indicator instanceof CompositeIndicator) == false){
					double value = snapshot.getIndicatorFigure(indicator).get(member); 
					// Tracks magnitude rather than sign: for figures -250 and 120 of one unit the
					// maximum becomes 250.
					if(maxMap.get(indicator.getMeasureUnit()) < Math.abs(value)){				
						maxMap.put(indicator.getMeasureUnit(), Math.abs(value));					
					}
				}
			}
		}
	}
	
	private static class MaxMap extends HashMap<MeasureUnit, Double>{
		private static final long serialVersionUID = -2345480252768409027L;		
	}

	private static class ScaleMap extends HashMap<MeasureUnit, Scale>{
		private static final long serialVersionUID = 1L;		
	}
	
	private static class MeasureUnitMap extends HashMap<String, MeasureUnit>{
		private static final long serialVersionUID = 1L;		
	}
}
