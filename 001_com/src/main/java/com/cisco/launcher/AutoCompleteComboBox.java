/*
 * Builds an editable combo box with type-ahead. After each qualifying key release, the editor text
 * is matched against the start of each item's toString; the first hit is selected and shown in an
 * opened popup, otherwise the popup closes. A matched flag in the key listener links the parts: a
 * match sets it, and hiding the popup clears it. acceptPopupSelection, called on action, on
 * permanent focus loss and on next-value navigation, copies the selected item into the editor only
 * while the popup is visible and the flag is set.
 */
package com.cisco.launcher;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class AutoCompleteComboBox extends JComboBox {
	AutoCompleteEditor editor = new AutoCompleteEditor();

	AutoCompleteComboBoxUI ui = new AutoCompleteComboBoxUI();

	TypeAheadKeyListener keyListener = null;

	public AutoCompleteComboBox() {

		super();
		setUI(ui);
		setEditor(editor);
		// Setup the keyboard handlers
		keyListener = new TypeAheadKeyListener(this, ".");
		editor.addKeyListener(keyListener);

		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// When there is no match and no selection, this only scrolls the list to its top
				// row; the selection stays unset.
				selectFirstIfNone();
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				keyListener.setMatched(false);
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		// accept a pending type-ahead match before the default handling
		acceptPopupSelection();
		super.actionPerformed(e);
	}

	public void selectFirstIfNone() {
		if (!keyListener.getMatched() && getSelectedIndex() == -1) { // no
																		// selection
																		// at
																		// all?
			ui.scrollToIndex(0);
		}
	}

	public void scrollToIndex(int index) { // scroll if valid
		if (index != -1) {
			ui.scrollToIndex(index);
		}
	}

	/**
	 * Matching is case-sensitive, so "Ab" does not match "abc".
	 */
	protected boolean matchesPrefix(int itemIndex, String prefix) {
		return getModel().getElementAt(itemIndex).toString().startsWith(prefix);
	}

	public int indexOfPrefix(String prefix) {
		// An empty prefix matches nothing, so clearing the editor closes the popup rather than
		// selecting the first item.
		if (prefix.length() == 0) {
			return -1;
		}
		final int size = getModel().getSize();
		for (int i = 0; i < size; i++) {
			if (matchesPrefix(i, prefix)) {
				return i;
			}
		}
		return -1;
	}

	public String getEditorText() {
		return editor.getText();
	}

	/**
	 * If there is a popup selection, set the editor to that value, and return true
	 * 
	 * @return true if the editor was set to the popup selection
	 */
	public boolean acceptPopupSelection() {
		if (isPopupVisible() && keyListener.getMatched()) {
			getEditor().setItem(getSelectedItem());
			keyListener.setMatched(false);
			return true;
		}
		return false;
	}

	class AutoCompleteEditor extends BasicComboBoxEditor {
		public AutoCompleteEditor() {
			// Here editor is the text field inherited from BasicComboBoxEditor, not the outer
			// combo's field of the same name. Selecting all its text on a permanent focus gain
			// lets typing replace it.
			editor.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					if (!e.isTemporary()) {
						selectAll();
					}
				}
			});
		}

		public String getText() {
			return editor.getText();
		}

		public void addKeyListener(KeyListener l) {
			editor.addKeyListener(l);
		}
	}

	class TypeAheadKeyListener extends KeyAdapter {
		private AutoCompleteComboBox comboBox;

		private String typedPrefix = new String();

		private boolean matched = false;

		private String extraChars = "";

		public TypeAheadKeyListener(AutoCompleteComboBox comboBox) {
			this.comboBox = comboBox;
		}

		public TypeAheadKeyListener(AutoCompleteComboBox comboBox, String chars) {
			this(comboBox);
			this.extraChars = chars;
		}

		public boolean getMatched() {
			return matched;
		}

		public void setMatched(boolean flag) {
			this.matched = flag;
		}

		public void keyReleased(KeyEvent e) {
			if (!comboBox.isEnabled() || !comboBox.isVisible()) {
				return;
			}
			char key = e.getKeyChar();
			int keyCode = e.getKeyCode();
			// Consider only if character or delete are entered.
			if (!Character.isLetterOrDigit(key) && extraChars.indexOf(key) == -1 && keyCode != KeyEvent.VK_BACK_SPACE
					&& keyCode != KeyEvent.VK_DELETE && keyCode != KeyEvent.VK_SPACE) {
				return;
			}

			// The prefix comes from the editor after the key has been applied, since keyReleased
			// runs once the text field has processed the key.
			typedPrefix = comboBox.getEditorText();

			int index = comboBox.indexOfPrefix(typedPrefix);
			if (index != -1) { // match found
				matched = true;

				if (!comboBox.isPopupVisible()) {
					comboBox.showPopup();
				}

				comboBox.scrollToIndex(index);
				comboBox.setSelectedIndex(index);

				// Update the text field without changing the case
				comboBox.configureEditor(comboBox.getEditor(), typedPrefix);

			} else { // no match
				matched = false;
				if (comboBox.isPopupVisible()) {
					comboBox.hidePopup();
				}
			}
		}
	}

	class AutoCompleteComboBoxUI extends BasicComboBoxUI {

		JViewport listViewport;

		public void installUI(JComponent c) {
			super.installUI(c);

			listBox.setFont(comboBox.getFont());
			// A prototype value makes the list size every cell from one string instead of
			// measuring each item.
			listBox.setPrototypeCellValue("String");
		}

		protected ComboPopup createPopup() {
			ListPopup popup = new ListPopup(comboBox);
			popup.getAccessibleContext().setAccessibleParent(comboBox);
			// The viewport is kept for scrollToIndex, which relies on installUI having called
			// createPopup.
			listViewport = popup.getListViewport();
			return popup;
		}

		protected FocusListener createFocusListener() {
			return new BasicComboBoxUI.FocusHandler() {
				public void focusLost(FocusEvent event) {
					if (!event.isTemporary()) {
						if (comboBox.isLightWeightPopupEnabled()) {
							// accept the type-ahead match when focus leaves
							((AutoCompleteComboBox) comboBox).acceptPopupSelection();
						}
					}

					super.focusLost(event);
				}
			};
		}

		public void scrollToIndex(int index) {
			Rectangle sel = listBox.getCellBounds(index, index);
			if (sel != null) {
				// y is capped at list height minus viewport height so the view never scrolls past
				// the last row. With a 200-pixel list, an 80-pixel viewport and a cell at 180, the
				// origin becomes 120.
				Point newOrigin = new Point(sel.x, Math.min(sel.y, listBox.getHeight() - listViewport.getHeight()));
				listViewport.setViewPosition(newOrigin);
			}
		}

		protected void selectNextPossibleValue() {
			// The first next-value step while a type-ahead match is pending only accepts that
			// match; later steps move on normally.
			if (!((AutoCompleteComboBox) comboBox).acceptPopupSelection()) {
				super.selectNextPossibleValue();
			}
		}

		class ListPopup extends BasicComboPopup {
			public ListPopup(JComboBox combo) {
				super(combo);
			}

			public JViewport getListViewport() {
				return scroller.getViewport();
			}
		};
	}
}
