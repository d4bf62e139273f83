/*
 * Builds the form for choosing an AnyConnect image: a path field with a flash-browse button, an
 * upload button below it and, only when the current device's version is supported, a collapsible
 * section with an editable combo for a user-agent regular expression. All layout happens once in
 * the constructor; an exception there is printed and leaves the panel with whatever had been added
 * so far. The upload button is disabled whenever the current device is read-only. The section's
 * collapsed flag is static, so it is shared by every instance of this panel.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.SvcImage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.pane.CollapsiblePane;

import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AnyConnectImagePanel extends JPanel {

    JTextField anyConnectImageField = new JTextField(30);
    JButton browseFlashButton = new JButton("Browse Flash...");
    JButton uploadButton = new JButton("Upload...");
    /**
     * The combo selects its first item by default, so the leading empty string makes it start
     * blank.
     */
    JComboBox userAgentCombo = new JComboBox(new String[] {"", "Windows CE", "Windows NT", "Intel Mac OS X", "PPC Mac OS X", "Linux"});
    
    public AnyConnectImagePanel() {
        try {
            initComponents();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void initComponents() throws Exception {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
        // Columns are label, gap, growing field, gap, button, which keeps the browse button to the
        // right of the path field.
        ExtendedFormBuilder inner = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref");
        inner.appendLabelledLinePair("AnyConnect Image:", anyConnectImageField, browseFlashButton);
        inner.indent(4);
        inner.appendLine(uploadButton);
        builder.appendLine(inner.getPanel());
        // On unsupported versions the section is never added, so userAgentCombo exists but is not
        // shown anywhere.
        if(SvcImage.isVersionSupported(MainFrameController.currentDevice())) {
            builder.appendLine(createUserAgentPane());
        }
        uploadButton.setEnabled(!MainFrameController.currentDevice().isReadOnly());
    }
    // Remembers the collapsed state of the user-agent section across panel instances
    private static boolean userAgentCollapsed = true;
    private CollapsiblePane createUserAgentPane() {
        // The override records the new state only after the superclass accepts it; if
        // super.setCollapsed throws a veto, the static flag keeps its old value.
        CollapsiblePane section = new CollapsibleSection2("Regular expression to match user-agent") {
            @Override
            public void setCollapsed(boolean collapsed) throws PropertyVetoException {
                super.setCollapsed(collapsed);
                userAgentCollapsed = collapsed;
            }
        };
        try {
            // Restoring the remembered state goes through the override, which writes the same
            // value back to the flag; a veto here is ignored and leaves the default state.
            section.setCollapsed(userAgentCollapsed);
        } catch(PropertyVetoException pve) {}
        JPanel panel = new JPanel();
        section.setContentPane(panel);
        WrappingLabel label = new WrappingLabel("Use this parameter to reduce the time taken to locate an image " +
            "for the user-agent of a browser. This is especially important for mobile devices.\n\n" +
            " The parameter is matched against the user-agent of the browser attempting to download the image.\n\n" +
            " The parameter is optional. By default, the regular expression is taken from the image itself.\n\n");
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref");
        builder.appendLabelledLine("Regular Expression: ", userAgentCombo);
        ExtendedFormBuilder outer = new ExtendedFormBuilder("pref:grow", panel);
        outer.appendLine(label);
        outer.appendLine(builder.getPanel());
        // Editable so the user can type an expression that is not one of the preset platform
        // strings.
        userAgentCombo.setEditable(true);
        return section;
    }
}
