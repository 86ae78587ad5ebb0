/*
 * Reads and writes one cube's facts through a delegate, passing the cube as the named owner.
 * Single time stamp loads are cached in a FactListCache. Time-lapse loads and saves go straight to
 * the delegate, so after a save a cached time stamp keeps returning its earlier list until
 * clearCache runs or the weak entry is dropped.
 */
package org.melrodex.asset.factprovider;

import org.melrodex.cube.Cube;
import org.melrodex.fact.FactList;
import org.melrodex.source.QuerySource;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeStamp;

public class FactProvider implements FactLoader {

	private final Cube cube;

	private final FactProviderDelegate delegate;

	private final FactListCache cache;

	public FactProvider(Cube cube, FactProviderDelegate delegate) {

		this.cube = cube;

		this.delegate = delegate;

		this.cache = new FactListCache();

	}

	public Cube getCube() {

		return cube;

	}

	public QuerySource getQuerySource() {

		return cube;

	}

	public FactList load(TimeStamp timeStamp) {

		FactList factList = cache.get(timeStamp);

		if (factList != null) {

			return factList;

		}

		// A null result is stored too, but get treats it as a miss, so the delegate is asked again
		// for that time stamp on the next call.
		factList = delegate.load(cube, timeStamp);

		cache.put(timeStamp, factList);

		// A copy, as on a hit, so the caller's changes stay out of the cached list.
		return factList == null ? null : factList.clone();

	}

	public FactList load(TimeLapse timeLapse) {

		return delegate.load(cube, timeLapse);

	}

	public void save(TimeStamp timeStamp, FactList factList) {

		delegate.save(cube, timeStamp, factList);

	}

	public void clearCache() {

		cache.clear();

	}

}
