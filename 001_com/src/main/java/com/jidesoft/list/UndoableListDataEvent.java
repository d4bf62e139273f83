package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * UndoableListDataEvent. A ListDataEvent that is also an UndoableEdit.
 */
public class UndoableListDataEvent extends ListDataEvent implements UndoableEdit {
    private static final long serialVersionUID = 3431442868294186078L;
    private List<ListModelEdit> _edits;
    private boolean _hasBeenDone = true;
    private boolean _alive = true;
    private boolean _undoRedo = false;
    /**
     * These shadow the values passed to the superclass constructor. The overridden getters return
     * them; they start with the constructor values until the setters or fireListDataEvent set them.
     */
    private int _type;
    private int _index0;
    private int _index1;

    public UndoableListDataEvent(Object source, int type, int index0, int index1) {
        super(source, type, index0, index1);
        _type = super.getType();
        _index0 = super.getIndex0();
        _index1 = super.getIndex1();
    }

    public void addEdit(int rowIndex, int type, Object oldContent, Object newContent) {
        if (_edits == null) {
            _edits = new ArrayList<ListModelEdit>();
        }
        _edits.add(new ListModelEdit(rowIndex, type, oldContent, newContent));
    }
    
    /**
     * Does nothing when no edit has been recorded.
     */
    void removeLastEdit(){
        if (_edits != null && _edits.size() > 0) {
            _edits.remove(_edits.size() - 1);
        }
    }

    public void die() {
        _alive = false;
    }

    /*
    * Undo the effects of this edit.
    */
    public void undo() throws CannotUndoException {
        if (!canUndo()) {
            throw new CannotUndoException();
        }

        // The state flips before the checks below, so undo/redo availability toggles even when the
        // source is not a ListUndoableSupport.
        _hasBeenDone = false;

        if (_edits != null && getSource() instanceof ListUndoableSupport) {
            ((ListUndoableSupport) getSource()).beginCompoundEdit(true);
            // Later edits were recorded against row indices shifted by earlier ones, so reversing
            // them in reverse order restores each row at the index it had.
            for (int i = _edits.size() - 1; i >= 0; i--) { // we have to go backward
                ListModelEdit edit = _edits.get(i);
                if (edit.getType() == INTERVAL_REMOVED) {
                    ((ListUndoableSupport) getSource()).undoableInsertElementAt(edit.getOldContent(), edit.getRowIndex());
                }
                else if (edit.getType() == INTERVAL_ADDED) {
                    ((ListUndoableSupport) getSource()).undoableRemoveElementAt(edit.getRowIndex());
                }
                else {
                    ((ListUndoableSupport) getSource()).undoableSetElementAt(edit.getOldContent(), edit.getRowIndex());
                }
            }
            ((ListUndoableSupport) getSource()).endCompoundEdit();
        }
    }

    /*
    * Test if this edit can be undone. For a new event, the default is true.
    */
    public boolean canUndo() {
        // A new event counts as already done, so it can be undone but not redone until then. die()
        // disables both.
        return _alive && _hasBeenDone;
    }

    /*
    * Re-apply the edit previously undone.
    */
    public void redo() throws CannotRedoException {
        if (!canRedo()) {
            throw new CannotRedoException();
        }

        _hasBeenDone = true;

        if (_edits != null && getSource() instanceof ListUndoableSupport) {
            ((ListUndoableSupport) getSource()).beginCompoundEdit(true);
            // Redo replays in recorded order, mirroring the reverse order of undo.
            for (ListModelEdit edit : _edits) {
                if (edit.getType() == INTERVAL_REMOVED) {
                    ((ListUndoableSupport) getSource()).undoableRemoveElementAt(edit.getRowIndex());
                }
                else if (edit.getType() == INTERVAL_ADDED) {
                    ((ListUndoableSupport) getSource()).undoableInsertElementAt(edit.getNewContent(), edit.getRowIndex());
                }
                else {
                    ((ListUndoableSupport) getSource()).undoableSetElementAt(edit.getNewContent(), edit.getRowIndex());
                }
            }
            ((ListUndoableSupport) getSource()).endCompoundEdit();
        }
    }

    /**
    * Test if this edit can be redone. For a new event, this returns false.
    */
    public boolean canRedo() {
        return _alive && !_hasBeenDone;
    }

    /**
    * The edit can't absorb another edit. This always returns false.
    */
    public boolean addEdit(UndoableEdit anEdit) {
        return false;
    }

