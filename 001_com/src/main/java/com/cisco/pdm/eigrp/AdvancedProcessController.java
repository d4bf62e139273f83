/*
 * Edits the advanced settings of one EIGRP process through the fields of an EigrpSettingsPanel.
 * loadProcess copies a process into the fields. isActive validates the fields and, only when every
 * check passes, writes them back into that same process object and sets the modified flag by
 * comparing it with the device's stored copy. takeProcess hands the object over and detaches it.
 * The item listener keeps the receive-only stub option exclusive of the four other stub options,
 * and loadProcess must run before isActive because both read the process field, which takeProcess
 * sets to null.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.Redistribution;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.RouterIdPanel;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class manages the advanced settings for a single process.
 */
final class AdvancedProcessController implements ReorderableItems, ItemListener
{
    /**
     * Panel whose package-visible fields are read and written directly by every method here.
     */
    private EigrpSettingsPanel panel;
    /**
     * Set only by isActive after a successful validation; stays false until then.
     */
    private boolean modified;
    /**
     * Process being edited; isActive writes into this object in place, so any caller holding the
     * same reference sees the new values.
     */
    private EigrpProcess process;
    /**
     * Holds the last process returned by takeProcess.
     */
    private EigrpProcess savedProcess = null;

    /**
     * constructor
     * @param panel the panel holding the advanced settings fields.
     */
    AdvancedProcessController(EigrpSettingsPanel panel) {
        this.panel = panel;
        this.addListeners();
    }

    void addListeners() {
        // The process ID is shown read-only; the validators parse this text to tell the edited
        // process apart from other processes using the same router ID or pool.
        panel.processIdField.setEnabled(false);

        panel.logNeighborChangesCheck.addItemListener(this);
        panel.stubReceiveOnlyCheck.addItemListener(this);
        panel.stubConnectedCheck.addItemListener(this);
        panel.stubRedistributedCheck.addItemListener(this);
        panel.stubStaticCheck.addItemListener(this);
        panel.stubSummaryCheck.addItemListener(this);
    }

    /**
     * Returns the number as text when the process has a default metric, otherwise an empty string,
     * so an unset metric shows as blank rather than zero; for example bandwidth 100000 with no
     * default metric yields "".
     */
    private String formatLong(long i) {
        String text = "";
        if (process.isDefaultMetricSet()) {
            text += i;
        }
        return text;
    }

    /**
     * Same rule as formatLong for int values.
     */
    private String formatInt(int i) {
        String text = "";
        if (process.isDefaultMetricSet()) {
            text += i;
        }
        return text;
    }

    /**
     * Because every formatter checks the same flag, all five metric fields are blank together or
     * filled together, matching the all-or-none rule in isActive.
     */
    private void setMetricTexts() {
        panel.bandwidthField.setText(formatLong(process.getDefaultMetricBandwidth()));
        panel.delayField.setText(formatInt(process.getDefaultMetricDelay()));
        panel.loadField.setText(formatInt(process.getDefaultMetricLoad()));
        panel.mtuField.setText(formatInt(process.getDefaultMetricMtu()));
        panel.reliabilityField.setText(formatInt(process.getDefaultMetricReliability()));
    }

