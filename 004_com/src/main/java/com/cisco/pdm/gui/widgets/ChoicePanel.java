package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.widgets.SearchableComboBox;
import com.cisco.pdm.cli.ObjectComparator;

import java.awt.SystemColor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * SearchableComboBox with defaults of editable true and valueFirst false. Each constructor passes
 * its arguments straight to the matching superclass constructor.
 */
public class ChoicePanel
        extends SearchableComboBox
{
	public ChoicePanel() {
		super(true, false);
	}
	
	public ChoicePanel(boolean editable, boolean valueFirst) {
		super(editable, valueFirst);
	}
	
	public ChoicePanel(boolean editable) {
		super(editable);
	}

	public ChoicePanel(ObjectComparator comparator) {
		super(true, false, comparator);
	}
	
	public ChoicePanel(boolean editable, boolean valueFirst, ObjectComparator comparator) {
		super(editable, valueFirst, comparator);
	}
	
	public ChoicePanel(boolean valueFirst, ObjectComparator comparator) {
		super(valueFirst, comparator);
	}

	/**
	 * Completes the text typed into an editable box with the first entry that starts with it;
	 * the completed part stays selected, so the next key types over it.
	 */
	private final KeyAdapter completer = new KeyAdapter() {
		public void keyReleased(KeyEvent e) {
			char c = e.getKeyChar();
			if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c))
				return;
			JTextField field = getTextField();
			String typed = field.getText();
			for (int i = 0; i < getItemCount(); i++) {
				String entry = String.valueOf(getItemAt(i));
				if (entry.length() > typed.length()
						&& entry.regionMatches(true, 0, typed, 0, typed.length())) {
					field.setText(typed + entry.substring(typed.length()));
					field.select(typed.length(), entry.length());
					return;
				}
			}
		}
	};

	public void setCompletionEnabled(boolean enabled) {
		getTextField().removeKeyListener(completer);
		if (enabled)
			getTextField().addKeyListener(completer);
	}

	/**
	 * A read-only box is drawn on the panel colour, an input box on the window colour.
	 */
	public void setReadOnlyStyle(boolean readOnly) {
		setBackground(readOnly ? SystemColor.control : SystemColor.window);
	}
}
