/*
 * Converts between Cube objects and their CubeXml form, resolving dimension and measure unit names
 * against the lists passed to the constructor. Deserializing builds the cube with the first entry
 * of dimensionList as its time dimension and a time lapse found by scanning the folder tree under
 * uri. depthSearch follows the lowest or highest named entry down each level, and
 * calculateTimeStamp turns that dotted path into a TimeStamp. Serializing writes the name,
 * resolution label, names of non-time dimensions and the metrics. In each step checked exceptions
 * become a RuntimeException naming the item, while runtime exceptions pass through unchanged.
 */
package org.melrodex.ext.asset.serializer.definition;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import org.melrodex.cube.Cube;
import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.DimensionList;
import org.melrodex.dimension.time.TimeDimension;
import org.melrodex.ext.asset.serializer.DefinitionSerializer.CubeXml;
import org.melrodex.ext.asset.serializer.DefinitionSerializer.DimensionRefXml;
import org.melrodex.ext.asset.serializer.DefinitionSerializer.MetricXml;
import org.melrodex.ext.filelocator.UriFS;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.MeasureUnitList;
import org.melrodex.measureunit.Scale;
import org.melrodex.metric.Metric;
import org.melrodex.time.InvalidTimeLapse;
import org.melrodex.time.InvalidTimeScale;
import org.melrodex.time.InvalidTimeStamp;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeScale;
import org.melrodex.time.TimeStamp;

public class XmlCubeTranslator
{

    /**
     * Search types for depthSearch and getFile: MIN picks the lowest name at each level, MAX the
     * highest.
     */
    public static final int MIN = 0;
    public static final int MAX = 1;
    /**
     * Root folder whose subfolder tree gives the cube's time range.
     */
    private UriFS uri;
    private DimensionList dimensionList;
    private MeasureUnitList measureUnitList;

    public XmlCubeTranslator(UriFS uri, DimensionList dimensionList, MeasureUnitList measureUnitList)
    {
        this.uri = uri;
        this.dimensionList = dimensionList;
        this.measureUnitList = measureUnitList;
    }

    /**
     * Returns null when a stamp, scale or lapse is invalid, and deserializeCube passes that null
     * straight to the Cube constructor.
     */
    public TimeLapse getTimeLapse(String scale)
    {
        try
        {
            TimeStamp from = calculateTimeStamp(depthSearch(uri, MIN));
            TimeStamp to = calculateTimeStamp(depthSearch(uri, MAX));
            // An empty path gives new TimeStamp(0), so both ids being 0 covers a root that is
            // missing, is a file or has no visible entries.
            if (((from.getId() == 0)) && (to.getId() == 0))
            {
                return new TimeLapse(TimeScale.get(scale));
            }
            else
            {
                return new TimeLapse(from, to);
            }
        }
        catch (InvalidTimeStamp ex)
        {
            return null;
        }
        catch (InvalidTimeScale ex)
        {
            return null;
        }
        catch (InvalidTimeLapse ex)
        {
            return null;
        }
        catch (NumberFormatException ex)
        {
            // A folder holding no time stamp folders gives the range of the scale alone.
            return new TimeLapse(TimeScale.get(scale));
        }
    }

    /**
     * Each level of the path ends in '.', and split drops the trailing empty part; the loop then
     * also skips the last remaining part. Example: "3.1.4." splits into 3, 1, 4 and gives values
     * [3, 1], while a one-level path "3." gives an empty array.
     */
    public TimeStamp calculateTimeStamp(String path) throws InvalidTimeStamp, InvalidTimeScale
    {
        if (path.isEmpty())
        {
            return new TimeStamp(0);
        }
        else
        {
            String[] data = path.split("\\.");
            int[] values = new int[data.length - 1];
            for (int i = 0; i < data.length - 1; i++)
            {
                values[i] = Integer.parseInt(data[i]);
            }
            return new TimeStamp(values);
        }
    }

    /**
     * Throws a RuntimeException unless the argument is a CubeXml.
     */
    public Cube deserialize(Object serializedCube)
    {
        checkIsSerializedCube(serializedCube);
        return deserializeCube((CubeXml) serializedCube);

    }

    public Object serialize(Cube cube)
    {
        try
        {
            CubeXml cubeXml = new CubeXml();
            serializeCubeProperties(cube, cubeXml);
            serializeCubeComponents(cube, cubeXml);
            return cubeXml;

        }
        catch (RuntimeException e)
        {
            throw e;

        }
        catch (Exception e)
        {
            throw new RuntimeException("Error serializing the scale: " + cube.getName());

        }
    }

    private void checkIsSerializedCube(Object serializedCube)
    {
        if (!(serializedCube instanceof CubeXml))
        {
            throw new RuntimeException("serialized cube is wrong");

        }
    }

    private Cube deserializeCube(CubeXml cubeXml)
    {
        try
        {
            // dimensionList.get(0) must be a TimeDimension or the cast throws ClassCastException,
            // and the time lapse is recomputed from disk on every call.
            Cube cube = new Cube(cubeXml.getName(), (TimeDimension) dimensionList.get(0), getTimeLapse(cubeXml.getScale()));
            deserializeDimensions(cubeXml, cube);
            deserializeMetric(cubeXml, cube);
            return cube;

        }
        catch (RuntimeException e)
        {
            throw e;

        }
        catch (Exception e)
        {
            throw new RuntimeException("Error deserializing the cube: " + cubeXml.getName());

        }
    }

