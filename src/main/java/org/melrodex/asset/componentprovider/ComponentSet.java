package org.melrodex.asset.componentprovider;

import java.util.Arrays;
import java.util.Iterator;

import org.melrodex.dimension.category.Verifier;

/**
 * Set of component ids. Adds are appended unsorted, and the array is sorted and trimmed on the
 * next read. Duplicates are kept.
 */
public class ComponentSet implements Verifier, Iterable<Long> {

	private static final int BLOCK_SIZE = 512;
	private long[] set;
	private int index;
	private boolean packed;

	public ComponentSet() {

		set = new long[0];
		index = 0;
		packed = true;

	}

	/**
	 * Verifica se um componente existe no conjunto
	 */
	public boolean verify(long component) {

		checkPacked();

		return Arrays.binarySearch(set, component) >= 0;

	}

	/**
	 * Adiciona um componente ao conjunto
	 * 
	 * @param component
	 */
	public void add(long component) {

		checkSize();

		set[index++] = component;

		// Marks the array unsorted, so the next verify, getLength or iterator call sorts it first.
		packed = false;

	}

	public int getLength() {

		checkPacked();

		return set.length;

	}

	/**
	 * Verifica o tamanho do conjunto e, se enxa, estende o tamanho
	 */
	private void checkSize() {

		if (index < set.length) {

			return;

		}

		extendSet();

	}

	/**
	 * Verifica se o conjunto foi empacotado antes de se alterado, isto é:
	 * se houve um add, ele não está ordenado
	 */
	private void checkPacked() {

		if (packed) {

			return;

		}

		packSet();

	}

	/**
	 * aumenta o tamanho do conjunto
	 */
	private void extendSet() {

		// Grows by 512 slots: the first add makes room for 512, the 513th for 1024.
		setSize(set.length + BLOCK_SIZE);

	}

	/**
	 * ordena o conjunto e deixa o tamanho como necessário
	 */
	private void packSet() {

		// Trims to the filled count before sorting so unused zero slots don't end up among the
		// ids.
		setSize(index);

		Arrays.sort(set);

		packed = true;

	}

	private void setSize(int size) {

		long[] newSet = new long[size];

		// Copies only the filled entries; the rest of a larger array stays zero.
		System.arraycopy(set, 0, newSet, 0, index);

		set = newSet;

	}

	/**
	 * A forma brutal de usar os iteradores
	 */
	public Iterator<Long> iterator() {

		checkPacked();

		return new Iterator<Long>() {

			private int index = 0;

			public Long next() {

				return set[index++];

			}

			public boolean hasNext() {

				return index < set.length;

			}

			public void remove() {

				// do nothing

			}

		};

	}

}
