/*
 * Moves the navigation toolbar's visibility flag and its three labels between a check box, three
 * text fields and the Navigation returned by cust.getNavigation(). The fields map in order to the
 * address, browse and logout labels, and both loadFromConfig and saveToConfig use that order. The
 * check box is the panel's primary control, and "toolbar" is its only search keyword.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.Navigation;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class ToolbarPanel
extends AbstractConfigPanel {
    JCheckBox enableCheck;
    JTextField toolbarTextField1;
    JTextField toolbarTextField2;
    JTextField toolbarTextField3;

    public ToolbarPanel(JCheckBox enableCheck, JTextField toolbarTextField1, JTextField toolbarTextField2, JTextField toolbarTextField3, ManagerApplet parentFrame) {
        super(parentFrame);
        this.enableCheck = enableCheck;
        this.toolbarTextField1 = toolbarTextField1;
        this.toolbarTextField2 = toolbarTextField2;
        this.toolbarTextField3 = toolbarTextField3;
        this.trackComponent(enableCheck);
        this.trackComponent(toolbarTextField1);
        this.trackComponent(toolbarTextField2);
        this.trackComponent(toolbarTextField3);
    }

    @Override
    public void saveToConfig(Customization cust) {
        Navigation nav = cust.getNavigation();
        nav.setVisible(this.enableCheck.isSelected());
        // Labels are saved as typed and untrimmed, so clearing a field stores an empty label.
        nav.setAddressLabel(this.toolbarTextField1.getText());
        nav.setBrowseLabel(this.toolbarTextField2.getText());
        nav.setLogoutLabel(this.toolbarTextField3.getText());
    }

    @Override
    public void loadFromConfig(Customization cust) {
        Navigation nav = cust.getNavigation();
        // The flag is copied directly, so a ticked box means the toolbar is visible.
        this.enableCheck.setSelected(nav.getVisible());
        this.toolbarTextField1.setText(nav.getAddressLabel());
        this.toolbarTextField2.setText(nav.getBrowseLabel());
        this.toolbarTextField3.setText(nav.getLogoutLabel());
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"toolbar"};
    }

    @Override
    protected JComponent getPrimaryComponent() {
        return this.enableCheck;
    }
}
