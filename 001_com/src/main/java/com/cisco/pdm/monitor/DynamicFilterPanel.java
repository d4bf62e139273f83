/*
 * Runs a fixed show command for dynamic filter data and shows the reply in a read-only text area
 * of the wrapped dialog. doWork stores the device reply in the output field, and performAction
 * later copies it into the text area and scrolls to the top. start decides whether the details
 * section is visible, querying the device itself first unless the poll interval is 3.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DynamicFilterPanel extends AuthorizedCommand implements ActionListener {
    
    private DynamicDatabasePanel view;
    private String output = "";
    private final String FILTER_COMMAND = "show dynamic-filter data";
    
    public DynamicFilterPanel() {
        super (new DynamicDatabasePanel ());
        view = (DynamicDatabasePanel) super.getDialog();
        configureEditor();
    }
    
    private void configureEditor()
    {
        view.textArea.setEditable (false);
    }

    public void start()
    {
        // With a poll interval of 3 the details are shown without a query, and performAction runs
        // at once with whatever output the last doWork left, which is empty on a new instance.
        if (MainFrameController.pollIntervalSeconds == 3) {
            view.setDetailsVisible(true);
            super.start ();
            performAction ();
        }
        else {
        	boolean detailsVisible = false;
            try {
                doWork (FILTER_COMMAND);
            } catch (Exception e) {
                DeviceContext.logError(e.getMessage());
            }
            // Details stay hidden only when the trimmed, lower-cased reply starts with the
            // not-using-dynamic-database message; an empty reply, such as one cleared after a
            // failed authorization check, shows them.
            if (!output.trim().toLowerCase().startsWith("dynamic filter is not using dynamic database")) {
            	detailsVisible = true;
            }
            view.setDetailsVisible (detailsVisible);
            super.start ();
        }
    }

    
    public BaseDialog getDialog()
    {
        return view;
    }

    public void execute()
    {
        // Clears the old text before the inherited execute queries the device again.
        view.textArea.setText ("");
        super.execute ();
    }

    public void doWork (Object command)
        throws Exception
    {
        if ((String) command != null) {
            output = MainFrameController.getConfigHelper ().handleWithTimeout ((String) command);
            // A reply that fails the authorization check is dropped, so performAction shows an
            // empty area.
            if (!checkAuth ((String) command, output))
                output = "";
        } else
            output = "";
    }

    public Object getTarget()
    {
        return FILTER_COMMAND;
    }

    public void performAction()
    {
        view.textArea.setText (output);
        view.textArea.setCaretPosition (0);
    }

    public void actionPerformed (ActionEvent evt)
    {
        super.actionPerformed (evt);
    }
}
