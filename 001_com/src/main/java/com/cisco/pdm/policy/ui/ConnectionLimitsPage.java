/*
 * Edits a rule's four connection limits through combo boxes whose first item is a default text
 * standing for the matching DEFAULT_ constant of ConnectionLimits. setValues loads a
 * ConnectionLimits into the combos, isActive validates the typed text, and saveValues parses it
 * and writes it to a ServicePolicyRule only when it differs from what is stored. countChanges
 * reports whether there is anything to save. saveValues parses without catching
 * NumberFormatException, so isActive must pass first. The embryonic and per-client combos take
 * part only when the current device has feature 73 enabled.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.policy.ConnectionLimits;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

import javax.swing.JComponent;

public class ConnectionLimitsPage implements ReorderableItems {

    private ConnectionLimitsPanel view;

    /**
     * When true, the per-client combos are hidden and saveValues writes only the TCP and embryonic
     * limits.
     */
    private boolean compact;

    /**
     * This is the upper bound for every limit in isActive unless feature 238 is enabled.
     */
    public final int defaultMaxValue = 65535; 
    
    /**
     * Replaces defaultMaxValue as the bound when feature 238 is enabled.
     */
    public final int extendedMaxValue = 2000000;
    
    public ConnectionLimitsPage() {
        // Full mode, with the per-client combos shown.
        this(false);
    }

    public ConnectionLimitsPage(boolean compact) {
        view = new ConnectionLimitsPanel();
        this.compact = compact;

        view.maxPerClientCombo.setVisible(!compact);
        view.maxPerClientEmbryonicCombo.setVisible(!compact);
        view.maxPerClientLabel.setVisible(!compact);
        view.maxPerClientEmbryonicLabel.setVisible(!compact);

        // The default text goes in first; setValues, isActive, saveValues and countChanges all
        // compare the selection against it to mean "use the default".
        view.maxConnectionsCombo.addItem(ConnectionLimits.DEFAULT_TCP_CONN_TEXT);

        // Without feature 73 the other three combos get no default item, and no method in this
        // class reads them in that case.
        if (MainFrameController.currentDevice().isFeatureEnabled(73)) {
            view.maxEmbryonicCombo.addItem(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT); 
            view.maxPerClientCombo.addItem(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT); 
            view.maxPerClientEmbryonicCombo.addItem(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT);
        }
    }

    public JComponent getComponent() {
        return view;
    }

    /**
     * For each combo, this selects the default text when the stored value equals its DEFAULT_
     * constant, and the number as text otherwise. Null limits select every default text.
     */
    public void setValues(ConnectionLimits limits) {
        String text;

        if (limits == null) {
            view.maxConnectionsCombo.setSelectedItem(ConnectionLimits.DEFAULT_TCP_CONN_TEXT);

            if (MainFrameController.currentDevice().isFeatureEnabled(73)) {
                view.maxEmbryonicCombo.setSelectedItem(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT);
                view.maxPerClientCombo.setSelectedItem(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT);
                view.maxPerClientEmbryonicCombo.setSelectedItem(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT);
            }
        }
        else {
            int max = limits.getMaxTcpConn();

            if (max == ConnectionLimits.DEFAULT_MAX_TCP_CONN) {
                view.maxConnectionsCombo.setSelectedItem(ConnectionLimits.DEFAULT_TCP_CONN_TEXT);
            }
            else {
                text = Integer.toString(max);
                // A number not yet in the list is added first, so the selection can land on it
                // even if the combo is not editable. containsItem stops repeats: loading 500 twice
                // leaves a single "500" item.
                if (!MessageDialogs.containsItem(text, view.maxConnectionsCombo)) {
                    view.maxConnectionsCombo.addItem(text);
                }
                view.maxConnectionsCombo.setSelectedItem(text);
            }
            // The remaining three fields repeat the same default-or-number pattern.
            if (MainFrameController.currentDevice().isFeatureEnabled(73)) {
                max = limits.getMaxEmbryonicConn();
                if (max == ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN) {
                    view.maxEmbryonicCombo.setSelectedItem(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT);
                }
                else {
                    text = Integer.toString(max);
                    if (!MessageDialogs.containsItem(text, view.maxEmbryonicCombo)) {
                        view.maxEmbryonicCombo.addItem(text);
                    }
                    view.maxEmbryonicCombo.setSelectedItem(text);
                }

                max = limits.getMaxPerClientConn();
                if (max == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN) {
                    view.maxPerClientCombo.setSelectedItem(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT);
                }
                else {
                    text = Integer.toString(max);
                    if (!MessageDialogs.containsItem(text, view.maxPerClientCombo)) {
                        view.maxPerClientCombo.addItem(text);
                    }
                    view.maxPerClientCombo.setSelectedItem(text);
                }

                max = limits.getMaxPerClientEmbryonicConn();
                if (max == ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN) {
                    view.maxPerClientEmbryonicCombo
                            .setSelectedItem(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT);
                }
                else {
                    text = Integer.toString(max);
                    if (!MessageDialogs.containsItem(text, view.maxPerClientEmbryonicCombo)) {
                        view.maxPerClientEmbryonicCombo.addItem(text);
                    }
                    view.maxPerClientEmbryonicCombo.setSelectedItem(text);
                }
            }
        }
    }

    @Override
    public boolean isActive() {
        int maxTcp;
        int maxEmbryonic;
        int maxPerClient;
        int maxPerClientEmbryonic;
        String embryonic = "";
        String perClient = "";
        String perClientEmbryonic = "";
        String tcpConn = (String) view.maxConnectionsCombo.getSelectedItem();
        // The bound is 65535, or 2000000 with feature 238; a typed 70000 passes only in the second
        // case.
        int maxVal = defaultMaxValue;

        if (MainFrameController.currentDevice().isFeatureEnabled(238)) {
            maxVal = extendedMaxValue;
        }

        // Without feature 73 these three strings stay empty and are never checked below.
        if (MainFrameController.currentDevice().isFeatureEnabled(73)) {
            embryonic = (String) view.maxEmbryonicCombo.getSelectedItem();
            perClient = (String) view.maxPerClientCombo.getSelectedItem();
            perClientEmbryonic = (String) view.maxPerClientEmbryonicCombo.getSelectedItem();
        }

        // The default text needs no parse. Any other text must be an int within 0..maxVal;
        // otherwise a message is shown and false is returned at the first failing field.
        if (!tcpConn.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT)) {
            try {
                maxTcp = Integer.parseInt(tcpConn);
            }
            catch (NumberFormatException e) {
                // Text such as "abc", or a number beyond int range, lands here and gets the same
                // range message.
                StandardDialog2.showMessage(view, "Maximum Connections must be from 0 to "
                        + maxVal + ".", 2);

                return false;
            }

            if (maxTcp < 0 || maxTcp > maxVal) {
                StandardDialog2.showMessage(view, "Maximum Connections must be from 0 to " +
                                                                                            maxVal + ".",
                        2);

                return false;
            }
        }
        // Each of the three feature-73 fields gets the same parse-then-range check, in the order
        // embryonic, per client, per client embryonic.
        if (MainFrameController.currentDevice().isFeatureEnabled(73)) {
            if (!embryonic.equals(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT)) {
                try {
                    maxEmbryonic = Integer.parseInt(embryonic);
                }
                catch (NumberFormatException e) {
                    StandardDialog2.showMessage(view, "Maximum Embryonic Connections must be from 0 to "
                            + maxVal + ".", 2);

                    return false;
                }

                if (maxEmbryonic < 0 || maxEmbryonic > maxVal) {
                    StandardDialog2.showMessage(view, "Maximum Embryonic Connections must be from 0 to "
                            + maxVal + ".", 2);

                    return false;
                }
            }

            if (!perClient.equals(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT)) {
                try {
                    maxPerClient = Integer.parseInt(perClient);
                }
                catch (NumberFormatException e) {
                    StandardDialog2.showMessage(view, "Maximum Per Client Connections must be from 0 to " + maxVal
                            + ".", 2);

                    return false;
                }
                if (maxPerClient < 0 || maxPerClient > maxVal) {
                    StandardDialog2.showMessage(view, "Maximum Per Client Connections must be from 0 to " +
                                                                                                       maxVal + ".",
                            2);

                    return false;
                }
            }

            if (!perClientEmbryonic.equals(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT)) {
                try {
                    maxPerClientEmbryonic = Integer.parseInt(perClientEmbryonic);
                }
                catch (NumberFormatException e) {
                    StandardDialog2.showMessage(view, "Maximum Per Client Embryonic Connections must be from 0 to " +
                                                                                                                                              maxVal +
                                                                                                                                              ".",
                            2);

                    return false;
                }

                if (maxPerClientEmbryonic < 0 || maxPerClientEmbryonic > maxVal) {
                    StandardDialog2.showMessage(view, "Maximum Per Client Embryonic Connections must be from 0 to " +
                                                                                                                   maxVal +
                                                                                                                   ".",
                            2);

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Turns the selections into ints, mapping each default text to its constant, and writes them
     * to the rule only if they differ from what it holds. Returns whether it wrote. randomSeqMode
     * comes from the caller and counts as a change like any limit.
     */
    public boolean saveValues (ServicePolicyRule rule, int randomSeqMode) {
        int maxTcp;
        int maxEmbryonic = 0;
        int maxPerClient = 0;
        int maxPerClientEmbryonic = 0;
        String tcpConn;
        boolean isOriginallySet = false;

        ConnectionLimits limits = rule.getConnectionLimits();
        tcpConn = (String) view.maxConnectionsCombo.getSelectedItem();

        if (tcpConn.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT)) {
            maxTcp = ConnectionLimits.DEFAULT_MAX_TCP_CONN;
        }
        else {
            // This parse is not guarded and relies on isActive having accepted the text.
            maxTcp = Integer.parseInt(tcpConn);
        }

        // tcpConn is reused to hold each combo's text in turn. Without feature 73 the other three
        // values stay 0 and are neither compared nor written.
        if (MainFrameController.currentDevice().isFeatureEnabled(73)) {
            tcpConn = (String) view.maxEmbryonicCombo.getSelectedItem();

            if (tcpConn.equals(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT)) {
                maxEmbryonic = ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN;
            }
            else {
                maxEmbryonic = Integer.parseInt(tcpConn);
            }

            tcpConn = (String) view.maxPerClientCombo.getSelectedItem();

            if (tcpConn.equals(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT)) {
                maxPerClient = ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN;
            }
            else {
                maxPerClient = Integer.parseInt(tcpConn);
            }

            tcpConn = (String) view.maxPerClientEmbryonicCombo.getSelectedItem();

            if (tcpConn.equals(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT)) {
                maxPerClientEmbryonic = ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN;
            }
            else {
                maxPerClientEmbryonic = Integer.parseInt(tcpConn);
            }
        }

        // Compare the entered values with the defaults or the saved values
        if (limits == null) {
            if (MainFrameController.currentDevice().isFeatureEnabled(73)) {
                // If any value is not default
                if (maxEmbryonic != ConnectionLimits.DEFAULT_MAX_EMBRYONIC_CONN ||
                    maxPerClient != ConnectionLimits.DEFAULT_MAX_PER_CLIENT_CONN ||
                    maxPerClientEmbryonic != ConnectionLimits.DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN) {

                    isOriginallySet = true;
                }
            }
            // Example: with no stored limits, every combo at its default text and randomSeqMode
            // equal to DEFAULT_RANDOMIZE_SEQ, isOriginallySet stays false and the rule is left
            // untouched.
            if (maxTcp != ConnectionLimits.DEFAULT_MAX_TCP_CONN || randomSeqMode != ConnectionLimits.DEFAULT_RANDOMIZE_SEQ) {
                isOriginallySet = true;
            }
        }
        else {
            if (MainFrameController.currentDevice().isFeatureEnabled(73)) {
                if (maxEmbryonic != limits.getMaxEmbryonicConn() || maxPerClient != limits.getMaxPerClientConn() ||
                    maxPerClientEmbryonic != limits.getMaxPerClientEmbryonicConn()) {

                    isOriginallySet = true;
                }
            }
            // With stored limits, changing only the sequence mode is enough to rewrite them.
            if (maxTcp != limits.getMaxTcpConn() || randomSeqMode != limits.getRandomSeqMode()) {
                isOriginallySet = true;
            }
        }

        if (isOriginallySet) {
            if (MainFrameController.currentDevice().isFeatureEnabled(73)) {
                // Compact mode writes only the TCP and embryonic limits, so the per-client values
                // read from the hidden combos are dropped.
                if (compact) {
                    rule.setTcpConnectionLimits(maxTcp, maxEmbryonic, true);
                }
                else {
                    rule.setConnectionLimits(maxTcp, maxEmbryonic, maxPerClient, maxPerClientEmbryonic, randomSeqMode);
                }
            }
            else {
                // Without feature 73, only the TCP limit and the sequence mode are set.
                rule.setMaxConnectionLimit(maxTcp, randomSeqMode);
            }
        }

        return isOriginallySet;
    }

    /**
     * Cancelling is never refused by this page.
     */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "";
    }
    
    /**
     * Returns 1 or 0, never more. It is 1 when the rule already has limits, or when any combo in
     * use is off its default text, or when randomSeqMode differs from DEFAULT_RANDOMIZE_SEQ. It
     * compares text only, so unlike saveValues it does no parsing.
     */
    public int countChanges (ServicePolicyRule rule, int randomSeqMode) {
        int cnt = 0;
        
        // Existing limits count as a change whatever the combos show.
        if (rule.getConnectionLimits() != null) {
            cnt = 1;
        }
        else {
            String tcpConn = (String) view.maxConnectionsCombo.getSelectedItem();
            if (MainFrameController.currentDevice().isFeatureEnabled(73)) {
                String embryonic = (String) view.maxEmbryonicCombo.getSelectedItem();
                String perClient = (String) view.maxPerClientCombo.getSelectedItem();
                String perClientEmbryonic = (String) view.maxPerClientEmbryonicCombo.getSelectedItem();
                if (!tcpConn.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT) ||
                     !embryonic.equals(ConnectionLimits.DEFAULT_EMBRYONIC_TEXT) ||
                     !perClient.equals(ConnectionLimits.DEFAULT_PER_CLIENT_TEXT) ||
                     !perClientEmbryonic.equals(ConnectionLimits.DEFAULT_PER_CLIENT_EMBRYONIC_TEXT) ||
                     randomSeqMode != ConnectionLimits.DEFAULT_RANDOMIZE_SEQ) {
                    cnt = 1;
                }
            }
            else if (!tcpConn.equals(ConnectionLimits.DEFAULT_TCP_CONN_TEXT) ||
                     randomSeqMode != ConnectionLimits.DEFAULT_RANDOMIZE_SEQ) {
                cnt = 1;
            }
        }   
        return cnt;
    }
}
