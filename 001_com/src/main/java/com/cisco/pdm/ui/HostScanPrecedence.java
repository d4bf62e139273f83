/*
 * Lets the user set the order in which HostScan posture packages are preferred. The order is
 * stored as a space-separated list of package keys in the webvpn configuration. onOpen queries the
 * device with show webvpn hostscan, shows the configured order as labels, and fills an Add popup
 * with each known package not yet listed. Add, Remove, Move Up and Move Down edit selectedLabels,
 * and the list is reset from it after each change. onUpdate turns the labels back into keys
 * through MENU_ITEMS, the one table used for translation in both directions.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Priority of HostScan packages in ASA.
 */
@Deprecated
public class HostScanPrecedence extends PanelController implements ActionListener, ListSelectionListener {

    /**
     * Mapping between version-specific names and labels.
     */
    static final String[][] MENU_ITEMS = {
            {
                    "anyconnect", "AnyConnect Client"}, {
                    "csd", "Cisco Secure Desktop"}, {
                    "standalone", "Stand-alone package"
            }
    };

    private HostScanPriorityPanel panel;
    /**
     * Installed on the priority list by initListeners. onOpen appends each configured label here
     * before it calls setListData.
     */
    DefaultListModel listModel = new DefaultListModel();
    /**
     * List of posture modules available from ASA.
     */
    HostScanResult scanResult;
    /**
     * Keys currently offered in the Add popup. onOpen appends each unselected key, Remove appends
     * the removed key, and choosing a menu item drops the first key that matches, ignoring case.
     */
    ArrayList<String> availableKeys = new ArrayList<String>();
    /**
     * Labels in the order the list shows them. Every edit changes this vector and then passes it
     * to setListData, and onUpdate reads the list back in this same order.
     */
    Vector<String> selectedLabels = new Vector<String>();

    /**
     * Kept in the same order as the popup menu's children, because every item is added to both at
     * the same time. PackageMenuListener relies on this to remove a chosen item from the popup by
     * its index here.
     */
    ArrayList<JMenuItem> menuItems = new ArrayList<JMenuItem>();

    /**
     * Recreated on each onOpen. It handles menu choices and, as the popup's container listener,
     * marks the page modified whenever a menu item is added or removed.
     */
    PackageMenuListener menuListener;
    /**
     * Records where the Add button was last pressed. It is created in onOpen, so the Add button's
     * action handler depends on onOpen having run first.
     */
    PopupMouseAdapter popupListener;
    /**
     * Set when the device is older than 8.4. It makes onOpen show a message and return before it
     * queries the device.
     */
    boolean unsupported = false;

    public HostScanPrecedence(TabPage frame, ManagerApplet context) {
        super(frame, context);
        panel = new HostScanPriorityPanel();
        setStandalone((MainFrameController.getInstance2()).isSystemView());
        // Listeners are wired before the version check, so the list and buttons are set up on
        // every device, including unsupported ones.
        initListeners();
        // hostscan is not meaningful in pre-8.4.
        if (!HostScanPanel.isAsa84OrLater(MainFrameController.currentDevice())) {
            panel.setControlsEnabled();
            unsupported = true;
        }
    }

    @Override
    public Container createContent() {
        return panel;
    }

