/*
 * Builds a form for one certificate-matching rule criterion: read-only priority and
 * connection-profile labels above a row of field, component, operator and value choosers. A single
 * item listener on fieldCombo drives the rest of that row. It enables or resets the component
 * choice, swaps the operator list, and shows the OID popup button and help button only for
 * extended-key-usage. setRuleInfo fills the two labels.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.pdm.pdmdata.crypto.CertificateMapRule;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

class CertMatchRulePanel extends JPanel
{
    OptionComboBox componentCombo = new OptionComboBox(new CertCriterionCombo());
    OptionComboBox operatorCombo = new OptionComboBox(new CertMatchingOperatorMap());
    OptionComboBox fieldCombo = new OptionComboBox(new CertMatchingFieldList());
    ListComboBox oidChoiceCombo = new ListComboBox(OID_PURPOSES);
    JLabel priorityLabel = new JLabel();
    JLabel profileLabel = new JLabel();

    CertMatchRulePanel()
    {
        // All field initializers, including helpButton declared near the end of the class, run
        // before this body, so initLayout can already place helpButton; a layout failure is only
        // printed, leaving a partly built panel.
        try {
            initLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception
    {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);
        builder.appendLabel("Configure a certificate matching rule criterion", 3);
        builder.appendParagraphGap();
        builder.appendLabelledLine("Rule Priority:", priorityLabel);
        builder.appendLabelledLine("Mapped to Connection Profile:", profileLabel);
        builder.appendParagraphGap();
        builder.appendLineWithSpan(buildFieldsPanel(), 3);
        setPreferredSize(new Dimension(700, 220));
        registerListeners();
    }

    private void registerListeners()
    {
        fieldCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event)
            {
                // A selection change fires a DESELECTED event for the old item and a SELECTED one
                // for the new item; only the latter is handled, so the update runs once per
                // change.
                if (event.getStateChange() == ItemEvent.DESELECTED) {
                    return;
                }
                Object field = event.getItem();

                boolean subjOrIssuer = field.equals("alt-subject-name");
                boolean ekeyUsage = field.equals("extended-key-usage");
                // Both alt-subject-name and extended-key-usage take no component, so the combo is
                // reset to its first entry and disabled; any other field re-enables it.
                boolean noComponent = subjOrIssuer || ekeyUsage;
                if (noComponent) {
                    componentCombo.setSelectedIndex(0);
                }
                componentCombo.setEnabled(!noComponent);
                
                Object ops[];
                if (ekeyUsage) {
                    ops = new Object[] {"co", "nc"};
                }
                else {
                    ops = new Object[] {"eq", "co", "ne", "nc"};
                }
                // Example: choosing extended-key-usage leaves only co and nc, and switching back
                // to subject-name puts all four operators into a fresh model.
                operatorCombo.setItems(ops);

                oidChoiceCombo.getPopupButton().setVisible(ekeyUsage);
                helpButton.setVisible(ekeyUsage);
            }
        });

        // On a device where CertificateMapRule.supportsVersion returns false, the field list is
        // cut to three names, so extended-key-usage cannot be picked there.
        if (!CertificateMapRule.supportsVersion(MainFrameController.currentDevice())) {
            fieldCombo.setItems(new Object[] { 
                    "subject-name", 
                    "alt-subject-name", 
                    "issuer-name"});
        }
        // Both start hidden, and only the listener above shows them, when extended-key-usage is
        // selected.
        oidChoiceCombo.getPopupButton().setVisible(false);  
        helpButton.setVisible(false);    
    }

    private JPanel buildFieldsPanel()
    {
        ExtendedFormBuilder builder = 
            new ExtendedFormBuilder("70dlu, rgap, 100dlu, rgap, pref, rgap, pref, rgap, pref", true);
        builder.appendLineAll(new JLabel("Field"), new JLabel("Component"), new JLabel("Operator"), new JLabel("Value"));
        builder.appendLineAll(fieldCombo, componentCombo, operatorCombo, oidChoiceCombo, helpButton);        
        return builder.getPanel();
    }

    public void setRuleInfo(int priority, String mapName)
    {
        priorityLabel.setText("" + priority);
        profileLabel.setText(mapName);
    }

    /**
     * Non-editable combo whose items start as the keys of a MappedStringConverter and are
     * displayed through that converter's context; setItems later swaps in a new model holding the
     * given items.
     */
    static class OptionComboBox extends ListComboBox 
    {
        private OptionComboBox(MappedStringConverter map)
        {
            super(map.getKeys(), String.class);
            setEditable(false);
            setConverterContext(map.getContext());
        }

        void setItems(Object items[])
        {
            initComponent(new DefaultComboBoxModel(items));
        }
    }
    
    /**
     * The leading single-space entry gives a blank first choice ahead of the named purposes.
     */
    private static final String OID_PURPOSES[] = { 
        " ",
        "clientauth",
        "codesigning",
        "emailprotection",        
        "ocspsigning",
        "serverauth",
        "timestamping",
    };
    
    private static final String HELP_HTML = 
        "<html>" 
        + "<body>"
        + "The value is an OID string, or you can choose one pre-defined<br>"
        + "from the choice list.<br>"
        + "<table border=\"0\">"
        + "<tr><td><b>clientauth</b></td> <td>Client Authentication (1.3.6.1.5.5.7.3.2)</td></tr>"
        + "<tr><td><b>codesigning</b></td> <td>Code Signing (1.3.6.1.5.5.7.3.3)</td></tr>"
        + "<tr><td><b>emailprotection</b></td> <td>Secure Email Protection (1.3.6.1.5.5.7.3.4)</td></tr>"
        + "<tr><td><b>ocspsigning</b></td> <td>OCSP Signing (1.3.6.1.5.5.7.3.9)</td></tr>"
        + "<tr><td><b>serverauth</b></td> <td>Server Authentication (1.3.6.1.5.5.7.3.1)</td></tr>"
        + "<tr><td><b>timestamping</b></td> <td>Time Stamping (1.3.6.1.5.5.7.3.8)</td></tr>"
        + "</table>"
        + "</body>"
        + "<html>";

    private JideButton helpButton = new InfoOverlayButton(HELP_HTML, 2);
    
} // end class CertMatchRulePanel
