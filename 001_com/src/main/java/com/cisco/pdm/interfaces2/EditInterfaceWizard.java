package com.cisco.pdm.interfaces2;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ipv6.InterfaceIpv6Page;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.TabbedPanel;
import com.cisco.pdm.pdmdata.FirewallInterface;

import javax.swing.JTabbedPane;

/**
 * Edit dialog of the wizard's interface list (single context mode): the interface step
 * (InterfaceEditStep, interface properties and IPv4 settings) and the IPv6 page of the selected
 * interface (InterfaceIpv6Page.loadWizard), one tab each. OK goes through isActive: both tabs are
 * validated, then the step saves the interface and the IPv6 page writes its settings.
 */
public final class EditInterfaceWizard extends TabbedPanel {
    private final InterfaceEditStep interfaceStep;
    private final InterfaceIpv6Page ipv6Page;

    public EditInterfaceWizard(InterfaceListPage host, boolean editing) {
        super(host.getContext());
        interfaceStep = new InterfaceEditStep(host, editing);
        ipv6Page = new InterfaceIpv6Page(WizardPage.services.getFirewall(), host.getContext());
        EnhancedTable table = host.getTable();
        ipv6Page.loadWizard(this, (FirewallInterface) table.getSortableModel().getRowAt(table.getSelectedRow()));
        setPanels(new Panel[] { interfaceStep, ipv6Page });
        JTabbedPane pane = (JTabbedPane) getComponent2();
        pane.setTitleAt(0, interfaceStep.getView().getName());
        pane.setTitleAt(1, ipv6Page.getComponent().getName());
    }

    /** The interface name typed on the interface step (InterfaceIpv6Page's EUI-64 check reads it). */
    public String getInterfaceName() {
        return interfaceStep.getInterfaceName();
    }

    @Override
    public boolean isActive() {
        if (!ipv6Page.isActive() || !interfaceStep.isActive())
            return false;
        ipv6Page.saveToModel();
        return true;
    }

    @Override
    public String getTitle() {
        return "Edit Interface";
    }

    @Override
    public void initialize(int mode, Object entry, Object model) {
        interfaceStep.loadInterface();
    }
}
