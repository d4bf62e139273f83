package com.jidesoft.grid;

import com.jidesoft.swing.CheckBoxListSelectionModel;

/**
 * <code>CustomValueFilterListSelectionModel</code> is the <code>ListSelectionModel</code>used by
 * <code>JCustomCheckBoxListExt</code> which require a special behavior: all sub nodes must be unselected when one node
 * of an other list is selected, all others values must be unselected when a "Select All" is made or when at least one
 * "Custom Filter" is selected.
 */
public class CustomValueFilterListSelectionModel extends CheckBoxListSelectionModel {
	private static final long serialVersionUID = -8120496496796513826L;
	
	/** Items which have an index lower to schown the selectable custom filters */
	private int _indexAfterCustomFilter;
	
	/** Items who have a value of the column */
	private int _indexFirstValueItem;

	/**
	 * Creates a <code>CustomValueFilterListSelectionModel</code>
	 * 
	 * @param indexAfterCustomFilter the first list business index's setting the custom filter list
	 * @param indexFirstValueItem the first list index's showing the values of the column. Value must be greater than
	 *        the custom filter index to avoid unspecified behavior.
	 */
	public CustomValueFilterListSelectionModel(final int indexAfterCustomFilter, final int indexFirstValueItem) {
		_indexAfterCustomFilter = indexAfterCustomFilter;
		_indexFirstValueItem = indexFirstValueItem;
		setAllEntryConsidered(false);
	}

	@Override
	public boolean isSelectedIndex(final int index) {
		// Indexes from _indexAfterCustomFilter - 1 to _indexFirstValueItem - 1 form the custom
		// filter band; the same band test guards every override below.
		if ((_indexAfterCustomFilter == 1 && _indexAfterCustomFilter == _indexFirstValueItem) ||
		// In this case all values are visible and one of them must be considered
		// to consider NULL value
				(index < _indexAfterCustomFilter - 1 || index >= _indexFirstValueItem)) {

			// Outside the band, a selected entry 0 makes every index report as selected.
			return super.isSelectedIndex(0) || super.isSelectedIndex(index);
		} else {
			return super.isSelectedIndex(index);
		}
	}

	// Override series of set/add/remove methods to implement the desired behavior
	@Override
	public void setSelectionInterval(final int index0, final int index1) {
		if ((_indexAfterCustomFilter == 1 && _indexAfterCustomFilter == _indexFirstValueItem) ||
				(index0 < _indexAfterCustomFilter - 1 || index0 >= _indexFirstValueItem) ||
				(index1 < _indexAfterCustomFilter - 1 || index1 >= _indexFirstValueItem)) {
			if (!selectAll(index0, index1)) {
				super.setSelectionInterval(index0, index1);
				selectAllIf();
			}
		} else {
			// A custom filter replaces the whole selection, so it never coexists with values.
			super.clearSelection();
			super.setSelectionInterval(index0, index1);
		}
	}

	/**
	 * Selects the first ("Select All") entry if all values from the {@link #_indexFirstValueItem} to the end of the
	 * list are selected.
	 */
	private void selectAllIf() {
		// This uses the overridden isSelectedIndex. With no value items the loop is empty and
		// entry 0 gets selected.
		for (int i = _indexFirstValueItem; i < getModel().getSize(); i++) {
			if (!isSelectedIndex(i)) {
				return;
			}
		}
		super.addSelectionInterval(0, 0);
	}

	@Override
	public int getMinSelectionIndex() {
		if (super.isSelectedIndex(0)) {
			return 0;
		} else {
			int min = super.getMinSelectionIndex();
			return min == 0 ? 1
					: min;
		}
	}

	@Override
	public int getMaxSelectionIndex() {
		// While entry 0 is selected, both min and max report 0.
		if (super.isSelectedIndex(0)) {
			return 0;
		} else {
			return super.getMaxSelectionIndex();
		}
	}

	private boolean selectAll(final int index0, final int index1) {
		// Only an interval with one end at 0 and the other short of the last index counts as
		// Select All. It then selects every value item plus entry 0.
		if ((index0 == 0 && index1 != getModel().getSize() - 1) ||
				(index1 == 0 && index0 != getModel().getSize() - 1)) {
			// Select All
			super.setSelectionInterval(_indexFirstValueItem, getModel().getSize() - 1);
			super.addSelectionInterval(0, 0);
			return true;
		} 
		return false;
	}

	private boolean unselectAll(final int index0, final int index1) {
		if ((_indexAfterCustomFilter == 1 && _indexAfterCustomFilter == _indexFirstValueItem) ||
				(index0 < _indexAfterCustomFilter - 1 || index0 >= _indexFirstValueItem) ||
				(index1 < _indexAfterCustomFilter - 1 || index1 >= _indexFirstValueItem)) {
			// Removing an interval that touches entry 0 clears the whole selection.
			if ((index0 == 0) || (index1 == 0)) {
				clearSelection();
				return true;
			}

		} else {
			super.removeSelectionInterval(index0, index1);
			return true;
		}
		return false;
	}

	// Override require series of add/remove methods
	@Override
	public void addSelectionInterval(final int index0, final int index1) {
		if ((_indexAfterCustomFilter == 1 && _indexAfterCustomFilter == _indexFirstValueItem) ||
				(index0 < _indexAfterCustomFilter - 1 || index0 >= _indexFirstValueItem) ||
				(index1 < _indexAfterCustomFilter - 1 || index1 >= _indexFirstValueItem) ||
				(index0 == 0) || (index1 == 0)) {
			if (!selectAll(index0, index1)) {
				// Unselect existing selection
				if ((_indexAfterCustomFilter != 1) || (_indexAfterCustomFilter != _indexFirstValueItem)) {
					// Clears the custom filter band before adding. With indexes 3 and 5 this
					// removes 1..4, and the overridden remove also drops entry 0; selectAllIf
					// restores it if every value ends up selected.
					removeSelectionInterval(Math.min(1, (_indexAfterCustomFilter - 1)), _indexFirstValueItem - 1);
				}
				super.addSelectionInterval(index0, index1);
				selectAllIf();
			} 
		} else {
			// Adding a custom filter discards everything already selected.
			super.clearSelection();
			super.addSelectionInterval(index0, index1);
		}
	}

	@Override
	public void removeSelectionInterval(final int index0, final int index1) {
		if ((_indexAfterCustomFilter == 1 && _indexAfterCustomFilter == _indexFirstValueItem) ||
				(index0 < _indexAfterCustomFilter - 1 || index0 >= _indexFirstValueItem) ||
				(index1 < _indexAfterCustomFilter - 1 || index1 >= _indexFirstValueItem)) {
			if (!unselectAll(index0, index1)) {
				// Removing any value also removes the Select All entry.
				super.removeSelectionInterval(0, 0);
				super.removeSelectionInterval(index0, index1);
			} 
		} else {
			super.removeSelectionInterval(index0, index1);
		}
	}
}
