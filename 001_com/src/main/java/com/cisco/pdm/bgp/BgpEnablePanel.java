/*
 * Lays out the BGP enable section: a notice, an enable check box and, only when the current device
 * supports feature 266, an indented Router ID row. The check box text can be refreshed later with
 * the configured AS number.
 */
package com.cisco.pdm.bgp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.RouterIdPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class BgpEnablePanel extends JPanel
{
    final JCheckBox enableCheckBox =new JCheckBox("Enable BGP Routing (The AS number is configured in System)");
    final BgpNoticePanel disabledNotice =new BgpNoticePanel("You must enable BGP in the System before you can configure it in a context.");
    final RouterIdPanel routerIdField;
    /**
     * Stays null when the device lacks feature 266, so callers must check it before use.
     */
    JPanel routerIdPanel;

    BgpEnablePanel(ManagerApplet context)
    {
        // Created unconditionally, even when the Router ID row is never added to the form.
        routerIdField = new RouterIdPanel(context);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
    	builder.appendLineGap();
    	builder.appendLine(disabledNotice);
    	
        builder.appendLine(MessageDialogs.wrapInPanel(enableCheckBox));
        builder.appendLineGap();
        // 266: feature id of the BGP router id setting
        if (MainFrameController.currentDevice().supportsFeature(266))
        {
        	ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("indent, default:grow");
        	formBuilder.indent();
        	formBuilder.appendLabelledLine("Router ID:", routerIdField);
        	routerIdPanel = formBuilder.getPanel();
        	builder.appendLine(routerIdPanel);
        }
    }
    
    public void updateAsNumber(String asNumber)
    {
    	// Example: asNumber "65001" yields "Enable BGP Routing with AS Number 65001 (The AS number
    	// is configured in System)"; a null argument would print "null" in the text.
    	enableCheckBox.setText("Enable BGP Routing with AS Number " + asNumber + " (The AS number is configured in System)");
    }
}
