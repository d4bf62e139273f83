/*
 * Shows the firewall's interfaces in a wizard-page table and lets the user edit them one at a time
 * and set two same-security traffic options. Construction builds the table model, column widths
 * and listeners once. enter() loads both checkboxes from the firewall and calls onShow(), which
 * rebuilds the sorted rows and refills the static interfaceDescriptions map. Edit requests from
 * the button or the table go to actionPerformed, which refuses some interfaces before opening a
 * modal editor. apply() writes names and checkbox states back and records the inside name, while
 * validate() blocks progress until at least two interfaces are named.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.interfaces.InterfacesPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jgoodies.forms.util.DefaultUnitConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class InterfaceListPage extends WizardPage implements ActionListener, ListSelectionListener {

    /**
     * The panel handed to the superclass, kept with its concrete type so its widgets can be
     * reached directly.
     */
    private RemainingInterfacesPanel view;

    public InterfaceListPage(String title, ManagerApplet cntxt) {
        super(new RemainingInterfacesPanel(), title, cntxt);

        // The superclass stores the panel built in the super call, so casting it back gives the
        // same object; setPage runs before initView so the panel already knows its page.
        view = (RemainingInterfacesPanel) panel;
        view.setPage(this);

        initView();
    }

    /**
     * To run only at construction time.
     */
    private void initView() {
        if (services.isStartupMode() || services.isMultiMode())
            view.titleLabel.setText("Interface Configuration");
        else
            view.titleLabel.setText("Other Interface Configuration");

        DefaultUnitConverter converter = DefaultUnitConverter.getInstance();
        int[] columnWidths = null;
        // Multi mode uses three fixed pixel widths. Otherwise six widths are given in dialog units
        // and converted to pixels against the table, so they follow its font.
        if (services.isMultiMode()) {
            columnWidths = new int[] { 150, 212, 90 };
        } else {
            columnWidths = new int[] {
                    converter.dialogUnitXAsPixel(78, view.interfaceTable),
                    converter.dialogUnitXAsPixel(40, view.interfaceTable),
                    converter.dialogUnitXAsPixel(27, view.interfaceTable),
                    converter.dialogUnitXAsPixel(29, view.interfaceTable),
                    converter.dialogUnitXAsPixel(82, view.interfaceTable),
                    converter.dialogUnitXAsPixel(58, view.interfaceTable)
            };
        }

        // Hidden in multi mode, yet enter() still sets this box and apply() still writes its state
        // to the firewall.
        view.sameHostTrafficCheck.setVisible(!services.isMultiMode());

        view.interfaceTable.setModel(new InterfaceListView(services.getFirewall()));
        // Widths are applied after the model is installed, so they go to the columns of the new
        // model.
        view.interfaceTable.setColumnWidths(columnWidths);

        // The button and the table's own action both lead to actionPerformed, and selection
        // changes toggle the edit button.
        view.editButton.addActionListener(this);
        view.interfaceTable.addActionListener(this);
        view.interfaceTable.getSelectionModel().addListSelectionListener(this);
    }

    @Override
    public boolean isNavigable() {
        // The page can be reached only once an outside interface exists.
        return services.getOutsideInterface() != null;
    }

    @Override
    public void enter() {
        super.enter();
        // Reloaded on every entry so the boxes show the firewall's current values, including after
        // a reset.
        view.sameSecurityTrafficCheck.setSelected(services.getFirewall().isSameSecurityInterInterface());
        view.sameHostTrafficCheck.setSelected(services.getFirewall().isSameSecurityIntraInterface());
        onShow();
    }

    /**
     * Static and shared by every instance, keyed by interface id with the nameif as value, or ""
     * when it is null. onShow rebuilds it and actionPerformed updates single entries.
     */
    static Map<String, String> interfaceDescriptions;

    @Override
    public void onShow() {
        // Sorting uses InterfacesPanel.ROW_COMPARATOR, and as with any TreeSet, two interfaces
        // that compare equal would end up as one row.
        TreeSet<FirewallInterface> sortedIfcs = new TreeSet<>(InterfacesPanel.ROW_COMPARATOR);

        interfaceDescriptions = new HashMap<>();

        int ifCount = services.getInterfaceCount();

        for (int i = 0; i < ifCount; i++) {
            FirewallInterface ifc = services.getInterface(i);
            // Internal interfaces are always left out. Management-only ones are left out only
            // while feature 203 is enabled.
            if (ifc.isInternal() || (services.getFirewall().isFeatureEnabled(203) && ifc.isManagementOnly()))
                continue;

            sortedIfcs.add(ifc);
            if (ifc.getNameIf() != null)
                interfaceDescriptions.put(ifc.getInterfaceId(), ifc.getNameIf());
            else
                interfaceDescriptions.put(ifc.getInterfaceId(), "");
        }

        TreeSet<FirewallInterface> ifc2 = sortedIfcs;
        // Copies the sorted set into a Vector in comparator order because the table model takes
        // its rows as a Vector.
        Vector<FirewallInterface> ifcs = new Vector<>(ifc2.size());
        int i = 0;
        for (FirewallInterface f : ifc2) {
            ifcs.add(f);
            i++;
        }
        view.interfaceTable.getSortableModel().setRows(ifcs);
        // Scrolls back to the top only when there is a row to scroll to.
        if (view.interfaceTable.getRowCount() > 0) {
            view.interfaceTable.scrollToRow(0);
        }
    }

    @Override
    public void apply() {
        // Walks the table rows, not every firewall interface, so interfaces filtered out in onShow
        // are left as they are.
        int rowCount = view.interfaceTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            FirewallInterface ifc = (FirewallInterface) view.interfaceTable.getSortableModel().getRow(i);
            // Outside startup and multi mode the outside interface belongs to its own page, so it
            // is skipped here. getSummary skips it the same way.
            if (!services.isStartupMode() && !services.isMultiMode() && ifc == services.getOutsideInterface())
                continue;
            // An empty name becomes null, so a name cleared in the editor counts as unnamed.
            if (ifc.getNameIf() != null && ifc.getNameIf().length() == 0)
                ifc.setNameIf(null);
        }

        if (!services.isMultiMode())
            services.getFirewall().sortPorts();
        services.getFirewall().setSameSecurityInterInterface(view.sameSecurityTrafficCheck.isSelected());
        services.getFirewall().setSameSecurityIntraInterface(view.sameHostTrafficCheck.isSelected());

        // The interface that findLowestSecurityInterface(true) returns becomes the inside
        // interface, and its id is stored as the inside name.
        FirewallInterface inside = services.getFirewall().findLowestSecurityInterface(true); // getInsideInterface over all interfaces
        services.setInsideName(inside.getInterfaceId());
    }

    @Override
    public String getSummary() {
        // Reads all firewall interfaces rather than the table rows and lists only the named ones.
        // The address text prefers PPPoE, then DHCP, then the primary IP, then "IP Address not
        // Defined". Example entry: "\n    dmz (eth2), Configured as DHCP Client".
        StringBuffer namedIfs = new StringBuffer();
        FirewallInterface[] ifcs = services.getFirewall().getInterfaces();
        for (int i = 0; i < ifcs.length; i++) {
            if (!services.isStartupMode() && !services.isMultiMode() && ifcs[i] == services.getOutsideInterface())
                continue;
            if (ifcs[i].getNameIf() != null && !ifcs[i].getNameIf().equals("")) {
                String addr = "IP Address not Defined";
                if (ifcs[i].isPppoeEnabled())
                    addr = "Configured as PPPoE client";
                else if (ifcs[i].isDhcpEnabled())
                    addr = "Configured as DHCP Client";
                else if (ifcs[i].getPrimaryIp() != null && !ifcs[i].getPrimaryIp().toString().equals("")) {
                    addr = ifcs[i].getPrimaryIp().toString();
                }
                namedIfs.append("\n    " + ifcs[i].getNameIf() + " (" + ifcs[i].getInterfaceId() + "), " + addr);
            }
        }
        // An empty buffer means nothing qualified, and the wording depends on multi mode.
        if (namedIfs.toString().equals(""))
            return (services.isMultiMode() ? "No interface is named." : "No other interface is named.");
        return (services.isMultiMode() ? "Named interfaces:" : "Other named interfaces:") + namedIfs.toString();
    }

    @Override
    public void reset() {
        // Puts interface state back from the cached copy taken for this wizard.
        services.syncInterfacesFrom(cacheServices);
    }

    @Override
    public boolean validate() {
        // Counts named interfaces through services, not the table. Example: one named interface
        // gives "Currently there is only 1 interface which is named and configured." and returns
        // false; two or more return true.
        int namedIfcsNum = services.getNamedInterfaces().size();

        String ifcsStr = "no";
        if (namedIfcsNum != 0)
            ifcsStr = "only " + namedIfcsNum;

        if (namedIfcsNum < 2) {
            StandardDialog2.showMessage("Startup Wizard", "In order to continue the Startup Wizard, there should be at least two interfaces named and configured. Currently there is " + ifcsStr
                    + " interface" + " which is named and configured.", 3);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int selection = view.interfaceTable.getSelectedRow();
        FirewallInterface ifc = (FirewallInterface) view.interfaceTable.getSortableModel().getRow(selection);

        // Three checks run in order: cluster control link, outside interface, then failover use.
        // Each shows a message and returns before any editor opens.
        if (AppState.isClusterEnabled() && ClusterManager.isControlLinkInterface(ifc)) {
            String msg = "Interface " + ifc.getInterfaceId() + " is used by the Cluster ";

            msg += "Control Link";

            msg += " and cannot be edited.";
            StandardDialog2.showMessageOver(view, msg, 1);
            return;

        }


        if (!services.isMultiMode() && services.hasFlag(5) && ifc == services.getOutsideInterface()) {

            // the outside interface is edited on its own page, so direct the user there.
            String name = services.getOutsideInterface().getNameIf();
            if (name == null || name.length() <= 0) {
                // Falls back to the configured outside name when the interface has no nameif yet.
                name = services.getOutsideName();
            }
            String message = "To configure the " + name + " interface, click the Back button until you see the" + " Outside Interface Configuration page.";

            FrameDialog.showOptionDialog(view, "Edit Outside Interface", message, 1, "OK", null, null, null, null);
            return;
        }

        if (services.getFirewall().getRouteConfig().matchesAnyFailoverInterface(ifc)) {
            String msg = "Interface " + ifc.getInterfaceId() + " is used by failover. " + "You cannot edit any of its settings.";
            StandardDialog2.showMessageOver(view, msg, 1);
            return;
        }

        int answer;

        // Multi mode edits through a single InterfaceEditStep, and other modes use
        // EditInterfaceWizard. Both receive this page, and an answer of 1 is treated as OK.
        if (services.isMultiMode()) {
            InterfaceEditStep interfaceEditStep = new InterfaceEditStep(this, true);
            answer = FrameDialog.showResultSimple(view, "Edit Interface", true, interfaceEditStep.getView(), "OK", "Cancel", "Help", interfaceEditStep);
        } else {
            EditInterfaceWizard editWizard = new EditInterfaceWizard(this, true);
            answer = FrameDialog.showResultSimple(view, "Edit Interface", true, editWizard.getComponent2(), "OK", "Cancel", "Help", editWizard);

        }

        if (answer == 1) {
            // Read after the dialog returns, so it holds the name as edited. The row is repainted
            // and the map entry refreshed only if the interface reports a modification.
            String oldName = ifc.getNameIf();

            if (ifc.isModified()) {
                view.interfaceTable.getSortableModel().fireTableRowsUpdated(selection, selection);

                // keep this interfaceDescriptions synch'd up with latest item 
                interfaceDescriptions.put(ifc.getInterfaceId(), (oldName == null ? "" : oldName));
            }
        }

    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {
        int viewRow = view.interfaceTable.getSelectedRow();
        // Editing is enabled only while a row is selected.
        view.editButton.setEnabled(viewRow >= 0);
    }

    public EnhancedTable getTable() {
        return view.interfaceTable;
    }

    /**
     * Matches the nameif without regard to case, over the current table rows. A null or empty
     * argument returns -1 at once, so unnamed rows can never match.
     */
    public int indexOfInterfaceName(String itemName) {
        if ((itemName == null) || (itemName.length() == 0)) {
            return -1;
        }
        int k = 0;
        int length = view.interfaceTable.getRowCount();
        while (k < length) {
            FirewallInterface ifc = (FirewallInterface) view.interfaceTable.getSortableModel().getRow(k);
            if (itemName.equalsIgnoreCase(ifc.getNameIf())) {
                return k;
            }
            k++;
        }
        return -1;
    }

    /**
     * Case-insensitive match on interface id over the table rows, returning the first row index or
     * -1. The argument must not be null, because equalsIgnoreCase is called on it.
     */
    public int indexOfInterfaceId(String interfaceId) {
        int k = 0;
        int length = view.interfaceTable.getRowCount();
        while (k < length) {
            FirewallInterface ifc = (FirewallInterface) view.interfaceTable.getSortableModel().getRow(k);
            if (interfaceId.equalsIgnoreCase(ifc.getInterfaceId())) {
                return k;
            }
            k++;
        }
        return -1;
    }

    /**
     * Returns the firewall port names that have no row in the table, in getPortNames order, for
     * example ports filtered out in onShow.
     */
    public Vector<String> getUnnamedInterfaces() {
        Vector<String> v = new Vector<String>();
        for (String iid : services.getFirewall().getPortNames()) {
            if (indexOfInterfaceId(iid) == -1) {
                v.addElement(iid);
            }
        }
        return v;
    }

}
