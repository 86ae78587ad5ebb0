/*
 * Holds what is known for one time stamp: indicator figures, marks, and per-dimension sets of
 * component ids that took part. Calculators and retrievers fill it through the add methods and
 * addParticipant. Figures are looked up by name, so adding one whose values match the stored
 * figure of that name keeps the old one, and otherwise replace takes the new one. Participants are
 * read back either as fresh long arrays or as the snapshot's own lists.
 */
package org.melrodex.snapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.Member;
import org.melrodex.indicator.Indicator;
import org.melrodex.indicatorfigure.IndicatorFigure;
import org.melrodex.indicatorfigure.IndicatorFigureList;
import org.melrodex.mark.Mark;
import org.melrodex.mark.MarkList;
import org.melrodex.measureunit.MeasureUnit;
import org.melrodex.measureunit.Scale;
import org.melrodex.time.TimeStamp;

public class Snapshot implements Iterable<IndicatorFigure>
{
    private final TimeStamp timeStamp;
    private final IndicatorFigureList indicatorFigureList;
    private final MarkList markList;
    private int state;
    /**
     * Maps each dimension to the distinct component ids recorded for it, in the order they were
     * first added.
     */
    private final HashMap<Dimension, ArrayList<Long>> componentsMap;

    public Snapshot(TimeStamp timeStamp)
    {
        this.timeStamp = timeStamp;
        indicatorFigureList = new IndicatorFigureList();
        markList = new MarkList();
        componentsMap = new HashMap<Dimension, ArrayList<Long>>();
    }

    public TimeStamp getTimeStamp()
    {
        return timeStamp;
    }

    public Iterator<IndicatorFigure> iterator()
    {
        return indicatorFigureList.iterator();
    }

    public IndicatorFigure[] getIndicatorFigures()
    {
        return indicatorFigureList.toArray();
    }

    public IndicatorFigure getIndicatorFigure(Indicator indicator)
    {
        return indicatorFigureList.getIndicatorFigure(indicator);
    }
    
    public IndicatorFigure getIndicatorFigure(String indicatorName)
    {
        return indicatorFigureList.getIndicatorFigure(indicatorName);
    }

    public Mark[] getMarks()
    {
        return markList.toArray();
    }

    public boolean hasIndicator(Indicator indicator)
    {
        return getIndicatorFigure(indicator) != null;
    }

    /**
     * Null marks are ignored rather than stored.
     */
    public void add(Mark mark)
    {
        if (mark == null)
            return;
        markList.add(mark);
    }

    public void add(Mark[] marks)
    {
        for (Mark mark: marks)
            add(mark);
    }

    /**
     * The stored figure is found by name, not by indicator; if the new figure's overall value and
     * all its per-member values equal the stored ones, nothing changes.
     */
    public void add(IndicatorFigure indicatorFigure)
    {
        if (indicatorFigure == null)
            return;
        if (checkSameValues(indicatorFigure, indicatorFigureList.getIndicatorFigure(indicatorFigure.getName())))
            return;
        indicatorFigureList.replace(indicatorFigure);
    }

    /**
     * Only members of the new figure are compared, so members present only in the old figure do
     * not matter. Example: old total 5 with member A at 2, new total 5 with A at 2 gives equal and
     * the new figure is dropped; new A at 3 gives not equal.
     */
    private boolean checkSameValues(IndicatorFigure newIndicator, IndicatorFigure oldIndicator)
    {
        if (oldIndicator == null)
            return false;
        if (newIndicator.get() != oldIndicator.get())
            return false;
        for (Member member: newIndicator.getMembers())
            if (newIndicator.get(member) != oldIndicator.get(member))
                return false;
        return true;
    }

    public void add(IndicatorFigure[] indicatorFigures)
    {
        for (IndicatorFigure indicatorFigure: indicatorFigures)
            add(indicatorFigure);
    }

    /**
     * Only indicator figures are removed; marks and participants stay.
     */
    public void clear()
    {
        indicatorFigureList.clear();
    }

    /**
     * Adds the other snapshot's figures and takes its state; marks and participants are not
     * copied, and a null source leaves this snapshot unchanged.
     */
    public void copy(Snapshot snapshot)
    {
        if (snapshot == null)
            return;
        indicatorFigureList.addAll(snapshot.indicatorFigureList);
        state = snapshot.state;
    }

    /**
     * Each figure gets the scale keyed by its measure unit; a unit missing from the map gets null.
     */
    public void setScale(HashMap<MeasureUnit, Scale> scaleMap)
    {
        for (IndicatorFigure indicatorFigure: indicatorFigureList)
        {
            indicatorFigure.setScale(scaleMap.get(indicatorFigure.getMeasureUnit()));
        }
    }

    /**
     * Builds a new map with each dimension's ids turned into a long array; dimensions whose list
     * is null are left out.
     */
    public HashMap<Dimension, long[]> getParticipants()
    {
        HashMap<Dimension, long[]> componentsMap = new HashMap<Dimension, long[]>();
        for (Dimension dimension: this.componentsMap.keySet())
        {
            if (this.componentsMap.get(dimension) == null)
                continue;
            componentsMap.put(dimension, toLongArray(this.componentsMap.get(dimension)));
        }
        return componentsMap;
    }

    /**
     * The map is new, but each list in it is the snapshot's own list, not a copy, so changes made
     * through it reach this snapshot.
     */
    public HashMap<Dimension, ArrayList<Long>> getParticipantsList()
    {
        HashMap<Dimension, ArrayList<Long>> componentsMap = new HashMap<Dimension, ArrayList<Long>>();
        for (Dimension dimension: this.componentsMap.keySet())
        {
            if (this.componentsMap.get(dimension) == null)
                continue;
            componentsMap.put(dimension, this.componentsMap.get(dimension));
        }
        return componentsMap;
    }

    /**
     * Creates the list for a dimension on first use, then appends the id only when the linear scan
     * in isInList does not find it; adding 7, 3, 7 leaves [7, 3].
     */
    public void addParticipant(Dimension dimension, long componentId)
    {
        ArrayList<Long> componentList = componentsMap.get(dimension);
        if (componentList == null)
        {
            componentList = new ArrayList<Long>();
            componentsMap.put(dimension, componentList);
        }
        if (isInList(componentList, componentId))
            return;
        componentList.add(componentId);
    }

    private boolean isInList(ArrayList<Long> componentList, long componentId)
    {
        for (long component: componentList)
            if (component == componentId)
                return true;
        return false;
    }

    private long[] toLongArray(ArrayList<Long> arrayList)
    {
        long[] longArray = new long[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++)
            longArray[i] = arrayList.get(i);
        return longArray;
    }
}
