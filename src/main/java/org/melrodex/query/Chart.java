/*
 * Holds a time-lapse of snapshots and fills them with indicator values on demand. addIndicator
 * registers an indicator and also records its query sources. refresh then walks each source to
 * compute source indicators from loaded facts, interpolate them and retrieve marks, and afterwards
 * computes asset and then composite indicators over the whole sequence. A selection list and a
 * drill are shared state applied to every calculation: the selection wraps each loader in a
 * filter, and the drill is handed to each calculator. Changing either clears the sequence, so a
 * later refresh recomputes against the new settings; subclasses supply the raw fact and mark
 * loaders per source.
 */
package org.melrodex.query;

import java.util.HashMap;
import java.util.Iterator;

import org.melrodex.asset.factprovider.FactLoader;
import org.melrodex.asset.markprovider.MarkLoader;
import org.melrodex.dimension.Dimension;
import org.melrodex.indicator.AssetIndicator;
import org.melrodex.indicator.CompositeIndicator;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicator.IndicatorList;
import org.melrodex.indicator.interpolation.InterpolatorProvider;
import org.melrodex.selection.FilteredFactLoader;
import org.melrodex.selection.FilteredMarkLoader;
import org.melrodex.selection.SelectionList;
import org.melrodex.snapshot.Snapshot;
import org.melrodex.snapshot.SnapshotAssetCalculator;
import org.melrodex.snapshot.SnapshotCalculator;
import org.melrodex.snapshot.SnapshotCompositeCalculator;
import org.melrodex.snapshot.SnapshotInterpolatorCalculator;
import org.melrodex.snapshot.SnapshotMarkRetriever;
import org.melrodex.snapshot.SnapshotSequence;
import org.melrodex.snapshot.SnapshotSourceCalculator;
import org.melrodex.source.QuerySource;
import org.melrodex.source.QuerySourceList;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeStamp;

public abstract class Chart implements Iterable<Snapshot>{
	private final TimeLapse timeLapse;
	private final SnapshotSequence sequence;
	private final QuerySourceList sourceList; 
	private final IndicatorList indicatorList; 
	/**
	 * Null means no filtering; set only through select.
	 */
	private SelectionList selectionList; 
	/**
	 * Null means no drill; it is passed as is to every calculator.
	 */
	private Drill drill; 

	public Chart(TimeLapse timeLapse){
		this.timeLapse = timeLapse;	
		this.sequence = new SnapshotSequence(timeLapse); 
		this.sourceList = new QuerySourceList();
		this.indicatorList = new IndicatorList();
		selectionList = null; 
		drill = null; 
	}
	
	public TimeLapse getTimeLapse() {
		return timeLapse;
	}

	public Snapshot[] getSnapshots() {
		return sequence.getSnapshots();
	}

	public HashMap<Dimension, long[]> getParticipants() {
		return sequence.getParticipants();
	}

	public Drill getDrill() {
		return drill;
	}

	public Indicator[] getIndicators() {
		return indicatorList.toArray();
	}
	
	public Snapshot getSnapshot(TimeStamp timeStamp){
		return sequence.get(timeStamp);
	}
	
	public void addIndicator(Indicator indicator){
		indicatorList.add(indicator);
		// The indicator's sources join the list that refresh iterates, so sources of every
		// indicator added before a refresh are processed by it.
		sourceList.add(indicator.getSources());
	}
	
	public void select(SelectionList selectionList){
		this.selectionList = selectionList;
		// Clearing the sequence discards figures computed under the old selection.
		invalidate();
	}

	public void drill(Drill drill){
		this.drill = drill; 
		// Clearing the sequence discards figures computed under the old drill.
		invalidate(); 
	}
	
	public void refresh(){
		// For each source the three steps run in this order: facts are first calculated into the
		// sequence, then the interpolator built over that same sequence works on those results,
		// and marks are retrieved last.
		for(QuerySource source : sourceList){
			calculateSourceIndicators(source);
			interpolateSourceIndicators(source);
			retrieveMarks(source);
		}
		// Asset and then composite indicators run once over all registered indicators, after every
		// source has been processed.
		calculateAssetIndicators();
		calculateCompositeIndicators();
	}
	
	public Iterator<Snapshot> iterator() {
		return sequence.iterator();
	}
	
	protected abstract FactLoader getFactLoader(QuerySource source);	

	protected abstract MarkLoader getMarkLoader(QuerySource source);	
	
	private void invalidate(){
		sequence.clear();		
	}

	private FactLoader createFactLoader(QuerySource source){
		// Without a selection the subclass loader is used directly; otherwise it is wrapped in a
		// FilteredFactLoader with the current selection.
		if(selectionList == null){
			return getFactLoader(source); 
		}else{
			return new FilteredFactLoader(getFactLoader(source), selectionList); 
		}
	}
	
	private MarkLoader createMarkLoader(QuerySource source){
		// Same choice as for facts: the raw mark loader, or a FilteredMarkLoader with the current
		// selection.
		if(selectionList == null){
			return getMarkLoader(source); 
		}else{
			return new FilteredMarkLoader(getMarkLoader(source), selectionList); 
		}
	}
	
	private InterpolatorProvider createInterpolatorProvider(){
		// The provider reads from the shared sequence, so it sees what the source calculation has
		// just written.
		return new InterpolatorProvider(sequence);  		
	}
	
	private void calculateSourceIndicators(QuerySource source){
		SnapshotCalculator calculator = new SnapshotSourceCalculator(source.getIndicators(), createFactLoader(source));
		calculator.setDrill(drill);
		sequence.calculate(calculator);	
	}
	
	private void interpolateSourceIndicators(QuerySource source){
		SnapshotCalculator calculator = new SnapshotInterpolatorCalculator(source.getIndicators(), createInterpolatorProvider());
		calculator.setDrill(drill);
		sequence.calculate(calculator);
	}
	
	private void retrieveMarks(QuerySource source){
		SnapshotMarkRetriever retriever = new SnapshotMarkRetriever(createMarkLoader(source));
		sequence.retrieve(retriever);
	}
	
	private void calculateAssetIndicators(){
		SnapshotAssetCalculator calculator = new SnapshotAssetCalculator(getAssetIndicators(indicatorList.toArray()));
		calculator.setDrill(drill);
		sequence.calculate(calculator);
	}

	/**
	 * Keeps only AssetIndicator instances in list order; for example, [asset A, composite C, asset
	 * B] gives [A, B].
	 */
	private Indicator[] getAssetIndicators(Indicator[] indicators){
		IndicatorList assetIndicatorList = new IndicatorList();
		for(Indicator indicator : indicatorList){
			if(indicator instanceof AssetIndicator){
				assetIndicatorList.add(indicator);
			}
		}
		return assetIndicatorList.toArray();
	}
	
	private void calculateCompositeIndicators(){
		SnapshotCompositeCalculator calculator = new SnapshotCompositeCalculator(getCompositeIndicators(indicatorList.toArray()));
		calculator.setDrill(drill);
		sequence.calculate(calculator);
	}
	
	private Indicator[] getCompositeIndicators(Indicator[] indicators){
		IndicatorList compositeIndicatorList = new IndicatorList();
		for(Indicator indicator : indicatorList){
			if(indicator instanceof CompositeIndicator){
				compositeIndicatorList.add(indicator);
			}
		}
		return compositeIndicatorList.toArray();
	}
}
