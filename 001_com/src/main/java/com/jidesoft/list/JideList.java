package com.jidesoft.list;

import com.jidesoft.grid.IndexChangeEvent;
import com.jidesoft.grid.IndexChangeListener;
import com.jidesoft.swing.JideSwingUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * JideList is an extension to JList.
 * <p/>
 * It provides a more intelligent selection model. It can keep the selection on the same object after re-sorting or
 * filtering.
 * <p/>
 * The row settings are saved by saveListRowSettings() and restored by loadListRowSettings(). In JList,
 * this includes the list selection . Other subclasses might save their own data.
 *
 */
public class JideList extends JList implements IndexChangeListener, ListDataListener {

    /**
     * JideList keeps the selection on the same rows across index changes from a
     * DefaultListModelWrapper, and shifts the saved indices when rows are inserted or removed.
     */
    private static final Logger LOGGER_EVENT = Logger.getLogger(JideList.class.getName());

    int[] _savedListSelection;

    /**
     * The serial number of the index changed event being processed, or -1 if none.
     */
    private int _processingEventSerialNumber = -1;

    private boolean _init;

    /**
     * A flag to indicate if an index changing event is being processed.
     */
    private boolean _indexChanging;

    /**
     * A flag to indicate whether the DataChanged/StructureChanged event has been processed.
     */
    private boolean _dataOrStructureChangeProcessed;

    /*
     * Set when the row settings are saved from outside the index change events. While set, the save and load
     * calls made from the index change events are skipped until the outside caller loads the settings.
     */
    private boolean _isEventInvokedOutside = false;

    boolean _needLoadRowSettings;

    boolean _loadInsertedRowsOnly;

    public JideList() {
        initializeList();
    }

    public JideList(ListModel dataModel) {
        super(dataModel);
        initializeList();
    }

    protected void saveListRowSettings(boolean isEventInvokedOutside) {
        // While an outside save is pending, saves triggered by events are ignored so they cannot
        // overwrite the outside snapshot.
        if (_isEventInvokedOutside && !isEventInvokedOutside) {
            return;
        }

        saveListSelection();
        if (isEventInvokedOutside) {
            _isEventInvokedOutside = true;
        }
    }

    protected void loadListRowSettings(boolean isEventInvokedOutside) {
        if (_isEventInvokedOutside && !isEventInvokedOutside) {
            return;
        }

        loadListSelection();

        // Any load clears the outside flag, so event-driven saving resumes afterwards.
        _isEventInvokedOutside = false;
    }

    void saveListSelection() {
        // This merges with any earlier snapshot that was never loaded, so repeated saves keep the
        // rows saved before.
        _savedListSelection = mergeSavedListSelection(_savedListSelection, ListUtils.saveSelection(this));
    }

    void loadListSelection() {
        ListUtils.loadSelection(this, _savedListSelection);
    }

    /**
     * Merges the new selection to current selection.
     *
     * @param currentSelection the currentSelection (could be null)
     * @param newSelection     the new selection
     * @return the current selection that has merged with the new selection.
     */
    private int[] mergeSavedListSelection(int[] currentSelection, int[] newSelection) {
        // merge them
        if (newSelection == null || newSelection.length == 0) {
            // An empty new selection keeps the current one, which may be null.
            return currentSelection;
        }
        else if (currentSelection == null || currentSelection.length <= 0) {
            return newSelection;
        }
        else {
            List<Integer> toBeIncluded = new ArrayList<Integer>();
            int[] sortedNewSelection = new int[newSelection.length];
            // The sort works on a copy so the new selection keeps its original order in the
            // result.
            System.arraycopy(newSelection, 0, sortedNewSelection, 0, newSelection.length);
            Arrays.sort(sortedNewSelection);
            for (int i = 0; i < currentSelection.length; i++) {
                int result = JideSwingUtilities.binarySearch(sortedNewSelection, currentSelection[i]);
                // A result of 0 counts as a match only when the first sorted value really equals
                // the element.
                if (result < 0 || (result == 0 && currentSelection[i] != sortedNewSelection[0])) {
                    // not found, add it
                    toBeIncluded.add(currentSelection[i]);
                }
            }

            // The new selection comes first, followed by old entries not in it, in their old
            // order. For example, current {2,5,7} and new {5,1} give {5,1,2,7}.
            int[] result = new int[newSelection.length + toBeIncluded.size()];
            System.arraycopy(newSelection, 0, result, 0, newSelection.length);
            for (int i = newSelection.length, j = 0; i < result.length; i++, j++) {
                result[i] = toBeIncluded.get(j);
            }
            return result;
        }
    }

