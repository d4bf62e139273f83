package com.jidesoft.combobox;

import com.jidesoft.filter.Filter;
import com.jidesoft.list.ListFilter;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.ProductVerifier;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;

/**
 * FilterableComboBoxModel wraps around a ComboBoxModel by filtering its data
 * according to the given filters.
 */
public class FilterableComboBoxModel extends DefaultComboBoxModelWrapper {
	private static final long serialVersionUID = 8376246706531869607L;
	
	protected List<Filter> _filters = new ArrayList<Filter>();
	protected boolean _filtersApplied = false;
	private boolean _andMode = true;
	private boolean _reselectItemOnFiltering = true;

	// Product check: exits if the license manager class was tampered with
	static {
		try {
			if (Lm.class.getDeclaredMethods().length != 29) {
				System.err.println("The Lm class is invalid, exiting ...");
				System.exit(-1);
			}
		} catch (Exception e) {
			System.exit(-1);
		}
		if (!ProductVerifier.isProductValid(4)) {
			Lm.showInvalidProductMessage(FilterableComboBoxModel.class.getName(), 4);
		}
	}
	
	public FilterableComboBoxModel() {
		super();
	}

	public FilterableComboBoxModel(ComboBoxModel model){
		super(model);
	}

	/**
	 * The index map is rebuilt for the new model before this registers as its listener, so later
	 * events start from a map matching that model.
	 */
	public void setActualModel(ComboBoxModel model) {
		if(getActualModel() != null)
			getActualModel().removeListDataListener(this);
		super.setActualModel(model);
		if(getActualModel() != null){
			reallocateIndexes();
			getActualModel().addListDataListener(this);
		}
	}

	/**
	 * The index array holds actual-model indexes of the shown rows in ascending order. Entries at
	 * or past index0 move up by the added length. New rows that pass the filters go in after the
	 * last entry below index0. Example: indexes [0,2,5] and rows 3..4 added: 5 becomes 7, then 3
	 * and 4 go in at position 2, giving [0,2,3,4,7].
	 */
	public void intervalAdded(ListDataEvent e) {
		super.intervalAdded(e);
        List<Integer> indexList = new ArrayList<Integer>();
		int length = (e.getIndex1() - e.getIndex0()) + 1;
		if(isFiltersApplied()) {
			List<Filter> filterCopy = _filters;
			for(int i = e.getIndex0(); i <= e.getIndex1(); i++) {
				if(!shouldBeFiltered(i, filterCopy))
					indexList.add(i);
			}
		}
		else {
			for(int i = e.getIndex0(); i <= e.getIndex1(); i++)
				indexList.add(i);
		}

		int insertAt = 0;
		// Update the indexes
		for(int i = getIndexes().length - 1; i >= 0; i--) {
			if(getIndexes()[i] < e.getIndex0()) {
				insertAt = i + 1;
				break;
			}
			getIndexes()[i] += length;
		}

		if(indexList.size() != 0)
			insert(insertAt, indexList);
	}

	/**
	 * Shown rows inside the removed range are counted using the map before it is shifted. Entries
	 * above index1 then move down by the range length, and the counted entries, which sit together
	 * from removeAt, are dropped.
	 */
	public void intervalRemoved(ListDataEvent e) {
        List<Integer> indexList = new ArrayList<Integer>();
		int length = (e.getIndex1() - e.getIndex0()) + 1;
		if(isFiltersApplied()) {
			for(int i = e.getIndex0(); i <= e.getIndex1(); i++) {
				// only add the index which is included in the current view
				if(getIndexAt(i) != -1)
					indexList.add(i);
			}
		}
		else {
			for(int i = e.getIndex0(); i <= e.getIndex1(); i++)
				indexList.add(i);
		}
		
		int removeAt = 0;
		// Update the indexes
		for(int i = getIndexes().length - 1; i >= 0; i--) {
			if(getIndexes()[i] < e.getIndex0()) {
				removeAt = i + 1;
				break;
			}
			if(getIndexes()[i] > e.getIndex1())
				getIndexes()[i] -= length;
		}

		if(indexList.size() != 0)
			remove(removeAt, indexList);
		super.intervalRemoved(e);
	}
	