    private void deserializeDimensions(CubeXml cubeXml, Cube cube)
    {
        for (DimensionRefXml dimensionRefXml : cubeXml.getDimensionList())
        {
            try
            {
                // Dimensions are found by the names stored in the XML, in XML order.
                cube.add(dimensionList.search(dimensionRefXml.getName()));
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new RuntimeException("Error deserializing the dimension: " + dimensionRefXml.getName());
            }
        }
    }

    private void deserializeMetric(CubeXml cubeXml, Cube cube)
    {
        // Metrics get indexes 0, 1, 2 in XML order; any failure aborts the whole cube, so the
        // indexes stay consecutive.
        int metricIndex = 0;
        for (MetricXml measureXml : cubeXml.getMetricList())
        {
            try
            {
                MeasureUnit measureUnit = measureUnitList.search(measureXml.getMeasureUnit());
                // The scale name is resolved within the measure unit found above, not globally.
                Scale scale = measureUnit.getScale(measureXml.getScale());
                Metric metric = new Metric(measureXml.getName(), measureUnit, scale);
                metric.setIndex(metricIndex++);
                cube.add(metric);
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new RuntimeException("Error deserializing the measure: " + measureXml.getName());
            }
        }
    }

    private void serializeCubeProperties(Cube cube, CubeXml cubeXml)
    {
        cubeXml.setName(cube.getName());
        // The resolution label is stored as the scale, which getTimeLapse later passes to
        // TimeScale.get when reading back.
        cubeXml.setScale(cube.getResolution().getLabel());
    }

    private void serializeCubeComponents(Cube cube, CubeXml cubeXml)
    {
        cubeXml.setDimensionList(serializeDimensionRefs(cube));
        cubeXml.setMetricList(serializeMetricList(cube));
    }

    private ArrayList<DimensionRefXml> serializeDimensionRefs(Cube cube)
    {
        ArrayList<DimensionRefXml> dimensionRefs = new ArrayList<DimensionRefXml>();
        for (Dimension dimension : cube.getDimensions())
        {
            try
            {
                // The time dimension is skipped by name, ignoring case, because deserializeCube
                // takes it from dimensionList.get(0) instead of from the XML.
                if (!dimension.getName().equalsIgnoreCase("time"))
                {
                    DimensionRefXml dimensionRef = new DimensionRefXml();
                    dimensionRef.setName(dimension.getName());
                    dimensionRefs.add(dimensionRef);
                }
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new RuntimeException("Error serializing the dimension referencies: " + dimension.getName());
            }
        }
        return dimensionRefs;
    }

    private ArrayList<MetricXml> serializeMetricList(Cube cube)
    {
        ArrayList<MetricXml> metricList = new ArrayList<MetricXml>();
        for (Metric metric : cube.getMetrics())
        {
            try
            {
                MetricXml metricXml = new MetricXml();
                serializeMetric(metric, metricXml);
                metricList.add(metricXml);
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new RuntimeException("Error deserializing the measure: " + metric.getName());
            }
        }
        return metricList;
    }

    private void serializeMetric(Metric metric, MetricXml metricXML)
    {
        metricXML.setName(metric.getName());
        metricXML.setMeasureUnit(metric.getMeasureUnit().getName());
        metricXML.setScale(metric.getScale().getName());
    }

    private String depthSearch(UriFS uri, int searchType)
    {
        // Recursion ends with an empty string at a file, a missing path or a folder with no
        // non-hidden entries.
        if (uri.isFile() || !uri.exists() || (uri.listFiles(new FileFilter()
        {

            @Override
            public boolean accept(File file)
            {
                return !file.isHidden();
            }
        }).length == 0))
        {
            return "";
        }
        File[] files;
        // Numeric subfolders are preferred; only when there are none are all non-hidden entries
        // considered, files included.
        if (uri.listNumericDirectories().length > 0)
        {
            files = uri.listNumericDirectories();
        }
        else
        {
            files = uri.listFiles(new FileFilter()
            {

                @Override
                public boolean accept(File file)
                {
                    return !file.isHidden();
                }
            });
        }
        File selectedFile = getFile(searchType, files);
        // Each level adds the chosen name and a '.', e.g. folders 3 then 1 then an empty folder 4
        // give "3.1.4.".
        return selectedFile.getName() + "." + depthSearch(uri.add(selectedFile.getName()), searchType);
    }

    private File getFile(int searchType, File[] files)
    {
        // Names are compared as strings, so "10" sorts before "9" and MIN picks "10"; on equal
        // names the earlier entry is kept.
        File selectedFile = files[0];
        for (File file : files)
        {
            if ((searchType == MAX) && (file.getName().compareTo(selectedFile.getName()) > 0))
            {
                selectedFile = file;
            }
            else if ((searchType == MIN) && (file.getName().compareTo(selectedFile.getName()) < 0))
            {
                selectedFile = file;
            }
        }
        return selectedFile;
    }
}