    public void indexChanged(IndexChangeEvent e) {
        switch (e.getType()) {
            case 0: // index changing
                if (isIndexChanging()) {
                    if (LOGGER_EVENT.isLoggable(Level.FINE)) {
                        LOGGER_EVENT.fine("JideList\" should not get duplicate index changing events " + e.getEventSerialNumber() + ", " + _processingEventSerialNumber + ".");
                    }
                }
                // The selection is saved before the indices change, and the flags for this event
                // cycle are reset.
                saveListRowSettings(false);
                setIndexChanging(true);
                setDataOrStructureChangeProcessed(false);
                _needLoadRowSettings = false;
                _loadInsertedRowsOnly = false;
                setIndexChanging(false);
                break;
            case 1: // index changed
                if (!isIndexChanging()) {
                    if (LOGGER_EVENT.isLoggable(Level.FINE)) {
                        LOGGER_EVENT.fine("JideList \" should not get index changed event without index changing event " + e.getEventSerialNumber() + ".");
                    }
                    _processingEventSerialNumber = -1;
                    if (!isDataOrStructureChangeProcessed() && _needLoadRowSettings) {
                    }
                    // The finally block resets the flags and clears valueIsAdjusting even if
                    // restoring the selection throws.
                    try {
                        loadListRowSettings(false);
                    }
                    finally {
                        _needLoadRowSettings = false;
                        _loadInsertedRowsOnly = false;
                        if (getSelectionModel().getValueIsAdjusting()) {
                            getSelectionModel().setValueIsAdjusting(false);
                        }
                    }
                    setDataOrStructureChangeProcessed(false);
                }
                break;
            default:
                break;
        }
    }

    private void initializeList() {
        // The _init guard keeps listeners from being registered twice.
        if (!_init) {
            if (getModel() instanceof DefaultListModelWrapper) {
                ((DefaultListModelWrapper) getModel()).addIndexChangeListener(this);
                getModel().addListDataListener(this);
            }
            _init = true;
        }
    }

    @Override
    public void setModel(ListModel model) {
        // Listeners move from the old model to the new one, and only DefaultListModelWrapper
        // models get them.
        if (getModel() instanceof DefaultListModelWrapper) {
            ((DefaultListModelWrapper) getModel()).removeIndexChangeListener(this);
            getModel().removeListDataListener(this);
        }

        super.setModel(model);

        if (getModel() instanceof DefaultListModelWrapper) {
            ((DefaultListModelWrapper) getModel()).addIndexChangeListener(this);
            getModel().addListDataListener(this);
        }
    }

    private boolean isIndexChanging() {
        return _indexChanging;
    }

    private void setIndexChanging(boolean indexChanging) {
        _indexChanging = indexChanging;
    }

    private boolean isDataOrStructureChangeProcessed() {
        return _dataOrStructureChangeProcessed;
    }

    private void setDataOrStructureChangeProcessed(boolean tableStructureChanged) {
        _dataOrStructureChangeProcessed = tableStructureChanged;
    }

    private void clearSavedSelections() {
        _savedListSelection = null;
    }

    @Override
    public void setSelectionInterval(int index0, int index1) {
        // An explicit selection change drops the saved snapshot so it won't be restored over the
        // new selection. The same applies to the two methods below.
        clearSavedSelections();
        super.setSelectionInterval(index0, index1);
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        clearSavedSelections();
        super.addSelectionInterval(index0, index1);
    }

    @Override
    public void removeSelectionInterval(int index0, int index1) {
        clearSavedSelections();
        super.removeSelectionInterval(index0, index1);
    }

    /**
     * Adjust the saved selection indices according to the given ListDataEvent.
     *
     * @param e the ListDataEvent that indicate what index is changed.
     */
    private void adjuestSavedSelection(ListDataEvent e) {
        if (e == null || _savedListSelection == null || _savedListSelection.length == 0) {
            return;
        }

        // The saved indices are sorted in place, so their original order is lost.
        Arrays.sort(_savedListSelection);
        ListDataEvent listEvent = e;
        // A chain of compound events is unwrapped to the innermost original event, whose indices
        // are the ones used.
        while (listEvent instanceof CompoundListDataEvent && ((CompoundListDataEvent) listEvent).getOriginalEvent() != null) {
            listEvent = ((CompoundListDataEvent) listEvent).getOriginalEvent();
        }
        int index0 = listEvent.getIndex0();
        int index1 = listEvent.getIndex1();
        switch (listEvent.getType()) {
            case ListDataEvent.INTERVAL_ADDED:
                if (index0 <= index1) { // ensure index0 <= index1
                    for (int i = 0; i < _savedListSelection.length; i++) {
                        // Indices at or after index0 shift by the inserted count. For example,
                        // {1,4} with rows 2..3 inserted becomes {1,6}.
                        _savedListSelection[i] += _savedListSelection[i] < index0 ? 0 : (index1 - index0 + 1);
                    }
                }
                break;

            case ListDataEvent.INTERVAL_REMOVED:
                // Events with index0 greater than index1 are ignored and leave the saved indices
                // unchanged.
                if (index0 <= index1) { // ensure index0 <= index1
                    for (int i = 0; i < _savedListSelection.length; i++) {
                        if (_savedListSelection[i] >= index0 && _savedListSelection[i] <= index1) { // If selected row is deleted, clear the selected state.
                            // Removed rows become -1 but stay in the array, and later rows shift
                            // down. For example, {1,3,6} with rows 2..4 removed becomes {1,-1,3}.
                            _savedListSelection[i] = -1;
                        }
                        else if (_savedListSelection[i] > index1) {
                            _savedListSelection[i] -= index1 - index0 + 1;
                        }
                    }
                }
                break;

            case ListDataEvent.CONTENTS_CHANGED:

            default:
                break;
        }
    }

    public void intervalAdded(ListDataEvent e) {
        adjuestSavedSelection(e);
    }

    public void intervalRemoved(ListDataEvent e) {
        adjuestSavedSelection(e);
    }

    public void contentsChanged(ListDataEvent e) {

    }
}
