/*
 * Drives the cluster branch of HaScalabilityWizard. applyMode has to run before getMode, getTitle
 * or finish, because it stores the chosen mode from ClusterModePanel and renumbers the wizard's
 * step titles. finish then takes one of two paths. It either starts adding a unit through the
 * owner's cluster summary controller, or writes the cluster-enabled setting into the device
 * configuration and sends it as command batches. The second path then starts a background refresh.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cluster.ClusterSetupPanel;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JFrame;

public class ClusterWizardController
{
    public static final int NEW_CLUSTER = 0;
    public static final int JOIN_CLUSTER = 1;
    
    private ClusterModePanel modePanel = new ClusterModePanel();
    private HaScalabilityWizard owner;
    /**
     * Holds NEW_CLUSTER or JOIN_CLUSTER; it stays 0, which equals NEW_CLUSTER, until applyMode
     * runs.
     */
    int mode;
    
    /**
     * Filled from the owner's pages in applyMode and read only there.
     */
    ArrayList<SummaryItem> interfaceList;
    
    public ClusterWizardController(HaScalabilityWizard owner)
    {
        this.owner = owner;
        
        if (AppState.isSecure())
            modePanel.joinButton.setText(ClusterModePanel.ADD_MEMBER_LABEL);
        else
            modePanel.joinButton.setText(ClusterModePanel.JOIN_LABEL);
    }
    
    public ClusterModePanel getModePanel()
    {
        return modePanel;
    }
    
    public void applyMode()
    {
        // The number computed below is passed as the third argument of every setStepTitle call.
        // Joining starts at 4; a new cluster starts at 6 in any-mode and 3 otherwise. The first
        // two cases gain one for each of features 282 and 299, so joining with both features gives
        // 6.
        mode = modePanel.setupNewButton.isSelected() ? NEW_CLUSTER : JOIN_CLUSTER;
        int clusterSummaryIndex;
        
        if (modePanel.joinButton.isSelected())
        {
            clusterSummaryIndex = 4;
            if (MainFrameController.currentDevice().supportsFeature(282))
                clusterSummaryIndex += 1;
            if (MainFrameController.currentDevice().supportsFeature(299))
                clusterSummaryIndex += 1;
        }
        else
        {
            if (AppState.isAnyMode())
            {
                clusterSummaryIndex = 6; // current cluster summary panel index          
                if (MainFrameController.currentDevice().supportsFeature(282))
                    clusterSummaryIndex += 1;
                if (MainFrameController.currentDevice().supportsFeature(299))
                    clusterSummaryIndex += 1;
            }
            else
                clusterSummaryIndex = 3;
        }
                
        interfaceList = owner.getAllPages();
                                           
        // Pages from index 2 onward are renumbered, one lower when joining and one higher for a
        // new cluster, so page 2 becomes step 1 or step 3; the first two pages keep their titles.
        for (int i = 2; i < interfaceList.size(); i++)
        {
            SummaryItem item = interfaceList.get(i);
            
            if (modePanel.joinButton.isSelected())
                owner.setStepTitle(item.getLabel(), i-1, clusterSummaryIndex);
            else                        
                owner.setStepTitle(item.getLabel(), i+1, clusterSummaryIndex);                                                                  
        }
    }
    
    public int getMode()
    {
        return mode;
    }
    
    public String getTitle()
    {
        return mode == NEW_CLUSTER ? 
            "Configuring a new ASA cluster:" :
            "Joining an existing cluster:";
    }
    
    public boolean finish()
    {
        // Only a join in secure state takes the remote add-unit path; a join outside secure state
        // falls through to the local configuration path.
        if (mode == JOIN_CLUSTER && AppState.isSecure())
        {
            ClusterSummary cs = owner.getClusterConfigController();
            ClusterSetupPanel ch = cs.getSetupPanel();
            DeviceContext.log("Sending CLI commands to remote unit...." + ch.remoteIpField.getText());            
            
            cs.setParentCluster(owner);            
            
            cs.startAddUnit();                                    
        }
        else
        {
            ClusterConfig clusterConfig;                         
            Vector cmds = new Vector();
            boolean singleContextMode = MainFrameController.isSingleContextMode();
            
            if (singleContextMode)
                clusterConfig = MainFrameController.currentDevice().getInterfaceConfig();
            else
                clusterConfig = owner.getModel().getDeviceInfo().getInterfaceConfig();            
                        
            // Single-context mode uses the device-level cluster config. Multiple-context mode uses
            // the admin context's config.
            clusterConfig.resetModified();                   
                
            // Pending commands are flushed before the cluster config is applied. In single-context
            // mode this happens only for a new cluster, and empty lists are not sent.
            if (!singleContextMode)
            {
                // Multiple-context mode applies pending changes with applyAndRefresh, while
                // single-context mode commits them with commitAndRefresh; a false result ends
                // finish before clustering is enabled.
                owner.getModel().getDeviceInfo().generateDeltaCommands(cmds);
                if (!cmds.isEmpty() && !MainFrameController.getInstance().applyAndRefresh(cmds, false))                
                    return false;                                                                
            }
            else if (modePanel.setupNewButton.isSelected())
            {
                MainFrameController.currentDevice().generateDeltaCommands(cmds);
                if (!cmds.isEmpty() && !MainFrameController.getInstance().commitAndRefresh(cmds, false))                
                    return false;                                                                    
            }
            
            if (singleContextMode)
            {                                                 
                // The second argument is true when joining; the resulting delta is sent even if
                // empty, and a failed commit returns false without a refresh.
                clusterConfig.setClusterEnabled(true, modePanel.joinButton.isSelected());
                
                cmds = new Vector();
                MainFrameController.currentDevice().generateDeltaCommands(cmds);
                if (!MainFrameController.getInstance().commitAndRefresh(cmds, false))                
                    return false;                
            }

            if (!singleContextMode)
            {           
                owner.getModel().getDeviceInfo().getInterfaceConfig().setClusterEnabled(true, modePanel.joinButton.isSelected());
                    
                cmds = new Vector();
                owner.getModel().getDeviceInfo().generateDeltaCommands(cmds);
                if (!MainFrameController.getInstance().applyAndRefresh(cmds, false))                
                    return false;
            }
            
            // Reached only after every batch sent above has succeeded.
            refreshFirewall();                                                                                                                                                 
        }
        
        return true;
    }                
    
    /**
     * The device refresh, plus the context refresh in multiple-context mode, runs on a new thread,
     * so this method returns before the refresh completes.
     */
    public void refreshFirewall()
    {        
        JFrame mainFrame = MainFrameController.getInstance().getFrame();
        final Cursor prevcursor = mainFrame.getCursor();  
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Refresh in a background thread.
        new Thread() 
        {
            @Override
            public void run() 
            {                
                MainFrameController.currentDevice().refresh();
                if (!MainFrameController.isSingleContextMode())
                    owner.getModel().getDeviceInfo().refresh();
            }
        }.start();
        
        // Reset cursor.
        mainFrame.setCursor(prevcursor);        
    }
}
