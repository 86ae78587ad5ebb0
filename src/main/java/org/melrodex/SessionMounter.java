/*
 * Replays the stored event log of each session into dimensions, dictionaries and cubes. mount
 * picks the session codes that are not yet mounted and do not start with a dot, and mountSession
 * reads each one in blocks of at most 90000 events. Each block is sorted by event class and
 * handled in a fixed order: components are saved first, then dictionary labels, then facts and
 * marks. That way facts and marks are translated only after their block's components have been
 * saved. Subclasses supply the dimension, cube, dictionary and provider lookups, while the
 * delegate supplies session storage and records which sessions are mounted.
 */
package org.melrodex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.melrodex.asset.componentprovider.ComponentProvider;
import org.melrodex.asset.componentprovider.ComponentProviderException;
import org.melrodex.asset.factprovider.FactProvider;
import org.melrodex.asset.markprovider.MarkProvider;
import org.melrodex.asset.sessionmounter.fact.FactPacker;
import org.melrodex.asset.sessionmounter.mark.MarkPacker;
import org.melrodex.cube.Cube;
import org.melrodex.datastore.Event;
import org.melrodex.datastore.EventList;
import org.melrodex.datastore.SessionReader;
import org.melrodex.datastore.events.ComponentAdded;
import org.melrodex.datastore.events.DictionaryEntryAdded;
import org.melrodex.datastore.events.FactAdded;
import org.melrodex.datastore.events.MarkAdded;
import org.melrodex.dictionary.Dictionary;
import org.melrodex.dimension.Dimension;
import org.melrodex.dimension.component.Component;
import org.melrodex.dimension.component.ComponentList;
import org.melrodex.fact.Fact;
import org.melrodex.fact.FactBuilder;
import org.melrodex.fact.FactList;
import org.melrodex.mark.Mark;
import org.melrodex.mark.MarkBuilder;
import org.melrodex.mark.MarkList;
import org.melrodex.time.TimeStamp;

public abstract class SessionMounter {
	
	/**
	 * Caps the events held per block: 90001 events are read as a block of 90000 and then a block
	 * of 1, and the loop stops at the first empty block.
	 */
	private static final int BLOCK_SIZE=90000;
	/**
	 * Each feature value string is split on this in fill, so "red#blue" adds red and blue; split
	 * takes a regex, and '#' is not special there.
	 */
	public static final String VALUE_SEPARATOR="#";
	
	private final SessionMounterDelegate delegate;
	/**
	 * Set by mountSession and read only by mountFacts to tag facts that cannot be mounted; since
	 * it is instance state, overlapping mountSession calls on one instance share it.
	 */
	private String currentSessionID;
	
	public SessionMounter (SessionMounterDelegate delegate) {
		this.delegate=delegate;
	}
	
	/**
	 * Returns the codes it mounted, in the delegate's order; this is an empty array when nothing
	 * new was found.
	 */
	public String [] mount () {
		String [] sessions = checkSessionsToMount (delegate.getMountedSessions(), delegate.readSessionsCode());
		for (String session:sessions)
			mountSession (session);
		return sessions;
	}
	
	/**
	 * Mounts the session even if it is already mounted. The session is recorded as mounted only
	 * after the last block, so an exception midway leaves it unrecorded for the next mount.
	 */
	public void mountSession (String session) {
		currentSessionID=session;
		SessionReader reader=delegate.getSessionReader(session);
		Event [] events = readEventsBlock (reader);
		while (events.length>0) {
		    // A fresh map for each block keeps one block's events from being processed again with
		    // the next block.
		    Map <Class<? extends Event>,EventList> eventsMap = new HashMap <Class<? extends Event>,EventList>();
		    fill (eventsMap, events);
			processEvents (eventsMap);
			events = readEventsBlock (reader);
		}
		delegate.setSessionAsMounted (session);
	}
	
	public String [] getMountedSessions () {
		return delegate.getMountedSessions();
	}
	
	public String [] getUnclosedSessions () {
		return delegate.getUnclosedSessions();
	}

	private Event [] readEventsBlock (SessionReader reader) {
		EventList list = new EventList ();
		int i=0;
		while (i<BLOCK_SIZE && reader.hasNext()) {
			Event e=reader.getNextEvent();
			list.add (e);
			i++;
		}
		return list.toArray();
	}
	
