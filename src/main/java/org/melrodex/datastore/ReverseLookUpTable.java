/*
 * Maps codes back to keys; LookUpTable fills it as it assigns codes.
 */
package org.melrodex.datastore;

import java.util.HashMap;

public class ReverseLookUpTable extends  HashMap<Integer, String>{
    private static final long serialVersionUID = 1L;

}
