/*
 * Panel that places a FilterPanel5 selector and a close button in one form row. The constructor
 * maps a category code to the flag mask the filter panel is built with. setContext and
 * getSelection keep the chosen CompositeFilter prepared against the current Firewall.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.CloseButton;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPanel;

public final class EzVpnRemoteAdvView extends JPanel {
    final FilterPanel5 selector;
    private final AbstractButton closeButton;
    private Firewall context;
    private CompositeFilter selection;

    public EzVpnRemoteAdvView(int subtypes, Action action, ManagerApplet managerApplet) {
        // flag mask that the filter panel offers for the given category
        int index = 0;
        // Codes 1 and 10 share a mask, and any code not listed leaves index at 0.
        switch (subtypes) {
            case 1:
            case 10:
                index = 1;
                break;
            case 3:
                index = 28;
                break;
            case 4:
                index = 896;
                break;
            case 5:
                index = 63488;
                break;
            case 6:
                index = 65536;
                break;
            case 7:
                index = 64;
                break;
            case 12:
                index = 2097152;
                break;
        }
        selector = new FilterPanel5(index, managerApplet);
        closeButton = new CloseButton(action);
        ExtendedFormBuilder f = new ExtendedFormBuilder(
            "default:grow, lgap, pref", this);
        f.append(selector, closeButton);
    }

    public void addActionListener(ActionListener actionListener) {
        selector.setActionListener(actionListener);
    }

    public void setContext(Firewall context) {
        this.context = context;
        // Re-prepares a selection taken earlier so that it matches the new device.
        if (selection != null)
            selection.prepare(context);
        selector.setDeviceInfo(context);
    }

    public CompositeFilter getSelection() {
        // Each call rebuilds the filter from the panel and caches it for later setContext calls;
        // prepare uses whichever context was last set, which is null before setContext.
        selection = selector.getFilterQuery();
        if (selection != null)
            selection.prepare(context);
        return selection;
    }
}
