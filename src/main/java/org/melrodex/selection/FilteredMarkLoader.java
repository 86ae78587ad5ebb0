/*
 * Wraps another mark loader so that each load returns the loaded marks narrowed by every selection
 * in turn, while the query source comes unchanged from the wrapped loader.
 */
package org.melrodex.selection;

import org.melrodex.asset.markprovider.MarkLoader;
import org.melrodex.mark.MarkList;
import org.melrodex.source.QuerySource;
import org.melrodex.time.TimeStamp;

public class FilteredMarkLoader implements MarkLoader
{
    private MarkLoader loader;
    private SelectionList selectionList;

    public FilteredMarkLoader(MarkLoader loader, SelectionList selectionList)
    {
        this.loader = loader;
        this.selectionList = selectionList;
    }

    /**
     * Copies the loaded marks into a new list first, so an empty selection list still returns a
     * fresh copy; each selection's member array is then passed to filter, and that result feeds
     * the next selection.
     */
    private MarkList select(MarkList markList)
    {
        MarkList result = new MarkList();
        result.addAll(markList);
        for (Selection selection: selectionList)
            result = result.filter(selection.getMembers());
        return result;
    }

    public QuerySource getQuerySource()
    {
        return loader.getQuerySource();
    }

    public MarkList load(TimeStamp timeStamp)
    {
        return select(loader.load(timeStamp));
    }
}
