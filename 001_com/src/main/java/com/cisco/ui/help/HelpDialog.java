/*
 * Text-area form of BaseDialog: the base constructor sets the title and content label, then
 * layoutHelp replaces the absolute layout with a BorderLayout holding the label on top, a
 * read-only monospaced text area in a scroll pane in the middle, and a centred row of Refresh,
 * Close and Help buttons below. The fields are package-private so HelpCommand can fill textArea
 * and listen to the Close and Help buttons.
 */
package com.cisco.ui.help;

import com.cisco.timezone.DialogConstants;
import com.cisco.ui.widgets.EnterKeyButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpDialog extends BaseDialog
{
    JTextArea textArea = new JTextArea();
    JScrollPane textScroll = new JScrollPane(textArea,
                                                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
    EnterKeyButton closeButton = new EnterKeyButton("Close");
    EnterKeyButton helpButton = new EnterKeyButton("Help");

    public HelpDialog(String callId, String callName)
    {
        super(callId, callName);
        try
        {
            layoutHelp();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    private void layoutHelp()
            throws Exception
    {
        setLayout(new BorderLayout(12, 12));
        setSize(640, 480);

        textArea.setEditable(false);
        textArea.setBackground(DialogConstants.CONTROL_COLOR);
        getContent().setSize(new Dimension(600, 40));
        add(getContent(), BorderLayout.NORTH);

        textArea.setFont(DialogConstants.MONOSPACED_FONT);
        add(textScroll, BorderLayout.CENTER);

        add(buttonBar, BorderLayout.SOUTH);
        // Adding the refresh button to the bar takes it out of the dialog itself, where BaseDialog
        // placed it, because a Swing component has only one parent.
        buttonBar.add(getRefreshButton());

        buttonBar.add(closeButton);

        buttonBar.add(helpButton);

    }

}
