/*
 * Edits the RTP port range matched by a service policy rule's class map. The panel shows a start
 * and an end port, while the class map stores a minimum port plus a range. disable() loads the
 * fields, apply() validates them, and populate() writes them back, setting locked when the stored
 * values change. onDeactivate() clears the RTP settings.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class RtpPortsPanel extends AbstractRulePanel {
    private RtpPortRangePanel rangeForm = new RtpPortRangePanel();

    public RtpPortsPanel(ManagerApplet ma) {
        super(ma);
        name = "Traffic Match - RTP Ports";
        description = "spr_wiz_traffic_match_rtp_ports";
        flags = 8;
    }

    @Override
    public JComponent getComponent() {
        return rangeForm;
    }

    @Override
    public void disable() {
        super.disable();
        ClassMap testR = policyRule.getDefinition();
        // Shows the original rule's definition when a protocol filter carries one, and the rule's
        // own definition otherwise.
        testR = protocolFilter != null && protocolFilter.getOriginalRule() != null
                ? protocolFilter.getOriginalRule()
                  .getSource()
                  .getDefinition()
                : policyRule.getDefinition();

        int start = testR.getRtpMinPort();
        // The end port is the start plus the range: a minimum of 2000 with a range of 100 gives
        // 2000 to 2100. A start of -1 means no RTP match and blanks both fields.
        int stop = start + testR.getRtpRange();

        if (start != -1) {
            rangeForm.startPortField.setText(String.valueOf(start));
            rangeForm.endPortField.setText(String.valueOf(stop));
        } else {
            rangeForm.startPortField.setText("");
            rangeForm.endPortField.setText("");
        }
    }

    @Override
    public boolean apply() {
        if (!MessageDialogs.validateIntegerFieldWithDefault(rangeForm, rangeForm.startPortField, 2000, 65535))
            return false;

        if (!MessageDialogs.validateIntegerFieldWithDefault(rangeForm, rangeForm.endPortField, 2000, 65535))
            return false;

        int start = Integer.parseInt(rangeForm.startPortField.getValueText());
        int stop = Integer.parseInt(rangeForm.endPortField.getValueText());
        // The range is the difference between the ports, not a count of them: 2000 to 2100 gives
        // 100, once both fields have passed the 2000 to 65535 check.
        int range = stop - start;

        if (range < 0) {
            JOptionPane.showMessageDialog(rangeForm,
                    "The Starting RTP Port should be less than or equal to the Ending RTP Port.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (range > 16383) {
            String errorMessage = MessageFormat.format("The maximum number of RTP ports in range is {0}.\nYou have entered {1} - {2} = {3}.\n\nChange the starting or ending port number so that number of ports does not exceed {4}.",
                    String.valueOf(16383),
                    String.valueOf(stop),
                    String.valueOf(start),
                    String.valueOf(range),
                    String.valueOf(16383));

            JOptionPane.showMessageDialog(rangeForm, errorMessage, "Number of RTP ports exceeded",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    @Override
    public void populate() {
        // Reset on every call, so locked reflects only the change made by this populate.
        locked = false;

        // parseInt throws on text that is not an integer, so this relies on apply() having
        // accepted both fields.
        int start = Integer.parseInt(rangeForm.startPortField.getValueText());
        int range = Integer.parseInt(rangeForm.endPortField.getValueText()) - start;
        ClassMap tR = policyRule.getDefinition();

        if (tR.getRtpMinPort() != start || tR.getRtpRange() != range) {
            tR.setRtp(start, range);
            locked = true;
        }
    }

    @Override
    public void onDeactivate() {
        // Writes -1 for both values; disable() treats a start of -1 as no RTP match.
        ClassMap tR = policyRule.getDefinition();
        //clear out rtp data
        tR.setRtp(-1, -1);
    }
}
