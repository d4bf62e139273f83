/*
 * Places the DCERPC map fields at fixed pixel positions on a null-layout panel; DcerpcMapEditor
 * fills, reads and enables these package-private fields directly. The enforce-timeout box and the
 * timeout label are indented under the lookup box, matching the dependency the editor's enable
 * rules apply.
 */
package com.cisco.pdm.inspect.dcerpcmap;

import com.cisco.pdm.pdmdata.gateway.DcerpcMap;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.ui.db.TimeInputPanel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DcerpcMapForm extends JPanel
{
    DbAdapter mapNameField = new DbAdapter();
    JLabel mapNameLabel = new JLabel();
    JLabel pinholeTimeoutLabel = new JLabel();
    /**
     * Both time inputs are built with the same two DcerpcMap constants and false, so they share
     * one configuration; only their titles differ.
     */
    TimeInputPanel pinholeTimeoutField = new TimeInputPanel("Pinhole Timeout", DcerpcMap.MINIMUM_VERSION, DcerpcMap.LEGACY_VERSION, false);
    JCheckBox enforceEpmCheck = new JCheckBox();
    JCheckBox epmLookupCheck = new JCheckBox();
    TimeInputPanel serviceLookupTimeoutField = new TimeInputPanel("Service Lookup Timeout", DcerpcMap.MINIMUM_VERSION, DcerpcMap.LEGACY_VERSION, false);
    JLabel serviceLookupTimeoutLabel = new JLabel();
    JCheckBox enforceLookupTimeoutCheck = new JCheckBox();

    /**
     * Construct a new form.
     */
    public DcerpcMapForm()
    {
        super();
        try
        {
            // Exceptions are printed and swallowed, so a partly built form can still be returned.
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gui initialization.
     * @exception Exception
     */
    void initComponents() throws Exception
    {
        // With a null layout nothing is sized automatically: each component needs setBounds or it
        // stays 0 by 0 and cannot be seen.
        setLayout(null);
        setSize(new Dimension(389, 200));
        // The preferred size copies the fixed size so a parent with a layout manager still gives
        // the form 389 by 200 pixels.
        setPreferredSize(getSize());
        
        mapNameLabel.setBounds(new Rectangle(18, 10, 100, 24));
        mapNameLabel.setText("DCERPC Map Name:");
        
        mapNameField.setBounds(new Rectangle(121, 10, 161, 24));
        mapNameField.setName("DCERPC Map name");
        
        pinholeTimeoutLabel.setText("Pinhole Timeout:");
        pinholeTimeoutLabel.setBounds(new Rectangle(18, 53, 77, 15));
        
        enforceEpmCheck.setText("Enforce endpoint-mapper service");
        enforceEpmCheck.setBounds(new Rectangle(16, 80, 187, 23));
        
        epmLookupCheck.setText("Enable endpoint-mapper service lookup");
        epmLookupCheck.setBounds(new Rectangle(16, 106, 258, 23));
        
        serviceLookupTimeoutLabel.setText("Service Lookup Timeout:");
        serviceLookupTimeoutLabel.setBounds(new Rectangle(57, 160, 128, 15));
        
        serviceLookupTimeoutField.setBounds(new Rectangle(182, 153, 167, 31));
        
        pinholeTimeoutField.setBounds(new Rectangle(117, 45, 178, 31));
        
        enforceLookupTimeoutCheck.setText("Enforce service lookup timeout");
        // x 35 indents this box under the lookup box at x 16, and the timeout label at x 57 is
        // indented one step further.
        enforceLookupTimeoutCheck.setBounds(new Rectangle(35, 133, 249, 19));
        
        // The order of add calls does not affect placement, since every bound is absolute.
        add(mapNameLabel, null);
        add(mapNameField, null);
        add(enforceEpmCheck, null);
        add(epmLookupCheck, null);
        add(pinholeTimeoutField, null);
        add(pinholeTimeoutLabel, null);
        add(enforceLookupTimeoutCheck);
        add(serviceLookupTimeoutField, null);
        add(serviceLookupTimeoutLabel, null);
    }
}
