/*
 * Describes a named feature with a type code, an optional unit and an id that stays null until
 * setId is called. The type codes double as indexes into TYPE_LABELS, which maps each code to its
 * label and back.
 */
package org.melrodex.feature;

import org.melrodex.nameable.Nameable;

public class Feature implements Nameable {
	public static final int ENUM = 0;
	public static final int INT = 1;
	public static final int DOUBLE = 2;
	public static final int TIME = 3;

	/**
	 * Indexed by the type constants, so the order must match them; the label for DOUBLE is "REAL".
	 */
	public static final String[] TYPE_LABELS = { "ENUM", "INT", "REAL", "TIME" };

	private String id;

	private final String name;
	private final int type;
	private final String unit;

	public Feature(String name, int type) {
		this(name, type, null);
	}

	public Feature(String name, int type, String unit) {
		this.name = name;
		this.type = type;
		this.unit = unit;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * A type outside 0 to 3 throws ArrayIndexOutOfBoundsException here.
	 */
	public String getTypeLabel() {
		return TYPE_LABELS[type];
	}

	/**
	 * Matching ignores case, and unknown names fall back to ENUM: "real" gives 2, but "double"
	 * gives 0.
	 */
	public static int getTypeIndex(String name) {
		for (int i = 0; i < TYPE_LABELS.length; i++)
			if (TYPE_LABELS[i].equalsIgnoreCase(name))
				return i;
		return ENUM;
	}
}
