package org.melrodex.asset.sessionmounter.fact;

import java.util.LinkedHashMap;

import org.melrodex.fact.Fact;
import org.melrodex.fact.FactList;

/**
 * Merges facts with equal component ids into one, keeping first-seen order. Timestamps are not
 * part of the key.
 */
public class FactAggregator {

	/** um mapa com todos os fatos armazenados */
	private LinkedHashMap<String, Fact> map;

	private static final String DOT = ".";

	public FactAggregator(FactList factList) {

		this.map = new LinkedHashMap<String, Fact>();

		addAll(factList);

	}

	public void addAll(FactList factList) {

		// pega cada um o fato
		for (Fact fact : factList) {

			add(fact);

		}

	}

	/**
	 * A first fact is stored as a copy, so later merges don't change the caller's object.
	 */
	public void add(Fact fact) {

		// obtenho uma chave para este fato
		String key = getKey(fact.getComponents());

		if (this.map.containsKey(key)) {

			// se este fato já existe na lista, apenas adiciona as medidas
			this.map.get(key).add(fact.getMeasures(), fact.getAggregationCount());

		} else {

			// caso não exista, adiciono uma cópia do fato
			this.map.put(key, new Fact(fact));

		}

	}

	/**
	 * Components {3, 17} give ".3.17". The separator keeps {1, 23} and {12, 3} apart. An empty
	 * array gives "".
	 */
	private String getKey(long[] members) {

		String key = "";

		for (long member : members) {

			key += DOT + member;

		}

		return key;

	}

	public FactList getList() {

		return new FactList(this.map.values());

	}

}
