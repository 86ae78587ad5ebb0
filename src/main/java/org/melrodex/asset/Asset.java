/*
 * Asset holds the named elements of one asset: dimensions, cubes, measure units, formulas,
 * classifiers, indicators and reports. Each create or register method first rejects a name already
 * in the matching list, then lets the delegate build the element, then appends it. Providers for
 * dimensions, cubes and dictionaries are built by the delegate on first request and cached in
 * maps, so later calls return the same instance. Charts and the session mounter get their loaders
 * and providers back through this class's getters, so the same membership checks and caching apply
 * to them.
 */
package org.melrodex.asset;

import java.io.InputStream;
import java.util.HashMap;

import org.melrodex.SessionMounter;
import org.melrodex.asset.componentprovider.ComponentProvider;
import org.melrodex.asset.factprovider.FactLoader;
import org.melrodex.asset.factprovider.FactProvider;
import org.melrodex.asset.markprovider.MarkLoader;
import org.melrodex.asset.markprovider.MarkProvider;
import org.melrodex.cube.Cube;
import org.melrodex.cube.CubeList;
import org.melrodex.dictionary.Dictionary;
import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.DimensionList;
import org.melrodex.dimension.time.TimeDimension;
import org.melrodex.fact.FactList;
import org.melrodex.indicator.AssetIndicator;
import org.melrodex.indicator.CompositeIndicator;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicator.IndicatorList;
import org.melrodex.indicator.formula.Formula;
import org.melrodex.indicator.formula.FormulaList;
import org.melrodex.mark.MarkList;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.MeasureUnitList;
import org.melrodex.nameable.Nameable;
import org.melrodex.nameable.NameableList;
import org.melrodex.query.Chart;
import org.melrodex.report.Report;
import org.melrodex.report.ReportList;
import org.melrodex.selection.Selection;
import org.melrodex.selection.SelectionSource;
import org.melrodex.source.QuerySource;
import org.melrodex.taxonomy.classifier.Classifier;
import org.melrodex.taxonomy.classifier.ClassifierList;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeScale;
import org.melrodex.time.TimeStamp;

public class Asset implements Nameable {

	private final String name;
	private final AssetDelegate delegate;
	private final DimensionList dimensionList;
	private final CubeList cubeList;
	private final MeasureUnitList measureUnitList;
	private final FormulaList formulaList;
	private final ClassifierList classifierList;
	private final IndicatorList indicatorList;
	private final ReportList reportList;
	/**
	 * Caches filled lazily by the check methods; as HashMap keys, dimensions and cubes are matched
	 * by their equals and hashCode.
	 */
	private final HashMap<Dimension, ComponentProvider> componentProviderMap;
	private final HashMap<Cube, FactProvider> factProviderMap;
	private final HashMap<Cube, MarkProvider> markProviderMap;
	private final HashMap<String, Dictionary> dictionaryMap;
	/**
	 * Stays null until the first getSessionMounter call, which builds it and keeps it for reuse.
	 */
	private SessionMounter sessionMounter;

	public Asset(String name, AssetDelegate delegate) {
		this.name = name;
		this.delegate = delegate;

		// Each list is fetched from the delegate once here; every later add and clear in this
		// class works on these references.
		this.dimensionList = delegate.getDimensionList();
		this.cubeList = delegate.getCubeList();
		this.measureUnitList = delegate.getMeasureUnitList();
		this.formulaList = delegate.getFormulaList();
		this.classifierList = delegate.getClassifierList();
		this.indicatorList = delegate.getIndicatorList();
		this.reportList = delegate.getReportList();
		this.componentProviderMap = new HashMap<>();
		this.factProviderMap = new HashMap<>();
		this.markProviderMap = new HashMap<>();
		this.dictionaryMap = new HashMap<>();
	}

	@Override
	public String getName() {
		return name;
	}

	public Dimension[] getDimensions() {
		return dimensionList.toArray();
	}

	public Dimension getDimension(String name) {
		return dimensionList.search(name);
	}

	public Cube[] getCubes() {
		return cubeList.toArray();
	}

	public Cube getCube(String name) {
		return cubeList.search(name);
	}

	public MeasureUnit[] getMeasureUnits() {
		return measureUnitList.toArray();
	}

	public MeasureUnit getMeasureUnit(String name) {
		return measureUnitList.search(name);
	}

	public Indicator[] getIndicators() {
		return indicatorList.toArray();
	}

	public Indicator getIndicator(String name) {
		return indicatorList.search(name);
	}

	public Formula[] getFormulas() {
		return formulaList.toArray();
	}

	public Formula getFormula(String name) {
		return formulaList.search(name);
	}

	public Report[] getReports() {
		return reportList.toArray();
	}

