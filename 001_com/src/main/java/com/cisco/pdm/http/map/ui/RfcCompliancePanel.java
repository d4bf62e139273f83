/*
 * Lays out the General tab as a fixed-position form with two titled groups. The RFC compliance
 * group holds an explanatory label and a request Action group with its combo and syslog box. The
 * content-type verification group holds two check boxes and a response Action group. The panel
 * registers no listeners and holds no data. The editor dialog passes it to GeneralPanelController,
 * which can reach its package-private fields.
 */
package com.cisco.pdm.http.map.ui;

import com.cisco.ui.widgets.TitledPanel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RfcCompliancePanel extends JPanel {

    TitledPanel rfcGroup = new TitledPanel();

    JLabel rfcLabel = new JLabel();
    JCheckBox generateSyslogRequestBox = new JCheckBox();
    TitledPanel requestActionGroup = new TitledPanel();
    JComboBox requestActionCombo = new JComboBox();
    JCheckBox generateSyslogResponseBox = new JCheckBox();
    TitledPanel responseActionGroup = new TitledPanel();
    JComboBox responseActionCombo = new JComboBox();
    TitledPanel contentTypeGroup = new TitledPanel();
    JCheckBox supportedContentTypeBox = new JCheckBox();
    JCheckBox acceptMatchBox = new JCheckBox();

    public RfcCompliancePanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Design the interface.
     *
     * @throws Exception
     */
    void initComponents() throws Exception {
        this.setLayout(null);
        this.setSize(new Dimension(577, 404));
        // With a null layout the preferred size is pinned to the fixed 577 x 404 so that the tab
        // pane can size this tab.
        this.setPreferredSize(this.getSize());                
        rfcGroup.setTitle("RFC Compliance");
        // rfcGroup runs from y 21 to 161 and contentTypeGroup from y 180 to 353, leaving a
        // 19-pixel gap between them.
        rfcGroup.setBounds(new Rectangle(25, 21, 459, 140));
        rfcLabel.setText("Select the action to be taken for non-RFC 2616 compliant traffic.");
        rfcLabel.setBounds(new Rectangle(21, 20, 376, 26));
        generateSyslogRequestBox.setText("Generate Syslog");
        generateSyslogRequestBox.setBounds(new Rectangle(261, 30, 117, 23));
        requestActionGroup.setTitle("Action");
        // Placed at y 47, just below rfcLabel, which ends at y 46.
        requestActionGroup.setBounds(new Rectangle(32, 47, 407, 71));
        requestActionCombo.setBounds(new Rectangle(12, 30, 160, 24));
        generateSyslogResponseBox.setBounds(new Rectangle(251, 30, 117, 23));
        generateSyslogResponseBox.setText("Generate Syslog");
        // Placed at y 82, below both check boxes; the lower box ends at y 77.
        responseActionGroup.setBounds(new Rectangle(26, 82, 407, 71));
        responseActionGroup.setTitle("Action");
        responseActionCombo.setBounds(new Rectangle(12, 30, 160, 24));
        contentTypeGroup.setTitle("Content-Type Verification");
        contentTypeGroup.setBounds(new Rectangle(25, 180, 459, 173));
        supportedContentTypeBox.setText("Verify Content-type field belongs to the supported internal content-type list");
        supportedContentTypeBox.setBounds(new Rectangle(17, 23, 430, 23));
        // Indented to x 32, against 17 for the box above it, so it reads as a follow-on check.
        acceptMatchBox.setBounds(new Rectangle(32, 54, 420, 23));
        acceptMatchBox.setText("Verify Content-type field for response matches the Accept field of request");
        rfcGroup.add(rfcLabel, null);
        rfcGroup.add(requestActionGroup, null);
        requestActionGroup.add(requestActionCombo, null);
        requestActionGroup.add(generateSyslogRequestBox, null);
        this.add(contentTypeGroup, null);
        responseActionGroup.add(responseActionCombo, null);
        responseActionGroup.add(generateSyslogResponseBox, null);
        this.add(rfcGroup, null);
        contentTypeGroup.add(acceptMatchBox, null);
        contentTypeGroup.add(supportedContentTypeBox, null);
        // The response Action group belongs to the content-type group, not the RFC group, so it
        // appears under the content-type checks.
        contentTypeGroup.add(responseActionGroup, null);
    }

    /**
     * Return tab name.
     *
     * @return tab name.
     */
    @Override
    public String getName() {
        // Returns a constant equal to HttpMapMainPanel.GENERAL, so a setName call never changes
        // it.
        return "General";
    }
}
