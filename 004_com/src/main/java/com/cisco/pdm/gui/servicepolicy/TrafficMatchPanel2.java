/*
 * Builds the traffic match form: a name row, a description row and a bordered group of eight
 * match-criteria checkboxes. The outer panel places its five children by absolute bounds, while
 * the criteria group uses a grid bag to stack the checkboxes in a single column. The checkboxes
 * are also gathered into an array, so that clearCheckboxes and isAnyChecked can walk them without
 * naming each one.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;
import com.cisco.pdm.gui.m.widget.PairWidget;

/**
 * This class is the base GUI class for the traffic match panel:
 * the name, the description and the traffic match criteria.
 */
public class TrafficMatchPanel2 extends Panel {

	Label nameLabel = new Label();
	Label nameValueLabel = new Label();
	Label descriptionLabel = new Label();
	PairWidget descriptionField = new PairWidget();
	BorderedPanel criteriaPanel = new BorderedPanel();

	Checkbox sourceDestCheckbox = new Checkbox();
	Checkbox defaultInspectionCheckbox = new Checkbox();
	Checkbox tcpUdpCheckbox = new Checkbox();
	Checkbox rtpRangeCheckbox = new Checkbox();
	Checkbox ipPrecedenceCheckbox = new Checkbox();
	Checkbox dscpCheckbox = new Checkbox();
	Checkbox tunnelGroupCheckbox = new Checkbox();
	Checkbox anyTrafficCheckbox = new Checkbox();
	/**
	 * The array order differs from the on-screen order set in initLayout. Neither method below
	 * depends on it, because clearing every box and testing for any checked box give the same
	 * result in any order.
	 */
	Checkbox[] matchCheckboxes = {anyTrafficCheckbox, sourceDestCheckbox, defaultInspectionCheckbox, tcpUdpCheckbox, rtpRangeCheckbox,
		ipPrecedenceCheckbox, dscpCheckbox, tunnelGroupCheckbox, anyTrafficCheckbox};

	GridBagLayout gridLayout = new GridBagLayout();

	public TrafficMatchPanel2()
	{
		try
		{
			initLayout();
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}

		// This must run after initLayout, because the description label's text is assigned only
		// there; the pair widget takes that same text as its own label.
		descriptionField.setLabelText( descriptionLabel.getText() );
	}

	void initLayout() throws Exception
	{
		this.setLayout(null);
		nameLabel.setText("Name:");
		nameLabel.setBounds(new Rectangle(16, 16, 138, 28));
		nameValueLabel.setBounds(new Rectangle(156, 16, 349, 28));
		descriptionLabel.setText("Description (optional):");
		descriptionLabel.setBounds(new Rectangle(16, 48, 138, 28));
		descriptionField.setBounds(new Rectangle(156, 48, 350, 28));
		anyTrafficCheckbox.setLabel("Any traffic");
		sourceDestCheckbox.setLabel("Source and Destination IP Address (uses ACL)");
		defaultInspectionCheckbox.setLabel("Default Inspection Traffic");
		tcpUdpCheckbox.setLabel("TCP or UDP Destination Port");
		rtpRangeCheckbox.setLabel("RTP Range");
		tunnelGroupCheckbox.setLabel("Tunnel Group");
		ipPrecedenceCheckbox.setLabel("IP Precedence");
		dscpCheckbox.setLabel("IP DiffServ CodePoints (DSCP)");

		criteriaPanel.setTitle("Traffic match criteria");
		criteriaPanel.setOption(0);
		criteriaPanel.setTopMargin(0);
		criteriaPanel.setRightMargin(0);
		criteriaPanel.setBottomMargin(0);
		criteriaPanel.setLeftMargin(0);
		criteriaPanel.setInnerTop(0);
		criteriaPanel.setInnerBottom(0);
		criteriaPanel.setInnerLeft(0);
		criteriaPanel.setBounds(new Rectangle(16, 86, 490, 250));
		// The criteria panel replaces the outer null layout with a grid bag, so its checkboxes
		// take their preferred sizes and are not placed by bounds.
		criteriaPanel.setLayout(gridLayout);

		criteriaPanel.add(defaultInspectionCheckbox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
		criteriaPanel.add(sourceDestCheckbox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
		criteriaPanel.add(tunnelGroupCheckbox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
		criteriaPanel.add(tcpUdpCheckbox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
		criteriaPanel.add(rtpRangeCheckbox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
		criteriaPanel.add(dscpCheckbox, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
		criteriaPanel.add(ipPrecedenceCheckbox, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
		// Only this last row has weights of 1.0, so it takes all the spare width and height. With
		// a northwest anchor and no fill, its checkbox stays at the top-left of that large cell,
		// which keeps all eight rows packed under the title, each 8 pixels in from the left.
		criteriaPanel.add(anyTrafficCheckbox, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));

		this.add(nameLabel);
		this.add(nameValueLabel);
		this.add(descriptionLabel);
		this.add(descriptionField);
		this.add(criteriaPanel);
	}

	/**
	 * Unselect all of the checkboxes in the panel.
	 */
	public void clearCheckboxes() {
		for( int i = 0; i < matchCheckboxes.length; i++ )
			matchCheckboxes[i].setState( false );
	}

	/**
	 * Check to see if any of the checkboxes are currently
	 * selected.  If one is found return true, otherwise
	 * return false.
	 */
	public boolean isAnyChecked() {
		// Returns at the first checked box it finds. With only dscpCheckbox checked, the loop
		// stops at index 6 and returns true; with none checked, it scans the whole array and
		// returns false.
		for( int i = 0; i < matchCheckboxes.length; i++ )
			if( matchCheckboxes[i].getState() )
				return true;
		return false;
	}

}
