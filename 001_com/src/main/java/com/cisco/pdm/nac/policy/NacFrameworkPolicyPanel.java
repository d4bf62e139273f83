/*
 * Builds the NAC Framework policy form: an inner grid of labeled rows for the name, both periods,
 * the default ACL with its Manage button, and the server group, followed by a separator and a
 * scrollable exemption table with Add, Edit and Delete buttons. Its widgets are package-private
 * fields used directly by NacFrameworkPolicyEditor and the attribute editor built on this panel.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.swing.field.NumberField;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NacFrameworkPolicyPanel extends JPanel {
    WrappingLabel descriptionLabel = new WrappingLabel("Configure NAC Framework policy parameters.");
    /**
     * buildLayout replaces this and the other row labels with the labels the form builder returns.
     */
    JLabel policyNameLabel = new JLabel();
    TextOrLabelPanel policyName = new TextOrLabelPanel();
    JLabel spareLabel = new JLabel();
    JCheckBox spareCheckBox = new JCheckBox();
    NumberField statusQueryField = new NumberField(5);
    JLabel statusQueryLabel = new JLabel();
    JLabel revalidationLabel = new JLabel();
    NumberField revalidationField = new NumberField(5);
    JLabel defaultAclLabel = new JLabel();
    JComboBox defaultAclBox = new JComboBox<>();
    JButton manageButton = new JButton("Manage...");
    JCheckBox enableCheckBox = new JCheckBox("Enable");
    JLabel authServerLabel = new JLabel();
    JComboBox authServerBox = new JComboBox<>();
    JLabel listLabel = new JLabel();
    EnhancedTable exceptionTable = new EnhancedTable();
    JCheckBox inheritanceCheckBox = new JCheckBox("Enable inheritance when this policy is applied");
    /**
     * Built from exceptionTable in a field initializer, so it relies on exceptionTable being
     * declared and created first.
     */
    JScrollPane exceptionScrollPane = new JScrollPane(this.exceptionTable);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    public NacFrameworkPolicyPanel() {
        try {
            this.buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    void buildLayout() throws Exception {
        this.statusQueryField.setColumns(15);
        // Gives the exemption list a fixed preferred size of 200 by 200.
        this.exceptionScrollPane.setPreferredSize(new Dimension(200, 200));
        // The inner builder is created without this panel as its target; its panel is added to
        // this one later through getPanel.
        ExtendedFormBuilder formsBuilder = new ExtendedFormBuilder("pref:grow, lgap, pref:grow, lgap, pref, filler", false);
        formsBuilder.appendSpanning(this.descriptionLabel, 4);
        formsBuilder.appendLabeled("", new JLabel());
        formsBuilder.appendLabeled("", new JLabel());
        this.policyNameLabel = formsBuilder.appendLabeled("Policy name:", this.policyName);
        this.statusQueryLabel = formsBuilder.appendLabeledWithTrailer("Status Query Period:", this.statusQueryField, new JLabel("seconds"));
        this.revalidationLabel = formsBuilder.appendLabeledWithTrailer("Revalidation Period:", this.revalidationField, new JLabel("seconds"));
        // The Manage button sits beside the ACL combo as a trailer; the editor attaches its
        // listener.
        this.defaultAclLabel = formsBuilder.appendLabeledWithTrailer("Default ACL:", this.defaultAclBox, this.manageButton);
        this.authServerLabel = formsBuilder.appendLabeled("Authentication Server Group:", this.authServerBox);
        formsBuilder.appendLabeled("", new JLabel());
        formsBuilder.appendLabeled("", new JLabel());
        // Joins the table's scroll pane with the three buttons; layoutComponents runs before that
        // panel is added below.
        ScrollPaneFormBuilder scrollBuilder = new ScrollPaneFormBuilder(this.exceptionScrollPane, new JButton[]{this.addButton, this.editButton, this.deleteButton}, true);
        scrollBuilder.layoutComponents();
        // A one-column builder on this panel stacks the inner form, spacer rows, the separator,
        // the hint text and the exemption list.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
        builder.appendComponent(formsBuilder.getPanel());
        builder.appendText("");
        builder.appendText("");
        builder.appendSeparator("Posture Validation Exception List");
        builder.appendText("    Configure the attributes for hosts that are exempt from posture validation.");
        builder.appendText("");
        builder.appendComponent(scrollBuilder.getPanel());
    }
}
