package org.melrodex.ext.asset;

import java.io.IOException;
import java.io.InputStream;

import org.melrodex.asset.AssetException;
import org.melrodex.asset.componentprovider.ComponentProvider;
import org.melrodex.asset.factprovider.FactProvider;
import org.melrodex.asset.markprovider.MarkProvider;
import org.melrodex.cube.Cube;
import org.melrodex.cube.CubeList;
import org.melrodex.dictionary.Dictionary;
import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.DimensionList;
import org.melrodex.dimension.component.ComponentIndex;
import org.melrodex.dimension.time.TimeDimension;
import org.melrodex.ext.SessionMounterDelegate;
import org.melrodex.ext.asset.factprovider.FactProviderDelegate;
import org.melrodex.ext.asset.handler.LocalDefinitionHandler;
import org.melrodex.ext.asset.markprovider.MarkProviderDelegate;
import org.melrodex.ext.asset.serializer.component.ComponentSerializer;
import org.melrodex.ext.dictionary.DateDictionaryFactory;
import org.melrodex.ext.dictionary.DictionaryDelegateFS;
import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.ext.indicator.formula.ClassFileLoader;
import org.melrodex.ext.indicator.formula.ClassFileWriter;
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
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeScale;

/**
 * Implements the {@link AssetDelegate}
 * 
 */
public class AssetDelegate implements org.melrodex.asset.AssetDelegate {
	// value used as key in the registry to identify the index of components in the registry.
	private static final String COMPONENT_INDEX = "COMPONENT_INDEX";
	// indicates the folder where all the cubes files are located
	private static final String CUBES_FOLDER = "cubes";
	// the extension of the component file data
	private static final String COMPONENT_FILE_EXT = "component";
	// the folder where all the files with the dimension member are located
	private static final String COMPONENTS_FOLDER = "components";
	// the folder where all the folders with the languages for the dictionaries are located
	private static final String DICTIONARY = "dictionaries";
	// the name of the definition file.
	private static final String DEFINITION = ".definition";
	// the name of the registry file.
	private static final String REGISTRY = ".registry";
	// the folder where the binary code for java files are located.
	private static final String BIN_FOLDER = "bin";

	// the URI that identifies the asset
	private final UriFS uri;
	// an object containing all the {@link Dimension} belonging to this asset
	private final DimensionList dimensionList;
	// an object containing all the {@link Cube} belonging to this asset
	private final CubeList cubeList;
	// an object containing all the {@link MeasureUnit} belonging to this asset
	private final MeasureUnitList measureUnitList;
	// an object containing all the {@link Indicator} belonging to this asset
	private final IndicatorList indicatorList;
	// an object containing all the {@link Formula} belonging to this asset, without a counterpart in the {@link Indicator}
	private final FormulaList formulaList;
	// an object containing all the {@link Classifier} belonging to this asset.
	private final ClassifierList classifierList;
	// an object containing all the {@link Report} belonging to this asset.
	private final ReportList reportList;
	// the key value implementation of the registry, several index and configuration parameters can stored here if it is required 
	private Registry registry;
	// an index keeping track of the {@link Component} already created
	private ComponentIndex componentIndex;
	// indication whether the asset is loaded in memory or not
	private boolean isLoaded = false;

	public AssetDelegate(UriFS uri) {
		this.uri = uri;
		// Only the asset's own folder is created here. Nothing is read from disk until load().
		this.uri.mkdir();
		dimensionList = new DimensionList();
		cubeList = new CubeList();
		measureUnitList = new MeasureUnitList();
		indicatorList = new IndicatorList();
		formulaList = new FormulaList();
		classifierList = new ClassifierList();
		reportList = new ReportList();
	}

	@Override
	public DimensionList getDimensionList() {
		return dimensionList;
	}

	@Override
	public CubeList getCubeList() {
		return cubeList;
	}

	@Override
	public MeasureUnitList getMeasureUnitList() {
		return measureUnitList;
	}

	@Override
	public IndicatorList getIndicatorList() {
		return indicatorList;
	}

