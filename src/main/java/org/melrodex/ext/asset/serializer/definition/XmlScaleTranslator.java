/*
 * Converts a Scale to and from ScaleXml, whose to and factor values are held as text. A missing to
 * or factor is read back as NaN, and values are written through string concatenation. Text that
 * parseDouble cannot read raises NumberFormatException, which passes through unchanged as a
 * runtime exception.
 */
package org.melrodex.ext.asset.serializer.definition;

import org.melrodex.ext.asset.serializer.DefinitionSerializer.ScaleXml;
import org.melrodex.measureunit.Scale;

public class XmlScaleTranslator  {
	
	
	public Scale deserialize(Object serializedScale) {
		this.checkIsSerializedScale(serializedScale);
		return deserializeScale((ScaleXml) serializedScale);
	}

	public Object serialize(Scale scale) {
		return serializeScale(scale);
	}

	private void checkIsSerializedScale(Object serializedScale) {
		if (serializedScale instanceof ScaleXml)
			return;
		throw new RuntimeException("serialized scale is wrong");
}

	private Scale deserializeScale(ScaleXml scaleXml) {
		try {
			double factorValue = scaleXml.getFactor() == null ? Double.NaN : Double.parseDouble(scaleXml.getFactor());
			double toValue = scaleXml.getTo() == null ? Double.NaN : Double.parseDouble(scaleXml.getTo());
			// The constructor takes to before factor, the reverse of the order in which the values
			// are parsed above.
			return new Scale(scaleXml.getName(), toValue, factorValue);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error deserializing the scale: " + scaleXml.getName());
		}
	}

	private ScaleXml serializeScale(Scale scale) {
		try {
			ScaleXml scaleXml = new ScaleXml();
			this.serializeScaleParameters(scale, scaleXml);
			return scaleXml;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error serializing the scale: " + scale.getName());
		}
	}
	private void serializeScaleParameters(Scale scale, ScaleXml scaleXml) {
		scaleXml.setName(scale.getName());
		scaleXml.setTo(scale.getTo() + "");
		scaleXml.setFactor(scale.getFactor() + "");
	}
}
