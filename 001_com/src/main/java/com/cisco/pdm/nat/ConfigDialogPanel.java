/*
 * Controller for a dialog page whose body is a JPanel supplied through setContentPanel and
 * returned as-is by createContent. onOpen refreshes an ExpandableTablePanel or AccessRulePanel
 * body from the current device and registers this controller as a check on that device. onOpen2
 * shows or resets the same body and removes the registration. Any child change enables Apply.
 * onClose sets the panel padding and, when an action was set, shows the extra button bound to it.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JPanel;

public class ConfigDialogPanel extends PanelController  implements ChildContainer {
    private JPanel contentPanel;
    private Action action;
    private final Insets panelInsets = new Insets(0, 2,2,2);

    public ConfigDialogPanel(ManagerApplet mgrapp) {
        super(null, mgrapp);
    }

    public ConfigDialogPanel(TabPage tabPage, ManagerApplet mgrapp) {
        super(tabPage, mgrapp);
    }

    public void setAction2(Action action) {
        this.action = action;
    }

    public void onOpen() {
        Firewall fcfg = MainFrameController.currentDevice();
        // Only an ExpandableTablePanel that allows deletion receives the firewall. Other bodies
        // are left untouched here.
        if (contentPanel instanceof ExpandableTablePanel) {
            ExpandableTablePanel panel = (ExpandableTablePanel) contentPanel;
            if (panel.allowsDeletion()) {
                panel.setFirewall(fcfg);
            }
        }
        else if(contentPanel instanceof AccessRulePanel)
        {
            ((AccessRulePanel)contentPanel).onRefresh(fcfg);
        }


        // The registration is undone by removeCheck in onOpen2, so the two calls are expected to
        // pair up on the same device.
        fcfg.addCheck(this);
    }

    public void onOpen2() {
        Firewall firewallconfig = MainFrameController.currentDevice();
        if(contentPanel instanceof ExpandableTablePanel)
            ((ExpandableTablePanel)contentPanel).onShow();
        else if(contentPanel instanceof AccessRulePanel)
        {
            ((AccessRulePanel)contentPanel).onReset();

        }


        firewallconfig.removeCheck(this);
    }

    public void onUpdate() {
    }

    /**
     * Always reports valid, so validation never blocks this page.
     */
    public boolean isValid() {
        return true;
    }

    public Container createContent() {
        return contentPanel;
    }
    public void setContentPanel(JPanel p) {
        this.contentPanel= p;
    }
    public void onClose() {
        getPanel().setPadding(panelInsets);

        // setAction2 has to be called before onClose; otherwise the extra button keeps its
        // previous state.
        if (action != null) {
            getExtraButton().setAction(action);
            getExtraButton().setVisible(true);
        }
    }


    /**
     * Any change reported by a child model enables Apply. Removals and index queries below do
     * nothing and return 0.
     */
    public void childChanged(ValidatedModel validatedmodel) {
        getApplyButton().setEnabled(true);
    }

    public void childRemoved(ValidatedModel validatedmodel) {
    }

    public int childIndex(ValidatedModel validatedmodel) {
        return 0;
    }
}
