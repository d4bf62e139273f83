package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Input panel of the plug-in import: the plug-in name (picked from PluginListPanel) and the
 * file source chooser.
 */
public class PluginPanel extends JPanel implements InputPanel {
    JLabel nameLabel = new JLabel("Plug-in Name (Protocol):");
    PluginListPanel nameField = new PluginListPanel();
    SourcePathPanel fileChooserPanel;

    public PluginPanel(JComponent jComp) {
        // jComp must be a SourcePathPanel, as for the other import/export panels.
        fileChooserPanel = (SourcePathPanel) jComp;
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);
        form.appendLinePair(nameLabel, nameField);
        form.appendSeparator("Select a file");
        form.appendLineWithSpan(fileChooserPanel, 4);
    }

    public PluginListPanel getNameField() {
        return nameField;
    }

    /** The plug-in name is picked from a combo, so there is no name text field. */
    @Override
    public JTextField getTextField() {
        return null;
    }

    @Override
    public JLabel getLabel() {
        return nameLabel;
    }

    @Override
    public JPanel getPanel() {
        return fileChooserPanel;
    }
}
