/*
 * Storage back end for marks, addressed by a named owner and either a single time stamp or a time
 * lapse.
 */
package org.melrodex.asset.markprovider;

import org.melrodex.mark.MarkList;
import org.melrodex.nameable.Nameable;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeStamp;

public interface MarkProviderDelegate {

	public MarkList load(Nameable nameable, TimeStamp timeStamp);

	public MarkList load(Nameable nameable, TimeLapse timeLapse);

	public void save(Nameable nameable, TimeStamp timeStamp, MarkList markList);

}
