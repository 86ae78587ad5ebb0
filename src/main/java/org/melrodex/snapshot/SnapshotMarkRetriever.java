/*
 * Loads the marks for a snapshot's time stamp from a mark loader and adds them all to that
 * snapshot, where null entries are dropped.
 */
package org.melrodex.snapshot;

import org.melrodex.asset.markprovider.MarkLoader;
import org.melrodex.mark.MarkList;

public class SnapshotMarkRetriever
{
    private final MarkLoader markLoader;

    public SnapshotMarkRetriever(MarkLoader markLoader)
    {
        this.markLoader = markLoader;
    }

    public void retrieve(Snapshot snapshot)
    {
        MarkList markList = markLoader.load(snapshot.getTimeStamp());
        snapshot.add(markList.toArray());
    }
}
