/*
 * Fronts a ComponentProviderDelegate with a ComponentCache that finds components by numeric id or
 * by the text of their "key" feature. Reads check the cache first, fall back to the delegate and
 * then cache what came back. Lookups by other features and all saves go straight to the delegate
 * and leave the cache as it is. Most delegate failures are rethrown as a
 * ComponentProviderException with a fixed message.
 */
package org.melrodex.asset.componentprovider;

import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.category.Category;
import org.melrodex.dimension.component.ComparableList;
import org.melrodex.dimension.component.Component;
import org.melrodex.dimension.component.ComponentCache;
import org.melrodex.dimension.component.ComponentIndex;
import org.melrodex.feature.Feature;

public class ComponentProvider {

	private static final int CACHE_SIZE = 1000;

	private static final String LOAD_ERROR_MESSAGE = "Error loading component ";

	private final Dimension dimension;
	private final ComponentIndex componentIndex;
	private final ComponentProviderDelegate delegate;

	private ComponentCache cache;

	public ComponentProvider(Dimension dimension, ComponentIndex componentIndex, ComponentProviderDelegate delegate) {

		this.dimension = dimension;
		this.componentIndex = componentIndex;
		this.delegate = delegate;

		try {

			// The cache is sized from how many ids the delegate holds right now: for example, 250
			// stored ids give a size of 250. If listing the ids fails, the fixed 1000 is used
			// instead.
			cache = new ComponentCache(delegate.loadComponentIds().length);

		} catch (ComponentProviderException e) {

			cache = new ComponentCache(CACHE_SIZE);

		}

	}

	/**
	 * Gathers each distinct value of the feature over all stored components, in first-seen order.
	 * Any failure, including a single component failing to load, gives an empty list instead of an
	 * exception.
	 */
	public ComparableList getValues(Feature feature) {

		try {

			ComparableList comparableList = new ComparableList();

			for (long id : delegate.loadComponentIds()) {

				Component component = loadComponent(id);
				for (Comparable<?> o : component.getValues(feature)) {

					if (!comparableList.contains(o)) {

						comparableList.add(o);

					}

				}

			}

			return comparableList;

		} catch (Exception e) {

			return new ComparableList();

		}

	}

	public Component createComponent() {

		return new Component(componentIndex.next());

	}

	public Component[] load() throws ComponentProviderException {

		try {

			long[] ids = delegate.loadComponentIds();

			Component[] components = new Component[ids.length];

			int i = 0;

			for (long l : ids) {

				components[i++] = loadComponent(l);

			}

			return components;

		} catch (Exception e) {

			throw new ComponentProviderException(LOAD_ERROR_MESSAGE);

		}

	}

	/**
	 * On a miss, the component is cached under its id and the first value of its "key" feature,
	 * which must exist and be a String. Otherwise the cast or the index fails, and the call throws
	 * even though the delegate succeeded.
	 */
	public Component loadComponent(long id) throws ComponentProviderException {

		try {

			Component component = cache.get(id);

			if (component != null) {

				return component;

			}

			component = delegate.loadComponent(id);

			cache.put(id, (String) component.getValues("key")[0], component);

			return component;

		} catch (Exception e) {

			throw new ComponentProviderException(LOAD_ERROR_MESSAGE + id);

		}

	}

	public Component load(String key) throws ComponentProviderException {

		try {

			Component component = cache.get(key);

			if (component != null) {

				return component;

			}

			Component[] components = delegate.loadComponents("key", key);

			// No match gives null, not an exception. With several matches, only the first is
			// returned and cached.
			if (components.length == 0) {

				return null;

			}

			component = components[0];

			cache.put(component.getId(), key, component);

			return component;

		} catch (Exception e) {

			throw new ComponentProviderException(LOAD_ERROR_MESSAGE);

		}

	}

	public Component[] load(Feature feature, Comparable<?> value) throws ComponentProviderException {

		try {

			return delegate.loadComponents(feature.getName(), String.valueOf(value));

		} catch (Exception e) {

			throw new ComponentProviderException(LOAD_ERROR_MESSAGE);

		}

	}

	public Component[] load(String feature, String value) throws ComponentProviderException {

		try {

			return delegate.loadComponents(feature, value);

		} catch (Exception e) {

			throw new ComponentProviderException(LOAD_ERROR_MESSAGE);

		}

	}

	public Component[] load(Category category) throws ComponentProviderException {

		// There is no try here, so a verifier that is not a ComponentSet throws an unwrapped
		// ClassCastException. Components come back in ascending id order because ComponentSet
		// sorts itself before iterating.
		ComponentSet componentSet = (ComponentSet) category.getVerifier();

		Component[] components = new Component[componentSet.getLength()];

		int i = 0;

		for (long l : componentSet) {

			components[i++] = loadComponent(l);

		}

		return components;

	}

	public void save(Component component) throws ComponentProviderException {

		try {

			delegate.saveComponent(component);

		} catch (Exception e) {

			throw new ComponentProviderException("Error saving the component " + component.getName());

		}

	}

	public void save(Component[] components) throws ComponentProviderException {

		try {

			delegate.saveComponents(components);

		} catch (Exception e) {

			throw new ComponentProviderException("Error saving components");

		}

	}

	/**
	 * @return the dimension
	 */
	public Dimension getDimension() {

		return dimension;

	}

}
