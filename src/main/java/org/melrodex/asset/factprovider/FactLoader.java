/*
 * Read-only source of fact lists per time stamp, together with the query source they come from.
 */
package org.melrodex.asset.factprovider;

import org.melrodex.fact.FactList;
import org.melrodex.source.QuerySource;
import org.melrodex.time.TimeStamp;

public interface FactLoader {

	public QuerySource getQuerySource();

	public FactList load(TimeStamp timeStamp);

}
