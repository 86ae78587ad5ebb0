/*
 * Storage back end for facts, addressed by a named owner and either a single time stamp or a time
 * lapse.
 */
package org.melrodex.asset.factprovider;

import org.melrodex.fact.FactList;
import org.melrodex.nameable.Nameable;
import org.melrodex.time.TimeLapse;
import org.melrodex.time.TimeStamp;

public interface FactProviderDelegate {

	public FactList load(Nameable nameable, TimeStamp timeStamp);

	public FactList load(Nameable nameable, TimeLapse timeLapse);

	public void save(Nameable nameable, TimeStamp timeStamp, FactList factList);

}
