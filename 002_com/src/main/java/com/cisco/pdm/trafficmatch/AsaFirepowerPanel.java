/*
 * Builds a form of ASA FirePOWER options. It holds an enable checkbox, a pair of radio buttons for
 * what happens to traffic if the card fails, and a monitor-only checkbox with an info button
 * beside it. The constructor calls buildPanel, which nests FormBuilder panels: the failure radios
 * go into topPanel and the monitor-only row into promiscuousPanel. Both panels are stacked under
 * the enable checkbox on this panel. The controls are package-private fields and carry no
 * listeners in this class.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.db.InfoOverlayButton;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AsaFirepowerPanel extends JPanel
{
    /**
     * Groups the two failure radios so that at most one is selected.
     */
    ButtonGroup     trafficGroup                  = new ButtonGroup();
	JCheckBox       enableFirepowerCheckbox       = new JCheckBox("Enable ASA FirePOWER for this traffic flow");
	JRadioButton    permitTrafficRadio            = new JRadioButton("Permit traffic");
	JRadioButton    closeTrafficRadio             = new JRadioButton("Close traffic");
	JCheckBox       monitorOnlyCheckbox           = new JCheckBox("Enable Monitor Only");
	JPanel 			topPanel			          = new JPanel();
	JPanel 			promiscuousPanel	          = new JPanel();
	JPanel          bottomPanel		              = new JPanel();
	/**
	 * HTML text shown by the info overlay button next to the monitor-only checkbox.
	 */
	String          monitorOnlyNote               = new String("<html><font color = \"black\">"
                                                                     + "Monitor Only mode should be used for<br>"
																	 + "demonstrations and evaluations only.<br>"
																	 + "This mode prevents Firepower from denying <br>"
																	 + "or altering traffic."
																	 + "</font></html>");

	public AsaFirepowerPanel()
	{
		try
		{
			// A failure while building is printed, and construction still completes with a partly
			// built panel.
			buildPanel();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	void buildPanel() throws Exception
	{
		trafficGroup.add(permitTrafficRadio);
		trafficGroup.add(closeTrafficRadio);
		FormBuilder builder = new FormBuilder("pref, filler", topPanel, true);
		builder.appendSeparator("If ASA FirePOWER Card Fails");
		builder.appendLine(permitTrafficRadio);
		builder.appendLine(closeTrafficRadio);
		
		JPanel subPanel = new JPanel();
		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.X_AXIS ));
		subPanel.add(new InfoOverlayButton(monitorOnlyNote, 4));
		
		// builder3 has no target panel of its own; its getPanel result is appended into
		// promiscuousPanel below.
		FormBuilder builder3 = new FormBuilder("pref, lgap, pref, filler");
		builder3.append(monitorOnlyCheckbox);
		builder3.appendLine(subPanel);
		
		FormBuilder builderPromis = new FormBuilder("pref, filler", promiscuousPanel, true);
		builderPromis.appendSeparator("Promiscuous Mode");
		builderPromis.appendLine(builder3.getPanel());
		
		
		// The outer form lays out directly on this panel, with the enable checkbox spanning both
		// columns above the two section panels.
		FormBuilder builder2 = new FormBuilder("indent, default:grow", this);
		builder2.setDefaultDialogBorder();
		builder2.appendSpannedLine(enableFirepowerCheckbox,2);
		builder2.lineBreak();
		builder2.appendLine(topPanel);
		builder2.appendLine(promiscuousPanel);
	}
}
