/*
 * Builds the form for editing one access rule on a 640 by 580 panel with no layout manager, so
 * every child sits at the fixed pixel bounds set in buildLayout. The left column holds the
 * permit/deny choice and the source panel, with the time range, syslog and destination panels on
 * the right. The protocol and service panel spans the full width, and the description label and
 * text area sit at the bottom.
 */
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

import symantec.itools.widgets.BorderedPanel;

public class RuleEditorPanel extends Panel {

    // action
    BorderedPanel actionBox = new BorderedPanel();
    Checkbox permitCheck = new Checkbox();
    Checkbox denyCheck = new Checkbox();
    /**
     * Groups the two action check boxes so that only one of them can be selected at a time.
     */
    RadioButtonGroup actionGroup = new RadioButtonGroup(new Checkbox[]{permitCheck, denyCheck});

// syslog
    BorderedPanel syslogBox = new BorderedPanel();
    Label syslogLabel = new Label();
    Button moreOptionsButton = new Button();
// source and destination
    public HostNetworkPanel sourcePanel = new HostNetworkPanel();
    public HostNetworkPanel destPanel = new HostNetworkPanel();
// time panel
    public TimeRangePanel ruleOptionsPanel = new TimeRangePanel();
// Service panel
    BorderedPanel servicePanel = new BorderedPanel();
    ProtocolPortPanel serviceGroup = new ProtocolPortPanel();
// description
    TextArea descriptionArea = new TextArea();
    Label descriptionLabel = new Label();

    /**
     * Any exception from building the layout is printed and swallowed, so a partly built panel is
     * still returned.
     */
    public RuleEditorPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This constructor skips buildLayout, so the panel it returns has no child components.
     */
    public RuleEditorPanel(LayoutManager manager) {
        super(manager);
    }

    private void buildLayout() throws Exception {
        // With a null layout, the bounds below are the only thing placing each child; moving one
        // box means changing its rectangle by hand.
        this.setLayout(null);
        this.setSize(new Dimension(640, 580));

        actionBox.setTopMargin(0);
        actionBox.setBottomMargin(0);
        actionBox.setRightMargin(0);
        actionBox.setLeftMargin(0);
        actionBox.setInnerTop(0);
        actionBox.setInnerBottom(0);
        actionBox.setInnerLeft(0);

        actionBox.setTitle("Action");
        actionBox.setOption(0);
        actionBox.setBounds(new Rectangle(20, 5, 288, 120));
        actionBox.getContentPanel().setLayout(null);
        // Joining both boxes to actionGroup makes them render and act as radio buttons.
        permitCheck.setCheckboxGroup(actionGroup);
        permitCheck.setLabel("Permit");
        permitCheck.setLocale(Locale.getDefault());
        // Starts with neither action selected until a state is set.
        permitCheck.setState(false);
        permitCheck.setBounds(new Rectangle(16, 29, 100, 28));
        denyCheck.setCheckboxGroup(actionGroup);
        denyCheck.setLabel("Deny");
        denyCheck.setBounds(new Rectangle(139, 29, 100, 28));
        descriptionArea.setText("");
        // The text area starts at y 506, just under the label at y 474 and its 30 pixel height.
        descriptionArea.setBounds(new Rectangle(20, 506, 599, 53));
        descriptionLabel.setText(
                "Please enter the description below (optional):");
        descriptionLabel.setBounds(new Rectangle(20, 474, 309, 30));
        actionBox.getContentPanel().add(denyCheck, null);
        actionBox.getContentPanel().add(permitCheck, null);
        this.add(syslogBox);
        this.add(servicePanel, null);
        servicePanel.add(this.serviceGroup);
        this.add(descriptionArea, null);
        this.add(descriptionLabel, null);
        this.ruleOptionsPanel.setVisible(true);
        // The time range panel covers y 5 to 61, and the syslog box starts at y 63 just below it.
        this.ruleOptionsPanel.setBounds(new Rectangle(330, 5, 288, 56));
        this.add(this.ruleOptionsPanel);
// syslog
        syslogBox.setLeftMargin(0);
        syslogBox.setRightMargin(0);
        syslogBox.setTitle("Syslog");
        syslogBox.setInnerBottom(2);
        syslogBox.setBottomMargin(0);
        syslogBox.setTopMargin(0);
        syslogBox.setOption(0);
        syslogBox.setInnerTop(0);
        syslogBox.setLayout(null);
        // Its label and button lie side by side on the same row, at x 10 and x 146, each 120
        // pixels wide.
        syslogBox.setBounds(new Rectangle(330, 63, 288, 65));
        syslogBox.setVisible(true);
        syslogLabel.setBounds(10, 0, 120, 28);
        moreOptionsButton.setLabel("More Options...");
        syslogBox.add(syslogLabel);
        syslogBox.add(moreOptionsButton);
        moreOptionsButton.setBounds(146, 0, 120, 28);
// source address panel
        sourcePanel.setTitle("Source Host/Network");
        this.add(sourcePanel);
        // The source and destination panels share y 133 and a 288 by 157 size, sitting side by
        // side at x 20 and x 330.
        sourcePanel.setBounds(new Rectangle(20, 133, 288, 157));
// dest
        destPanel.setTitle("Destination Host/Network");
        this.add(destPanel);
        destPanel.setBounds(new Rectangle(330, 133, 288, 157));
// Service panel
        servicePanel.setTitle("Protocol and Service");
        servicePanel.setOption(0);
        servicePanel.setTopMargin(0);
        servicePanel.setBottomMargin(0);
        servicePanel.setRightMargin(0);
        servicePanel.setLeftMargin(0);
        servicePanel.setInnerTop(0);
        servicePanel.setInnerBottom(0);
        servicePanel.setInnerLeft(0);
        // Full-width band from y 306; the service controls inside it are also placed with no
        // layout manager.
        servicePanel.setBounds(new Rectangle(20, 306, 600, 155));
        servicePanel.getContentPanel().setLayout(null);
        serviceGroup.setLayout(null);
        serviceGroup.setBounds(0, 0, 600, 225);
        // The action box is added last, after its bounds and contents are already set.
        this.add(actionBox, null);
    }
}