	/**
	 * Changed rows that are shown but now filtered are removed. Hidden rows that now pass are
	 * inserted. Shown rows that still pass get a contents-changed event. Removed and inserted
	 * rows use their own positions in the map; the event uses the position after the last entry
	 * below index0.
	 */
	public void contentsChanged(ListDataEvent e){
		List<Integer> indexListInCurrent = new ArrayList<Integer>();
		List<Integer> indexListToBeSold = new ArrayList<Integer>();
		List<Integer> indexListToBeBack = new ArrayList<Integer>();
		
		if(isFiltersApplied()) {			
			List<Filter> filterCopy = _filters;
			for(int i = Math.max(e.getIndex0(), 0); i <= e.getIndex1(); i++) {
				boolean currentlyShown = (getIndexAt(i) != -1);
				boolean shouldBeHide = shouldBeFiltered(i, filterCopy);
				
				if(shouldBeHide && currentlyShown)
					indexListToBeBack.add(i);
				else if(!shouldBeHide && !currentlyShown)
					indexListToBeSold.add(i);
				else if(!shouldBeHide && currentlyShown)
					indexListInCurrent.add(i);
			}
			
			int insertAt = 0;
			for(int i = getIndexes().length - 1; i >= 0; i--) {
				if(getIndexes()[i] < e.getIndex0()) {
					insertAt = i + 1;
					break;
				}
			}
			
			for(int k = indexListToBeBack.size() - 1; k >= 0; k--)
				remove(positionOf(indexListToBeBack.get(k)), indexListToBeBack.subList(k, k + 1));
			for(int k = 0; k < indexListToBeSold.size(); k++)
				insert(positionOf(indexListToBeSold.get(k)), indexListToBeSold.subList(k, k + 1));
			if(indexListInCurrent.size() != 0)
				fireContentsChanged(this, insertAt, insertAt + indexListInCurrent.size() - 1);
			
			super.contentsChanged(e);
		}
		else {
			fireContentsChanged(this, e.getIndex0(), e.getIndex1());
		}	
	}
	
	/**
	 * Refreshes a filtered model.
	 */
	public void refresh() {
		int oldSize = getSize();

		filter();
		
		if(isReselectItemOnFiltering()) reselectItem();
		
		if(oldSize > 0)
			fireIntervalRemoved(this, 0, oldSize - 1);
		if(getSize() > 0)
			fireIntervalAdded(this, 0, getSize() - 1);
	}

	/**
	 * Filters the list backing this filterable list model.
	 */
	private void filter() {
		int size = getActualModel().getSize();
		List<Integer> indexList = new ArrayList<Integer>();
		if(isFiltersApplied()) {
			List<Filter> filterCopy = _filters;
			for(int i = 0; i < size; i++) {
				if(!shouldBeFiltered(i, filterCopy))
					indexList.add(i);
			}
		}
		else {
			for(int i = 0; i < size; i++)
					indexList.add(i);
		}
		// Repopulate the indexes array.
		setIndexes(new int[indexList.size()]);
		for(int i = 0; i < indexList.size(); i++) {
			Integer integer = indexList.get(i);
			getIndexes()[i] = integer.intValue();
		}
	}

	/**
	 * Returns false for an index outside the actual model. In AND mode, any enabled filter that
	 * filters the value hides it. Otherwise an enabled filter that keeps it stops the check.
	 */
	protected boolean shouldBeFiltered(int index, List<Filter> filters) {
		boolean result = false;
		if(isFiltersApplied()) {
			if((index >= getActualModel().getSize()) || (index < 0)) {
				return result;
			}
			Object value = getActualModel().getElementAt(index);
			if(filters != null) {
				if(isAndMode()) {
					for(Filter filter : filters) {
						if(filter.isEnabled()) {
							// A ListFilter is given the row index before it tests the value.
							if(filter instanceof ListFilter) {
								((ListFilter)filter).setRowIndex(index);
							}
							if(filter.isValueFiltered(value))
								return true;
						}
					}
				}
				else {
					boolean hasFailed = false;
					for(Filter filter : filters) {
						if(filter.isEnabled()) {
							if(filter instanceof ListFilter) {
								((ListFilter)filter).setRowIndex(index);
							}
							if(!filter.isValueFiltered(value)) {
								hasFailed = true;
								break;
							}
						}
					}
					if(filters.size() > 0 && !hasFailed)
						return true;
				}
			}

		}
		return result;
	}

