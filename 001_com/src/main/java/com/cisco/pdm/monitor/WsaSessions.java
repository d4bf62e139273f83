/*
 * Runs a fixed command for the sessions of connected web security appliances and shows the raw
 * reply in a read-only monospaced text area. doWork stores the reply in output. performAction
 * passes it to the nested SessionPanel, which sets the text and scrolls to the top.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;

import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *  WsaSessions class for displaying the output of show webvpn mus.
 *
 */
public class WsaSessions extends AuthorizedCommand
{
    public static final String COMMAND = "show webvpn mus";
    
    private String output;

    WsaSessions()
    {
        super(new SessionPanel());
   }

    @Override
    public Object getTarget()
    {
        return COMMAND;
    }

    @Override
    public void performAction()
    {
        ((SessionPanel) getDialog()).setText(output);
    }

    @Override
    public void doWork(Object target) throws Exception
    {
        // The reply is kept unchanged in output until performAction displays it.
        output = MainFrameController.getConfigHelper().handleWithTimeout((String)target);
    }

    private static class SessionPanel extends BaseDialog
    {
        private JTextArea textArea;

        SessionPanel()
        {
            super("WSA Sessions", "Session information of WSAs (Web Security Appliance) connected to this device.");
            textArea = new JTextArea();
            JScrollPane scroller = new JScrollPane(textArea);
            scroller.setBounds(new Rectangle(30, 80, 500, 300));
            textArea.setBackground(AsdmConstants.controlColor);
            textArea.setEnabled(true);
            textArea.setFont(UiConstants.MONOSPACED_FONT);
            textArea.setEditable(false);
            add(scroller);
            // The inherited content component is placed in the band from y 30 to 60, above the
            // scroller, which starts at y 80.
            content.setBounds(new Rectangle(30, 30, 500, 30));
        }

        void setText(String text)
        {
            this.textArea.setText(text);
            // Moving the caret to position 0 keeps the view at the top of the new text.
            this.textArea.setCaretPosition(0);
        }
    }
}
