/*
 * Keeps one snapshot per time stamp of a time lapse, created up front in the lapse's iteration
 * order. Calculators, mark retrievers and clearing are applied to each snapshot in array order.
 * Lookup by time stamp turns the stamp's id into an array position from the lapse start. The
 * second constructor seeds the new snapshots with figures from matching time stamps of another
 * sequence, and participants of all snapshots are merged by dimension name into one map of id
 * arrays.
 */
package org.melrodex.snapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.melrodex.dimension.Dimension;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeStamp;

public class SnapshotSequence implements Iterable<Snapshot>
{
    private final TimeLapse timeLapse;
    private final Snapshot[] snapshots;

    public SnapshotSequence(TimeLapse timeLapse)
    {
        this.timeLapse = timeLapse;
        snapshots = createSnapshots();
    }

    /**
     * A time stamp the other sequence does not hold gives null, which Snapshot.copy ignores, so
     * that snapshot stays empty.
     */
    public SnapshotSequence(TimeLapse timeLapse, SnapshotSequence sequence)
    {
        this(timeLapse);
        copy(sequence);
    }

    public int size()
    {
        return snapshots.length;
    }

    public Snapshot get(TimeStamp timeStamp)
    {
        int index = getIndex(timeStamp);
        if (index < 0)
            return null;
        return snapshots[index];
    }

    public Snapshot get(int i)
    {
        return snapshots[i];
    }

    /**
     * The position is the start id minus the stamp id, and anything outside 0 to size-1 gives -1.
     * Example: start id 10, stamp id 7 and five snapshots give 3; stamp id 12 gives -2 and so -1.
     */
    public int getIndex(TimeStamp timeStamp)
    {
        int index = (int)(timeLapse.getFrom().getId() - timeStamp.getId());
        if (index < 0)
            return -1;
        if (index >= size())
            return -1;
        return index;
    }

    public Snapshot[] getSnapshots()
    {
        return snapshots;
    }

    public TimeLapse getTimeLapse()
    {
        return timeLapse;
    }

    public HashMap<Dimension, long[]> getParticipants()
    {
        HashMap<Dimension, ArrayList<Long>> componentsMap = new HashMap<Dimension, ArrayList<Long>>();
        for (Snapshot snapshot: snapshots)
            join(componentsMap, snapshot.getParticipantsList());
        return toLongArrayMap(componentsMap);
    }

    /**
     * Dimensions are matched by name, so distinct Dimension objects with one name share a single
     * entry keyed by the first one seen. The first list found for a name is stored as is, and ids
     * from later snapshots are appended to it only if not already present.
     */
    private void join(HashMap<Dimension, ArrayList<Long>> componentsMap, HashMap<Dimension, ArrayList<Long>> participants)
    {
        for (Dimension dimension: participants.keySet())
        {
            Dimension searchInList = searchInList(componentsMap.keySet(), dimension);
            if (searchInList == null)
            {
                componentsMap.put(dimension, participants.get(dimension));
                continue;
            }
            for (long component: participants.get(dimension))
            {
                if (!componentsMap.get(searchInList).contains(component))
                    componentsMap.get(searchInList).add(component);
            }
        }
    }

    /**
     * Linear scan over the keys; null when no key has that name.
     */
    private Dimension searchInList(Set<Dimension> keySet, Dimension dimension)
    {
        for (Dimension dim: keySet)
        {
            if (dim.getName().equals(dimension.getName()))
                return dim;
        }
        return null;
    }   

    private HashMap<Dimension, long[]> toLongArrayMap(HashMap<Dimension, ArrayList<Long>> map)
    {
        HashMap<Dimension, long[]> componentsMap = new HashMap<Dimension, long[]>();
        for (Dimension dimension: map.keySet())
            componentsMap.put(dimension, toLongArray(map.get(dimension)));
        return componentsMap;
    }

    private long[] toLongArray(ArrayList<Long> arrayList)
    {
        long[] longArray = new long[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++)
            longArray[i] = arrayList.get(i);
        return longArray;
    }

    public void calculate(SnapshotCalculator calculator)
    {
        for (Snapshot snapshot: this)
            calculator.calculate(snapshot);
    }

    public void retrieve(SnapshotMarkRetriever retriever)
    {
        for (Snapshot snapshot: this)
            retriever.retrieve(snapshot);
    }

    public void clear()
    {
        for (Snapshot snapshot: this)
            snapshot.clear();
    }

    /**
     * The iterator walks the array by position; remove is not supported.
     */
    public Iterator<Snapshot> iterator()
    {
        return new Iterator<Snapshot>(){
            private int index = 0;
            public boolean hasNext()
            {
                return index < snapshots.length;
            }

            public Snapshot next()
            {
                return snapshots[index++];
            }

            public void remove()
            {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
    }

    private Snapshot[] createSnapshots()
    {
        int i = 0;
        // The array has one slot more than timeLapse.size() reports, and slots are filled in the
        // lapse's iteration order.
        Snapshot[] snapshots = new Snapshot[(int)timeLapse.size() + 1];
        for (TimeStamp timeStamp: timeLapse)
            snapshots[i++] = new Snapshot(timeStamp);
        return snapshots;
    }

    private void copy(SnapshotSequence sequence)
    {
        for (TimeStamp timeStamp: timeLapse)
        {
            get(timeStamp).copy(sequence.get(timeStamp));
        }
    }
}