	/**
	 * Keeps codes that neither start with "." nor appear in mountedSessions, in their original
	 * order; for example, [".tmp","s1","s2"] with s1 mounted gives [s2].
	 */
	private String [] checkSessionsToMount (String [] mountedSessions, String [] sessions) {
		ArrayList <String> array = new ArrayList <String> ();
		for (String session:sessions) {
			if (session.startsWith("."))
				continue;
			if (checkIsNotMounted (mountedSessions, session))
				array.add (session);
		}
		return array.toArray(new String[array.size()]);
	}
	
	/**
	 * initMap has already put all four lists, so none of these gets null; components go first so
	 * that later steps find them saved.
	 */
	private void processEvents (Map <Class<? extends Event>,EventList> eventsMap) {
		mountComponents (eventsMap.get (ComponentAdded.class));
		mountDictionary (eventsMap.get (DictionaryEntryAdded.class));
		mountFacts (eventsMap.get (FactAdded.class)); 
		mountMarks (eventsMap.get (MarkAdded.class));
	}
	
	private void mountComponents (EventList list) {
		Map<String, ComponentList> componentMap = new HashMap <String, ComponentList> ();
		for (Event event:list) {
			ComponentAdded componentAdded = (ComponentAdded)event;
			Component component = createComponent (componentAdded, componentMap);
			put (component, componentAdded.getDimension(), componentMap);
		}
		saveComponentMap (componentMap);
	}
	
	/**
	 * A later entry with the same language and key overwrites an earlier one in the block, so the
	 * last value wins.
	 */
	private void mountDictionary (EventList list) {
		Map <String, Map<String, String>> entryMap = new HashMap <String, Map<String, String>> ();
		for (Event event:list) {
			DictionaryEntryAdded dictionaryEntryAdded = (DictionaryEntryAdded)event;
			put (dictionaryEntryAdded, entryMap);
		}
		saveEntryMap (entryMap);
	}
	
	/**
	 * Facts whose component values do not resolve go to the delegate with the current session code
	 * rather than being dropped.
	 */
	private void mountFacts (EventList list) {
		Map<String, FactList> factMap = new HashMap <String, FactList> ();
		for (Event event:list) {
			FactAdded factAdded = (FactAdded)event;
			Fact fact = createFact (factAdded);
			if (fact!=null)
				put (fact, factAdded.getCube(), factMap);
			else {
				delegate.saveUnmountedFact(factAdded, currentSessionID);
			}
		}
		saveFactMap (factMap);
	}
	
	/**
	 * Unlike facts, marks that cannot be built are skipped silently.
	 */
	private void mountMarks (EventList list) {
		Map<String, MarkList> markMap = new HashMap <String, MarkList> ();
		for (Event event:list) {
			MarkAdded markAdded = (MarkAdded)event;
			Mark mark = createMark (markAdded);
			if (mark!=null)
				put (mark, markAdded.getCube(), markMap);
		}
		saveMarkMap (markMap);
	}
	
	/**
	 * Each language's dictionary is retrieved and saved once per block, after all of its labels
	 * have been added.
	 */
	private void saveEntryMap (Map <String, Map<String, String>> entryMap) {
		for (String language:entryMap.keySet()) {
			Dictionary dic = retrieveDictionary(language);
			Map<String, String> entrySet = entryMap.get(language);
			for (String key:entrySet.keySet()) 
				dic.addLabel(key, entrySet.get(key));
			dic.save();
		}
	}
	
	private void put (DictionaryEntryAdded dictionaryEntryAdded, Map<String, Map<String, String>> entryMap) {
		Map<String, String> entrySet = entryMap.get(dictionaryEntryAdded.getLanguage());
		if (entrySet==null) {
			entrySet = new HashMap<String, String> ();
			entryMap.put(dictionaryEntryAdded.getLanguage(), entrySet);
		}
		entrySet.put(dictionaryEntryAdded.getKey(), dictionaryEntryAdded.getValue());
	}
	
	/**
	 * Measures are parsed only after the components translate, so a fact with an unknown component
	 * takes the unmounted path even if a measure is malformed.
	 */
	private Fact createFact (FactAdded f) {
		FactBuilder factBuilder=new FactBuilder(retrieveCube (f.getCube()));
		Map <String, Long> componentMap=translateFactComponents (f.getComponentsMap());
		if (componentMap==null)
			return null;	
		// A measure string that is not a number throws an uncaught NumberFormatException here,
		// which stops the mount of the session.
		Map <String, Double> measureMap=convertFactMeasures(f.getMeasuresMap());
		return factBuilder.buildFact(f.getDate(), componentMap, measureMap);
	}
	
