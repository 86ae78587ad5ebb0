/*
 * Picks the dictionary delegate class for a language code, falling back to EnglishDateDelegate for
 * codes that are not in the map.
 */
package org.melrodex.ext.dictionary;

import java.util.HashMap;

import org.melrodex.dictionary.DictionaryDelegate;

public class DateDictionaryFactory {
	public static Class<? extends DictionaryDelegate> getLanguageClass(String language) {
		// The code is lower-cased before lookup, so "EN" matches "en". Keys put in classMap must
		// therefore be lower case, and a null language throws NullPointerException.
		Class<? extends DictionaryDelegate> languageDateClass = classMap.get(language.toLowerCase());
		if (languageDateClass == null)
			return EnglishDateDelegate.class;
		return languageDateClass;
	}

	static HashMap<String, Class<? extends DictionaryDelegate>> classMap = new HashMap<String, Class<? extends DictionaryDelegate>>();
	static final public String ENGLISH = "en";
	static final public String SPANISH = "es";

	static {
		classMap.put(ENGLISH, EnglishDateDelegate.class);
		classMap.put(SPANISH, EnglishDateDelegate.class);
	}
}
