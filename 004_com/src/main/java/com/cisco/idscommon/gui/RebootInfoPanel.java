/*
 * Shows one fixed instruction label, which fills the panel through a single-cell GridBagLayout.
 */
package com.cisco.idscommon.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Locale;

import symantec.itools.widgets.AlignedLabel;

public class RebootInfoPanel extends Panel 
{
    AlignedLabel infoLabel = new AlignedLabel();
    GridBagLayout layout = new GridBagLayout();

	public RebootInfoPanel()
	{
		super();
		// Make a label with a fixed minimum size
        this.infoLabel =
			new AlignedLabel()
			{
				// Always reports 200 by 50 as the minimum size, whatever the text.
				public Dimension getMinimumSize()
				{
					return( new Dimension( 200, 50 ) );
				}
			};
        // A failure while building the components is only printed, so construction still succeeds.
        try 
        {
          this.initComponents();
        }
        catch (Exception ex) 
		{
          ex.printStackTrace();
		}
	}

	/**
	 * Initializes all of the components and adds them to this pane.
	 */
	private void initComponents() throws Exception
	{
        this.setLayout(this.layout);
		this.setLocale(Locale.getDefault());
		
		this.infoLabel.setOption(0);
        this.infoLabel.setForeground(Color.black);
		this.infoLabel.setText("Click Reboot Sensor to safely shut down and restart the sensor.");        
		this.infoLabel.setVisible(true);	        
        
        // Weights of 1.0 with BOTH fill give the label all extra space; the padding of 399 by 299
        // is added to the label's minimum size during layout.
        this.add(
            this.infoLabel,
			new GridBagConstraints(
				0, 0,
				1, 1,
				1.0, 1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				399, 299));
	}
}
