/*
 * An ArrayList of selections whose toArray returns a typed Selection array sized to the list
 * instead of an Object array.
 */
package org.melrodex.selection;

import java.util.ArrayList;

public class SelectionList extends ArrayList<Selection>
{
    private static final long serialVersionUID = 5634366173630476564L;

    public Selection[] toArray()
    {
        return super.toArray(new Selection[size()]);
    }
}
