/*
 * Storage back end that ComponentProvider calls to list ids, load one component, look components
 * up by feature name and value text, and save. Each operation may fail with
 * ComponentProviderException.
 */
package org.melrodex.asset.componentprovider;

import org.melrodex.dimension.component.Component;

public interface ComponentProviderDelegate {

	public long[] loadComponentIds() throws ComponentProviderException;

	public Component[] loadComponents(long[] ids) throws ComponentProviderException;

	public Component[] loadComponents(String feature,String value) throws ComponentProviderException;

	public Component loadComponent(long id) throws ComponentProviderException;

	public void saveComponent(Component component) throws ComponentProviderException;

	public void saveComponents(Component[] components) throws ComponentProviderException;

}
