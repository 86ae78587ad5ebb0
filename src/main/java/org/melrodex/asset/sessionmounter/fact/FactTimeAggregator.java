package org.melrodex.asset.sessionmounter.fact;

import org.melrodex.fact.Fact;
import org.melrodex.fact.FactList;

public class FactTimeAggregator {

	/**
	 * Moves every fact one time level up and merges facts with equal components. Returns null as
	 * soon as one fact can't go up.
	 */
	public FactList aggregate(FactList factList) {

		// verifica se a lista pode subir de nível
		if (!goUp(factList)) {

			return null;

		}

		return new FactAggregator(factList).getList();

	}

	/**
	 * caminha na lista
	 * 
	 * @return false se algum fato não puder subir de nível
	 */
	private boolean goUp(FactList factList) {

		for (Fact fact : factList) {

			if (!fact.goUp()) {

				return false;

			}

		}

		return true;

	}

}
