package org.melrodex.datastore;

import java.util.HashMap;

/**
 * One map serves both predicates and objects, so a key seen before under any kind returns its
 * first code. Subject predicates get 1, 2, ..., value predicates -1, -2, ..., and objects 33001,
 * 33002, ...
 */
public class LookUpTable extends HashMap<String, Integer>{
    private static final long serialVersionUID = 5214256893633196456L;

    private int positivePredicateIndex = 0;
    private int negativePredicateIndex = 0;
    private int objectIndex = 33000 ;

    public short putPredicateOfAValue(String key) {
        // shortValue keeps only the low 16 bits, so codes past the short range wrap.
        return assignNegativePredicateIndex(key).shortValue();
    }

    public short putPredicateOfASubject(String key) {
        return assignPositivePredicateIndex(key).shortValue();
    }

    public int putObject(String key){
        return assignObjectIndex(key);
    }

    private Integer assignObjectIndex(String key){
        Integer keyIndex = this.get(key);
        if (keyIndex == null) {
            keyIndex = ++objectIndex;
            this.put(key, keyIndex);
        }
        return keyIndex;
    }

    private Integer assignNegativePredicateIndex(String key) {
        Integer keyIndex = this.get(key);
        if (keyIndex == null) {
            keyIndex = --negativePredicateIndex;
            this.put(key, keyIndex);
        }
        return keyIndex;
    }

    private Integer assignPositivePredicateIndex(String key) {
        Integer keyIndex = this.get(key);
        if (keyIndex == null) {
            keyIndex = ++positivePredicateIndex;
            this.put(key, keyIndex);
        }
        return keyIndex;
    }
}