	@Override
	public FormulaList getFormulaList() {
		return formulaList;
	}

	@Override
	public ClassifierList getClassifierList() {
		return classifierList;
	}

	@Override
	public ReportList getReportList() {
		return reportList;
	}

	@Override
	public Dictionary createDictionary(String language) {
		try {
			Dictionary dictionary = new Dictionary();
			// The date dictionary for the language is added before the asset's own dictionary
			// folder for that language.
			dictionary.add(DateDictionaryFactory
					.getLanguageClass(language).newInstance());
			dictionary.add(new DictionaryDelegateFS(buildDictionaryUri(uri)
					.add(language)));
			return dictionary;
		} catch (InstantiationException e) {
			// Both reflection failures give the same unchecked error.
			throw new RuntimeException("Language " + language
					+ "is not available for this asset");
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Language " + language
					+ "is not available for this asset");
		}
	}

	@Override
	public ComponentProvider createComponentProvider(Dimension dimension) {
		// componentIndex is null until load() runs, so this must be called after load().
		return new ComponentProvider(dimension, componentIndex,
				new ComponentSerializer(buildComponentsUri(uri,
						dimension.getName())));
	}

	@Override
	public FactProvider createFactProvider(Cube cube) {
		return new FactProvider(cube, new FactProviderDelegate(
				buildCubeUri(uri, cube.getName())));
	}

	@Override
	public MarkProvider createMarkProvider(Cube cube) {
		return new MarkProvider(cube, new MarkProviderDelegate(
				buildCubeUri(uri, cube.getName())));
	}

	@Override
	public Dimension createDimension(String name) {
		return new Dimension(name);
	}

	@Override
	public Cube createCube(String name, TimeDimension timeDimension, TimeScale scale) {
		// The cube folder is created before the Cube exists. The new cube starts with an empty
		// lapse at the given scale.
		buildCubeUri(uri, name).mkdirs();
		return new Cube(name,timeDimension,new TimeLapse(scale));
	}

	@Override
	public MeasureUnit createMeasureUnit(String name) {
		return new MeasureUnit(name);
	}

	@Override
	public AssetIndicator createIndicator(String name, Indicator[] include, Formula formula, MeasureUnit measureUnit) {
		return new AssetIndicator(name, include, formula, measureUnit);
	}

	@Override
	public CompositeIndicator createIndicator(String name, Indicator[] include) {
		return new CompositeIndicator(name, include);
	}

	@Override
	public SessionMounterDelegate createSessionMounterDelegate() {
		// registry is null until load() runs, so the mounter must be created after load().
		return new SessionMounterDelegate(uri,registry);
	}

	@Override
	public Formula registerFormula(String name, InputStream formulaStream) {
		try {
			// The class is written to the bin folder before it is loaded back from there. The load
			// needs the written file.
			writeClass(name, formulaStream);
			return new Formula(name, loadClass(name));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Formula "+name+" was not right created");
		}
	}

	@Override
	public Classifier registerClassifier(String name, InputStream classifierStream) {
		try {
			writeClass(name, classifierStream);
			return new Classifier(name, loadClass(name));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Classifier "+name+" was not right created");
		}
	}

	@Override
	public Report createReport(String name) {
		return new Report(name);
	}

	@Override
	public boolean isLoaded() {
		return isLoaded;
	}

	@Override
	public void load() throws AssetException {
		if (isLoaded())
			return;
		// The registry is loaded first because loadComponentIndex reads COMPONENT_INDEX from it.
		loadRegistry();
		loadDefinition();
		// If the key is missing, the index starts from -1 (see Registry.getAsLong).
		loadComponentIndex();
		// Set last, so a load that throws can be retried.
		isLoaded = true;
	}

	private TimeLapse getAssetTimeLapse() {
		// With no cubes, an empty lapse at SECOND scale is returned. Otherwise the result is the
		// union of all cube lapses, e.g. for three cubes (c0 ∪ c1) ∪ c2.
		if (cubeList.isEmpty()) return new TimeLapse(TimeScale.SECOND);
		TimeLapse timeLapse = cubeList.get(0).getTimeLapse();
		for(int i = 1; i < cubeList.size(); i++)
			timeLapse = timeLapse.union(cubeList.get(i).getTimeLapse());
		return timeLapse;
	}

	@Override
	public void save() throws AssetException {
		try {
			// Needs load() first: saveRegistry reads componentIndex and the registry.
			saveRegistry();
			saveDefinition();
		} catch (LocalDefinitionHandler.LocalDefinitionHandlerException e) {
			throw new AssetException("error saving the definition");
		} catch (IOException e) {
			throw new AssetException("error saving the registry");
		}
	}

	public static void createAssetFiles(UriFS uri) throws AssetException {
		try {
			// These are the files load() expects: definition, dictionaries folder and a seeded
			// registry. Any failure comes back as one AssetException.
			LocalDefinitionHandler.create(buildDefinitionUri(uri));
			buildDictionaryUri(uri).mkdirs();
			initRegistry(buildRegistryUri(uri));
		} catch (Exception e) {
			throw new AssetException("error creating the asset base files");
		}
	}

	private void writeClass(String name, InputStream formulaStream) {
		new ClassFileWriter(buildBinUri(uri)).writeClass(name, formulaStream);
	}

	private Class<?> loadClass(String name) throws ClassNotFoundException {
		return new ClassFileLoader(buildBinUri(uri)).loadClass(name);
	}

	private static void initRegistry(UriFS uri) throws IOException {
		Registry registry = new Registry(uri);
		// A new asset's component index starts at 1. After load() the stored value replaces it.
		registry.putAsLong(COMPONENT_INDEX, 1L);
		registry.save();
	}

	private void loadRegistry() throws AssetException {
		registry = new Registry(buildRegistryUri(uri));
		try {
			registry.load();
		} catch (IOException e) {
			throw new AssetException("error loading the registry");
		}
	}

	private void loadDefinition() throws AssetException {
		try {
			// The cube path with a null name stands for the cubes root, the same one
			// saveDefinition passes.
			LocalDefinitionHandler definition = new LocalDefinitionHandler(buildDefinitionUri(uri), buildCubeUri(uri, null), buildBinUri(uri));
			definition.load();
			dimensionList.addAll(definition.getDimensionList());
			cubeList.addAll(definition.getCubeList());
			measureUnitList.addAll(definition.getMeasureUnitList());
		} catch (LocalDefinitionHandler.LocalDefinitionHandlerException e) {
			throw new AssetException("error loading the definition");
		}
	}

	private void loadComponentIndex() {
		// Reads the value that saveRegistry writes back on every save().
		componentIndex = new ComponentIndex(registry.getAsLong(COMPONENT_INDEX));
	}

	private void saveRegistry() throws IOException {
		// The current component counter is stored before writing, so it survives a reload.
		registry.putAsLong(COMPONENT_INDEX,componentIndex.getIndex());
		registry.save();
	}

	private void saveDefinition() throws LocalDefinitionHandler.LocalDefinitionHandlerException {
		new LocalDefinitionHandler(buildDefinitionUri(uri),
				buildCubeUri(uri,null), buildBinUri(uri)).save(dimensionList, cubeList, measureUnitList);
	}

	private static UriFS buildRegistryUri(UriFS uri) {
		return uri.add(REGISTRY);
	}

	private static UriFS buildComponentsUri(UriFS uri, String dimensionName) {
		// One file per dimension, e.g. "components/region.component" for a dimension named
		// "region".
		return uri.add(COMPONENTS_FOLDER).add(dimensionName, COMPONENT_FILE_EXT);
	}

	private static UriFS buildCubeUri(UriFS uri, String cubeName) {
		return uri.add(CUBES_FOLDER).add(cubeName);
	}

	private static UriFS buildBinUri(UriFS uri) {
		return uri.add(BIN_FOLDER);
	}

	private static UriFS buildDefinitionUri(UriFS uri) {
		return uri.add(DEFINITION);
	}

	private static UriFS buildDictionaryUri(UriFS uri) {
		return uri.add(DICTIONARY);
	}

}
