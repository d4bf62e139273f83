/*
 * Puts a JTextArea inside a scroll pane and forwards text, append, wrapping, caret and editability
 * calls to it, so callers use the pane as if it were the text area.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.SystemColor;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextAreaPanel extends JScrollPane {

        JTextArea textArea;

        public TextAreaPanel() {
                super(new JTextArea());
                // The area passed to super is read back from the viewport because no field can be
                // assigned before the super call runs.
                textArea = (JTextArea) getViewport().getView();
                textArea.setWrapStyleWord(true);
        }
        public void setText(String t) {textArea.setText(t);}
        public String getText() {return textArea.getText();}
        /**
         * Editability also switches the background between the system text and control colours.
         */
        public void setEditable(boolean b) {
                textArea.setEditable(b);
                if(b) {
                        textArea.setBackground(SystemColor.text);
                } else {
                        textArea.setBackground(SystemColor.control);
                }
        }
        public void append(String s) {textArea.append(s);}
        public void setLineWrap(boolean b) {textArea.setLineWrap(b);}
        public void setWrapStyleWord(boolean b) {textArea.setWrapStyleWord(b);}
        public void setCaretPosition(int pos) {textArea.setCaretPosition(pos); }
       
}