    /**
    * The edit can't replace another one. This always returns false.
    */
    public boolean replaceEdit(UndoableEdit anEdit) {
        return false;
    }

    /**
    * This event is always significant.
    */
    public boolean isSignificant() {
        return true;
    }

    /**
    * This returns the empty string.
    */
    public String getPresentationName() {
        return "";
    }

    /**
    * Returns a string, for use in a change item, that describes the undo phase of the operation being undone.
    * This particular string is "Undo" followed by the string returned by <code>getPresentationName()</code>. If getPresentationName() returns the
    * empty string, we just return the undo text.
    */
    public String getUndoPresentationName() {
        String name;
        String presentationName = getPresentationName();
        if (!"".equals(presentationName)) {
            name = UIManager.getString("AbstractUndoableEdit.undoText") + " " + presentationName;
        }
        else {
            name = UIManager.getString("AbstractUndoableEdit.undoText");
        }
        return name;
    }

    /**
    * Returns a string, for use in a change item, that describes the redo phase of the operation being done.
    * This particular string is "Redo" followed by the string returned by <code>getPresentationName()</code>. If getPresentationName() returns the
    * empty string, we just return the redo text.
    */
    public String getRedoPresentationName() {
        String name;
        String presentationName = getPresentationName();
        if (!"".equals(presentationName)) {
            name = UIManager.getString("AbstractUndoableEdit.redoText") + " " + presentationName;
        }
        else {
            name = UIManager.getString("AbstractUndoableEdit.redoText");
        }
        return name;
    }

    /**
    * Sets a flag called "undoredo", which states whether this event has been fired by an undo or redo action.
    *
    * @param undoRedo  a flag indicating whether this event has been fired from an undo or redo.
    */
    public void setUndoRedo(boolean undoRedo) {
        _undoRedo = undoRedo;
    }

    /**
    * Checks a flag, called "undoredo", which states whether this event has been fired by an undo or redo action.
    */
    public boolean isUndoRedo() {
        return _undoRedo;
    }

    public ListModelEdit[] getEdits() {
        // Always returns a new array, empty rather than null when nothing was recorded.
        return _edits == null ? new ListModelEdit[0] : _edits.toArray(new ListModelEdit[_edits.size()]);
    }
    
    public void setType(int type){
        _type = type;
    }
    
    @Override
    public int getType(){
        return _type;
    }
    
    public void setIndex0(int index0){
        _index0 = index0;
    }
    
    @Override
    public int getIndex0(){
        return _index0;
    }

    public void setIndex1(int index1){
        _index1 = index1;
    }
    
    @Override
    public int getIndex1(){
        return _index1;
    }


    /**
     * One row change. The old content is restored on undo and the new content is applied on redo.
     */
    class ListModelEdit {
        private int _rowIndex;
        private Object _oldContent;
        private Object _newContent;
        private int _type;

        public ListModelEdit(int rowIndex, int type, Object oldContent, Object newContent){
            _rowIndex = rowIndex;
            _type = type;
            _oldContent = oldContent;
            _newContent = newContent;
        }

        public int getType() {
            return _type;
        }

        public int getRowIndex() {
            return _rowIndex;
        }

        public Object getOldContent() {
            return _oldContent;
        }

        public Object getNewContent() {
            return _newContent;
        }
    }

    private static int getEventType(ListModelEdit edit){
        // A null edit counts as a content change.
        return edit == null ? CONTENTS_CHANGED : edit.getType();
    }

