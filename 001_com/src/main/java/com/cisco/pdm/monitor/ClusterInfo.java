/*
 * Shows cluster, blade or chassis information from the device in a text area and, in cluster mode,
 * lets the user pick another unit to become master. The mode given to the constructor decides both
 * the command that getTarget returns and which controls are shown. doWork runs that command
 * through the config helper, checks the reply with checkAuth and keeps it in text. performAction
 * later pushes text into the output area. refreshUnitList rebuilds the unit combo from AppState at
 * construction and after each cluster-mode run, and actionPerformed turns the chosen unit into a
 * master command after the user confirms.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.help.AuthorizedCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

public class ClusterInfo extends AuthorizedCommand implements ActionListener
{
    public static final int MODE_CLUSTER_INFO = 0;
    public static final int MODE_BLADE_INFO = 1;
    public static final int MODE_CHASSIS_INFO = 2;

    private ClusterSummary view;
    private String text;
    private int mode;
    /**
     * The selected unit name is appended to this prefix, so unit "b" gives "cluster master unit
     * b".
     */
    private static final String MASTER_UNIT_PREFIX = "cluster master unit "; 

    /**
     * Summary data collection constructor.
     */
    public ClusterInfo(int mode)
    {
        super(new ClusterSummary());
        this.view = (ClusterSummary)super.getDialog();

        this.mode = mode;
        text = "";

        // Only cluster mode with pollIntervalSeconds equal to 15 gets the unit list and the button
        // listener. Blade mode, and cluster mode at any other interval, fall to the else branch,
        // which hides the button panel.
        if (mode == MODE_CHASSIS_INFO)
        {
            ExtendedFormBuilder.setRowVisible(view.masterComboBox, false);  // not applicable
        }
        else if (mode == MODE_CLUSTER_INFO && MainFrameController.pollIntervalSeconds == 15)
        {
            refreshUnitList();
            view.makeMasterButton.addActionListener(this);            
        }
        else
        {
            view.buttonPanel.setVisible(false);
        }       
    }

    @Override
    public void doWork(Object target) throws Exception
    {
        // A null target, or a reply rejected by checkAuth, leaves text empty.
        if ((String)target != null)
        {
            text = MainFrameController.getConfigHelper().handleWithTimeout((String)target);
            if (!checkAuth((String)target,text))
                text = "";
        }
        else
        {
            text = "";
        }

        // The area is overwritten here only when the reply is non-empty, whereas performAction
        // writes text unconditionally, even an empty string.
        if (text.length() > 0)
        {
            view.outputArea.setText(text);
            view.outputArea.setCaretPosition(0);
        }
        
        // This is the same condition as in the constructor, so the unit list is refreshed only
        // where the combo is in use.
        if (mode == MODE_CLUSTER_INFO && MainFrameController.pollIntervalSeconds == 15)
        {
            refreshUnitList();            
        }        
    }

    @Override
    public void performAction()
    {
        view.outputArea.setText(text);
        view.outputArea.setCaretPosition(0);
    }

    /**
     * Returns the command to run for the current mode.
     *
     * @return  The command.
     */
    @Override
    public Object getTarget()
    {
        // An unknown mode yields an empty command string.
        switch (mode)
        {
        case MODE_CLUSTER_INFO:
            return "show cluster info";
        case MODE_BLADE_INFO:
            return "show cluster blade info";
        case MODE_CHASSIS_INFO:
            return "show cluster chassis info";
        default:
            return "";
        }
    }

    public String getSummaryKey()
    {
        return "cluster_summary";
    }   

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        // Only the make-master button is handled here; every other event is passed to the
        // superclass.
        if (ev.getSource() == view.makeMasterButton)
        {
            String confirm = "Are you sure you want to change master to " + view.masterComboBox.getSelectedItem() + "?" + 
                                         " ASDM will be closed and you will need to rerun to ASDM manually.";
            int result;
            result = FrameDialog.showOptionDialog(view, 
                                                                 "Confirm unit role change",
                                                                 confirm,
                                                                 1,
                                                                 "Yes",
                                                                 "No",
                                                                 null,
                                                                 null,
                                                                 null);
            // Any answer other than RESULT_OK cancels without sending a command.
            if (result != FrameDialog.RESULT_OK)
            {
                return;
            }             
            
            String currentUnit = (String)view.masterComboBox.getSelectedItem();
            FilePicker fp = null;
            // If the selected unit equals AppState.getHostname(), the bare "cluster master" is
            // sent; any other unit is named explicitly through MASTER_UNIT_PREFIX.
            if (currentUnit.equals(AppState.getHostname()))
            {
                // issue master command
                fp = new FilePicker("cluster master");
            }
            else
            {
                // issue master command for the selected unit
                fp = new FilePicker(MASTER_UNIT_PREFIX + currentUnit);
            }
            
            fp.pickFile(); 
            return;
        }
        super.actionPerformed(ev);
    }
    
    private void refreshUnitList()
    {
        // The combo is cleared first so that repeated refreshes do not pile up duplicate entries.
        view.masterComboBox.removeAllItems();
        // With one source or none, the button panel is disabled and the combo stays empty.
        if (AppState.getSourceList().size() > 1)
        {
            // only enable the make master button when there is more than one unit
            MessageDialogs.setEnabledRecursively(view.buttonPanel, true);
            
            for (Iterator i = AppState.getSourceList().iterator(); i.hasNext();)
            {
                String website = (String)(i.next());
                // The entry equal to AppState.getConfigFile() is skipped. For example, with three
                // sources of which one matches, the combo holds two units.
                if (!website.equals(AppState.getConfigFile()))
                {
                    view.masterComboBox.addItem(website);
                }
            }
        }
        else
        {
            MessageDialogs.setEnabledRecursively(view.buttonPanel, false);
        }       
    }
}
