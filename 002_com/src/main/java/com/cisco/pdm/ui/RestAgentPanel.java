/*
 * Form for installing an agent image: a location field with a flash browse button, an enable
 * checkbox and an upload button under a titled separator. Only layout is built here; no listeners
 * are attached.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.core.forms.PanelFormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class RestAgentPanel extends JPanel {
    BoundedTextField locationField = new BoundedTextField();
    JButton browseButton = new JButton("Browse Flash...");
    JButton uploadButton = new JButton("Upload...");
    JCheckBox enableCheckBox = new JCheckBox("Enable Rest Agent");

    public RestAgentPanel() {
        PanelFormBuilder layout = new PanelFormBuilder("pref, lgap, 200dlu, lgap, pref, filler", this, true);

        layout.appendSeparator("Rest Agent Image");

        layout.appendDescription("Install Rest Agent Image.", 5);

        layout.appendRow("Location:", locationField, browseButton);
        // In the six-column grid the description spans five columns and the checkbox spans three.
        layout.append(enableCheckBox, 3);
        layout.appendButton(uploadButton);
    }
}
