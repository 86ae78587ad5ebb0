/*
 * Describes, through Simple XML annotations, the tree that an asset's model is written to and read
 * from. The definition root holds dimensions with their features, measure units with their scales,
 * and cubes that name their dimensions and carry their metrics. Each class is a plain holder
 * filled field by field through the annotations, and the getters and setters let other code build
 * the tree before writing or read it after loading. All attribute values are strings, and these
 * classes do no conversion of their own.
 */
package org.melrodex.ext.asset.serializer;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Simple XML root of an asset's definition: <definition> holding its dimensions, measure units and
 * cubes as inline lists. Every list may be absent, and then loads as an empty list.
 */
@Root(name = "definition")
public class DefinitionSerializer
{

    /**
     * inline means each dimension is written as a direct dimension child of definition, with no
     * wrapping list element; the same holds for the other two lists.
     */
    @ElementList(name = "dimension", inline = true, required = false)
    private ArrayList<DimensionXml> dimensionList = new ArrayList<DimensionXml>();

    @ElementList(name = "measureunit", inline = true, required = false)
    private ArrayList<MeasureUnitXml> measureUnitList = new ArrayList<MeasureUnitXml>();

    @ElementList(name = "cube", inline = true, required = false)
    private ArrayList<CubeXml> cubeList = new ArrayList<CubeXml>();

    public ArrayList<DimensionXml> getDimensionList()
    {
        return dimensionList;
    }

    public void setDimensionList(ArrayList<DimensionXml> dimensionList)
    {
        this.dimensionList = dimensionList;
    }

    public ArrayList<MeasureUnitXml> getMeasureUnitList()
    {
        return measureUnitList;
    }

    public void setMeasureUnitList(ArrayList<MeasureUnitXml> measureUnitList)
    {
        this.measureUnitList = measureUnitList;
    }

    public ArrayList<CubeXml> getCubeList()
    {
        return cubeList;
    }

    public void setCubeList(ArrayList<CubeXml> cubeList)
    {
        this.cubeList = cubeList;
    }

    /**
     * Full dimension entry at definition level; the cube-level entry with the same element name is
     * DimensionRefXml, which carries the name alone.
     */
    @Root(name = "dimension")
    public static class DimensionXml
    {

        /**
         * A missing required attribute makes Simple XML fail the read, so every dimension,
         * feature, unit, scale, cube and metric must carry its name.
         */
        @Attribute(required = true)
        private String name;

        /**
         * An empty list writes no feature children at all.
         */
        @ElementList(name = "feature", inline = true, required = false)
        private ArrayList<FeatureXml> featureList = new ArrayList<FeatureXml>();

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public ArrayList<FeatureXml> getFeatureList()
        {
            return featureList;
        }

        public void setFeatureList(ArrayList<FeatureXml> featureList)
        {
            this.featureList = featureList;
        }
    }

    /**
     * The unit is optional, so a feature without one is written without the attribute.
     */
    @Root(name = "feature")
    public static class FeatureXml
    {

        @Attribute(required = true)
        private String name;

        /**
         * The type is required, so unlike the unit it can never be left out of a written feature.
         */
        @Attribute(required = true)
        private String type;

        @Attribute(required = false)
        private String unit;

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getUnit()
        {
            return unit;
        }

        public void setUnit(String unit)
        {
            this.unit = unit;
        }
    }

    /**
     * A measure unit together with the scales its values can be shown in, each written as an
     * inline scale child.
     */
    @Root(name = "measureunit")
    public static class MeasureUnitXml
    {

        @Attribute(required = true)
        private String name;

        @ElementList(name = "scale", inline = true, required = false)
        private ArrayList<ScaleXml> scaleList = new ArrayList<ScaleXml>();

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public ArrayList<ScaleXml> getScaleList()
        {
            return scaleList;
        }

        public void setScaleList(ArrayList<ScaleXml> scaleList)
        {
            this.scaleList = scaleList;
        }
    }

    /**
     * The bound and the factor are kept as text, as XmlScaleTranslator writes and parses them.
     */
    @Root(name = "scale")
    public static class ScaleXml
    {

        @Attribute(required = true)
        private String name;

        /**
         * Both to and factor are optional here, so a scale element carrying only a name still
         * loads, with these fields left null.
         */
        @Attribute(required = false)
        private String to;

        @Attribute(required = false)
        private String factor;

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getTo()
        {
            return to;
        }

        public void setTo(String to)
        {
            this.to = to;
        }

        public String getFactor()
        {
            return factor;
        }

        public void setFactor(String factor)
        {
            this.factor = factor;
        }
    }

    /**
     * A cube names its scale, the dimensions it uses besides time, and its metrics.
     */
    @Root(name = "cube")
    public static class CubeXml
    {

        @Attribute(required = true)
        private String name;

        /**
         * Required, so a cube element without its scale attribute fails to load; its metrics carry
         * their own scale attribute besides.
         */
        @Attribute(required = true)
        private String scale;

        /**
         * Same element name as the definition-level list, but each entry here holds just a name,
         * so a dimension's features are written once, under the dimension itself.
         */
        @ElementList(name = "dimension", inline = true, required = false)
        private ArrayList<DimensionRefXml> dimensionList = new ArrayList<DimensionRefXml>();

        @ElementList(name = "metric", inline = true, required = false)
        private ArrayList<MetricXml> metricList = new ArrayList<MetricXml>();

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getScale()
        {
            return scale;
        }

        public void setScale(String scale)
        {
            this.scale = scale;
        }

        public ArrayList<DimensionRefXml> getDimensionList()
        {
            return dimensionList;
        }

        public void setDimensionList(ArrayList<DimensionRefXml> dimensionList)
        {
            this.dimensionList = dimensionList;
        }

        public ArrayList<MetricXml> getMetricList()
        {
            return metricList;
        }

        public void setMetricList(ArrayList<MetricXml> metricList)
        {
            this.metricList = metricList;
        }
    }

    @Root(name = "dimension")
    public static class DimensionRefXml
    {

        @Attribute(required = true)
        private String name;

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }
    }

    @Root(name = "metric")
    public static class MetricXml
    {

        /**
         * All three attributes are required: a metric names its measure unit and a scale, and
         * after a reload the metric shares the asset's own unit object, as DataWarehouseTest
         * checks.
         */
        @Attribute(required = true)
        private String name;

        @Attribute(required = true)
        private String measureUnit;

        @Attribute(required = true)
        private String scale;

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getMeasureUnit()
        {
            return measureUnit;
        }

        public void setMeasureUnit(String measureUnit)
        {
            this.measureUnit = measureUnit;
        }

        public String getScale()
        {
            return scale;
        }

        public void setScale(String scale)
        {
            this.scale = scale;
        }
    }
}
