/*
 * Builds an environment screen from two nested sub-panels: a wrapped text block for environment
 * data, and a security-group section with a wrapped list label and a scrolled table. Each
 * sub-panel gets its own FormBuilder bound to it. The outer builder, bound to this panel, stacks
 * the two, then adds a glue row and the inherited centred button bar. The fields are
 * package-visible, so code in the same package can fill envData, securityGroupList and
 * securityGroupTable.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.UiFonts;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.panels.BasePanel;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Environment panel, includes Environment information
 */
public class EnvironmentPanel extends BasePanel {
	//--- Data fields
    com.cisco.common.swing.components.WrappedLabel envData = new com.cisco.common.swing.components.WrappedLabel();
    JPanel envPanel = new JPanel();
    JPanel securityGroupPanel = new JPanel();
    com.cisco.common.swing.components.table.ListTable securityGroupTable = new com.cisco.common.swing.components.table.ListTable();
    JLabel environmentLabel = new JLabel("Environment Data:");
    JLabel securityGroupLabel = new JLabel("Security Group Table:");
    com.cisco.common.swing.components.WrappedLabel securityGroupList = new com.cisco.common.swing.components.WrappedLabel();

    /**
     * Constructor for EnvironmentPanel
     */
    public EnvironmentPanel() {      
            environmentLabel.setFont(UiFonts.titleFont);
            securityGroupLabel.setFont(UiFonts.titleFont);
            FormBuilder builder1 = new FormBuilder("default:grow", envPanel);
            builder1.appendFullRow(environmentLabel);
            builder1.appendFullRow(envData);
            builder1.appendGap();
            // Replaces the panel created at the field, so builder2 and the outer builder both work
            // on this new instance.
            securityGroupPanel = new JPanel();
            FormBuilder builder2 = new FormBuilder("default:grow", securityGroupPanel);
            builder2.append(securityGroupLabel);
            builder2.appendFullRow(securityGroupList);
            builder2.append(new JScrollPane(securityGroupTable));
            // Fill alignment on the row just added lets the scrolled table stretch with the
            // section instead of keeping its preferred height.
            builder2.setLastRowAlignment(FormAlignment.FILL);
            FormBuilder builder = new FormBuilder("default:grow", this);
            builder.appendFullRow(envPanel);
            builder.appendGap();
            builder.append(securityGroupPanel);
            // The security-group section also gets fill alignment, so its table can grow along
            // with the whole panel.
            builder.setLastRowAlignment(FormAlignment.FILL);
            builder.nextLine();

            // This expands the panel to fill the rest of the available space
            builder.appendGlueRow();
            builder.nextLine();
            builder.appendFullRow(ButtonBarFactory.buildCenteredBar(getButtons()));
    }  
}
