/*
 * Holds a member array used for filtering; the no-argument form holds an empty array, and a given
 * array is kept as passed, not copied.
 */
package org.melrodex.selection;

import org.melrodex.dimension.Member;

public class Selection
{
    private final Member[] members;

    public Selection()
    {
        this(new Member[0]);
    }

    public Selection(Member[] members)
    {
        this.members = members;
    }

    public Member[] getMembers()
    {
        return members;
    }
}
