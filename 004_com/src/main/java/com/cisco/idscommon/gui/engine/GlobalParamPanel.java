/*
 * Builds a settings panel with a description from the screen setup on top and, below it, one
 * integer field for the maximum number of open IP log files, placed by fixed coordinates.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.SizedLabel;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;

public class GlobalParamPanel extends Panel
{
    // FIELDS
    // >> panel components
    Label openLogFilesLabel = new Label("Maximum Open IP Log Files: ");
    IntegerField openLogFilesField = new IntegerField();

    // CONSTRUCTORS 
    public GlobalParamPanel()
    {
        super(new BorderLayout());
        // Layout errors are printed and swallowed, so construction still returns a panel, possibly
        // with only some of its components added.
        try { buildLayout(); }
		catch(Exception e) { e.printStackTrace(); }
    }

    
    private void buildLayout() throws Exception
    {
		// add panel description
		String description = 
			IDSHost.getScreenSetup().getPanelDescription(
			0, "engineGlobalParam");
		add(
			new SizedLabel(description, 580, GuiConstants.DIALOG_FONT),
				BorderLayout.NORTH);

		// add components to a panel with absolute positioning
		Panel panel = new Panel();
		// With a null layout each child appears only where setBounds puts it; the label spans x 50
		// to 210 and the field starts at 215, leaving a 5 pixel gap.
		panel.setLayout(null);

		openLogFilesLabel.setBounds(50, 30, 160, 21);		
		openLogFilesField.setBounds(215, 30, 100, 21);		
		panel.add(openLogFilesLabel, null);
		panel.add(openLogFilesField, null);		
		add(panel, BorderLayout.CENTER);
    }
}
