/*
 * AssetDelegate supplies an Asset with its backing lists and builds every element and provider the
 * Asset hands out. Asset reads the list getters once in its constructor, calls the create and
 * register methods only after its own duplicate-name check, and calls the provider factories
 * lazily, at most once per cube, dimension or language. The load, save and isLoaded calls are
 * forwarded unchanged.
 */
package org.melrodex.asset;

import java.io.InputStream;

import org.melrodex.SessionMounterDelegate;
import org.melrodex.asset.componentprovider.ComponentProvider;
import org.melrodex.asset.factprovider.FactProvider;
import org.melrodex.asset.markprovider.MarkProvider;
import org.melrodex.cube.Cube;
import org.melrodex.cube.CubeList;
import org.melrodex.dictionary.Dictionary;
import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.DimensionList;
import org.melrodex.dimension.time.TimeDimension;
import org.melrodex.indicator.AssetIndicator;
import org.melrodex.indicator.CompositeIndicator;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicator.IndicatorList;
import org.melrodex.indicator.formula.Formula;
import org.melrodex.indicator.formula.FormulaList;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.MeasureUnitList;
import org.melrodex.report.Report;
import org.melrodex.report.ReportList;
import org.melrodex.taxonomy.classifier.Classifier;
import org.melrodex.taxonomy.classifier.ClassifierList;
import org.melrodex.time.TimeScale;

public interface AssetDelegate {

	/**
	 * Asset keeps the returned list and adds to or clears it directly, so these lists back its
	 * contents.
	 */
	public CubeList getCubeList();

	public DimensionList getDimensionList();

	public MeasureUnitList getMeasureUnitList();

	public FormulaList getFormulaList();
	
	public ClassifierList getClassifierList();

	public IndicatorList getIndicatorList();

	public ReportList getReportList();

	/**
	 * Receives the asset's first dimension, already cast to TimeDimension by Asset.
	 */
	public Cube createCube(String name, TimeDimension timeDimension, TimeScale timeScale);

	public Dimension createDimension(String name);

	public MeasureUnit createMeasureUnit(String name);

	public FactProvider createFactProvider(Cube cube);

	public ComponentProvider createComponentProvider(Dimension dimension);

	public MarkProvider createMarkProvider(Cube cube);

	/**
	 * May be called with any language string, since Asset checks nothing before calling it.
	 */
	public Dictionary createDictionary(String language);

	public AssetIndicator createIndicator(String name, Indicator[] indicators, Formula formula, MeasureUnit measureUnit);

	public CompositeIndicator createIndicator(String name, Indicator[] indicators);

	public SessionMounterDelegate createSessionMounterDelegate();
	
	public Formula registerFormula(String classPath, InputStream in);
	
	public Classifier registerClassifier(String classPath, InputStream in);

	public Report createReport(String name);

	public boolean isLoaded();

	public void load() throws AssetException;

	public void save() throws AssetException;
}
