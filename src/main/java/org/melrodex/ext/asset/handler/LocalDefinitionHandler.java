/*
 * Reads a definition file into in-memory lists of dimensions, measure units and cubes, and writes
 * such lists back, with the Xml translators converting between model objects and their serialized
 * forms. load fills the lists held by this handler, clearing them in place so references taken
 * from the getters stay current. save instead serializes lists passed in by the caller. Each cube
 * translator is given the dimension and measure unit lists plus a folder under cubeUri named after
 * the cube. A dimension named "time" is stored by name alone and restored as a TimeDimension.
 */
package org.melrodex.ext.asset.handler;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.melrodex.cube.Cube;
import org.melrodex.cube.CubeList;
import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.DimensionList;
import org.melrodex.dimension.time.TimeDimension;
import org.melrodex.ext.asset.serializer.DefinitionSerializer;
import org.melrodex.ext.asset.serializer.DefinitionSerializer.CubeXml;
import org.melrodex.ext.asset.serializer.DefinitionSerializer.DimensionXml;
import org.melrodex.ext.asset.serializer.DefinitionSerializer.MeasureUnitXml;
import org.melrodex.ext.asset.serializer.definition.DefinitionInputStream;
import org.melrodex.ext.asset.serializer.definition.DefinitionOutputStream;
import org.melrodex.ext.asset.serializer.definition.XmlCubeTranslator;
import org.melrodex.ext.asset.serializer.definition.XmlDimensionTranslator;
import org.melrodex.ext.asset.serializer.definition.XmlMetricTranslator;
import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.MeasureUnitList;

public class LocalDefinitionHandler {
	private final UriFS uri;
	private final UriFS cubeUri;
	/**
	 * Holds the last definition read or built; load and save both replace it.
	 */
	private DefinitionSerializer definition = null;
	private final DimensionList dimensionList;
	private final CubeList cubeList;
	private final MeasureUnitList measureUnitList;

	public LocalDefinitionHandler(UriFS uri, UriFS cubeUri, UriFS binUri) {
		this.uri = uri;
		this.cubeUri = cubeUri;
		this.dimensionList = new DimensionList();
		this.cubeList = new CubeList();
		this.measureUnitList = new MeasureUnitList();
	}

	public DimensionList getDimensionList() {
		return dimensionList;
	}

	public MeasureUnitList getMeasureUnitList() {
		return measureUnitList;
	}

	public CubeList getCubeList() {
		return cubeList;
	}

	public void load() throws LocalDefinitionHandlerException {
		try {
			// The file at uri must exist, or FileInputStream throws and the call ends in
			// LocalDefinitionHandlerException.
			FileInputStream fileStream = new FileInputStream(uri);
			DefinitionInputStream stream = new DefinitionInputStream(fileStream);
			definition = stream.read();

			// Dimensions and measure units come first: running deserializeCubes earlier would hand
			// its translators the lists as they stood before this load.
			deserializeDimensions();
			deserializeMetrics();
			deserializeCubes();

			fileStream.close();
		} catch (RuntimeException e){
			throw e;
		} catch (Exception e) {
			throw new LocalDefinitionHandlerException("error when loading the definition");
		}
	}

	public void save(DimensionList dimensionList, CubeList cubeList, MeasureUnitList measureUnitList) throws LocalDefinitionHandlerException {
		try {
			// The definition is built before the file is opened, so an error during translation
			// happens before FileOutputStream truncates the existing file.
			buildDefinition(dimensionList, cubeList, measureUnitList);
			FileOutputStream fileStream = new FileOutputStream(uri);
			DefinitionOutputStream stream = new DefinitionOutputStream(fileStream);
			stream.write(definition);
			fileStream.close();
		} catch (RuntimeException e){
			throw e;
		} catch (Exception e) {
			throw new LocalDefinitionHandlerException("error when saving the definition");
		}
	}

	/**
	 * Writes a freshly constructed DefinitionSerializer, with none of its lists set here, to uri.
	 */
	public static void create(UriFS uri) throws Exception {
		DefinitionOutputStream stream = new DefinitionOutputStream(new FileOutputStream(uri));
		stream.write(new DefinitionSerializer());
	}
	
