package org.melrodex;

public class DataWarehouseException extends Exception {

	private static final long serialVersionUID = 6648122624446761308L;
	
	public DataWarehouseException (String msg) {
		// The message is prefixed with the class name, e.g. "org.melrodex.DataWarehouseException:Null
		// Name".
		super (DataWarehouseException.class.getName()+":"+msg);
	}

}
