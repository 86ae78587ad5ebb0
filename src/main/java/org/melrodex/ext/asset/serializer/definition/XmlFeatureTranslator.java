/*
 * Maps a Feature to a FeatureXml holding its name, type label and unit, and back again. On the way
 * back the type label is turned into an index with Feature.getTypeIndex before the Feature is
 * built. Checked exceptions are rethrown as a RuntimeException naming the feature, and runtime
 * exceptions pass through unchanged.
 */
package org.melrodex.ext.asset.serializer.definition;

import org.melrodex.ext.asset.serializer.DefinitionSerializer.FeatureXml;
import org.melrodex.feature.Feature;

public class XmlFeatureTranslator {

    /**
     * Throws a RuntimeException unless the argument is a FeatureXml.
     */
    public Feature deserialize(Object serializedFeature) {
        checkIsSerializedFeature(serializedFeature);
        return deserializeFeature((FeatureXml) serializedFeature);
    }

    public Object serialize(Feature feature) {
        return serializeFeature(feature);
    }

    private void checkIsSerializedFeature(Object serializedFeature) {
        if (!(serializedFeature instanceof FeatureXml))
        {
            throw new RuntimeException("serialized feature is wrong");
        }
    }

    private Feature deserializeFeature(FeatureXml features) {
        try
        {
            // The XML holds the type as its label, so it is converted back to an index here.
            return new Feature(features.getName(), Feature.getTypeIndex(features.getType()), features.getUnit());
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new RuntimeException("Error deserializing the feature: " + features.getName());
        }
    }

    private FeatureXml serializeFeature(Feature feature) {
        try
        {
            FeatureXml featureXml = new FeatureXml();
            serializeFeatureParameters(feature, featureXml);
            return featureXml;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new RuntimeException("Error serializing the scale: " + feature.getName());
        }
    }

    private void serializeFeatureParameters(Feature feature, FeatureXml featureXml) {
        featureXml.setName(feature.getName());
        // Writing the label rather than the index keeps the XML readable, and deserializeFeature
        // reverses it.
        featureXml.setType(feature.getTypeLabel());
        featureXml.setUnit(feature.getUnit());
    }
}
