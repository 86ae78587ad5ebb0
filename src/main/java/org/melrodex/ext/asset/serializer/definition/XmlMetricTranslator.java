/*
 * Converts a MeasureUnit to and from its MeasureUnitXml form, handing each scale to a fresh
 * XmlScaleTranslator. deserialize checks the argument type, then rebuilds the unit from its name
 * and adds each deserialized scale. serialize copies the name and the scales in the order
 * getScales returns them. Checked exceptions are wrapped in a RuntimeException naming the unit,
 * while runtime exceptions pass through unchanged.
 */
package org.melrodex.ext.asset.serializer.definition;

import java.util.ArrayList;

import org.melrodex.ext.asset.serializer.DefinitionSerializer.MeasureUnitXml;
import org.melrodex.ext.asset.serializer.DefinitionSerializer.ScaleXml;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.MeasureUnitException;
import org.melrodex.measureunit.Scale;
import org.melrodex.measureunit.ScaleList;

public class XmlMetricTranslator {

	public MeasureUnit deserialize(Object serializedMetric) {
		// Any object that is not a MeasureUnitXml, null included, is rejected here before the cast
		// below.
		this.checkIsSerializedMetric(serializedMetric);
		return deserializeMetric((MeasureUnitXml) serializedMetric);
	}

	public Object serialize(MeasureUnit measureUnit) {
		return serializeMetric(measureUnit);
	}

	private void checkIsSerializedMetric(Object serializedMetric) {
		if (serializedMetric instanceof MeasureUnitXml)
			return;
		throw new RuntimeException("serialized metric is wrong");
	}

	private MeasureUnit deserializeMetric(MeasureUnitXml measureUnitXml) {
		try {
			MeasureUnit measureUnit = new MeasureUnit(measureUnitXml.getName());
			for (Scale scale : deserializeScaleList(measureUnitXml.getScaleList())) {
				try {
					// A scale that addScale rejects with MeasureUnitException is skipped, and the
					// remaining scales are still added.
					measureUnit.addScale(scale);
				} catch (MeasureUnitException e) {
				}
			}
			return measureUnit;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error deserializing the metric: " + measureUnitXml.getName());
		}
	}

	private ScaleList deserializeScaleList(ArrayList<ScaleXml> scaleXmlList) {
		ScaleList scaleList = new ScaleList();
		// An empty list gives a ScaleList with no entries and so a unit with no scales; a null
		// list throws NullPointerException in this loop.
		for (ScaleXml scaleXml : scaleXmlList)
			scaleList.add(new XmlScaleTranslator().deserialize(scaleXml));
		return scaleList;
	}

	private Object serializeMetric(MeasureUnit measureUnit) {
		try {
			MeasureUnitXml measureUnitXml = new MeasureUnitXml();
			measureUnitXml.setName(measureUnit.getName());
			measureUnitXml.setScaleList(serializeScaleList(measureUnit.getScales()));
			return measureUnitXml;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error serializing the metric: " + measureUnit.getName());
		}
	}

	private ArrayList<ScaleXml> serializeScaleList(Scale[] scales) {
		ArrayList<ScaleXml> scaleListXml = new ArrayList<ScaleXml>();
		for (Scale scale : scales)
			scaleListXml.add((ScaleXml) new XmlScaleTranslator().serialize(scale));
		return scaleListXml;
	}
}
