/*
 * Nameable list of scales, searched by name, whose toArray returns a typed Scale array.
 */
package org.melrodex.measureunit;

import org.melrodex.nameable.NameableList;

public class ScaleList extends NameableList<Scale> {
    private static final long serialVersionUID = -6237950643905135797L;

    @Override
    public Scale[] toArray() {
        return super.toArray(new Scale[size()]);
    }
}