    /**
     * Load a process into the appropriate display fields.
     * @param process the process whose fields should be shown.
     */
    void loadProcess(EigrpProcess process)
    {
        this.process = process;

        panel.processIdField.setText(Integer.toString(this.process.getProcessId()));

        // An address takes priority over a pool when both are set; only when both are empty is the
        // field reset.
        String routerId = this.process.getRouterId();
        String clusterPool = this.process.getClusterPoolName();
        if (MessageDialogs.isEmptyText(routerId) && MessageDialogs.isEmptyText(clusterPool)) {
            // no router ID set
            panel.routerIdField.reset();
        } else if (!MessageDialogs.isEmptyText(routerId)) {
            panel.routerIdField.setAddressText(routerId);
        } else {
            panel.routerIdField.setPoolName(clusterPool);
        }

        panel.autoSummaryCheck.setSelected(this.process.isAutoSummary());
        // The stub check box mirrors the default-information-originate setting.
        panel.stubCheck.setSelected(this.process.isDefaultInformationOriginate());
        // Listeners are already attached, so each state-changing setSelected fires
        // itemStateChanged and the receive-only exclusion applies during loading: a process with
        // receive-only and connected both set ends with connected checked and receive-only
        // cleared.
        panel.stubReceiveOnlyCheck.setSelected(this.process.isStubReceiveOnlyBit());
        panel.stubConnectedCheck.setSelected(this.process.isStubConnected());
        panel.stubRedistributedCheck.setSelected(this.process.isStubRedistributed());
        panel.stubSummaryCheck.setSelected(this.process.isStubSummary());
        panel.stubStaticCheck.setSelected(this.process.isStubStatic());
        panel.logNeighborChangesCheck.setSelected(this.process.isLogNeighborChanges());
        panel.logNeighborWarningsCheck.setSelected(this.process.isLogNeighborWarnings());

        // The interval is shown only when warnings are enabled; a blank field is saved back as 0
        // by isActive.
        if (this.process.isNeighborWarningsEnabled()){
            panel.neighborWarningsField.setText(""+this.process.getNeighborWarningsInterval());
        } else {
            panel.neighborWarningsField.setText("");
        }

        panel.internalDistanceField.setText(""+this.process.getInternalDistance());
        panel.externalDistanceField.setText(""+this.process.getExternalDistance());
        panel.maximumHopsField.setText(""+this.process.getMaximumHops());

        panel.metricK1Field.setText(Integer.toString(this.process.getMetricWeightK1()));
        panel.metricK2Field.setText(Integer.toString(this.process.getMetricWeightK2()));
        panel.metricK3Field.setText(Integer.toString(this.process.getMetricWeightK3()));
        panel.metricK4Field.setText(Integer.toString(this.process.getMetricWeightK4()));
        panel.metricK5Field.setText(Integer.toString(this.process.getMetricWeightK5()));

        setMetricTexts();

        panel.activeTimeCheck.setSelected(this.process.isActiveTimeEnabled());
        // Active time text is filled whatever the check box state.
        panel.activeTimeField.setText(""+this.process.getActiveTime());


        panel.metricHolddownCheck.setSelected(this.process.isMetricHolddown());
    }

    /**
     * Determine whether displayed process has been modified and needs to be written to the router.
     * @return true if the user has modified the process.
     */
    public boolean isModified()
    {
        return modified;
    }
    
    /**
     * Returns the first process on the current device whose router ID equals the text, or null
     * when none does; routerId must not be null.
     */
    private static EigrpProcess findProcessByRouterId(String routerId)
    {
        for (EigrpProcess p : MainFrameController.currentDevice().getEigrpManager()) {
            if (routerId.equals(p.getRouterId()))
                return p;
        }

        return null;
    }

    private static EigrpProcess findProcessByClusterPool(String clusterPoolName)
    {
        for (EigrpProcess p : MainFrameController.currentDevice().getEigrpManager()) {
            if (clusterPoolName.equals(p.getClusterPoolName()))
                return p;
        }

        return null;
    }

    /**
     * Appends messages to buf instead of stopping at the first problem, so isActive can show every
     * router ID error in one dialog; returns the parsed address's toString form.
     */
    private String validateRouterId(String addressText, StringBuffer buf)
    {
        IpAddress routerId = null;
        if (!IpAddress.isValidAddress(addressText)) {
            buf.append("Cannot interpret the IP address: "+addressText+" for Router ID.\n");
            return addressText;
        }
        

        try {
            routerId = new IpAddress(addressText);
            // The lookup compares raw text, so a stored router ID matches only when spelled the
            // same way.
            EigrpProcess p = findProcessByRouterId(addressText);
            if (p != null) {
                // A match belonging to the edited process's own ID is allowed, so saving an
                // unchanged router ID is not reported as a conflict.
                int myProcId = Integer.parseInt(panel.processIdField.getText());
                if (p.getProcessId() != myProcId) {
                    buf.append("Please enter another router id. The router id " +
                               p.getRouterId() + " is in use by process " + p.getProcessId() + ".\n");
                }
            }
        } catch (NumberFormatException ex) {
            // it should have been rejected earlier in editor
            buf.append("Cannot interpret the IP address: "+addressText+" for Router ID.\n");
        }

        if ((addressText.length() > 0) && (routerId != null)) {
            IpAddress incorrectAddress = new IpAddress("255.255.255.255");
            if (routerId.isSameAddress(IpAddress.ANY_IPV4) ||
                routerId.isSameAddress(incorrectAddress)) {
                buf.append("Please enter a valid Router ID.\n");
            }
        }

        return routerId.toString();
    }

