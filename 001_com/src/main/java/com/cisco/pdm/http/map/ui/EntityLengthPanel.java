/*
 * Lays out the Entity Length tab as a fixed-position Swing form with three stacked titled groups:
 * URI length, header length (request and response), and body length (minimum and maximum). Each
 * group has an inspect check box, numeric fields with "bytes" labels, and a nested Action group
 * holding an action combo and a syslog check box. The panel holds no logic and no data. Its fields
 * are package-private, so InspectionRulesListener in the same package registers listeners on them
 * and copies values between them and the HTTP map's rules. getName supplies the tab's title.
 */
package com.cisco.pdm.http.map.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EntityLengthPanel extends JPanel {

    TitledPanel uriLengthGroup = new TitledPanel();
    JCheckBox inspectUriBox = new JCheckBox();
    JLabel maximumUriLabel = new JLabel();
    /**
     * Despite its name, this label is added to headerLengthGroup beside requestHeaderField, and
     * requestBytesLabel sits to the right of that field.
     */
    JLabel requestUriLabel = new JLabel();
    JLabel requestBytesLabel = new JLabel();
   
    TitledPanel headerLengthGroup = new TitledPanel();
    JCheckBox inspectHeaderBox = new JCheckBox();
    TextField requestHeaderField = new TextField(1, 9);
    TextField responseHeaderField = new TextField(1, 9);
    JLabel responseHeaderLabel = new JLabel();
    JLabel responseBytesLabel = new JLabel();
    
    /**
     * Sits in uriLengthGroup next to maximumUriLabel; this is the only numeric input for the URI
     * rule.
     */
    TextField uriLengthField = new TextField(1, 9);
    JLabel uriBytesLabel = new JLabel();
    
    TextField bodyMinField = new TextField(1, 9);
    JCheckBox inspectBodyBox = new JCheckBox();
    JComboBox bodyActionCombo = new JComboBox();
    TitledPanel bodyLengthGroup = new TitledPanel();
    TextField bodyMaxField = new TextField(1, 9);
    JLabel bodyMaxLabel = new JLabel();
    JCheckBox generateSyslogBodyBox = new JCheckBox();
    TitledPanel bodyActionGroup = new TitledPanel();
    JLabel bodyBytesLabel1 = new JLabel();
    JLabel bodyBytesLabel2 = new JLabel();
    JLabel bodyMinLabel = new JLabel();
    JCheckBox generateSyslogHeaderBox = new JCheckBox();
    TitledPanel headerActionGroup = new TitledPanel();
    JComboBox headerActionCombo = new JComboBox();
    JComboBox uriActionCombo = new JComboBox();
    JCheckBox generateSyslogUriBox = new JCheckBox();
    TitledPanel uriActionGroup = new TitledPanel();

    /**
     * A failure in initComponents is only printed, so the panel is still built, possibly with part
     * of its layout missing.
     */
    public EntityLengthPanel() {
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
    	// With a null layout the panel cannot compute its own size, so the preferred size is
    	// pinned to the fixed 621 x 482 so that a parent's layout manager gets a real value.
    	this.setSize(new Dimension(621, 482));
    	this.setPreferredSize(this.getSize());          
        // With no layout manager every child must get explicit bounds, or it keeps a zero size and
        // never shows.
        this.setLayout(null);
        
        uriLengthGroup.setTitle("Maximum URI Length");
        // Child bounds are relative to the group that holds them. For example, inspectUriBox at
        // (16, 20) inside this group at (20, 0) lands at (36, 20) on the panel.
        uriLengthGroup.setBounds(new Rectangle(20, 0, 586, 160));
        inspectUriBox.setBounds(new Rectangle(16, 20, 153, 23));
        inspectUriBox.setText("Inspect URI Length");
        maximumUriLabel.setBounds(new Rectangle(36, 46, 128, 25));
        maximumUriLabel.setText("Maximum (1 - 65535):");
        requestUriLabel.setBounds(new Rectangle(25, 48, 123, 25));
        requestUriLabel.setText("Request (1 - 65535):");
        requestBytesLabel.setText("bytes");
        requestBytesLabel.setBounds(new Rectangle(245, 48, 42, 25));
        headerLengthGroup.setTitle("Maximum Header Length");
        // The groups stack vertically at y 0–160, 158–324 and 319–484, so neighbouring groups
        // share a few pixels at their edges.
        headerLengthGroup.setBounds(new Rectangle(20, 158, 586, 166));
        inspectHeaderBox.setBounds(new Rectangle(16, 20, 216, 23));
        inspectHeaderBox.setText("Inspect Maximum Header Length");
        requestHeaderField.setBounds(new Rectangle(157, 47, 80, 27));
        responseHeaderField.setBounds(new Rectangle(449, 47, 80, 27));
        responseHeaderLabel.setText("Response (1 - 65535):");
        responseHeaderLabel.setBounds(new Rectangle(304, 48, 134, 25));
        responseBytesLabel.setBounds(new Rectangle(537, 48, 42, 25));
        responseBytesLabel.setText("bytes");
        uriLengthField.setBounds(new Rectangle(169, 45, 80, 27));
        uriBytesLabel.setBounds(new Rectangle(257, 46, 41, 25));
        uriBytesLabel.setText("bytes");
        bodyMinField.setBounds(new Rectangle(165, 47, 80, 27));
        inspectBodyBox.setText("Inspect Body Length");
        inspectBodyBox.setBounds(new Rectangle(17, 20, 190, 23));
        // All three action combos share the bounds (12, 30, 160, 24) inside their own Action
        // groups, so the sections line up.
        bodyActionCombo.setBounds(new Rectangle(12, 30, 160, 24));
        bodyLengthGroup.setTitle("Body Length");
        bodyLengthGroup.setBounds(new Rectangle(20, 319, 586, 165));
        bodyMaxField.setBounds(new Rectangle(449, 47, 80, 27));
        bodyMaxLabel.setText("Maximum (1 - 50000000):");
        bodyMaxLabel.setBounds(new Rectangle(302, 48, 147, 25));
        generateSyslogBodyBox.setText("Generate Syslog");
        generateSyslogBodyBox.setBounds(new Rectangle(284, 30, 117, 23));
        bodyActionGroup.setTitle("Action");
        // Each Action group is nested inside its length group at about y 75, below the row of
        // numeric fields at y 47.
        bodyActionGroup.setBounds(new Rectangle(30, 75, 517, 71));
        bodyBytesLabel1.setText("bytes");
        bodyBytesLabel1.setBounds(new Rectangle(253, 48, 43, 25));
        bodyBytesLabel2.setBounds(new Rectangle(538, 48, 40, 25));
        bodyBytesLabel2.setText("bytes");
        bodyMinLabel.setBounds(new Rectangle(37, 48, 122, 25));
        bodyMinLabel.setText("Minimum (1 - 65535):");
        generateSyslogHeaderBox.setBounds(new Rectangle(277, 30, 117, 23));
        generateSyslogHeaderBox.setText("Generate Syslog");
        headerActionGroup.setBounds(new Rectangle(29, 75, 517, 71));
        headerActionGroup.setTitle("Action");
        headerActionCombo.setBounds(new Rectangle(12, 30, 160, 24));
        uriActionCombo.setBounds(new Rectangle(12, 30, 160, 24));
        generateSyslogUriBox.setBounds(new Rectangle(277, 30, 117, 23));
        generateSyslogUriBox.setText("Generate Syslog");
        uriActionGroup.setBounds(new Rectangle(30, 73, 516, 71));
        uriActionGroup.setTitle("Action");
        // Nested groups are filled before or after they are added to their parents. Either works,
        // because the container tree is complete before the panel is shown.
        uriActionGroup.add(uriActionCombo, null);
        uriActionGroup.add(generateSyslogUriBox, null);
        uriLengthGroup.add(maximumUriLabel, null);
        uriLengthGroup.add(uriActionGroup, null);
        // Add order sets z-order: in Swing the child added earliest paints on top.
        // headerLengthGroup is added first, so it covers the others where the groups overlap.
        this.add(headerLengthGroup, null);
        uriLengthGroup.add(inspectUriBox, null);
        uriLengthGroup.add(uriLengthField, null);
        uriLengthGroup.add(uriBytesLabel, null);
        headerActionGroup.add(headerActionCombo, null);
        headerActionGroup.add(generateSyslogHeaderBox, null);
        headerLengthGroup.add(headerActionGroup, null);
        headerLengthGroup.add(inspectHeaderBox, null);
        headerLengthGroup.add(responseHeaderField, null);
        headerLengthGroup.add(responseBytesLabel, null);
        headerLengthGroup.add(responseHeaderLabel, null);
        // The request header row is built from requestUriLabel, requestHeaderField and
        // requestBytesLabel, at x 25, 157 and 245.
        headerLengthGroup.add(requestUriLabel, null);
        headerLengthGroup.add(requestHeaderField, null);
        headerLengthGroup.add(requestBytesLabel, null);
        this.add(bodyLengthGroup, null);
        bodyActionGroup.add(bodyActionCombo, null);
        bodyActionGroup.add(generateSyslogBodyBox, null);
        bodyLengthGroup.add(bodyActionGroup, null);
        // Added last, uriLengthGroup is painted beneath headerLengthGroup where their edges meet.
        this.add(uriLengthGroup, null);
        bodyLengthGroup.add(inspectBodyBox, null);
        bodyLengthGroup.add(bodyMaxLabel, null);
        bodyLengthGroup.add(bodyMaxField, null);
        bodyLengthGroup.add(bodyBytesLabel2, null);
        bodyLengthGroup.add(bodyBytesLabel1, null);
        bodyLengthGroup.add(bodyMinField, null);
        bodyLengthGroup.add(bodyMinLabel, null);
    }

    /**
     * Return tab name.
     *
     * @return tab name.
     */
    @Override
    public String getName() {
        // Returns a constant equal to HttpMapMainPanel.ENTITY_LENGTH, so a setName call never
        // changes what this reports.
        return "Entity Length";
    }


}