	private void put (Fact fact, String cube, Map <String, FactList> factMap) {
		FactList list = factMap.get(cube);
		if (list==null) {
			list=new FactList ();
			factMap.put (cube, list);
		}
		list.add(fact);
	}
	
	/**
	 * Any exception is printed and becomes null; a null map from translateFactComponents reaches
	 * buildMark unchanged.
	 */
	private Mark createMark (MarkAdded m) {
		try {
			MarkBuilder markBuilder=new MarkBuilder(retrieveCube(m.getCube()));
			Map <String, Long> componentMap=translateFactComponents (m.getComponentsMap());
			return markBuilder.buildMark(m.getDate(), componentMap, m.getCause(), m.getVisibility());
		}
		catch (Exception x) {
			x.printStackTrace();
			return null;
		}
	}
	
	private void put (Mark mark, String cube, Map <String, MarkList> markMap) {
		MarkList list = markMap.get(cube);
		if (list==null) {
			list=new MarkList ();
			markMap.put (cube, list);
		}
		list.add(mark);
	}
	
	private void saveFactMap (Map <String, FactList> factMap) {
		for (String cube:factMap.keySet()) 
			pack(retrieveCube(cube), factMap.get(cube));
	}
	
	private void saveMarkMap (Map <String, MarkList> markMap) {
		for (String cube:markMap.keySet()) 
			pack(retrieveCube(cube), markMap.get(cube));
	}
	
	/**
	 * For example, {"amount":"12.5"} becomes {"amount":12.5}.
	 */
	private Map <String, Double> convertFactMeasures (Map <String, String> measures) {
		Map <String, Double> newMeasureMap = new HashMap <String, Double> ();
		for (String metric:measures.keySet()) {
			double value=Double.parseDouble(measures.get(metric));
			newMeasureMap.put(metric, value);
		}
		return newMeasureMap;
	}
	
	/**
	 * Maps each dimension code to the id of the component that the provider loads for the given
	 * value. It returns null at the first value the provider does not find, and a provider
	 * exception becomes a RuntimeException naming the value and the dimension.
	 */
	private Map <String, Long> translateFactComponents (Map <String, String> components) {
		Map <String, Long> newComponentsMap = new HashMap <String, Long> ();
		for (String dimCode:components.keySet()) {				
			try {
				Dimension dimension = retrieveDimension(dimCode);
				ComponentProvider componentProvider = retrieveComponentProvider(dimension);
				Component component = componentProvider.load(components.get(dimCode));
				if (component!=null)
					newComponentsMap.put(dimCode, component.getId());
				else
					return null;
			}
			catch (ComponentProviderException x) {
				throw new RuntimeException ("Component "+components.get(dimCode)+" not found in dimension "+dimCode);
			}
		}
		return newComponentsMap;
	}
	
	/**
	 * Saves each dimension's group in one call; a provider exception or a NullPointerException
	 * (for example from a null provider) is rethrown as a RuntimeException.
	 */
	private void saveComponentMap (Map<String, ComponentList> components) {
		for (String dimCode:components.keySet()) {
			try {
				Dimension dimension = retrieveDimension(dimCode);
				ComponentProvider componentProvider = retrieveComponentProvider(dimension);
				componentProvider.save(components.get(dimCode).toArray());
			}
			catch (ComponentProviderException | NullPointerException x) {
				throw new RuntimeException ("Component "+components.get(dimCode)+" not found in dimension "+dimCode);
			}
		}
	}
	
	/**
	 * There is no null check here, because createComponent has already put a list for this
	 * dimension code; the component is added on every call, so a key repeated within a block is
	 * added once per event.
	 */
	private void put(Component component, String dimension, Map<String, ComponentList> componentMap) {
		ComponentList list = componentMap.get(dimension);
		list.add(component);
		
	}

