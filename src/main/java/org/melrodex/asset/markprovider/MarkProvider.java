/*
 * Binds a cube to a mark delegate: every load and save passes the cube as the named owner. There
 * is no caching, so each call reaches the delegate. The cube also serves as the query source.
 */
package org.melrodex.asset.markprovider;

import org.melrodex.cube.Cube;
import org.melrodex.mark.MarkList;
import org.melrodex.source.QuerySource;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeStamp;

public class MarkProvider implements MarkLoader {

	private final Cube cube;

	private final MarkProviderDelegate delegate;

	public MarkProvider(Cube cube, MarkProviderDelegate delegate) {

		this.cube = cube;

		this.delegate = delegate;

	}

	public Cube getCube() {

		return cube;

	}

	public MarkList load(TimeStamp timeStamp) {

		return delegate.load(cube, timeStamp);

	}

	public MarkList load(TimeLapse timeLapse) {

		return delegate.load(cube, timeLapse);

	}

	public void save(TimeStamp timeStamp, MarkList markList) {

		delegate.save(cube, timeStamp, markList);

	}

	public QuerySource getQuerySource() {

		return cube;

	}

}
