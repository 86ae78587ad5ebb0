/*
 * Exception for cube errors, such as a duplicate member name.
 */
package org.melrodex.cube;

public class CubeException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public CubeException(String message) {
		// Prefixes the class name, giving for example "org.melrodex.cube.CubeException:Metric x
		// already exists".
		super(CubeException.class.getName() + ":" + message);
	}
}