	/**
	 * The key is the first value of the "key" feature. The method searches this block's list
	 * first, so repeated events for one key update the same object. Otherwise it loads the
	 * component from the provider and creates a new one only when the provider returns null.
	 */
	private Component createComponent(ComponentAdded componentAdded, Map<String, ComponentList> componentMap) {
		Dimension dimension = retrieveDimension (componentAdded.getDimension());
		ComponentProvider componentProvider = retrieveComponentProvider(dimension);
		String key = componentAdded.getValues("key")[0];
		String dimCode=componentAdded.getDimension();
		ComponentList list = componentMap.get(dimCode);
		if (list==null) {
			list= new ComponentList();
			componentMap.put(dimCode, list);
		}
		Component component = list.searchByKey(key);		
		try {
			if (component==null)
				component = componentProvider.load(componentAdded.getValues("key")[0]);
		} catch (ComponentProviderException e) {
			throw new RuntimeException ("Component "+key+" could not be loaded from dimension "+dimCode);
		}
		if (component == null)
			component = componentProvider.createComponent();
		fill (component, componentAdded);
		return component;
	}
	
	/**
	 * Each feature named by the event is cleared and then refilled from its split values; for
	 * example, ["a#b","c"] gives a, b and c. Features the event does not name keep their values.
	 */
	private void fill (Component component, ComponentAdded componentAdded) {
		for (String feature:componentAdded.getFeatureNames()) {
			component.clearValues(feature);
			for (String values:componentAdded.getValues(feature)) {
				String [] split=values.split(VALUE_SEPARATOR);
				for (String value:split)
					component.addValue(feature, value);
			}
		}
	}
	
	/**
	 * Events of any other class go into no list and are ignored.
	 */
	private void fill (Map <Class<? extends Event>, EventList> eventsMap, Event [] events) {
		initMap (eventsMap);
		for (Event event:events) {
			if (event instanceof ComponentAdded)
				eventsMap.get(ComponentAdded.class).add(event);
			else if (event instanceof FactAdded)
				eventsMap.get(FactAdded.class).add(event);
			else if (event instanceof DictionaryEntryAdded)
				eventsMap.get(DictionaryEntryAdded.class).add(event);
			else if (event instanceof MarkAdded)
				eventsMap.get(MarkAdded.class).add(event);
		}
	}
	
	private void initMap (Map <Class<? extends Event>, EventList> eventsMap) {
		eventsMap.put(ComponentAdded.class, new EventList ());
		eventsMap.put(FactAdded.class, new EventList ());
		eventsMap.put(DictionaryEntryAdded.class, new EventList ());
		eventsMap.put(MarkAdded.class, new EventList ());
	}
	
	/**
	 * Missing or empty lists never reach the provider; the fact cache is cleared both before and
	 * after packing, whereas the mark path does not clear a cache.
	 */
	private void pack (Cube cube, FactList factList) {
		if (factList==null || factList.isEmpty())
			return;
		FactProvider factProvider=retrieveFactProvider(cube);
		factProvider.clearCache();
		FactPacker factPacker=createFactPacker (factProvider);
		factPacker.pack (factList);
		factProvider.clearCache();
	}
	
	private void pack (Cube cube, MarkList markList) {
		if (markList==null || markList.isEmpty())
			return;
		MarkProvider markProvider=retrieveMarkProvider(cube);
		MarkPacker markPacker=createMarkPacker (markProvider);
		markPacker.pack (markList);
	}
	
	/**
	 * Adapts the provider so that FactPacker reaches storage only through these date-keyed load
	 * and save calls.
	 */
	private FactPacker createFactPacker (final FactProvider provider) {
		return new FactPacker () {
			public FactList load(TimeStamp date) {return provider.load(date);}
			public void save(TimeStamp date, FactList factList) {provider.save(date, factList);}
		};
	}
	
	private MarkPacker createMarkPacker (final MarkProvider provider) {
		return new MarkPacker () {
			public MarkList load(TimeStamp date) {return provider.load(date);}
			public void save(TimeStamp date, MarkList markList) {provider.save(date, markList);}
		};
	}

	/**
	 * Linear scan using case-sensitive equals.
	 */
	private boolean checkIsNotMounted (String [] mountedSessions, String session) {
		for (String sessionMounted:mountedSessions)
			if (sessionMounted.equals(session))
				return false;
		return true;
	}
	
	/**
	 * Subclass lookups, called repeatedly: retrieveCube, for instance, runs once per fact and
	 * again when that cube's group is packed.
	 */
	protected abstract Dictionary retrieveDictionary (String language);
	protected abstract Dimension retrieveDimension (String dimension);
	protected abstract ComponentProvider retrieveComponentProvider (Dimension dimension);
	protected abstract FactProvider retrieveFactProvider (Cube cube);
	protected abstract MarkProvider retrieveMarkProvider (Cube cube);
	protected abstract Cube retrieveCube (String cube);
		
}
