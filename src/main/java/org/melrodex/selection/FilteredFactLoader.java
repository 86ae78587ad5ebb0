/*
 * Wraps another fact loader so that each load returns the loaded facts narrowed by every selection
 * in turn, while the query source comes unchanged from the wrapped loader.
 */
package org.melrodex.selection;

import org.melrodex.asset.factprovider.FactLoader;
import org.melrodex.fact.FactList;
import org.melrodex.source.QuerySource;
import org.melrodex.time.TimeStamp;

public class FilteredFactLoader implements FactLoader
{
    private FactLoader loader;
    private SelectionList selectionList;

    public FilteredFactLoader(FactLoader loader, SelectionList selectionList)
    {
        this.loader = loader;
        this.selectionList = selectionList;
    }

    /**
     * Copies the loaded facts into a new list first, so an empty selection list still returns a
     * fresh copy; each selection's member array is then passed to filter, and that result feeds
     * the next selection.
     */
    private FactList select(FactList factList)
    {
        FactList result = new FactList();
        result.addAll(factList);
        for (Selection selection: selectionList)
            result = result.filter(selection.getMembers());
        return result;
    }

    public QuerySource getQuerySource()
    {
        return loader.getQuerySource();
    }

    public FactList load(TimeStamp timeStamp)
    {
        return select(loader.load(timeStamp));
    }
}
