/*
 * Swing panel for picking an IPS sensor from a DMChoice and showing a mapped sensor name in a text
 * field. It is laid out with a DefaultFormBuilder on a label, gap, field grid, and layout errors
 * are printed and swallowed.
 */
package com.cisco.pdm.context;

import com.cisco.ui.widgets.DMChoice;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IpsSensorPanel extends JPanel
{
	JLabel sensorNameLabel;
	JTextField mappedSensorNameField = new JTextField(15);
	DMChoice sensorNameSelector = new DMChoice(false);
	JLabel mappedSensorLabel;
	
	public IpsSensorPanel()
	{
		try
		{
			buildLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception
	{
		FormLayout panelLayout = new FormLayout("pref, 4px, pref",
									"");
		DefaultFormBuilder panelBuilder = new DefaultFormBuilder(panelLayout, this);
		panelBuilder.setDefaultDialogBorder();
		// The prompt spans all three columns. Gaps of 20 and 15 pixels are set before the two rows
		// that follow it.
		panelBuilder.append(new JLabel("Select IPS Sensor."), 3);
		panelBuilder.nextLine();
		panelBuilder.setLineGapSize(Sizes.pixel(20));
		sensorNameLabel = panelBuilder.append("Sensor Name:", sensorNameSelector);
		panelBuilder.nextLine();
		panelBuilder.setLineGapSize(Sizes.pixel(15));
		mappedSensorLabel = panelBuilder.append("Mapped Sensor Name:", mappedSensorNameField);
	}
}
