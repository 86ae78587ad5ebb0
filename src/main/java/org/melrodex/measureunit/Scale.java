package org.melrodex.measureunit;

import org.melrodex.nameable.Nameable;

/**
 * Covers values below its upper bound "to". Scales order by that bound, ascending.
 */
public class Scale implements Nameable, Comparable<Scale> {
	private final String name;
	private final double to;
	private final double factor;

	public Scale(String name, double to, double factor) {
		this.name = name;
		this.to = to;
		this.factor = factor;
	}

	@Override
	public String getName() {
		return name;
	}

	public double getTo() {
		return to;
	}

	public double getFactor() {
		return factor;
	}

	@Override
	public int compareTo(Scale scale) {
		return Double.compare(to, scale.to);
	}
}
