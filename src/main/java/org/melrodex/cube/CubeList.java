/*
 * A named list of cubes with a typed array view.
 */
package org.melrodex.cube;

import org.melrodex.nameable.NameableList;

public class CubeList extends NameableList<Cube> {

	private static final long serialVersionUID = -6733546051047956298L;

	public Cube[] toArray() {
		// The array is sized to the list, so it is filled and returned directly.
		return super.toArray(new Cube[this.size()]);
	}
}
