/*
 * Base of textual tuples, sharing the ";" separator and cleaning serialized lines.
 */
package org.melrodex.datastore;

public abstract class Tuple {
	
    public static final String INTRA_TUPLE_SEPARATOR = ";";
    public static final String[] CHARACTERS_TO_CLEAN = { "\n" };
    
    public String subject;
    public String predicate;
    
    public abstract String getSubject();

    public abstract String getPredicate();

	public abstract String getObject();

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Removes each listed string wherever it appears, so "a;b;1\n" becomes "a;b;1".
	 */
	protected String cleanSerialisedString(String serialisedString) {
		String toReturn = serialisedString;

		for (String character : CHARACTERS_TO_CLEAN) {
			toReturn = toReturn.replace(character, "");
		}
		return toReturn;
	}
}
