/*
 * Checked exception whose message is prefixed with the class's full name and a colon.
 */
package org.melrodex.measureunit;

public class MeasureUnitException extends Exception {
    private static final long serialVersionUID = -4413813076709854360L;

    public MeasureUnitException(String message) {
        super(MeasureUnitException.class.getName()+ ":" + message);
    }
}