	private void buildDefinition(DimensionList dimensionList, CubeList cubeList, MeasureUnitList measureUnitList) {
		this.definition = new DefinitionSerializer();
		// Cubes are serialized against the dimension and measure unit lists passed in, not the
		// ones held by this handler.
		definition.setCubeList(serializeCubes(cubeList, dimensionList, measureUnitList));
		definition.setDimensionList(serializeDimensions(dimensionList));
		definition.setMeasureUnitList(serializeMetrics(measureUnitList));
	}

	private void deserializeDimensions() {
		dimensionList.clear();
		for (DimensionXml dimensionXml : definition.getDimensionList()) {
			// Matching is by exact, case-sensitive name, and a "time" entry is rebuilt without
			// reading any other data stored with it.
			if (dimensionXml.getName().equals("time"))
				dimensionList.add(new TimeDimension());
			else
				dimensionList.add((new XmlDimensionTranslator()).deserialize(dimensionXml));
		}
	}

	private void deserializeMetrics() {
		measureUnitList.clear();
		for (MeasureUnitXml measureUnitXml : definition.getMeasureUnitList())
			measureUnitList.add((new XmlMetricTranslator()).deserialize(measureUnitXml));
	}

	private void deserializeCubes() {
		cubeList.clear();
		for (CubeXml cubeXml : definition.getCubeList()) {
			// Each cube's translator receives its own folder, cubeUri plus the cube name, together
			// with the freshly loaded dimension and measure unit lists.
			cubeList.add(
					(new XmlCubeTranslator(cubeUri.add(cubeXml.getName()), dimensionList, measureUnitList)).deserialize(cubeXml));
		}
	}

	private ArrayList<CubeXml> serializeCubes(CubeList cubeList, DimensionList dimensionList, MeasureUnitList measureUnitList) {
		ArrayList<CubeXml> cubeXmlList = new ArrayList<CubeXml>();
		for (Cube cube : cubeList) {
			XmlCubeTranslator xmlCubeTranslator = new XmlCubeTranslator(cubeUri.add(cube.getName()), dimensionList, measureUnitList);
			// The result of serialize is cast to CubeXml; any other returned type would throw
			// ClassCastException.
			cubeXmlList.add((CubeXml)xmlCubeTranslator.serialize(cube));
		}
		return cubeXmlList;
	}

	private ArrayList<DimensionXml> serializeDimensions(DimensionList dimensionList) {
		// One translator serves every dimension, whereas cube translators are made per cube
		// because each needs that cube's folder.
		XmlDimensionTranslator xmlDimensionTranslator = new XmlDimensionTranslator();
		ArrayList<DimensionXml> dimensionXmlList = new ArrayList<DimensionXml>();
		for (Dimension dimension : dimensionList) {
			// The time dimension is written as a bare named entry, matching deserializeDimensions,
			// which recreates it without further fields.
			if (dimension.getName().equals("time")) {
				dimensionXmlList.add(buildTimeDimension());
			}
			else
				dimensionXmlList.add((DimensionXml)xmlDimensionTranslator.serialize(dimension));
		}
		return dimensionXmlList;
	}

	private DimensionXml buildTimeDimension(){
		DimensionXml timeDimension = new DimensionXml();
		timeDimension.setName("time");
		return timeDimension;
	}

	private ArrayList<MeasureUnitXml> serializeMetrics(MeasureUnitList measureUnitList) {
		XmlMetricTranslator xmlMetricTranslator = new XmlMetricTranslator();
		ArrayList<MeasureUnitXml> measureUnitXmlList = new ArrayList<MeasureUnitXml>();
		for (MeasureUnit measureUnit : measureUnitList)
			measureUnitXmlList.add((MeasureUnitXml)xmlMetricTranslator.serialize(measureUnit));
		return measureUnitXmlList;
	}

	public class LocalDefinitionHandlerException extends Exception{
		private static final long serialVersionUID = 6648122624446761308L;
		public LocalDefinitionHandlerException(
				final String message) {
			// The message gets the class's binary name and a colon in front, giving
			// "org.melrodex.ext.asset.handler.LocalDefinitionHandler$LocalDefinitionHandlerException:error
			// when saving the definition".
			super(LocalDefinitionHandlerException.class.getName() + ":" + message);
		}
	}
}
