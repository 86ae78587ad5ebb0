package org.melrodex.asset.sessionmounter.fact;

import java.util.Iterator;

import org.melrodex.fact.FactList;
import org.melrodex.time.TimeStamp;

/**
 * Merges facts into the stored totals of each time level, stepping up one level per pass.
 */
public abstract class FactPacker {

	public void pack(FactList factList) {

		// Sorting is required because the splitter groups only adjacent equal timestamps.
		factList.sortByDate();

		FactTimeAggregator factAggregator = new FactTimeAggregator();

		// Ends when no fact remains, or when some fact can't go up and the aggregator returns
		// null.
		while (factList != null && !factList.isEmpty()) {

			// agrego a lista
			aggregate(factList);

			// subo os fatos um nível de tempo
			factList = factAggregator.aggregate(factList);

		}

	}

	private void aggregate(FactList factList) {

		if (factList.isEmpty()) {

			return;

		}

		// cria um iterador para cada lista dentro do segundo tempo
		Iterator<FactList> iteratorFactList = new FactListTimeSplitter(factList).iterator();

		while (iteratorFactList.hasNext()) {

			// a lista atual
			FactList currentFactList = iteratorFactList.next();

			// pega o timeStamp para melhor acesso
			TimeStamp currentTimeStamp = currentFactList.get(0).getTimeStamp();

			// cria uma lista de fato agregada
			FactAggregator aggregator = createFactAggregator(currentTimeStamp);

			// adiciono a lista agregada
			aggregator.addAll(currentFactList);

			// salvo a lista agregada
			save(currentTimeStamp, aggregator.getList());

		}

	}

	/**
	 * Starts from the stored list, so each pack adds onto the saved totals. load must not return
	 * null.
	 */
	private FactAggregator createFactAggregator(TimeStamp timeStamp) {

		// carega a lista existente
		FactList list = load(timeStamp);

		// cria um agregado com a lista existente
		return new FactAggregator(list);

	}

	public abstract FactList load(TimeStamp timeStamp);

	/**
	 * salva um bloco de fatos agregados
	 * 
	 * @param timeStamp
	 * @param factList
	 */
	public abstract void save(TimeStamp timeStamp, FactList factList);

}
