/*
 * Panel that shows one value as an editable JTextField while enabled and as a JLabel while
 * disabled. It swaps the child in the center of a BorderLayout whenever the enabled state changes.
 * setText writes both components so either view stays current, and the accessors return null for
 * whichever component is not on screen.
 */
package com.cisco.ui.widgets;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.timezone.DialogConstants;

public class TextOrLabelPanel extends JPanel {

        protected final BorderLayout layout = new BorderLayout(0, 0);
        protected final JTextField textField;
        protected final JLabel label = new JLabel();
        protected boolean bold = false;
        protected String fieldName;

        public TextOrLabelPanel() {
            this(0);
        }

        /**
         * columns sets the text field width, and the no-arg constructor passes 0. Setup errors are
         * printed rather than thrown.
         */
        public TextOrLabelPanel(int columns) {
            textField = new JTextField(columns);
            try {
                initComponents();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		/**
		 * Only the text field is added at first, matching the panel's initial enabled state; the
		 * label waits for setEnabled(false).
		 */
		void initComponents() throws Exception {
            this.setLayout(layout);
            this.add(textField, BorderLayout.CENTER);
            label.setFont(DialogConstants.DEFAULT_FONT);
		}

		/**
		 * Focus goes to whichever child is currently shown.
		 */
		public void requestFocus() {
        	if (this.isEnabled()) {
        		textField.requestFocus();
        	} else {
        		label.requestFocus();
        	}
        }

        public JTextField getTextField() {
            return (this.isEnabled()?textField:null);
        }

        public JLabel getLabel() {
            return (this.isEnabled()?null:label);
        }

        public String getText() {
            // Reads whichever component is shown. Edits typed into the field are copied to the
            // label when the panel is disabled.
            return (this.isEnabled()?textField.getText():label.getText());
        }
        public void setText(String text) {
                this.textField.setText(text);
                this.label.setText(text);
        }

        public boolean isBold() {
            return bold;
        }

        /**
         * Only the label's font changes, and only when the flag actually flips; the text field
         * keeps its own font.
         */
        public void setBold(boolean bold) {
            if (bold != this.bold) {
                this.bold = bold;
                if (this.bold) {
                    label.setFont(DialogConstants.BOLD_FONT);
                } else {
                    label.setFont(DialogConstants.DEFAULT_FONT);
                }
            }
        }

        public void setEnabled(boolean enabled) {
        	// Swaps only on a real change, comparing against the state before super.setEnabled
        	// updates it, so repeated calls do not add the same child twice.
        	if (enabled == true && enabled !=  this.isEnabled()) {
                this.remove(label);
	            this.add(textField,BorderLayout.CENTER);
            } else if (enabled == false && enabled !=  this.isEnabled()) {
                label.setText(textField.getText());
                this.remove(textField);
                this.add(label,BorderLayout.CENTER);
            }
            doLayout();
            super.setEnabled(enabled);
        }

        public void setEditable(boolean editable) {
            if (editable != textField.isEditable()) {
                textField.setEditable(editable);
            }
        }

        /**
         * The null checks matter because the JPanel constructor can call setFont while installing
         * look-and-feel defaults, before textField and label are assigned.
         */
        public void setFont(Font font) {
            super.setFont(font);
            if (textField != null) {
                textField.setFont(font);
            }
            if (label != null) {
                label.setFont(font);
            }
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            // Falls back to the component name when no field name was set.
            return (fieldName!=null?fieldName:getName());
        }

        public void setColumns(int columns) {
            if (textField != null) {
                textField.setColumns(columns);
            }
        }
    }
