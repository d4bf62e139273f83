/*
 * Hosts three OSPF sub-controllers as tabs of one tabbed pane and passes the panel lifecycle on to
 * them. The title of the current tab, held in selectedTitle, decides which sub-controller
 * onUpdate, isValid and applyChanges act on. onOpen opens all three and restores the remembered
 * tab. A tab switch is refused while the process tab holds invalid input, and leaving it with
 * valid input first pushes its values through onUpdate. Two static helpers give other classes in
 * the package the RIP conflict message and the current device's OSPF active state.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the top-level OSPF controller. It creates three sub-panels
 * of controllers for handling the
 * <ul>
 *      <li>OSPF Process Instances</li>
 *      <li>Areas / Networks</li>
 *      <li>Route Summarization</li>
 * </ul>
 * each as a tab of a JTabbedPane.
 */
public final class OspfConfigPanel
        extends PanelController
        implements ChangeListener {

    /**
     * The titles also act as keys: indexOfTab and the string comparisons below find tabs by these
     * exact strings.
     */
    private static final String processTabTitle = "Process Instances";
    private static final String areaTabTitle = "Area / Networks";
    private static final String summaryTabTitle = "Route Summarization";

    private ProcessHintPanel tabs = new ProcessHintPanel();
    private OspfProcessController processPanel;
    private AreaListPage areaPanel;
    private OspfAreasPage summaryPanel;
    /**
     * Title of the current tab. It is null only until the first change event or the assignment at
     * the end of the constructor.
     */
    private String selectedTitle;


    /**
     * Constructs the three sub-panel controllers for the
     * {@link TabPage} and {@link ManagerApplet} context and adds
     * their content as tabs.
     *
     * @param tabPage the {@link TabPage} to watch for updates
     * @param context  the {@link ManagerApplet} providing context info
     */
    public OspfConfigPanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);

        processPanel = new OspfProcessController(tabPage, context);
        areaPanel = new AreaListPage(tabPage, context);
        summaryPanel = new OspfAreasPage(tabPage, context);

        //add the tabs to the Jtabbed Pane
        tabs.tabs.addChangeListener(this);
        tabs.tabs.addTab(processTabTitle, processPanel.createContent());
        tabs.tabs.addTab(areaTabTitle, areaPanel.createContent());
        tabs.tabs.addTab(summaryTabTitle, summaryPanel.createContent());

        // Makes the process tab the remembered tab even if no change event fired during
        // construction.
        selectedTitle = processTabTitle;

    }
    /** @see com.cisco.pdm.panel.PanelController#createContent()     */
    @Override
    public Container createContent() {
        return tabs;
    }
    /** opens each of the panels. */
    @Override
    public void onOpen() {
        processPanel.onOpen();
        areaPanel.onOpen();
        summaryPanel.onOpen();

        // Selects the remembered tab again after reopening, so a reload keeps the user on the same
        // tab.
        tabs.tabs.setSelectedIndex(tabs.tabs.indexOfTab(selectedTitle));
    }

    /**
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        String newSelection = tabs.tabs.getTitleAt(
                tabs.tabs.getSelectedIndex());

        if (selectedTitle == null) { // Initialise instance variable
            selectedTitle = newSelection;
            return;
        }

        // Only the process tab guards its exit; the area and summary tabs can be left at any time.
        if (selectedTitle.equals(processTabTitle)) {
            if (processPanel.isValid()) {
                processPanel.onUpdate();
            } else { // Reselect the old tab without firing event
                // The listener is removed while the old index is restored, so the change made here
                // does not call this method again.
                tabs.tabs.removeChangeListener(this);
                tabs.tabs.setSelectedIndex(
                        tabs.tabs.indexOfTab(selectedTitle));
                tabs.tabs.addChangeListener(this);
                return;
            }
        }
        tabs.tabs.setSelectedIndex(tabs.tabs.indexOfTab(newSelection));
        selectedTitle = newSelection;
    }
    /**
     * A title matching none of the three tabs does nothing.
     */
    private void updateTab(String tabTitle) {
        if (tabTitle.equals(processTabTitle)) {
            processPanel.onUpdate();
        } else if (tabTitle.equals(areaTabTitle)) {
            areaPanel.onUpdate();
        } else if (tabTitle.equals(summaryTabTitle)) {
            summaryPanel.onUpdate();
        }
    }

    /** Updates the panel of the selected tab.  */
    @Override
    public void onUpdate() {
        updateTab(selectedTitle);
    }

    /**
     * Returns false for a title that matches none of the three tabs.
     */
    private boolean validateTab(String tabTitle) {
        boolean isValid = false;

        if (tabTitle.equals(processTabTitle)) {
            isValid = processPanel.isValid();
        } else if (tabTitle.equals(areaTabTitle)) {
            isValid = areaPanel.isValid();
        } else if (tabTitle.equals(summaryTabTitle)) {
            isValid = summaryPanel.isValid();
        }
        return isValid;
    }

    /** @see com.cisco.pdm.panel.PanelController#isValid()     */
    @Override
    public boolean isValid() {
        return validateTab(selectedTitle);
    }
    /** @see com.cisco.pdm.panel.PanelController#applyChanges()     */
    @Override
    public boolean applyChanges() {
        // Applies only the selected tab's changes. On success onOpen reopens all three sub-panels
        // and selects the current tab again. Returns false when no tab matches or the apply fails.
        boolean apply = false;
        PanelController controller = getSelectedController();
        if (controller != null) {
            apply = controller.applyChanges();
            if (apply) {
                onOpen();
            }
        }
        return apply;
    }

    private PanelController getSelectedController() {
        PanelController controller = null;

        if (selectedTitle.equals(processTabTitle)) {
            controller = processPanel;
        } else if (selectedTitle.equals(areaTabTitle)) {
            controller = areaPanel;
        } else if (selectedTitle.equals(summaryTabTitle)) {
            controller = summaryPanel;
        }
        return controller;
    }

    /**
     * Static so that other panels in the package can show the same RIP conflict message, anchored
     * to their own panel.
     */
    static void showRipRunningError(JPanel panel) {
        StandardDialog2.showMessage(panel,
                "A RIP process is running." +
                        " You may not run OSPF if a RIP process is running.",
                2);
    }

    /**
     * Reads the OSPF process table of the main frame's current device on every call, so the result
     * follows the device that is selected.
     */
    static boolean isOspfActive() {
        OspfProcessTable pOspf = MainFrameController.currentDevice().
                getExtraSettings().getOspfProcessTable();
        boolean ret = pOspf.isActive();
        return ret;
    }

}
