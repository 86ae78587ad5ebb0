/*
 * An ordered list of tuples tied to one subject, with queries over their predicates. setSubject
 * moves the whole list to a new subject, so the subject check in add still holds. The queries
 * return new lists in list order and keep duplicates.
 */
package org.melrodex.datastore;

import java.util.ArrayList;

public class TupleList extends ArrayList<Tuple> {

    private static final long serialVersionUID = -5914185139015894591L;
    private String subject;

    public TupleList(String subject) {
        super();
        this.subject = subject;
    }

    public void setSubject(String subject) {
		this.subject = subject;
		for (Tuple tuple: this){
			tuple.setSubject(subject);
		}
	}

	public String getSubject() {
        return subject;
    }

    /**
     * A tuple with another subject is refused with false, and the list is unchanged.
     */
    public boolean add(Tuple tuple) {
        if (!this.subject.equals(tuple.getSubject())) {
            return false;
        }
        return super.add(tuple);
    }
    
    public ArrayList<String> getPredicatesStartWith(String prefix){
    	ArrayList<String> predicateList = new ArrayList<String>();
    	for(Tuple tuple :this){
    		if(tuple.getPredicate().startsWith(prefix)){
    			predicateList.add(tuple.getPredicate());
    		}
    	}
    	return predicateList;
    }
    
    /**
     * Keeps the predicates that are not listed in the filter. For predicates instanceof and price
     * with the filter "instanceof", the result is [price]. A null filter excludes nothing.
     */
    public ArrayList<String> getPredicates(String... filter){
    	ArrayList<String> predicateList = new ArrayList<String>();
    	String[] internalFilter = checkFilter(filter);
    	for(Tuple tuple :this){
    		if(checkFilters(internalFilter, tuple.getPredicate())){
    			predicateList.add(tuple.getPredicate());
    		}
    	}
    	return predicateList;
    }
    
    /**
     * Collects the object of each tuple whose predicate matches exactly, or returns an empty list
     * if there are none.
     */
    public ArrayList<String> getPredicateValues(String predicate){
    	ArrayList<String> valueList = new ArrayList<String>();
    	for(Tuple tuple :this){
    		if(tuple.getPredicate().equals(predicate)){
    			valueList.add(tuple.getObject());
    		}
    	}
    	return valueList;
    }

	private boolean checkFilters(String[] filters, String token) {
		for(String filter: filters){
			if(filter.equals(token)){
				return false;
			}
		}
		return true;
	}

	private String[] checkFilter(String[] filter) {
		String[] internalFilter = filter;
		if (internalFilter == null){
			internalFilter = new String[0];
		}
		return internalFilter;
	}
}
