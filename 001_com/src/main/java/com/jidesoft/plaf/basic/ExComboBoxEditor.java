/*
 * Wraps a Swing ComboBoxEditor for an ExComboBox so that component access and listener
 * registration pass straight to the wrapped editor, while items are set and read as text through
 * the combo box's element/string conversion. A document listener raises an edited flag on any text
 * change, and setItem clears it after writing its own text. So getItem parses the typed text only
 * when the text has changed since the last setItem, and otherwise returns the combo box's selected
 * item. The constructor also binds ENTER, F4, Down and Alt+Down on the wrapped editor's component.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.TableExComboBox;
import com.jidesoft.grid.AbstractJideCellEditor;
import com.jidesoft.swing.DelegateAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * The delegated ComboBoxEditor which is used to extend ComboBoxEditor. Most methods it has simply delegate the method
 * call to the original ComboBoxEditor.
 */
public class ExComboBoxEditor implements ComboBoxEditor {
    /**
     * Wrapped editor; its component must be a JTextComponent, because setItem and getItem cast it
     * unconditionally.
     */
    ComboBoxEditor _delegate;
    ExComboBox _comboBox;
    /**
     * True once the editor's document has changed since the last setItem; set by the document
     * listener and cleared at the end of setItem.
     */
    boolean _edited;
    private DocumentListener _documentListener;

    /**
     * Last non-null item given to setItem; a null item leaves it unchanged.
     */
    protected Object oldValue;

