package com.cisco.pdm.multicast;

import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.panel.ControlledPanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * A single check box that mirrors the multicast-enabled flag of the main frame's configuration.
 */
public class MulticastRoutingPanel extends ControlledPanel implements ItemListener
{
    JCheckBox enableMulticastCheckBox = new JCheckBox();
    
    /**
     * This constructor skips the parent tab and applet that the other constructor passes to
     * ControlledPanel.
     */
    public MulticastRoutingPanel()
    {
 		try
 		{		    
 			initComponents();		    
 	    }		    
		catch(Exception ex)
		{
			ex.printStackTrace();
         }

    }
    
    /**
     * Constructs the Controlled panel, by initializing the components.
     */
	public MulticastRoutingPanel(TabPage parentTab, ManagerApplet applet) {
		
		super(parentTab, applet);
		
		try { initComponents(); }
		catch (Exception ex) { ex.printStackTrace(); }
	}
 
    void initComponents() throws Exception
    {
        setLayout( null);
        setSize( new Dimension( 580, 380));
        enableMulticastCheckBox.setText("Enable multicast routing.");
        enableMulticastCheckBox.setBounds( new Rectangle( 246, 156, 239, 17));
		add( enableMulticastCheckBox, null);
		// The listener is attached after layout. onOpen detaches it while it shows the stored
		// state.
		enableMulticastCheckBox.addItemListener(this);
 	}

    /**
	 * Called when the page is brought to the front; shows the current multicast routing state.
	 */
	@Override
	public void onOpen() 
	{
	    // The listener is detached here so that showing the stored state does not enable the primary button.
	    enableMulticastCheckBox.removeItemListener(this);
	    enableMulticastCheckBox.setSelected(MainFrameController.currentDevice().getMulticastRouting().isMulticastEnabled());
	    enableMulticastCheckBox.addItemListener(this);
	}
    
	/**
	 * allows panel to determine whether data is valid, and consistent.
	 * @return 	true   if data on panel is valid, and consistent.
	 * 			false  if there are problems.
	 */
	@Override
	public boolean isInputValid()
	{
	    // Warn when zones are configured while multicast routing is disabled.
		 	
		if((!MainFrameController.currentDevice().getListener().isEmpty()) && (!enableMulticastCheckBox.isSelected())) {
			// This checks the check box, so a toggle not yet passed through
			// onUpdate is seen.
			String message = "Interfaces part of explicit zone will not participate in multicast-routing. Do you want to continue?";
			// Continues only when the dialog returns 1.
			return (FrameDialog.showConfirm(enableMulticastCheckBox, "Warning", message , 1) == FrameDialog.RESULT_OK);
		}
		    	    
	    return true;
	}
		
	/**
	 * Stores the checkbox state in the multicast configuration.
	 */
	@Override
	public void onUpdate() 
	{
		MainFrameController.currentDevice().getMulticastRouting().setMulticastEnabled(enableMulticastCheckBox.isSelected());
	}

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Any toggle enables the primary button, including one that restores the original state.
        getPrimaryButton().setEnabled(true);
    }  

}
