package com.cisco.applet.support;

/**
 * quick sorter for Objects.
 */
public class ObjectSorter {
	ValueComparer comparator;

	/**
	 * Creates a new <code>ObjectSorter</code> instance.
	 *
	 * @param comparator the comparer used to order the elements
	 */
	public ObjectSorter(ValueComparer comparator) {
		this.comparator = comparator;
	}

	/**
	 * Sorts a[lo0..hi0] inclusive around the middle element's value. The sort is not stable, so
	 * equal elements may change order.
	 */
	private void quickSort(Object[] a, int lo0, int hi0) {
		int lo = lo0;
		int hi = hi0;

		if (hi0 <= lo0) {
			return;
		}

		// The pivot is held as a value, so swaps that move its slot do not change what elements
		// are compared against.
		Object mid = a[(lo0 + hi0) / 2];

		// loop through the array until indices cross
		while (lo <= hi) {
			// find the first element that is greater than or equal to
			// the partition element starting from the left Index.
			while ((lo < hi0) && (comparator.compare(a[lo], mid) < 0)) {
				++lo;
			}

			// find an element that is smaller than or equal to
			// the partition element starting from the right Index.
			while ((hi > lo0) && (comparator.compare(a[hi], mid) > 0)) {
				--hi;
			}

			// if the indexes have not crossed, swap
			if (lo <= hi) {
				swap(a, lo, hi);
				++lo;
				--hi;
			}
		}

		// if the right index has not reached the left side of array
		// must now sort the left partition
		if (lo0 < hi) {
			quickSort(a, lo0, hi);
		}

		// if the left index has not reached the right side of array
		// must now sort the right partition
		if (lo < hi0) {
			quickSort(a, lo, hi0);
		}
	}

	private static void swap(Object a[], int i, int j) {
		Object o = a[i];

		a[i] = a[j];
		a[j] = o;
	}

	/**
	 * <code>sortPrefix</code> sorts the first <code>elementCount</code> elements of the passed array.
	 *
	 * @param array an <code>Object[]</code> value
	 * @param elementCount an <code>int</code> value
	 */
	public void sortPrefix(Object[] array, int elementCount) {
		// elementCount of 0 or 1 returns at once. It must not exceed array.length.
		quickSort(array, 0, elementCount - 1);
	}

	/**
	 * <code>sort</code> sorts the entire passed <code>Object[]</code>.
	 *
	 * @param array an <code>Object[]</code> value
	 */
	public void sort(Object[] array) {
		// An empty array gives hi0 = -1 and returns at once.
		quickSort(array, 0, array.length - 1);
	}
}