    /**
     * Populate UI from the CLI configuration.
     */
    @Override
    public void onOpen() {
        if (unsupported) {
            JOptionPane.showMessageDialog(panel, "Hostscan Precedence is only available on ASA 8.4 or later");
            return;
        }
        // The device is queried again on every open. The result feeds both the available-packages
        // tooltip and the Applied label.
        scanResult = queryScanPackages(MainFrameController.currentDevice());
        // then parse and display what's configured
        WebvpnConfig webvpnconfig = MainFrameController.currentDevice().getWebvpnConfig();
        // Holds package keys separated by spaces, in priority order, for example "csd anyconnect".
        String selectedPackages = webvpnconfig.getLegacyString();

        panel.priorityList.removeAll();
        // Keyed by lowercase package key so the menu loop below can skip packages already listed.
        // For "csd anyconnect", only Stand-alone package is left in the Add menu.
        HashMap<String, String> selected = new HashMap<String, String>();
        selectedLabels.clear();
        if (selectedPackages != null && selectedPackages.length() > 0) {
            StringTokenizer st = new StringTokenizer(selectedPackages, " ");
            while (st.hasMoreTokens()) {
                // Lowercasing matches the keys in MENU_ITEMS. A key the table does not know gets
                // the label "".
                String packageName = st.nextToken().toLowerCase();
                String label = toLabel(packageName);
                selected.put(packageName, label);
                selectedLabels.add(label);
                listModel.addElement(label);
            }
        }
        panel.priorityList.setListData(selectedLabels);

        // create context menu and tool tip
        Iterator<HostScanPackage> iterator = scanResult.available.iterator();
        // The old listener is detached before removeAll. Otherwise clearing the old items would
        // fire componentRemoved and mark the page modified just by opening it. It is attached
        // again at the end of onOpen.
        if (menuListener != null) {
            panel.popupMenu.removeContainerListener(menuListener);
        }
        panel.popupMenu.removeAll();
        // Builds an HTML bullet list with one line per available package, giving its label and
        // version.
        StringBuffer sb = new StringBuffer();
        sb.append("<HTML><ul>");
        while (iterator.hasNext()) {
            HostScanPackage pkg = (HostScanPackage) iterator.next();
            String label = toLabel(pkg.name.toLowerCase());
            sb.append("<li>" + label + " Version " + pkg.version + "</li>");
        }
        sb.append("</ul></HTML>");
        menuListener = new PackageMenuListener();
        menuItems.clear();
        // offer every package that is not selected yet in the add menu
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            String name = MENU_ITEMS[i][0];
            if (selected.containsKey(name)) {
                continue;
            }
            availableKeys.add(name);
            JMenuItem mi = new JMenuItem(toLabel(name));
            mi.addActionListener(menuListener);
            panel.popupMenu.add(mi);
            menuItems.add(mi);
        }
        // Removing the previous adapter stops repeated opens from stacking mouse listeners on the
        // Add button.
        if (popupListener != null) {
            panel.addButton.removeMouseListener(popupListener);
        }
        panel.addButton.addMouseListener(popupListener = new PopupMouseAdapter(panel.popupMenu));
        // The available-packages label is shown only when the device reported at least one
        // available package.
        if (scanResult.available != null && scanResult.available.size() > 0) {
            panel.availableLabel.setVisible(true);
            panel.availablePackagesField.setText(sb.toString());
        } else {
            panel.availableLabel.setVisible(false);
        }
        HostScanPackage current = scanResult.current;
        if (current != null) {
            // The parser stores current.name in lowercase, and toLabel ignores case when it
            // matches.
            panel.appliedValueLabel.setText("   " + toLabel(current.name)
                    + " Version " + current.version);
        } else {
            panel.appliedValueLabel.setText("     None");
        }
        // this is to detect user has done something
        panel.popupMenu.addContainerListener(menuListener);
    }

    /**
     *  Apply user input to local values
     */
    @Override
    public void onUpdate() {
        WebvpnConfig webvpnconfig = MainFrameController.currentDevice().getWebvpnConfig();
        ListModel model = panel.priorityList.getModel();
        // Labels are mapped back to keys and joined with spaces. For example, "AnyConnect Client",
        // "Cisco Secure Desktop" becomes "anyconnect csd". An empty list stores "".
        String listOfTags = "";
        for (int i = 0; i < model.getSize(); i++) {
            String label = (String) model.getElementAt(i);
            String tag = toKey(label);
            listOfTags += tag + " ";
        }
        webvpnconfig.setLegacyString(listOfTags.trim());
    }

    /**
     * Called whenever the value of the selection changes.
     * The selection must not be an adjustment.
     *
     * @param e
     *            event that characterizes the change
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events fired while the selection is still changing are ignored. The buttons
        // are updated only once the selection settles.
        if (e.getValueIsAdjusting()) {
            return;
        }
        int ndx = panel.priorityList.getSelectedIndex();
        if (ndx == -1) { // nothing is selected
            panel.removeButton.setEnabled(false);
            panel.moveUpButton.setEnabled(false);
            panel.moveDownButton.setEnabled(false);
            return;
        } else {
            panel.removeButton.setEnabled(true);
        }

        if (ndx == 0) { // first item cannot move up
            panel.moveUpButton.setEnabled(false);
        } else {
            panel.moveUpButton.setEnabled(true);
        }
        // Move Down is allowed only when a row exists below the selection. With 3 rows and index
        // 2, 2 + 1 < 3 is false, so it is disabled.
        if (ndx + 1 < panel.priorityList.getModel().getSize()) {
            panel.moveDownButton.setEnabled(true);
        } else {
            panel.moveDownButton.setEnabled(false);
        }

    }

    /*
     * Convert teletype value to GUI string
     */
    String toLabel(String tt) {
        // Matches the key to the first column, ignoring case, and returns the label from the
        // second column. It returns "" when no key matches.
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            if (MENU_ITEMS[i][0].equalsIgnoreCase(tt)) {
                return MENU_ITEMS[i][1];
            }
        }
        return "";
    }

    /*
     * Convert GUI string to teletype value
     */
    String toKey(String label) {
        // Reverse of toLabel: matches the label to the second column, ignoring case, and returns
        // the key. It returns "" when no label matches.
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            if (MENU_ITEMS[i][1].equalsIgnoreCase(label)) {
                return MENU_ITEMS[i][0];
            }
        }
        return "";
    }

    @Override
    public boolean isValid() {
        // Nothing is checked here; any order, including an empty list, is accepted.
        return true;
    }

    /**
     * Initialize all listeners
     */
    protected void initListeners() {
        // In read-only mode the editing buttons are hidden, so the list can be viewed but not
        // changed.
        if (getContext().isReadOnly()) {
            panel.addButton.setVisible(false);
            panel.removeButton.setVisible(false);
            panel.moveUpButton.setVisible(false);
            panel.moveDownButton.setVisible(false);
        }
        // Single selection means getSelectedIndex identifies the only row the buttons act on.
        panel.priorityList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        panel.priorityList.setModel(listModel);
        panel.priorityList.addListSelectionListener(this);
        panel.priorityList.setVisibleRowCount(5);
        panel.addButton.addActionListener(this);
        panel.removeButton.addActionListener(this);
        panel.moveUpButton.addActionListener(this);
        panel.moveDownButton.addActionListener(this);
    }

    /**
     * Indicate that the page has been modified
     */
    public void markModified() {
        this.getApplyButton().setEnabled(true);
    }

    /**
     * Listen for events
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        //
        // Add button
        //
        if (source == panel.addButton) {
            // The popup opens at the point popupListener last recorded, in the Add button's
            // coordinates. That point is 0,0 until the button has been pressed with the mouse
            // after the last onOpen.
            panel.popupMenu.show(panel.addButton,
                    popupListener.pressX, popupListener.pressY);
            return;
            // return to avoid marking page modified
        }

        //
        // Remove button
        //
        if (source == panel.removeButton) {
            int ndx = panel.priorityList.getSelectedIndex();
            if (ndx < 0) {
                return; // nothing selected
            }
            // The removed label is looked up in MENU_ITEMS so that its package can be offered in
            // the Add menu again.
            String label = (String) panel.priorityList.getModel().getElementAt(ndx);
            for (int i = 0; i < MENU_ITEMS.length; i++) {
                if (!MENU_ITEMS[i][1].equalsIgnoreCase(label)) {
                    continue;
                }
                // The new item goes to the end of both the popup and menuItems. Adding it fires
                // menuListener.componentAdded, which marks the page modified.
                JMenuItem mi = new JMenuItem(label);
                mi.addActionListener(menuListener);
                panel.popupMenu.add(mi);
                menuItems.add(mi);
                panel.addButton.setEnabled(true);
                availableKeys.add(MENU_ITEMS[i][0]);
                selectedLabels.remove(label);
                panel.priorityList.setListData(selectedLabels);
                break;
            }
            // Selecting the first remaining row fires valueChanged, which refreshes the enabled
            // state of the buttons.
            if (panel.priorityList.getModel().getSize() > 0) {
                panel.priorityList.setSelectedIndex(0);
            }
            return; // return to avoid marking page modified
        }

        //
        // MoveUp button
        //
        if (source == panel.moveUpButton) {
            int ndx = panel.priorityList.getSelectedIndex();
            // A value of ndx <= 0 covers both no selection (-1) and the top row.
            if (ndx <= 0) {
                return;
            }
            String label = (String) panel.priorityList.getModel().getElementAt(ndx);
            // For ["A","B","C"] with index 2 selected, C is removed and reinserted at 1, giving
            // ["A","C","B"], and row 1 becomes selected.
            selectedLabels.remove(ndx);
            selectedLabels.add(ndx - 1, label);
            panel.priorityList.setListData(selectedLabels);
            panel.priorityList.setSelectedIndex(ndx - 1);
            markModified();
            return;
        }

        //
        // MoveDown button
        //
        if (source == panel.moveDownButton) {
            int ndx = panel.priorityList.getSelectedIndex();
            ListModel model = panel.priorityList.getModel();
            // Returns when nothing is selected or when the last row is selected.
            if ((ndx <= -1) || !((ndx + 1) < model.getSize())
                    || model.getSize() == 1) {
                return;
            }
            String label = (String) model.getElementAt(ndx);
            selectedLabels.remove(ndx);
            selectedLabels.add(ndx + 1, label);
            panel.priorityList.setListData(selectedLabels);
            panel.priorityList.setSelectedIndex(ndx + 1);
            markModified();
            return;
        }
    }

    // ##############################################################
    //
    // Context Menu listener class
    //
    // ##############################################################
    class PackageMenuListener implements ActionListener, ContainerListener {

        // invoked when user makes a selection from the add menu
        @Override
        public void actionPerformed(ActionEvent e) {
            JMenuItem mi = (JMenuItem) e.getSource();
            String label = mi.getText();
            String tag = HostScanPrecedence.this.toKey(label);

            // update display list
            if (!HostScanPrecedence.this.selectedLabels.contains(label)) {
                HostScanPrecedence.this.selectedLabels.add(label);
            }
            // remove from menu list
            for (int i = 0; i < availableKeys.size(); i++) {
                if (availableKeys.get(i).equalsIgnoreCase(tag)) {
                    availableKeys.remove(i);
                    break;
                }
            }
            HostScanPrecedence.this.panel.priorityList.setListData(HostScanPrecedence.this.selectedLabels);
            // The chosen item is found by identity. It is then removed at the same index from the
            // popup, which fires componentRemoved and marks the page modified.
            for (int i = 0; i < menuItems.size(); i++) {
                JMenuItem item = menuItems.get(i);
                if (mi == item) {
                    HostScanPrecedence.this.panel.popupMenu.remove(i);
                    menuItems.remove(i);
                    break;
                }
            }

            // Selects the row just appended, which is the package the user picked.
            HostScanPrecedence.this.panel.priorityList.setSelectedIndex(HostScanPrecedence.this.selectedLabels.size() - 1);
            // The Add button is disabled once every package is listed.
            HostScanPrecedence.this.panel.addButton.setEnabled(menuItems.size() > 0);

        }

        @Override
        public void componentAdded(ContainerEvent e) {
            markModified();
        }

        @Override
        public void componentRemoved(ContainerEvent e) {
            markModified();
        }
    }

    /**
     *  Apply changes.
     */
    @Override
    public boolean applyChanges() {
        // Returns exactly what the superclass apply returns.
        if (super.applyChanges()) {
            return true;
        }

        return false;
    }

    /**
     * Query available scan packages from the ASA
     * @param config the device configuration to query
     * @return the applied and the available packages
     */
    public static HostScanResult queryScanPackages(Firewall config) {
        HostScanResult result = new HostScanResult();

        ManagerApplet context = (MainFrameController.getInstance2()).getConfigModel();
        // query hostscan settings
        Vector<com.cisco.pdm.pdmdata.ConfigSetting> commands = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();
        // Builds the command list: enter webvpn mode, run show webvpn hostscan with the parser
        // attached, then exit.
        HostScanPanel.addWebvpnCommand(commands);
        // The parser gets the same result object, so whatever it parses ends up in the object this
        // method returns.
        HostScanOutputParser parser = new HostScanOutputParser(result);
        HostScanPanel.addConfigCommand(commands, " show webvpn hostscan ", parser);
        HostScanPanel.addConfigCommand(commands, " exit ", parser);

        PreviewCliCommands p = new PreviewCliCommands(context, config, commands,
                null);
        // Sends the commands for the configuration's current phase.
        p.sendCommands(config.getPhase());

        StringBuffer sb = new StringBuffer();
        // Writes the available packages to standard output, one "Version ... type ..." line each.
        for (HostScanPackage pkg : result.available) {
            sb.append("Version " + pkg.version + "  type " + pkg.name + "\n");
        }
        System.out.println("Available hostscan pkg\n " + sb.toString());

        return ( result);
    }

    // ##############################################################
    //
    // Handle showing the context menu on the Add button
    //
    // ##############################################################
    class PopupMouseAdapter extends MouseAdapter {

        JPopupMenu popupMenu;

        // remember the click point
        int pressX = 0;
        int pressY = 0;

        PopupMouseAdapter(JPopupMenu menu) {
            this.popupMenu = menu;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Both press and release record the point and check isPopupTrigger, because in Swing
            // the popup trigger may arrive on either event.
            pressX = e.getX();
            pressY = e.getY();
            showPopupIfTrigger(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            pressX = e.getX();
            pressY = e.getY();
            showPopupIfTrigger(e);
        }

        private void showPopupIfTrigger(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     *  Parse output of HostScan command.
     */
    static class HostScanOutputParser implements ResponseParser {
        HostScanResult result;

        public HostScanOutputParser(HostScanResult result) {
            this.result = result;
        }

        /**
         * Store the applied and available packages found in the output.
         * Always returns null.
         */
        @Override
        public String filter(String output) throws CliException {
            String ErrorToken = "ERROR";
            // Empty or null output leaves the result untouched.
            if (output == null || output.length() == 0) {
                return (null);
            }

            // if we see an error then only report it
            if (output.indexOf(ErrorToken) >= 0 || output.indexOf("Error") >= 0) {
                System.out.println("show webvpn hostscan error:\n" + output);
                return (null);
            }
            StringTokenizer st = new StringTokenizer(output, "\n");
            HostScanPackage pkg;
            // These flags record which section the following Version line belongs to.
            boolean currentPkgEntry = false;
            boolean availablePkgEntry = false;
            while (st.hasMoreElements()) {
                String s = st.nextToken().trim();
                if (s.indexOf("Applied") >= 0) {
                    currentPkgEntry = true;
                    continue;
                }
                if (s.indexOf("Available") >= 0) {
                    availablePkgEntry = true;
                    continue;
                }
                if (s.indexOf("Version:") >= 0) {
                    // Splits on spaces and colons. For example, "Version: 3.1 Type: csd" gives the
                    // tokens Version, 3.1, Type, csd, so the version is the second token and the
                    // type is the fourth, lowercased.
                    StringTokenizer s1 = new StringTokenizer(s, " :");
                    // Lines with fewer than four tokens are skipped.
                    if (s1.countTokens() < 4) {
                        continue;
                    }
                    s1.nextToken();
                    String version = s1.nextToken();
                    s1.nextToken();
                    String type = s1.nextToken().toLowerCase();
                    pkg = new HostScanPackage(version, type);
                    // Only the first Version line after Applied becomes current, because that flag
                    // is then cleared. The available flag stays set, so every later Version line
                    // is added to the available list.
                    if (currentPkgEntry) {
                        result.current = pkg;
                        currentPkgEntry = false;
                    } else if (availablePkgEntry) {
                        result.available.add(pkg);
                    }
                }
            }

            // Always returns null; the parsed data is delivered only through result.
            return (null);

        }

    }

    // ##############################################################
    //
    // Data items
    //
    // ##############################################################
    static class HostScanPackage {


        String version;
        /**
         * Lowercase when created by the parser.
         */
        String name;


        public HostScanPackage(String version, String name) {
            this.version = version;
            this.name = name;
        }
    }

    static class HostScanResult {


        /**
         * Stays null when no Version line followed Applied; onOpen then shows None.
         */
        HostScanPackage current;
        /**
         * Never null; starts empty and gains one entry per Version line in the Available section.
         */
        ArrayList<HostScanPackage> available = new ArrayList<HostScanPackage>();


        public HostScanResult() {
        }
    }
}
