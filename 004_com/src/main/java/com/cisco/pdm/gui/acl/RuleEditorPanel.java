package com.cisco.pdm.gui.acl;

import com.cisco.dmcommon.gui.widgets.RadioButtonGroup;
import com.cisco.pdm.gui.ProtocolPortPanel;
import com.cisco.pdm.gui.TimeRangePanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.util.Locale;

import symantec.itools.widgets.ab;

public class RuleEditorPanel extends Panel {

    // action
    ab actionBox = new ab();
    Checkbox permitCheck = new Checkbox();
    Checkbox denyCheck = new Checkbox();
    RadioButtonGroup actionGroup = new RadioButtonGroup(new Checkbox[]{permitCheck, denyCheck});

// syslog
    ab syslogBox = new ab();
    Label syslogLabel = new Label();
    Button moreOptionsButton = new Button();
// source and destination
    public HostNetworkPanel sourcePanel = new HostNetworkPanel();
    public HostNetworkPanel destPanel = new HostNetworkPanel();
// time panel
    public TimeRangePanel ruleOptionsPanel = new TimeRangePanel();
// Service panel
    ab servicePanel = new ab();
    ProtocolPortPanel serviceGroup = new ProtocolPortPanel();
// description
    TextArea descriptionArea = new TextArea();
    Label descriptionLabel = new Label();

    /**
     * A failure in buildLayout is printed, not thrown, so the panel can come up partly built.
     */
    public RuleEditorPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This constructor skips buildLayout, so the panel has no child components.
     */
    public RuleEditorPanel(LayoutManager manager) {
        super(manager);
    }

    private void buildLayout() throws Exception {
        // Null layout: every child is placed by absolute pixel bounds. The panel has two columns,
        // at x=20 and x=330, each 288 wide; the right column ends at 618, inside the 640 width.
        this.setLayout(null);
        this.setSize(new Dimension(640, 580));

        actionBox.bs(0);
        actionBox.bm(0);
        actionBox.br(0);
        actionBox.bn(0);
        actionBox.bo(0);
        actionBox.bp(0);
        actionBox.bq(0);

        actionBox.e2("Action");
        actionBox.bj(0);
        actionBox.setBounds(new Rectangle(20, 5, 288, 120));
        actionBox.up().setLayout(null);
        // Both boxes share one group, so selecting one clears the other; both start unselected.
        permitCheck.setCheckboxGroup(actionGroup);
        permitCheck.setLabel("Permit");
        permitCheck.setLocale(Locale.getDefault());
        permitCheck.setState(false);
        permitCheck.setBounds(new Rectangle(16, 29, 100, 28));
        denyCheck.setCheckboxGroup(actionGroup);
        denyCheck.setLabel("Deny");
        denyCheck.setBounds(new Rectangle(139, 29, 100, 28));
        descriptionArea.setText("");
        // The label sits at y=474, just above this area, which ends at 506+53=559, inside the 580
        // height.
        descriptionArea.setBounds(new Rectangle(20, 506, 599, 53));
        descriptionLabel.setText(
                "Please enter the description below (optional):");
        descriptionLabel.setBounds(new Rectangle(20, 474, 309, 30));
        actionBox.up().add(denyCheck, null);
        actionBox.up().add(permitCheck, null);
        this.add(syslogBox);
        this.add(servicePanel, null);
        servicePanel.add(this.serviceGroup);
        this.add(descriptionArea, null);
        this.add(descriptionLabel, null);
        this.ruleOptionsPanel.setVisible(true);
        this.ruleOptionsPanel.setBounds(new Rectangle(330, 5, 288, 56));
        this.add(this.ruleOptionsPanel);
// syslog
        syslogBox.bn(0);
        syslogBox.br(0);
        syslogBox.e2("Syslog");
        syslogBox.bp(2);
        syslogBox.bm(0);
        syslogBox.bs(0);
        syslogBox.bj(0);
        syslogBox.bo(0);
        syslogBox.setLayout(null);
        syslogBox.setBounds(new Rectangle(330, 63, 288, 65));
        syslogBox.setVisible(true);
        // With the syslog box's layout set to null, these bounds are relative to that box, not to
        // this panel.
        syslogLabel.setBounds(10, 0, 120, 28);
        moreOptionsButton.setLabel("More Options...");
        syslogBox.add(syslogLabel);
        syslogBox.add(moreOptionsButton);
        moreOptionsButton.setBounds(146, 0, 120, 28);
// source address panel
        sourcePanel.e2("Source Host/Network");
        this.add(sourcePanel);
        sourcePanel.setBounds(new Rectangle(20, 133, 288, 157));
// dest
        destPanel.e2("Destination Host/Network");
        this.add(destPanel);
        destPanel.setBounds(new Rectangle(330, 133, 288, 157));
// Service panel
        servicePanel.e2("Protocol and Service");
        servicePanel.bj(0);
        servicePanel.bs(0);
        servicePanel.bm(0);
        servicePanel.br(0);
        servicePanel.bn(0);
        servicePanel.bo(0);
        servicePanel.bp(0);
        servicePanel.bq(0);
        servicePanel.setBounds(new Rectangle(20, 306, 600, 155));
        servicePanel.up().setLayout(null);
        serviceGroup.setLayout(null);
        serviceGroup.setBounds(0, 0, 600, 225);
        this.add(actionBox, null);
    }
}