	public Report getReport(String name) {
		return reportList.search(name);
	}

	/**
	 * Throws a RuntimeException if the dimension is not in this asset's list; otherwise returns
	 * the cached provider, asking the delegate to create it only on the first request.
	 */
	public ComponentProvider getComponentProvider(Dimension dimension) {
		checkComponentProvider(dimension);
		return componentProviderMap.get(dimension);
	}

	public FactProvider getFactProvider(Cube cube) {
		checkFactProvider(cube);
		return factProviderMap.get(cube);
	}

	public MarkProvider getMarkProvider(Cube cube) {
		checkMarkProvider(cube);
		return markProviderMap.get(cube);
	}

	/**
	 * Unlike the provider getters, this has no membership check: any language string gets a
	 * dictionary built by the delegate and cached.
	 */
	public Dictionary getDictionary(String language) {
		checkDictionary(language);
		return dictionaryMap.get(language);
	}

	/**
	 * Same three steps as every create method here: the duplicate check throws AssetException, the
	 * delegate builds the element, and the element is appended.
	 */
	public Dimension createDimension(String name) throws AssetException {
		checkList(dimensionList, name);
		Dimension dimension = delegate.createDimension(name);
		dimensionList.add(dimension);
		return dimension;
	}
	
	public TimeDimension createTimeDimension() throws AssetException {
		// The duplicate check uses the fixed name "time", so a second call fails once a dimension
		// named "time" is in the list.
		checkList(dimensionList, "time");
		TimeDimension dimension = new TimeDimension();
		dimensionList.add(dimension);
		return dimension;
	}

	public MeasureUnit createMeasureUnit(String name) throws AssetException {
		checkList(measureUnitList, name);
		MeasureUnit measureUnit = delegate.createMeasureUnit(name);
		measureUnitList.add(measureUnit);
		return measureUnit;
	}

	public Cube createCube(String name, TimeScale scale) throws AssetException {
		checkList(cubeList, name);
		// The first dimension of the asset is expected to be the time dimension
		Cube cube = delegate.createCube(name, (TimeDimension) dimensionList.get(0), scale);
		cubeList.add(cube);
		return cube;
	}

	public AssetIndicator createIndicator(String name, Indicator[] includeIndicator, Formula formula,
		MeasureUnit measureUnit) throws AssetException {
		checkList(indicatorList, name);
		AssetIndicator indicator = delegate.createIndicator(name, includeIndicator, formula, measureUnit);
		indicatorList.add(indicator);
		return indicator;
	}

	public CompositeIndicator createIndicator(String name, Indicator[] includeIndicator) throws AssetException {
		checkList(indicatorList, name);
		CompositeIndicator indicator = delegate.createIndicator(name, includeIndicator);
		indicatorList.add(indicator);
		return indicator;
	}
	
	public Formula registerFormula(String classPath, InputStream in) throws AssetException{
		// The class path serves as the name for the duplicate check, so registering the same class
		// path twice throws AssetException.
		checkList(formulaList, classPath);
		Formula formula = delegate.registerFormula(classPath, in);
		formulaList.add(formula);
		return formula;
	}
	
	public Classifier registerClassifier(String classPath, InputStream in) throws AssetException{
		checkList(classifierList, classPath);
		Classifier classifier = delegate.registerClassifier(classPath, in);
		classifierList.add(classifier);
		return classifier;
	}

	public Report createReport(String name) throws AssetException {
		checkList(reportList, name);
		Report report = delegate.createReport(name);
		reportList.add(report);
		return report;
	}

	public boolean isLoaded() {
		return delegate.isLoaded();
	}

	public void load() throws AssetException {
		delegate.load();
	}

	public void save() throws AssetException {
		delegate.save();
	}

	/**
	 * Only indicators, reports and classifiers are cleared; dimensions, cubes, measure units,
	 * formulas and the cached providers remain.
	 */
	public void clean() {
		indicatorList.clear();
		reportList.clear();
		classifierList.clear();
	}

