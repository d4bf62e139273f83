/*
 * Single-row form with a labelled text field, ten columns wide, for the command queue size.
 * MgcpMapPage's CommandQueueTab fills and reads sizeField directly. A failure while building is
 * printed rather than thrown.
 */
package com.cisco.pdm.inspect.maps.mgcp;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class CommandQueuePanel extends JPanel {
    JTextField sizeField = new JTextField();
    
    public CommandQueuePanel() {
        try  {
            buildUi();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
		sizeField.setColumns(10);

		ExtendedFormBuilder fb = new ExtendedFormBuilder(
			"pref, lgap, pref", this);
		fb.appendLabelledLine("Command Queue Size:", sizeField);
    }

}
