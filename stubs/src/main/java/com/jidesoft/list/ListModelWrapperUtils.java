/*
 * Stand-in for JIDE's com.jidesoft.list.ListModelWrapperUtils (commercial, not served by any registry):
 * maps indexes through a chain of ListModelWrappers and finds a model inside it.
 */
package com.jidesoft.list;

import javax.swing.ListModel;

public class ListModelWrapperUtils {
	/** The index in the innermost model of the element at the index. */
	public static int getActualIndexAt(ListModel<?> model, int index) {
		while (model instanceof DefaultListModelWrapper && index >= 0) {
			index = ((DefaultListModelWrapper) model).getActualIndexAt(index);
			model = ((DefaultListModelWrapper) model).getActualModel();
		}
		return index;
	}

	/** The index showing the element at the index of the innermost model; -1 if hidden. */
	public static int getIndexAt(ListModel<?> model, int actualIndex) {
		if (model instanceof DefaultListModelWrapper) {
			int inner = getIndexAt(((DefaultListModelWrapper) model).getActualModel(), actualIndex);
			return inner < 0 ? -1 : ((DefaultListModelWrapper) model).getIndexAt(inner);
		}
		return actualIndex;
	}

	/** The index showing the element at the index of the given inner model; -1 if hidden. */
	public static int getIndexAt(ListModel<?> model, ListModel<?> innerModel, int actualIndex) {
		if (model != innerModel && model instanceof DefaultListModelWrapper) {
			int inner = getIndexAt(((DefaultListModelWrapper) model).getActualModel(), innerModel, actualIndex);
			return inner < 0 ? -1 : ((DefaultListModelWrapper) model).getIndexAt(inner);
		}
		return actualIndex;
	}

	/** The first model in the chain (the given one included) of the class; null if none. */
	public static ListModel<?> getActualListModel(ListModel<?> model, Class<?> type) {
		while (model != null) {
			if (type.isInstance(model)) {
				return model;
			}
			model = model instanceof ListModelWrapper ? ((ListModelWrapper) model).getActualModel() : null;
		}
		return null;
	}
}