    /**
     * Reads the pool from RouterIdPanel.getPool(); an IllegalArgumentException's message goes into
     * buf and an empty name is returned, and otherwise the same own-process rule as
     * validateRouterId applies.
     */
    private String validateClusterPool(RouterIdPanel routerIdField, StringBuffer buf)
    {
        String clusterPoolName = "";
        try {
            clusterPoolName = routerIdField.getPool().toString();
        } catch (IllegalArgumentException ex) {
            buf.append(ex.getMessage());
            return clusterPoolName;
        }
        EigrpProcess p = findProcessByClusterPool(clusterPoolName);
        if (p != null) {
            int myProcId = Integer.parseInt(panel.processIdField.getText());
            if (p.getProcessId() != myProcId) {
                buf.append("Please enter another cluster pool. The cluster pool " +
                           p.getClusterPoolName() + " is in use by process " + p.getProcessId() + ".\n");
            }
        }
        return clusterPoolName;
    }

    /**
     * Validate the process data. If valid, write it to the process object.
     * If invalid, display a user-friendly message.
     * @return true if the fields in the process are valid.
     */
    @Override
    public boolean isActive() 
    {
        // Only the value matching the selected type gets filled, so writing both at the end clears
        // the unused one; with no type selected both are saved empty.
        String routerIdText = "";
        String clusterPoolName = "";
        StringBuffer buf = new StringBuffer();

        RouterIdPanel routerIdField = panel.routerIdField;
        switch (routerIdField.getSelectedType()) {
        case ADDRESS:
            routerIdText = validateRouterId(routerIdField.getAddressText(), buf);
            break;
        case CLUSTER_POOL:
            clusterPoolName = validateClusterPool(routerIdField, buf);
            break;
        default:
            // no routerId selected.
            break;
        }

        // Router ID problems are reported together before any other field is checked.
        if (buf.length() > 0)
        {
            StandardDialog2.showDialog(panel, buf.toString(), 2);
            return false;
        }

        // Each metric field may be blank here; a nonzero result from the parse helper counts as
        // invalid, and the first invalid field gets focus and ends validation.
        String bandwidthText = panel.bandwidthField.getText().trim();
        if (bandwidthText.length() > 0){
            if (EigrpProcess.parseBandwidth(bandwidthText) != 0) {
                MessageDialogs.showErrorAndFocus(panel, panel.bandwidthField,
                                                 "Bandwidth must be in the range from 1 to 4294967295.");
                return false;
            }
        }

        String delayText = panel.delayField.getText().trim();
        if (delayText.length() > 0){
            if (EigrpProcess.parseDelay(delayText) != 0) {
                MessageDialogs.showErrorAndFocus(panel, panel.delayField,
                                                 "Delay must be in the range from 1 to 4294967295.");
                return false;
            }
        }

        String reliabilityText = panel.reliabilityField.getText().trim();
        if (reliabilityText.length() > 0){
            if (EigrpProcess.parseStubFlagValue(reliabilityText) != 0) {
                MessageDialogs.showErrorAndFocus(panel, panel.reliabilityField,
                                                 "Reliability must be in the range from 0 to 255.");
                return false;
            }
        }

        String loadText = panel.loadField.getText().trim();
        if (loadText.length() > 0){
            if (EigrpProcess.parseDistanceValue(loadText) != 0) {
                MessageDialogs.showErrorAndFocus(panel, panel.loadField,
                                                 "Loading must be in the range from 1 to 255.");
                return false;
            }
        }

        String mtuText = panel.mtuField.getText().trim();
        if (mtuText.length() > 0){
            if (EigrpProcess.parseActiveTime(mtuText) != 0) {
                MessageDialogs.showErrorAndFocus(panel, panel.mtuField,
                                                 "MTU must be in the range from 1 to 65535.");
                return false;
            }
        }

        // All or none: for example bandwidth and delay filled with the other three blank makes
        // both flags false, so the error below is shown.
        boolean allFieldsSet = ((bandwidthText.length()  > 0) && (delayText.length()       > 0) &&
                                (loadText.length()       > 0) && (mtuText.length()         > 0) &&
                                (reliabilityText.length()> 0));

        boolean defaultsValue = ((bandwidthText.length()  == 0) && (delayText.length()       == 0) &&
                                 (loadText.length()       == 0) && (mtuText.length()         == 0) &&
                                 (reliabilityText.length()== 0));

        if (allFieldsSet || defaultsValue) {  // either all set or none
            // ok
        } else {
            MessageDialogs.showErrorAndFocus(panel, panel.bandwidthField,
                                             "If you set one metric you must set all metrics.\n");
            return false;
        }
        // With no default metric, each redistribution whose protocol code is 1 or 2 and lacks its
        // own metric raises an informational dialog, but validation carries on.
        if (defaultsValue) {  // no metrics set
            Redistribution [] redistributionArray = process.getNetworkArray();
            Redistribution redistribution = null;
            for (int nIndex = 0; nIndex < redistributionArray.length; nIndex++)
            {
                redistribution = redistributionArray[nIndex];
                if ((redistribution.getProtocol() == 2) ||
                    (redistribution.getProtocol() == 1))
                {
                    if (!redistribution.hasMetric()) {
                        String message = "No default metrics are set for the " +
                        		" " + redistribution.getProtocolName() + " redistribution. No routing information will be " +
                        		"redistributed.";
                        StandardDialog2.showDialog(panel, message, 
                                                   1);
                    }
                }
            }
        }
        String distanceText = panel.internalDistanceField.getText().trim();
        String externalDistanceText = panel.externalDistanceField.getText().trim();

        // Unlike the metrics, both distances have no blank-text guard and are always checked.
        if (EigrpProcess.parseMetricWeight(distanceText) != 0) {
            MessageDialogs.showErrorAndFocus(panel, panel.internalDistanceField,
                                             "Distance must be in the range from 1 to 255.");
            return false;
        }

        if (EigrpProcess.parseMetricWeight(externalDistanceText) != 0) {
            MessageDialogs.showErrorAndFocus(panel, panel.externalDistanceField,
                                             "Distance must be in the range from 1 to 255.");
            return false;
        }
        
        boolean autoSummary = panel.autoSummaryCheck.isSelected();
        boolean defaultInformationOriginate = panel.stubCheck.isSelected();
        boolean stubReceiveOnly = panel.stubReceiveOnlyCheck.isSelected();
        boolean stubConnected = panel.stubConnectedCheck.isSelected();
        boolean stubStatic = panel.stubStaticCheck.isSelected();
        boolean stubSummary = panel.stubSummaryCheck.isSelected();
        boolean stubRedistributed = panel.stubRedistributedCheck.isSelected();
        boolean logNeighborChanges = panel.logNeighborChangesCheck.isSelected();
        boolean logNeighborWarnings = panel.logNeighborWarningsCheck.isSelected();
        String neighborWarningsText = panel.neighborWarningsField.getText().trim();

        if ((neighborWarningsText.length() > 0) && (EigrpProcess.parseTimerValue(neighborWarningsText) != 0)) {
            MessageDialogs.showErrorAndFocus(panel, panel.neighborWarningsField,
                                             "Interval must be in the range from 1 to 65535.");
            return false;
        }

        // All writes to the process happen from here on, so every false return above leaves the
        // process unchanged.
        long bandwidth = 0;
        int  delay = 0;
        int  reliablity = 0;
        int  load = 0;
        int  mtu = 0;
        // When all metric fields are blank, Long.parseLong("") throws NumberFormatException, which
        // is caught here, so all five defaults are saved as 0.
        try
        {
            bandwidth = Long.parseLong(bandwidthText);
            delay = Integer.parseInt(delayText);
            reliablity = Integer.parseInt(reliabilityText);
            load = Integer.parseInt(loadText);
            mtu = Integer.parseInt(mtuText);
        }
        catch (Exception ex)
        {
        }
        process.setDefaultMetricBandwidth(bandwidth);
        process.setDefaultMetricDelay(delay);
        process.setDefaultMetricReliability(reliablity);
        process.setDefaultMetricLoad(load);
        process.setDefaultMetricMtu(mtu);

        int internalDistance = 0;
        int externalDistance = 0;
        try
        {
            internalDistance = Integer.parseInt(distanceText);
            externalDistance = Integer.parseInt(externalDistanceText);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        process.setInternalDistance(internalDistance);
        process.setExternalDistance(externalDistance);
        process.setAutoSummary(autoSummary);
        process.setDefaultInformationOriginate(defaultInformationOriginate);
        // stub options are combined into a bit mask
        int stubFlags = 0;
        if (stubReceiveOnly) {
            stubFlags += 1;
        }
        if (stubConnected) {
            stubFlags += 2;
        }
        if (stubStatic) {
            stubFlags += 4;
        }
        if (stubSummary) {
            stubFlags += 8;
        }
        if (stubRedistributed) {
            stubFlags += 16;
        }
        process.setStubFlags(stubFlags);
        process.setLogNeighborChanges(logNeighborChanges);
        process.setLogNeighborWarnings(logNeighborWarnings);
        int neighborWarningsInterval = 0;
        if (neighborWarningsText.length() > 0)
        {
            try
            {
                neighborWarningsInterval = Integer.parseInt(neighborWarningsText);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        process.setNeighborWarningsInterval(neighborWarningsInterval);

        process.setRouterId(routerIdText);
        process.setClusterPoolName(clusterPoolName);

        // compare with the stored process to detect modification
        EigrpProcess storedProc = MainFrameController.currentDevice().getEigrpManager().getByProcessId(process.getProcessId());
        // Marks the process modified whenever it does not equal the copy held by the device's
        // EIGRP manager under the same process ID.
        modified = !process.equals(storedProc);
        return true;
    }

    /**
     * Hand over the edited process and detach it from this controller.
     * @return the edited process.
     */
    public EigrpProcess takeProcess() {
        // The process field becomes null, so loadProcess must be called again before isActive is
        // used.
        savedProcess = process;
        process = null;
        return savedProcess;
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.ui.db.ReorderableItems#isCancelAllowed()
     */
    @Override
    public boolean isCancelAllowed() {
        // Cancel is never blocked for this page.
        return true;
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.ui.db.ReorderableItems#getHelpId()
     */
    @Override
    public String getCaption() {
        return "rtg_eigrp_setup_processes_advanced";
    }

    /**
     * Clears the four non-receive-only stub options only when passed true; false does nothing.
     */
    private void deselectDistributions(boolean isSelected) {

        if (isSelected) {
            panel.stubConnectedCheck.setSelected(false);
            panel.stubRedistributedCheck.setSelected(false);
            panel.stubStaticCheck.setSelected(false);
            panel.stubSummaryCheck.setSelected(false);
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Checking receive-only clears the other four stub options. Checking one of those four
        // clears receive-only.
        Object source = e.getSource();
        // Clearing boxes fires further item events: cleared boxes report DESELECTED, which the
        // branches below ignore, and clearing receive-only calls deselectDistributions(false),
        // which does nothing, so the updates do not loop.
        if (panel.stubReceiveOnlyCheck == source) {
            deselectDistributions(panel.stubReceiveOnlyCheck.isSelected());
        } else if (panel.stubConnectedCheck == source) {
            if (e.getStateChange() == ItemEvent.SELECTED && panel.stubReceiveOnlyCheck.isSelected()) {
                panel.stubReceiveOnlyCheck.setSelected(false);
            }
        } else if (panel.stubRedistributedCheck == source) {
            if (e.getStateChange() == ItemEvent.SELECTED && panel.stubReceiveOnlyCheck.isSelected()) {
                panel.stubReceiveOnlyCheck.setSelected(false);
            }
        } else if (panel.stubStaticCheck == source) {
            if (e.getStateChange() == ItemEvent.SELECTED && panel.stubReceiveOnlyCheck.isSelected()) {
                panel.stubReceiveOnlyCheck.setSelected(false);
            }
        } else if (panel.stubSummaryCheck == source) {
            if (e.getStateChange() == ItemEvent.SELECTED && panel.stubReceiveOnlyCheck.isSelected()) {
                panel.stubReceiveOnlyCheck.setSelected(false);
            }
        }
    }

}

