/*
 * Converts a Dimension to a DimensionXml and back, handing each feature to a new
 * XmlFeatureTranslator in both directions. Deserializing checks the object's type, builds the
 * Dimension from its name and adds the features in XML order. Serializing copies the name and the
 * features in getFeatures order. Checked exceptions are rethrown as a RuntimeException naming the
 * dimension, and runtime exceptions pass through unchanged.
 */
package org.melrodex.ext.asset.serializer.definition;

import java.util.ArrayList;

import org.melrodex.dimension.Dimension;
import org.melrodex.ext.asset.serializer.DefinitionSerializer.DimensionXml;
import org.melrodex.ext.asset.serializer.DefinitionSerializer.FeatureXml;
import org.melrodex.feature.Feature;
import org.melrodex.feature.FeatureList;

public class XmlDimensionTranslator {

    /**
     * Throws a RuntimeException unless the argument is a DimensionXml.
     */
    public Dimension deserialize(Object serializedDimension) {
        checkIsSerializedDimension(serializedDimension);
        return deserializeDimension((DimensionXml) serializedDimension);
    }

    public Object serialize(Dimension dimension) {
        return serializeDimension(dimension);
    }

    private void checkIsSerializedDimension(Object serializedDimension) {
        if (!(serializedDimension instanceof DimensionXml))
        {
            throw new RuntimeException("serialized dimension is wrong");
        }
    }

    private Dimension deserializeDimension(DimensionXml dimensionXml) {
        try
        {
            Dimension dimension = new Dimension(dimensionXml.getName());
            for (Feature feature : deserializeFeatureList(dimensionXml.getFeatureList()))
            {
                dimension.add(feature);
            }
            return dimension;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new RuntimeException("Error deserializing the dimension: " + dimensionXml.getName());
        }
    }

    /**
     * A failure on any one feature aborts the whole dimension, since nothing here catches it.
     */
    private FeatureList deserializeFeatureList(ArrayList<FeatureXml> featureXmlList) {
        FeatureList featureList = new FeatureList();
        for (FeatureXml featureXml : featureXmlList)
        {
            featureList.add(new XmlFeatureTranslator().deserialize(featureXml));
        }
        return featureList;
    }

    private Object serializeDimension(Dimension dimension) {
        try
        {
            DimensionXml dimensionXml = new DimensionXml();
            dimensionXml.setName(dimension.getName());
            dimensionXml.setFeatureList(serializeFeatureList(dimension.getFeatures()));
            return dimensionXml;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new RuntimeException("Error serializing the dimension: " + dimension.getName());
        }
    }

    private ArrayList<FeatureXml> serializeFeatureList(Feature[] features) {
        ArrayList<FeatureXml> featureListXml = new ArrayList<FeatureXml>();
        for (Feature feature : features)
        {
            // The cast holds because XmlFeatureTranslator.serialize returns the FeatureXml built
            // by serializeFeature.
            featureListXml.add((FeatureXml) new XmlFeatureTranslator().serialize(feature));
        }
        return featureListXml;
    }
}