    /**
     * Constructs an ExComboBoxEditor which uses the given editor as the delegate ComboBoxEditor.
     *
     * @param delegate the delegated ComboBoxEditor.
     * @param comboBox the combo box.
     */
    public ExComboBoxEditor(ComboBoxEditor delegate, ExComboBox comboBox) {
        _delegate = delegate;
        _comboBox = comboBox;
        Component editorComponent = _delegate.getEditorComponent();
        // Only a JComponent editor gets the key bindings, document listener and mouse listener.
        if (editorComponent instanceof JComponent) {
            registerActions((JComponent) editorComponent);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getEditorComponent() {
        return _delegate.getEditorComponent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectAll() {
        Component editor = _delegate.getEditorComponent();
        // A JTextField selects its own text directly; any other component is left to the wrapped
        // editor.
        if (editor instanceof JTextField) {
            ((JTextField) editor).selectAll();
        } else {
            _delegate.selectAll();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addActionListener(ActionListener l) {
        _delegate.addActionListener(l);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeActionListener(ActionListener l) {
        _delegate.removeActionListener(l);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setItem(Object anObject) {
        // The wrapped editor may reject an item; the failure is swallowed because the text is
        // overwritten below in either case.
        try {
            _delegate.setItem(anObject);
        } catch (Exception e) {
            // ignored: the item may not be one the delegate editor can handle
        }
        // A non-null item is shown through convertElementToString, and null shows empty text.
        if (anObject != null) {
            ((JTextComponent) getEditorComponent()).setText(_comboBox.convertElementToString(anObject));
            oldValue = anObject;
        } else {
            ((JTextComponent) getEditorComponent()).setText("");
        }
        // Writing the text above fires the document listener and sets _edited to true, so it is
        // reset here; otherwise a programmatic setItem would look like typing.
        _edited = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem() {
        JTextComponent editor = (JTextComponent) getEditorComponent();
        // If the user typed "abc", this returns convertStringToElement("abc"); with no change
        // since setItem, it returns the combo box's selected item instead.
        return _edited ? _comboBox.convertStringToElement(editor.getText()) : _comboBox.getSelectedItem();
    }

    /**
     * The place to register key binding on the JTextField.
     *
     * @param comp the text field component.
     */
    protected void registerActions(JComponent comp) {
        DelegateAction delegateAction = new DelegateAction() {
            private static final long serialVersionUID = 4640922702323108672L;

            public boolean delegateActionPerformed(ActionEvent e) {
                // This client property holds the table cell editor when the combo box is used as
                // one.
                Object cellEditor = _comboBox.getClientProperty("AbstractComboBox.isTableCellEditor");
                // Inside an AbstractJideCellEditor with the popup closed, an editable box that
                // passes ENTER re-dispatches a synthetic ENTER press to its ancestor bindings. A
                // box that does not pass ENTER stops cell editing, and a non-editable box that
                // passes ENTER does nothing here.
                if (cellEditor instanceof AbstractJideCellEditor && !_comboBox.isPopupVisible()) {
                    if (_comboBox.isEditable() && ((AbstractJideCellEditor) cellEditor).isPassEnterKeyToTable()) {
                        _comboBox.processKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), new KeyEvent(_comboBox, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, true);
                    }
                    else if (!((AbstractJideCellEditor) cellEditor).isPassEnterKeyToTable()) {
                        ((CellEditor) cellEditor).stopCellEditing();
                    }
                } else {
                    // When not in such a cell editor, or when the popup is open, the edit is
                    // committed.
                    _comboBox.commitEditWithFocusLostBehavior(true);
                }

                // forward the ENTER keystroke to the action bound to it on the root pane
                JRootPane rootPane = SwingUtilities.getRootPane(_comboBox);
                // The forward to the root pane runs after the branch above, so its action sees the
                // committed value; the event is re-sourced to the root pane.
                if (rootPane != null) {
                    InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                    ActionMap actionMap = rootPane.getActionMap();

                    if (inputMap != null && actionMap != null) {
                        Object binding = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                        if (binding != null) {
                            Action action = actionMap.get(binding);
                            if (action != null) {
                                action.actionPerformed(new ActionEvent(rootPane,
                                        e.getID(),
                                        e.getActionCommand(),
                                        e.getWhen(),
                                        e.getModifiers()));
                            }
                        }
                    }
                }

                return true;
            }
        };
        // Binds in the text field's WHEN_FOCUSED map, so ENTER reaches this action only while the
        // editor has focus.
        DelegateAction.replaceAction(comp, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), delegateAction);

        delegateAction = new DelegateAction() {
            private static final long serialVersionUID = -5819007480167189283L;

            public boolean delegateActionPerformed(ActionEvent e) {
                if (!_comboBox.isPopupVisible()) {
                    _comboBox.showPopup();
                    return true;
                } else {
                    // The popup is already open, so nothing is done and false reports the key as
                    // not handled.
                    return false;
                }
            }
        };
        // One action instance serves F4, Down and Alt+Down.
        DelegateAction.replaceAction(comp, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), delegateAction);
        DelegateAction.replaceAction(comp, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), delegateAction);
        DelegateAction.replaceAction(comp, JComponent.WHEN_FOCUSED, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_DOWN_MASK), delegateAction);

        if (comp instanceof JTextField) {
            // Any insert, remove or attribute change marks the text as edited.
            _documentListener = new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    _edited = true;
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    _edited = true;
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                    _edited = true;
                }
            };
            ((JTextField) comp).getDocument().removeDocumentListener(_documentListener);
            ((JTextField) comp).getDocument().addDocumentListener(_documentListener);
            // A text field can swap its Document, so the listener moves from the old document to
            // the new one; removing it first avoids registering it twice.
            comp.addPropertyChangeListener("document", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getOldValue() instanceof Document) {
                        ((Document) evt.getOldValue()).removeDocumentListener(_documentListener);
                    }
                    if (evt.getNewValue() instanceof Document) {
                        ((Document) evt.getNewValue()).removeDocumentListener(_documentListener); // avoid adding it twice
                        ((Document) evt.getNewValue()).addDocumentListener(_documentListener);
                    }
                }
            });

            // Double-click toggling exists only for list and table combo boxes.
            if (_comboBox instanceof ListExComboBox || _comboBox instanceof TableExComboBox) {
                comp.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        // Requires a click count of exactly 2, so the third click of a triple
                        // click does not toggle again; toggling uses the Down direction.
                        if (_comboBox.isEnabled() && _comboBox.isButtonVisible() && e.getClickCount() == 2) {
                            if (_comboBox instanceof ListExComboBox && ((ListExComboBox) _comboBox).isToggleValueOnDoubleClick()) {
                                ((ListExComboBox) _comboBox).toggleValue(comp, KeyEvent.VK_DOWN);
                            }
                            else if (_comboBox instanceof TableExComboBox && ((TableExComboBox) _comboBox).isToggleValueOnDoubleClick()) {
                                ((TableExComboBox) _comboBox).toggleValue(comp, KeyEvent.VK_DOWN);
                            }
                        }
                    }
                });
            }
        }
    }
}
