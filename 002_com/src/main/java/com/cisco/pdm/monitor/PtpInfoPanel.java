/*
 * Lays out a dialog in three FormBuilder passes on one growing column. The clock section has a
 * label and wrapping text. The port section has a label, wrapping text and a scrolling table whose
 * row fills spare height. An outer form stacks both above a glue row and a centered bar holding
 * the inherited refresh button.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.UiFonts;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.swing.forms.RowSpecs;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel showing the PTP clock information and the PTP port table.
 **/
public class PtpInfoPanel extends com.cisco.ui.help.BaseDialog {

	com.cisco.common.swing.components.WrappedLabel clockInfo = new com.cisco.common.swing.components.WrappedLabel();
	com.cisco.common.swing.components.WrappedLabel portInfo = new com.cisco.common.swing.components.WrappedLabel();
    JPanel clockPanel = new JPanel();
    JPanel portPanel = new JPanel();
    com.cisco.common.swing.components.table.ListTable portTable = new com.cisco.common.swing.components.table.ListTable();
    JLabel clockLabel = new JLabel("PTP Clock Info:");
    JLabel portLabel = new JLabel("PTP Port Table:");
	public PtpInfoPanel()
	{
		super();

	    clockLabel.setFont(UiFonts.LABEL_FONT);
	    portLabel.setFont(UiFonts.LABEL_FONT);
	    FormBuilder fb = new FormBuilder("default:grow", clockPanel);
	    fb.appendSpanning(clockLabel);
	    fb.appendSpanning(clockInfo); 
	    fb.appendGap();

	    // The new panel replaces the one from the field initializer before anything is added, so
	    // this instance is the one nested into the outer form.
	    portPanel = new JPanel();
	    fb = new FormBuilder("default:grow", portPanel);
	    
	    fb.append(portLabel);
	    fb.appendSpanning(portInfo);
	    fb.append(new JScrollPane(portTable)); fb.appendRowSpec(RowSpecs.FILL);
	   
	    fb = new FormBuilder("default:grow", this);
	    fb.appendSpanning(clockPanel); fb.appendGap();
	    fb.append(portPanel); fb.appendRowSpec(RowSpecs.FILL);
	    fb.nextLine();
	    fb.appendGlueRow(); fb.nextLine();
	    fb.appendSpanning(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
	}
}
