/*
 * Read-only source of mark lists per time stamp, together with the query source they come from.
 */
package org.melrodex.asset.markprovider;

import org.melrodex.mark.MarkList;
import org.melrodex.source.QuerySource;
import org.melrodex.time.TimeStamp;

public interface MarkLoader {

	public QuerySource getQuerySource();

	public MarkList load(TimeStamp timeStamp);

}
