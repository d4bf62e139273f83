/*
 * Stand-in for JIDE's com.jidesoft.grid.ShrinkSearchableSupport (commercial, not served by any registry):
 * makes a jide-oss Searchable shrink its component to the matching items while the user types: a filtering model is put in the component, filtered by the search text, and cleared when the search ends.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.event.SearchableEvent;
import com.jidesoft.swing.event.SearchableListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class ShrinkSearchableSupport implements PropertyChangeListener, SearchableListener {
	protected final Searchable _searchable;

	public ShrinkSearchableSupport(Searchable searchable) {
		_searchable = searchable;
		if (searchable != null && searchable.getComponent() != null) {
			installFilterableModel();
		}
	}

	/** Puts the filtering model in the component (and listens to the searchable and the component's "model"). */
	public abstract void installFilterableModel();

	/** Gives the component its own model back. */
	public abstract void uninstallFilterableModel();

	/** Keeps the items matching the text; null or empty keeps them all. */
	protected abstract void applyFilter(String text);

	/** The index in the unfiltered model of the index shown. */
	protected abstract int getActualIndexAt(int index);

	/** The index shown of the index in the unfiltered model (-1 when filtered out). */
	protected abstract int getVisualIndexAt(int index);

	/** Whether a "model" change of the component means someone else set a model, to be wrapped anew. */
	protected boolean needReinstallFilterableModel(PropertyChangeEvent evt) {
		return evt.getSource() == _searchable.getComponent();
	}

	/** The text an item is matched by; null lets the filter write it. */
	protected String convertElementToString(Object element) {
		return null;
	}

	/** A new model put in the component is wrapped anew. */
	public void propertyChange(PropertyChangeEvent evt) {
		if ("model".equals(evt.getPropertyName()) && needReinstallFilterableModel(evt)) {
			uninstallFilterableModel();
			installFilterableModel();
		}
	}

	/** Filters while the text changes; shows everything again when the search ends. */
	public void searchableEventFired(SearchableEvent e) {
		switch (e.getID()) {
		case SearchableEvent.SEARCHABLE_START:
		case SearchableEvent.SEARCHABLE_CHANGE:
			applyFilter(e.getSearchingText());
			break;
		case SearchableEvent.SEARCHABLE_END:
			applyFilter(null);
			break;
		default:
			break;
		}
	}
}
