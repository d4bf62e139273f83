package com.cisco.ui.help;

import com.cisco.timezone.HelpManager;
import com.cisco.ui.widgets.DefaultDialog;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Command that fills the text area of a HelpDialog and shows
 * it in a dialog window.
 */
public abstract class HelpCommand
    extends AuthorizedCommand
{
    protected HelpDialog helpDialog;

    protected Vector lines = new Vector();
    
    protected DefaultDialog window;

    protected String helpFile = null;


    /**
     * Constructor; pass in a dialog containing the content panes and a refresh button.
     *
     */
    public HelpCommand(String callId, String callName, String subPath)
    {
        // The dialog is built and its refresh listener registered before subPath is checked. A bad
        // path still throws afterwards.
        super(new HelpDialog(callId, callName));
       
        if ((subPath == null) || (subPath.length() == 0)) {
            throw new IllegalArgumentException("Invalid help file: "+subPath);
        }
        
        this.helpDialog = (HelpDialog)getDialog();
        helpDialog.validate();
              this.helpFile = subPath;
        // Close and help buttons also route through this command's actionPerformed.
        helpDialog.closeButton.addActionListener(this);
        helpDialog.helpButton.addActionListener(this);
    }

    public void showHelp(String callId)
    {
        execute();
        window = new DefaultDialog(com.cisco.applet.support.ClientEnvironment.getParentFrame(),callId, true);
        window.getContentPane().add(helpDialog);
        window.setSize(helpDialog.getSize().width + 10, helpDialog.getSize().height+35);
        window.requestFocus();
        window.toFront();
        window.setVisible(true);
    }

    /**
     * Invoked by the dialog button upon a refresh call by the user.
     *
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if(source == helpDialog.getRefreshButton())
        {
            super.actionPerformed(event);
        }
        else if(source == helpDialog.closeButton)
        {
            closeHelp();
        }
        else if(source == helpDialog.helpButton)
        {
            openHelpFile();
        }
    }

    protected void openHelpFile()
    {
   HelpManager.showHelp(helpFile);        
    }

    protected void closeHelp()
    {
        cancelAll();
        // Requires showHelp to have run first; otherwise window is null.
        window.dispose();
    }

    protected synchronized void execute()
    {
        // Old text and buffered lines are cleared so a refresh does not append to them.
        helpDialog.textArea.setText("");
        lines.removeAllElements();
        super.execute();
    }

    /**
     * Activated at the end of a task, i.e. when the polling thread has been
     * terminated.
     */
    public void performAction()
    {
        Enumeration e = lines.elements();
        // Lines are appended with no separator added, so each entry carries its own line breaks.
        while(e.hasMoreElements())
            helpDialog.textArea.append((String)e.nextElement());
        // Puts the caret at the start so the view opens at the top.
        helpDialog.textArea.setCaretPosition(0);
        lines.removeAllElements();
    }
}
