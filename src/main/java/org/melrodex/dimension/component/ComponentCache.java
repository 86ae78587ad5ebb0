/*
 * Two maps index the same components, one by id and one by key. put has to supply both so a
 * component can be found either way. Neither map removes old entries, so capacity only sets the
 * initial size.
 */
package org.melrodex.dimension.component;

import java.util.LinkedHashMap;

public class ComponentCache {
  private final LinkedHashMap<Long, Component> idCache;
  private final LinkedHashMap<String, Component> keyCache;

  public ComponentCache(final int capacity) {
    // Access order true means each get moves the entry to the end of its map's iteration order.
    idCache = new LinkedHashMap<Long, Component>(capacity + 1, 1.1f, true);
    keyCache = new LinkedHashMap<String, Component>(capacity + 1, 1.1f, true);
  }

  public void put(final Long id, final String key, final Component component) {
    idCache.put(id, component);
    keyCache.put(key, component);
  }

  public Component get(final long id) {
    return idCache.get(id);
  }

  public Component get(final String key) {
    return keyCache.get(key);
  }
}
