package com.cisco.common.gui.widgets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Scrolling text area that shows command output as it arrives (the traceroute page's output box).
 * setOutputText replaces the text; appendOutput adds to the end and keeps the end in view.
 */
public class OutputPane extends JScrollPane
{
    private final JTextArea textArea = new JTextArea();

    public OutputPane()
    {
        setViewportView(textArea);
    }

    public void setOutputRows(int rows)
    {
        textArea.setRows(rows);
    }

    public void setOutputEditable(boolean editable)
    {
        textArea.setEditable(editable);
    }

    public void setOutputText(String text)
    {
        textArea.setText(text);
    }

    public void appendOutput(String text)
    {
        textArea.append(text);
        textArea.setCaretPosition(textArea.getDocument().getLength());
    }
}
