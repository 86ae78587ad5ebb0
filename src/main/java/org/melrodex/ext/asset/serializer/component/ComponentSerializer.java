/*
 * File-backed store of Component objects keyed by id, serving the ComponentProviderDelegate calls.
 * The constructor reads the whole file once into componentMap, where each line is an
 * "id;feature;value" triple and a component with several feature values spans several lines. Every
 * lookup is answered from that map. Each save puts the components into the map and then rewrites
 * the entire file from it, so the map, not the file, is what later calls see. Read failures are
 * swallowed and write failures are only printed, so callers get no exception from either.
 */
package org.melrodex.ext.asset.serializer.component;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import org.melrodex.asset.componentprovider.ComponentProviderDelegate;
import org.melrodex.dimension.component.Component;
import org.melrodex.dimension.component.ComponentList;
import org.melrodex.ext.filelocator.UriFS;

public class ComponentSerializer implements ComponentProviderDelegate
{

    /**
     * Positions of the id, feature name and value within one split line.
     */
    private static final int OBJECT_INDEX = 2;
    private static final int PREDICATE_INDEX = 1;
    private static final int SUBJECT_INDEX = 0;
    private static final String REGISTRY_SEPARATOR = "\n";
    private static final String SEPARATOR = ";";
    private final UriFS uri;
    private final HashMap<Long, Component> componentMap;

    public ComponentSerializer(UriFS uri)
    {
        this.uri = uri;
        // The file is read only here; changes made to it afterwards by other code are not seen.
        this.componentMap = readFile(uri);
    }

    public Component[] load()
    {
        return toArrayList(componentMap).toArray();
    }

    @Override
    public long[] loadComponentIds()
    {
        long[] ids = new long[componentMap.size()];
        int index = 0;
        for (long id : componentMap.keySet())
        {
            ids[index++] = id;
        }
        return ids;
    }

    @Override
    public Component[] loadComponents(long[] ids)
    {
        ComponentList componentList = new ComponentList();
        for (Component component : componentMap.values())
        {
            if (checkComponentId(component, ids))
            {
                componentList.add(component);
            }
        }
        return componentList.toArray();
    }

    @Override
    public Component loadComponent(long id)
    {
        // Returns null when no component has this id.
        return componentMap.get(id);
    }

    @Override
    public Component[] loadComponents(String feature, String value)
    {
        ComponentList componentList = new ComponentList();
        for (Component component : componentMap.values())
        {
            if (component.contains(feature, value))
            {
                componentList.add(component);
            }
        }
        return componentList.toArray();
    }

    public void save(ComponentList componentList)
    {
        saveComponents(componentList.toArray());
    }

    @Override
    public void saveComponents(Component[] components)
    {
        // A null or empty array returns before write, so the file is left untouched.
        if (components == null || components.length == 0)
        {
            return;
        }
        for (Component component : components)
        {
            // A component with an id already stored replaces the old one instead of merging
            // values.
            componentMap.put(component.getId(), component);
        }
        // One rewrite covers the whole batch rather than one per component.
        write();
    }

    @Override
    public void saveComponent(Component component)
    {
        componentMap.put(component.getId(), component);
        write();
    }

    private boolean checkComponentId(Component component, long[] ids)
    {
        for (long id : ids)
        {
            if (component.getId() == id)
            {
                return true;
            }
        }
        return false;
    }

    private HashMap<Long, Component> readFile(UriFS uri)
    {
        HashMap<Long, Component> componentMap = new HashMap<Long, Component>();
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(uri));
            this.processReader(reader, componentMap);
            reader.close();
        }
        catch (Exception ex)
        {
        }
        return componentMap;
    }

    private void processReader(BufferedReader reader, HashMap<Long, Component> componentMap) throws IOException
    {
        String line;
        while ((line = reader.readLine()) != null)
        {
            processLine(line, componentMap);
        }
    }

    private void processLine(String line, HashMap<Long, Component> componentMap)
    {
        // The limit keeps an empty value and any separator inside the value.
        String[] tuple = line.split(SEPARATOR, OBJECT_INDEX + 1);
        // Example: lines "7;color;red" and "7;size;4" both go to component 7, which ends up with
        // two values.
        Component component = componentMap.get(Long.parseLong(tuple[SUBJECT_INDEX]));
        if (component == null)
        {
            component = createComponent(Long.parseLong(tuple[SUBJECT_INDEX]), componentMap);
        }
        component.addValue(tuple[PREDICATE_INDEX], tuple[OBJECT_INDEX]);
    }

    private ComponentList toArrayList(HashMap<Long, Component> componentMap)
    {
        ComponentList componentList = new ComponentList();
        componentList.addAll(componentMap.values());
        return componentList;
    }

    private Component createComponent(long componentId, HashMap<Long, Component> componentMap)
    {
        Component component = new Component(componentId);
        componentMap.put(componentId, component);
        return component;
    }

    private void write()
    {
        try
        {
            uri.mkdirs();
            // FileWriter truncates the file, so it is rebuilt entirely from componentMap.
            BufferedWriter writer = new BufferedWriter(new FileWriter(this.uri));
            this.writeMap(writer, componentMap);
            writer.close();
        }
        catch (Exception e)
        {
            // The change stays in componentMap even when writing fails, so memory and file can
            // then differ.
            e.printStackTrace();
        }
    }

    private void writeMap(BufferedWriter writer, HashMap<Long, Component> componentMap)
    {
        for (Component component : componentMap.values())
        {
            this.writeComponent(writer, component);
        }
    }

    private void writeComponent(BufferedWriter writer, Component component)
    {
        for (String featureName : component.getFeatureNames())
        {
            this.writeFeature(writer, component, featureName);
        }
    }

    private void writeFeature(BufferedWriter writer, Component component, String featureName)
    {
        try
        {
            for (Comparable<?> value : component.getValues(featureName))
            {
                // Since reading splits into at most three parts, a value may contain ';' but a
                // feature name may not.
                writer.write(component.getId() + SEPARATOR + featureName + SEPARATOR + value + REGISTRY_SEPARATOR);
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
