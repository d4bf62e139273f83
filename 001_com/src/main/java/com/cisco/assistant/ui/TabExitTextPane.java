/*
 * Pane where Ctrl+Tab moves focus to the next component and Ctrl+Shift+Tab to the previous one.
 * Both are bound through the pane's focused input map and its action map.
 */
package com.cisco.assistant.ui;

import com.cisco.ui.widgets.LinkEditorPane;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class TabExitTextPane extends LinkEditorPane {

	public TabExitTextPane(String text) {
		// Calls the no-argument constructor first, so the key bindings exist before the text is
		// set.
		this();
		this.setText(text);
	}

	public TabExitTextPane() {
		String KEY_FORWARD = "exit-forward";
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, Event.CTRL_MASK), KEY_FORWARD);
		this.getActionMap().put(KEY_FORWARD, new FocusTransferAction(true));
		String KEY_BACKWARD = "exit-backward";
		// CTRL_MASK plus SHIFT_MASK is 2 + 1 = 3, the same as OR-ing the two bits.
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, Event.CTRL_MASK + Event.SHIFT_MASK), KEY_BACKWARD);
		this.getActionMap().put(KEY_BACKWARD,new FocusTransferAction(false));
	}

	class FocusTransferAction extends AbstractAction {
		boolean forward;
		public FocusTransferAction(boolean forward){
			this.forward = forward;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (forward) {
				TabExitTextPane.this.transferFocus();
			} else {
				TabExitTextPane.this.transferFocusBackward();
			}
		}

	}
}
