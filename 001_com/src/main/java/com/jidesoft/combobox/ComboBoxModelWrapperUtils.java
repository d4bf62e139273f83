package com.jidesoft.combobox;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;

/**
 * This class provides several util methods to handle ComboBoxModelWrapper.
 */
public class ComboBoxModelWrapperUtils {

	/**
	 * Gets the actual index of the item with would-be index assuming the model is a given class.
	 *
	 * @param model   the model.
	 * @param index   the input index to translate.
	 * @param toClass the output model class.
	 * @return the actual index.
	 */
	public static int getActualIndexAt(ComboBoxModel model, int index, Class<?> toClass) {
		// Stops at the first model, outermost first, that is an instance of toClass, and returns
		// the index as translated to that level.
		if (toClass.isAssignableFrom(model.getClass())) {
			return index;
		}
		else if (model instanceof ComboBoxModelWrapper) {
			// Translates the index one wrapper level inward, then recurses on the wrapped model.
			int element = ((ComboBoxModelWrapper) model).getActualIndexAt(index);
			return getActualIndexAt(((ComboBoxModelWrapper) model).getActualModel(), element, toClass);
		}
		// The chain ended at a plain model without reaching toClass.
		return -1;
	}

	/**
	 * Gets the actual index of the item with would-be index.
	 *
	 * @param model the model.
	 * @param index the input index to translate.
	 * @return the actual index.
	 */
	public static int getActualIndexAt(ComboBoxModel model, int index) {
		// Translates through every wrapper down to the innermost model.
		if (model instanceof ComboBoxModelWrapper) {
			int element = ((ComboBoxModelWrapper) model).getActualIndexAt(index);
			return getActualIndexAt(((ComboBoxModelWrapper) model).getActualModel(), element);
		}
		else {
			return index;
		}
	}

	/**
	 * Gets the visible index for the specified index in the model. It traverse through the
	 * combo box model wrapper links so that the output index doesn't reflect the actual index in the model.
	 *
	 * @param model        the model.
	 * @param toSourceNode the model that will stop on.
	 * @param actualIndex  the index in the model.
	 * @return the visible index.
	 */
	public static int getIndexAt(ComboBoxModel model, ComboBoxModel toSourceNode, int actualIndex) {
		List<ComboBoxModel> wrappers = new ArrayList<ComboBoxModel>();
		// Collects wrappers from outermost to innermost. When toSourceNode is given, collection
		// stops once it becomes the wrapped model, so actualIndex is read as an index in
		// toSourceNode.
		while (model instanceof ComboBoxModelWrapper) {
			wrappers.add(model);
			model = ((ComboBoxModelWrapper) model).getActualModel();
			if (model == toSourceNode) {
				break;
			}
		}

		int index = actualIndex;
		// Translates from the innermost wrapper outward. The reverse order matters because each
		// wrapper's getIndexAt expects an index from its own wrapped model.
		for (int i = wrappers.size() - 1; i >= 0; i--) {
			index = ((ComboBoxModelWrapper) wrappers.get(i)).getIndexAt(index);
		}
		return index;
	}

	/**
	 * Gets the visible index for the specified index in the model. It traverse through the
	 * combo box model wrapper links so that the output index doesn't reflect the actual index in the model.
	 *
	 * @param model       the model.
	 * @param actualIndex the index in the model.
	 * @return the visible index.
	 */
	public static int getIndexAt(ComboBoxModel model, int actualIndex) {
		List<ComboBoxModel> wrappers = new ArrayList<ComboBoxModel>();
		while (model instanceof ComboBoxModelWrapper) {
			wrappers.add(model);
			model = ((ComboBoxModelWrapper) model).getActualModel();
		}

		int index = actualIndex;
		for (int i = wrappers.size() - 1; i >= 0; i--) {
			index = ((ComboBoxModelWrapper) wrappers.get(i)).getIndexAt(index);
		}
		return index;
	}

	/**
	 * Gets the actual model with specified class.
	 *
	 * @param model            the model.
	 * @param originalModelClass the class
	 * @return the actual model with specified class.
	 */
	public static ComboBoxModel getActualComboBoxModel(ComboBoxModel model, Class<?> originalModelClass) {
		if (model == null) {
			return null;
		}
		// A null class means no unwrapping, so the given model is returned.
		if (originalModelClass == null) {
			return model;
		}
		if (originalModelClass.isAssignableFrom(model.getClass())) {
			return model;
		}
		else if (model instanceof ComboBoxModelWrapper) {
			return getActualComboBoxModel(((ComboBoxModelWrapper) model).getActualModel(), originalModelClass);
		}
		else {
			// Null when the chain ends without a model of the requested class.
			return null;
		}
	}
}
