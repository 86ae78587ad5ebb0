package org.melrodex.datastore;

import java.util.HashMap;

/**
 * Each kind keeps its own codes, so a key seen before under another kind gets a code of this kind
 * too. Subject predicates get 1, 2, ..., value predicates -1, -2, ..., and objects 33001, 33002,
 * ... The map holds the objects; getCodes gives every code with its key.
 */
public class LookUpTable extends HashMap<String, Integer>{
    private static final long serialVersionUID = 5214256893633196456L;

    private final HashMap<String, Integer> subjectPredicates = new HashMap<String, Integer>();
    private final HashMap<String, Integer> valuePredicates = new HashMap<String, Integer>();
    private final ReverseLookUpTable codes = new ReverseLookUpTable();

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

    public ReverseLookUpTable getCodes() {
        return codes;
    }

    private Integer assignObjectIndex(String key){
        Integer keyIndex = this.get(key);
        if (keyIndex == null) {
            keyIndex = ++objectIndex;
            this.put(key, keyIndex);
            codes.put(keyIndex, key);
        }
        return keyIndex;
    }

    private Integer assignNegativePredicateIndex(String key) {
        Integer keyIndex = valuePredicates.get(key);
        if (keyIndex == null) {
            keyIndex = --negativePredicateIndex;
            valuePredicates.put(key, keyIndex);
            codes.put(keyIndex, key);
        }
        return keyIndex;
    }

    private Integer assignPositivePredicateIndex(String key) {
        Integer keyIndex = subjectPredicates.get(key);
        if (keyIndex == null) {
            keyIndex = ++positivePredicateIndex;
            subjectPredicates.put(key, keyIndex);
            codes.put(keyIndex, key);
        }
        return keyIndex;
    }
}