	/**
	 * Adds the given filters to this filterable list model.
	 * 
	 * @param filters
	 *            the filters.
	 */
	public void addFilters(List<Filter> filters) {
		for(Filter filter : filters)
			_filters.add(filter);
	}

	/**
	 * Adds a filter to this filterable list model.
	 * 
	 * @param filter
	 *            the filter.
	 */
	public void addFilter(Filter filter) {
		_filters.add(filter);
	}

	/**
	 * Removes the given filter from this filterable list model.
	 * 
	 * @param filter
	 *            the filter.
	 */
	public void removeFilter(Filter filter) {
		_filters.remove(filter);
	}

	/**
	 * Removes all filters for this filterable list model.
	 */
	public void clearFilters() {
		_filters.clear();
	}

	/**
	 * Gets an array of filters added to this filterable list model.
	 * 
	 * @return the filters
	 */
	public Filter[] getFilters() {
		List<Filter> filters = internalGetFilters();
		if(filters != null) {
			Filter[] filterArray = new Filter[filters.size()];
			return filters.toArray(filterArray);
		}
		else
			return new Filter[0];
	}

	private List<Filter> internalGetFilters() {
		return _filters;
	}

	public void setFiltersApplied(boolean filtersApplied) {
		_filtersApplied = filtersApplied;
		filter();
		
		if(isReselectItemOnFiltering()) reselectItem();
		
		fireContentsChanged(this, 0, getSize() - 1);
	}

	public boolean isFiltersApplied() {
		return _filtersApplied;
	}
	
	public boolean isAndMode() {
		return _andMode;
	}

	public void setAndMode(boolean andMode) {
		_andMode = andMode;
	}

	/**
	 * Shifts the entries from offset onward to make room for the given indexes, then fires an add
	 * for the new positions.
	 */
	private void insert(int offset, List<Integer> indexList) {
		int[] oldIndexes = getIndexes().clone();
		setIndexes(new int[oldIndexes.length + indexList.size()]);
		System.arraycopy(oldIndexes, 0, getIndexes(), 0, offset);
		for(int idx = 0; idx < indexList.size(); idx++) {
			Integer integer = indexList.get(idx);
			getIndexes()[offset + idx] = integer.intValue();
		}
		System.arraycopy(oldIndexes, offset, getIndexes(), offset + indexList.size(),
				getIndexes().length - offset - indexList.size());
		fireIntervalAdded(this, offset, offset + indexList.size() - 1);
	}

	/**
	 * Drops as many entries as the list holds, starting at offset. Only the list's size is used,
	 * not its values.
	 */
	private void remove(int offset, List<Integer> indexList) {
		int count = indexList.size();
		int[] oldIndexes = getIndexes().clone();
		setIndexes(new int[oldIndexes.length - count]);
		System.arraycopy(oldIndexes, 0, getIndexes(), 0, offset);
		System.arraycopy(oldIndexes, offset + count, getIndexes(), offset, getIndexes().length - offset);
		fireIntervalRemoved(this, offset, offset + count - 1);
	}
	
	public boolean isReselectItemOnFiltering() {
		return _reselectItemOnFiltering;
	}

	/**
	 * Returns the position of the first entry not below the given actual-model index.
	 */
	private int positionOf(int actualIndex) {
		int pos = 0;
		while(pos < getIndexes().length && getIndexes()[pos] < actualIndex)
			pos++;
		return pos;
	}

	public void setReselectItemOnFiltering(boolean reselectItemOnFiltering) {
		_reselectItemOnFiltering = reselectItemOnFiltering;
	}
	
}