	public static void fireListDataEvent(AbstractListModel model, ListDataEvent event) {
		// Only events whose source is this model are fired, and only through EventFireListModel.
		// Other events are silently dropped.
		if (event.getSource() == model && model instanceof EventFireListModel) {
			if (event instanceof UndoableListDataEvent) {
				ListModelEdit[] edits = ((UndoableListDataEvent) event).getEdits();
				if (edits != null) {
					// An undoable event with no recorded edits fires nothing.
					if (edits.length <= 0) {
						return;
					}
					else if (edits.length == 1) {
						((UndoableListDataEvent) event).setIndex0(edits[0].getRowIndex());
						((UndoableListDataEvent) event).setIndex1(edits[0].getRowIndex());
						((UndoableListDataEvent) event).setType(UndoableListDataEvent.getEventType(edits[0]));
						((EventFireListModel) model).fireListDataEvent(event);
						return;
					}
					else {
						// Fold all edit types into one: MIN_VALUE means none seen yet, MAX_VALUE
						// means mixed types, which matches no branch and falls through to the
						// whole-list event.
						int type = Integer.MIN_VALUE;
						for (ListModelEdit edit : edits) {
							int eventType = UndoableListDataEvent.getEventType(edit);
							if (type == Integer.MIN_VALUE) {
								type = eventType;
							}
							else if (type != eventType) {
								type = Integer.MAX_VALUE;
							}
						}
						if (type == INTERVAL_ADDED) {
							int start = -1;
							int end = -1;
							// Inserts are scanned in recorded order. Each row must lie in [start,
							// end+1], and each one grows the range by one, so rows 3,4,5 or 3,3,3
							// both give 3..5. Any gap drops to the fallback.
							for (ListModelEdit edit : edits) {
								if (UndoableListDataEvent.getEventType(edit) == type && edit.getRowIndex() >= 0) {
									if (start == -1 && end == -1) {
										start = edit.getRowIndex();
										end = edit.getRowIndex();
									}
									else if (edit.getRowIndex() >= start && edit.getRowIndex() <= end + 1) {
										end++;
									} else {
										start = -1;
										break;
									}
								}
								else {
									start = -1;
									break;
								}
							}
							if (start >= 0 && end >= start) {
								((UndoableListDataEvent) event).setIndex0(start);
								((UndoableListDataEvent) event).setIndex1(end);
								((UndoableListDataEvent) event).setType(type);
								((EventFireListModel) model).fireListDataEvent(event);
								return;
							}
						}
						else if (type == INTERVAL_REMOVED) {
							int start = -1;
							int end = -1;
							// Removals are scanned from last to first. Rows 5,5,5 (the same index
							// removed three times) or 7,6,5 both give 5..7, the original rows
							// removed.
							for (int k = edits.length - 1; k >= 0; k--) {
								ListModelEdit edit = edits[k];
								if (UndoableListDataEvent.getEventType(edit) == type && edit.getRowIndex() >= 0) {
									if (start == -1 && end == -1) {
										start = edit.getRowIndex();
										end = edit.getRowIndex();
									}
									else if (edit.getRowIndex() >= start && edit.getRowIndex() <= end + 1) {
										end++;
									} else {
										start = -1;
										break;
									}
								}
								else {
									start = -1;
									break;
								}
							}
							if (start >= 0 && end >= start) {
								((UndoableListDataEvent) event).setIndex0(start);
								((UndoableListDataEvent) event).setIndex1(end);
								((UndoableListDataEvent) event).setType(type);
								((EventFireListModel) model).fireListDataEvent(event);
								return;
							}
						}
						else if (type == CONTENTS_CHANGED) {
							int start = -1;
							int end = -1;
							// Changes only widen the range to the lowest and highest row. A row
							// already inside the range is accepted as is.
							for (int k = edits.length - 1; k >= 0; k--) {
								ListModelEdit edit = edits[k];
								if (UndoableListDataEvent.getEventType(edit) == type && edit.getRowIndex() >= 0) {
									if (start == -1 && end == -1) {
										start = edit.getRowIndex();
										end = edit.getRowIndex();
									}
                                    else if (edit.getRowIndex() >= end) {
										end = edit.getRowIndex();
									}
                                    else if (edit.getRowIndex() <= start) {
										start = edit.getRowIndex();
									}
                                    // else  it can't be outside of the range of two end points. Let's assume good case
								}
								else {
									start = -1;
									break;
								}
							}
							// A span larger than the edit count is too sparse to report as one
							// interval. For example, rows 2 and 9 from two edits span 7, which is
							// more than 2, so the whole list is reported instead. Rows 2,3,4 fire
							// as 2..4.
							if (start >= 0 && end >= start && end - start <= edits.length) {
								((UndoableListDataEvent) event).setIndex0(start);
								((UndoableListDataEvent) event).setIndex1(end);
								((UndoableListDataEvent) event).setType(type);
								((EventFireListModel) model).fireListDataEvent(event);
								return;
							}
						}

						((UndoableListDataEvent) event).setType(CONTENTS_CHANGED);
						((UndoableListDataEvent) event).setIndex0(0);
						((UndoableListDataEvent) event).setIndex1(model.getSize() - 1);
					}
				}
			}
			((EventFireListModel) model).fireListDataEvent(event);
		}
	}
}
