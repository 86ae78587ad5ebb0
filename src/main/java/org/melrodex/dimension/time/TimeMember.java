package org.melrodex.dimension.time;

import org.melrodex.dimension.Member;
import org.melrodex.time.InvalidTimeStamp;
import org.melrodex.time.TimeScale;
import org.melrodex.time.TimeStamp;

/**
 * An specific implementation of a member that links the Dimension with a Fact.
 * 
 *
 */
public class TimeMember extends Member {
	
	/**
	 * This raw long is the member's whole identity: name, id, matching and the TimeStamp are all
	 * derived from it.
	 */
	private long timestamp;
	private TimeScale scale;
	
	/**
	 * Constructor using a long value and its {@link TimeScale}.
	 * 
	 * @param timestamp a timestamp expressed in long format.
	 * @param scale a {@link TimeScale} object related with the timestamp parameter.
	 */
	public TimeMember(long timestamp, TimeScale scale) {
		this.timestamp = timestamp;
		this.scale = scale;
	}
	
	/**
	 * Constructor using a {@link TimeStamp} object.
	 * 
	 * @param timeStamp a {@link TimeStamp} object.
	 */
	public TimeMember(TimeStamp timeStamp) {
		// The TimeStamp's id is copied as the raw long, so a member built this way matches one
		// built from getId() and the same scale.
		timestamp = timeStamp.getId();
		scale = timeStamp.getScale();
	}
	
	/**
	 * Returns de {@link TimeScale} object.
	 * 
	 * @return a {@link TimeScale} object.
	 */
	public TimeScale getScale() {
		return scale;
	}

	public String getName() {
		// The name is the decimal form of the long, e.g. 42 gives "42".
		return timestamp+"";
	}

	public long getIdInLong() {
		return timestamp;
	}

	/**
	 * Does nothing: the id is fixed at construction and cannot be changed.
	 */
	public void setId(String id) {
	}
	
	/**
	 * Builds the {@link TimeStamp} object related with the timestamp of this member.<br> 
	 * If the timestamp is not a valid {@link TimeStamp}, this procedure returns
	 * null
	 * 
	 * @return a {@link TimeStamp} related with the {@link TimeMember} data.
	 */
	public TimeStamp getTimeStamp() {
		try {
			// Rebuilt on every call. Callers must handle null when the long is not a valid
			// TimeStamp.
			return new TimeStamp(timestamp);
		} catch (InvalidTimeStamp e) {
			return null;
		}
	}

	@Override
	public boolean verify(long component) {
		// Same test as check(long); both compare for exact equality.
		return timestamp == component;
	}
	
	/**
	 * Check matching between the timestamp specified in this {@link TimeMember} and the timestamp passed as parameter.
	 * 
	 * @param timeStamp, a timestamp to compare with the one of this member.
	 * @return true if both timestamps are equal.
	 */
	public boolean check(long timeStamp) {
		return timestamp == timeStamp;
	}

}
