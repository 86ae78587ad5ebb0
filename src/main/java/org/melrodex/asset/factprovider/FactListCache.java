/*
 * Caches fact lists by time stamp id in a WeakHashMap, so an entry may vanish once its boxed Long
 * key is no longer strongly referenced. Reads return clones, so callers cannot alter the cached
 * list.
 */
package org.melrodex.asset.factprovider;

import java.util.WeakHashMap;

import org.melrodex.fact.FactList;
import org.melrodex.time.TimeStamp;

public class FactListCache extends WeakHashMap<Long, FactList> {

	private static final long serialVersionUID = -6176099311432074662L;

	public boolean contains(TimeStamp timeStamp) {

		return super.containsKey(timeStamp.getId());

	}

	public FactList get(TimeStamp timeStamp) {

		FactList factList = super.get(timeStamp.getId());

		if (factList == null) {

			return null;

		} else {

			return factList.clone();

		}

	}

	public void put(TimeStamp timeStamp, FactList factList) {

		super.put(timeStamp.getId(), factList);

	}

}
