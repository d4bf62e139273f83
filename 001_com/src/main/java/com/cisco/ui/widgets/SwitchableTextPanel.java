/*
 * Shows one of two editors in the center of a BorderLayout: a SubnetMaskComboBox in single-line
 * mode, which is the starting mode, or a TypedTextField in multi-line mode. Document listeners
 * added through this panel are recorded, so setMultiLine can move them from the outgoing field's
 * document to the incoming one. Each mode's text is saved when that mode is switched away and
 * restored when it is switched back. The preferred size is fixed once, at construction.
 */
package com.cisco.ui.widgets;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import com.cisco.swing.field.TypedTextField;

public class SwitchableTextPanel extends JPanel {
	private boolean multiLine;
	/**
	 * Every listener given to addTextListener, kept so that mode switches can re-attach it to
	 * whichever field becomes active.
	 */
	private List<DocumentListener> listeners;
	private SubnetMaskComboBox singleLineField;
	private TypedTextField multiLineField;
	/**
	 * Text saved from each field when it was last swapped out; it stays null until the first
	 * switch away from that mode.
	 */
	private String singleLineText;
	private String multiLineText;

	public SwitchableTextPanel() {
		super(new BorderLayout());
		listeners = new ArrayList<DocumentListener>();
		singleLineField = new SubnetMaskComboBox();
		multiLineField = new TypedTextField();
		// Taking the larger width and height of both editors gives one preferred size that fits
		// either field, so switching modes does not change what the panel asks for.
		Dimension d1 = singleLineField.getPreferredSize();
		Dimension d2 = multiLineField.getPreferredSize();
		int height = Math.max(d1.height, d2.height);
		int width = Math.max(d1.width, d2.width);
		setPreferredSize(new Dimension(width, height));
		add(singleLineField);
	}

	/**
	 * Attaches only to the active field's document; the recorded list lets setMultiLine move the
	 * listener later.
	 */
	public void addTextListener(DocumentListener listener) {
		listeners.add(listener);
		getActiveField().getDocument().addDocumentListener(listener);
	}

	/**
	 * Result is trimmed, so a field holding only spaces reads as "".
	 */
	public String getText() {
		return ((multiLine ? multiLineField.getText() : singleLineField.getText()).trim());
	}

	public JTextField getActiveField() {
		return multiLine ? multiLineField : singleLineField.getEditorField();
	}

	/**
	 * Only the single-line field is emptied, whatever the current mode.
	 */
	public void clear() {
		singleLineField.setText("");
	}

	public void removeTextListener(DocumentListener listener) {
		listeners.remove(listener);
		getActiveField().getDocument().removeDocumentListener(listener);
	}

	public void reset() {
		singleLineField.resetMasks();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		singleLineField.setEnabled(enabled);
		multiLineField.setEnabled(enabled);
	}

	/**
	 * Order matters. The outgoing field is cleared while listeners are still attached, so they see
	 * the text go. It is then detached and removed. The incoming field is added, listeners are
	 * attached, and then its saved text is set, so they see it arrive. On the first switch to
	 * multi-line, multiLineText is still null, so the new field gets setText(null).
	 */
	public void setMultiLine(boolean multiLine) {
		if (this.multiLine != multiLine) {
			if (this.multiLine) {
				multiLineText = multiLineField.getText();
				multiLineField.setText(null);
				for (DocumentListener listener : listeners) {
					multiLineField.getDocument().removeDocumentListener(listener);
				}
				remove(multiLineField);
			}
			else {
				singleLineText = singleLineField.getText();
				singleLineField.setText(null);
				for (DocumentListener listener : listeners) {
					singleLineField.getEditorField().getDocument().removeDocumentListener(listener);
				}
				remove(singleLineField);
			}
			this.multiLine = multiLine;
			if (multiLine) {
				add(multiLineField);
				for (DocumentListener listener : listeners) {
					multiLineField.getDocument().addDocumentListener(listener);
				}
				multiLineField.setText(multiLineText);
			}
			else {
				add(singleLineField);
				for (DocumentListener listener : listeners) {
					singleLineField.getEditorField().getDocument().addDocumentListener(listener);
				}
				singleLineField.setText(singleLineText);
			}
			// Only a repaint follows the remove/add swap.
			repaint();
		}
	}

	public void setSingleLineName(String name) {
		singleLineField.setName(name);
	}

	public void setMultiLineName(String name) {
		multiLineField.setName(name);
	}

	public void setText(String text) {
		if (multiLine) multiLineField.setText(text);
		else singleLineField.setText(text);
	}
}