	public Chart createChart(TimeLapse timeLapse) {
		return new Chart(timeLapse) {
			// Root sources are cubes; nested sources filter their parent's loader by selection
			@Override
			protected FactLoader getFactLoader(final QuerySource source) {
				// A root source must be a Cube and any nested source a SelectionSource, or the
				// casts fail; for a chain cube A, selection B, selection C, the loader for C wraps
				// the loader for B, which wraps A's fact provider.
				return source.getParent() == null ? Asset.this.getFactProvider((Cube) source) : createFactLoader(source);
			}

			private FactLoader createFactLoader(final QuerySource source) {
				return new FactLoader() {
					// The parent loader is resolved once, when the wrapper is created, through the
					// recursive getFactLoader, so each load call reuses it.
					private FactLoader factLoader = getFactLoader(source.getParent());
					private Selection selection = ((SelectionSource) source).getSelection();

					@Override
					public QuerySource getQuerySource() {
						return source;
					}

					@Override
					public FactList load(TimeStamp timeStamp) {
						FactList factList = factLoader.load(timeStamp);
						// Filtering happens at every level: with B selecting members {x, y} and C
						// selecting {y}, facts from A pass B's filter, then C's, leaving only the
						// facts for y.
						return factList.filter(selection.getMembers());
					}
				};
			}

			@Override
			protected MarkLoader getMarkLoader(QuerySource source) {
				// Same recursion as getFactLoader, but over mark providers and mark lists.
				return source.getParent() == null ? Asset.this.getMarkProvider((Cube) source) : createMarkLoader(source);
			}

			private MarkLoader createMarkLoader(final QuerySource source) {
				return new MarkLoader() {
					private MarkLoader markLoader = getMarkLoader(source.getParent());
					private Selection selection = ((SelectionSource) source).getSelection();

					@Override
					public QuerySource getQuerySource() {
						return source;
					}

					@Override
					public MarkList load(TimeStamp timeStamp) {
						MarkList markList = markLoader.load(timeStamp);
						return markList.filter(selection.getMembers());
					}
				};
			}
		};
	}

	public SessionMounter getSessionMounter() {
		if (sessionMounter != null) {
			return sessionMounter;
		}
		// Every retrieve hook calls back into this Asset, so the mounter sees the same cached
		// providers and membership checks as direct callers.
		sessionMounter = new SessionMounter(delegate.createSessionMounterDelegate()) {

			@Override
			protected MarkProvider retrieveMarkProvider(Cube cube) {
				return Asset.this.getMarkProvider(cube);
			}

			@Override
			protected FactProvider retrieveFactProvider(Cube cube) {
				return Asset.this.getFactProvider(cube);
			}

			@Override
			protected Dimension retrieveDimension(String name) {
				return Asset.this.getDimension(name);
			}

			@Override
			protected Dictionary retrieveDictionary(String language) {
				return Asset.this.getDictionary(language);
			}

			@Override
			protected Cube retrieveCube(String name) {
				return Asset.this.getCube(name);
			}

			@Override
			protected ComponentProvider retrieveComponentProvider(Dimension dimension) {
				return Asset.this.getComponentProvider(dimension);
			}
		};
		return sessionMounter;
	}

	/**
	 * containsKey is tested rather than the value, so even a null from the delegate is cached and
	 * the delegate is not asked again for that dimension.
	 */
	private void checkComponentProvider(Dimension dimension) {
		checkDimensionExists(dimension);
		if (componentProviderMap.containsKey(dimension)) {
			return;
		}
		ComponentProvider componentProvider = delegate.createComponentProvider(dimension);
		componentProviderMap.put(dimension, componentProvider);
	}

	private void checkFactProvider(Cube cube) {
		checkCubeExists(cube);
		if (factProviderMap.containsKey(cube)) {
			return;
		}
		FactProvider factProvider = delegate.createFactProvider(cube);
		factProviderMap.put(cube, factProvider);
	}

	private void checkMarkProvider(Cube cube) {
		checkCubeExists(cube);
		if (markProviderMap.containsKey(cube)) {
			return;
		}
		MarkProvider markProvider = delegate.createMarkProvider(cube);
		markProviderMap.put(cube, markProvider);
	}

	private void checkDictionary(String language) {
		if (dictionaryMap.containsKey(language)) {
			return;
		}
		Dictionary dictionary = delegate.createDictionary(language);
		dictionaryMap.put(language, dictionary);
	}

	/**
	 * Passes only when search finds nothing; otherwise the message reads, for name "sales",
	 * "Element sales already exists".
	 */
	private void checkList(NameableList<?> list, String name) throws AssetException {
		if (list.search(name) == null) {
			return;
		}
		throw new AssetException("Element " + name + " already exists");
	}

	private void checkDimensionExists(Dimension dimension) {
		if (dimensionList.contains(dimension)) {
			return;
		}
		// Guards the message so a null dimension still produces a readable "Dimension null does
		// not belong..." error instead of a NullPointerException.
		String dimensionName = dimension == null ? "null" : dimension.getName();
		throw new RuntimeException("Dimension " + dimensionName + " does not belong to the asset " + getName());
	}

	private void checkCubeExists(Nameable cube) {
		if (cubeList.contains(cube)) {
			return;
		}
		// The cube's name is not part of the message, only the asset's name.
		throw new RuntimeException("Cube does not belong in this asset " + getName());
	}
}
