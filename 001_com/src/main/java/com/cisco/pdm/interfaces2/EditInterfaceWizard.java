package com.cisco.pdm.interfaces2;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.TabbedPanel;

import javax.swing.JTabbedPane;

/**
 * Edit dialog of the wizard's interface list (single context mode): the interface step
 * (InterfaceEditStep, interface properties and IPv4 settings of the selected row) shown as a tab.
 * OK goes through isActive, which validates and saves the step.
 */
public final class EditInterfaceWizard extends TabbedPanel {
    private final InterfaceEditStep interfaceStep;

    public EditInterfaceWizard(InterfaceListPage host, boolean editing) {
        super(host.getContext());
        interfaceStep = new InterfaceEditStep(host, editing);
        setPanels(new Panel[] { interfaceStep });
        ((JTabbedPane) getComponent2()).setTitleAt(0, interfaceStep.getView().getName());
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
