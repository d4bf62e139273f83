/*
 * Builds the dynamic DNS form: a required name field, an update interval made of a day count plus
 * hour, minute and second combos, and a record-update section. The record section depends on
 * feature 488 of the current device. Without it, the A-only and Both record radios sit in one
 * sub-form. With it, a record-type combo, a standard records sub-form and a web sub-form are
 * added, and the web controls start hidden. With feature 482, listeners on the record and IPv6
 * radios enable the URL field and show or hide the All check boxes. The time combos are filled
 * after the layout is built.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.TypedTextField;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.config.DdnsUpdateMethod;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DynamicDnsPanel extends JPanel
{
    TypedTextField nameField;
    ButtonGroup recordTypeGroup;
    JRadioButton bothRecordsRadio;
    JRadioButton aRecordsRadio;
    JRadioButton webRadio;
    ButtonGroup ipVersionGroup;
    JRadioButton ipv4Radio;
    JRadioButton ipv6Radio;
    JCheckBox ipv6AllCheckBox;
    JRadioButton bothIpRadio;
    JCheckBox ptrAllCheckBox;
    TypedTextField urlField;
    NumberField daysField;
    JComboBox hoursCombo;
    JComboBox minutesCombo;
    JComboBox secondsCombo;
    JLabel hintLabel;
    JLabel iconLabel;
    JLabel statusLabel;


    /**
     * Item texts for updateTypeCombo; they are added only with feature 488, Standard DDNS first,
     * so it is the first item in the list.
     */
    private final String STANDARD_DDNS = "Standard DDNS";
    private final String WEB_UPDATE_TYPE = "Web";
    private JComponent firstPane;
    private JComponent secondPane;
    JComboBox updateTypeCombo;
    JLabel recordsLabel;
    JLabel webUpdateTypeLabel;
    JLabel webRecordsLabel;


    public DynamicDnsPanel()
    {
        nameField = new TypedTextField();
        recordTypeGroup = new ButtonGroup();
        bothRecordsRadio = new JRadioButton("Both (PTR and A records)");
        aRecordsRadio = new JRadioButton("A records only");
        webRadio = new JRadioButton("Web");
        ipVersionGroup = new ButtonGroup();
        ipv4Radio = new JRadioButton("IPv4");
        ipv6Radio = new JRadioButton("IPv6");
        ipv6AllCheckBox = new JCheckBox("All");
        bothIpRadio = new JRadioButton("Both");
        ptrAllCheckBox = new JCheckBox("All");
        urlField = new TypedTextField();
        daysField = new NumberField(4);
        hoursCombo = new JComboBox();
        minutesCombo = new JComboBox();
        secondsCombo = new JComboBox();
        hintLabel = new JLabel();
        iconLabel = new JLabel();
        statusLabel = new JLabel();
        updateTypeCombo = new JComboBox();
        recordsLabel = new JLabel("Records to Update:");
        webUpdateTypeLabel = new JLabel("Web Update-Type:");
        webRecordsLabel = new JLabel("Records to Update:");

        // A layout exception is printed and swallowed so the constructor still finishes;
        // populateTimeCombos runs either way.
        try
        {
            buildLayout();
        } catch (Exception e) { e.printStackTrace(); }

        populateTimeCombos();
    }

    private void buildLayout() throws Exception
    {
        nameField.setRequired(true);
        urlField.setColumns(100);
        // The Both and A-only radios share recordTypeGroup, so at most one of them is selected;
        // webRadio joins this group below when feature 488 is supported.
        recordTypeGroup.add(bothRecordsRadio);
        recordTypeGroup.add(aRecordsRadio);

        // Sub-form for the record radios when feature 488 is absent; it is always created but is
        // placed in the form only in that case.
        FormBuilder classicB = new FormBuilder(
                "pref, lgap, pref, " +
                        "urgap, pref, lgap, pref, " +
                        "urgap, pref, lgap, pref, " +
                        "urgap, pref, lgap, pref");

        if (MainFrameController.currentDevice().isFeatureSupported(488))
        {
            recordTypeGroup.add(webRadio);
        }

        // A Swing component has one parent, so the two record radios go either here or into
        // recordsB further down, and the opposite feature-488 branches keep them from being added
        // twice.
        if(!MainFrameController.currentDevice().isFeatureSupported(488))
        {
            classicB.appendField("Records to Update:", bothRecordsRadio);
            classicB.appendField("", aRecordsRadio);
        }

        // recordsB and webB are stacked under the record-type combo and are used only with feature
        // 488.
        FormBuilder recordsB = new FormBuilder("pref, lgap, pref, lgap, pref,filler");
        FormBuilder webB = new FormBuilder("pref, lgap,pref, lgap, pref,filler");
        ipVersionGroup.add(ipv4Radio);
        ipVersionGroup.add(ipv6Radio);
        ipVersionGroup.add(bothIpRadio);


        if (MainFrameController.currentDevice().isFeatureSupported(488))
        {

            // Web rows: the records label with the web radio and URL field, then the update-type
            // label with the Both-IP radio and the PTR All box, then IPv4 alone, then IPv6 with
            // its own All box.
            webB.appendTriple(webRecordsLabel, webRadio, urlField);
            webB.appendTriple(webUpdateTypeLabel, bothIpRadio, ptrAllCheckBox);
            webB.appendField("", ipv4Radio);
            webB.appendFieldPair("", ipv6Radio, ipv6AllCheckBox);
        }

        // The main form lays out this panel; its spec has 15 columns (3, then three groups of 4),
        // which is why each sub-panel below is spanned across 15.
        FormBuilder b = new FormBuilder(
                "pref, lgap, pref, " +
                        "urgap, pref, lgap, pref, " +
                        "urgap, pref, lgap, pref, " +
                        "urgap, pref, lgap, pref",
                this, true);
        b.appendLabeled("Name:", nameField, 13);
        b.appendSeparator("Update Interval");
        b.append("Days:", daysField);
        b.append("Hours:", hoursCombo);
        b.append("Minutes:", minutesCombo);
        b.append("Seconds:", secondsCombo);

        if (!MainFrameController.currentDevice().isFeatureSupported(488))
        {
            b.appendSeparator("Record Updates");
            b.appendSpanned(classicB.getPanel(), 15);
        } else
        {
            updateTypeCombo.addItem(STANDARD_DDNS);
            updateTypeCombo.addItem(WEB_UPDATE_TYPE);
            b.appendSeparator("Record Updates");
            b.appendField("DDNS Record Type:", InputValidator.wrapInPanel(updateTypeCombo));


            //records to update
            recordsB.appendPair(recordsLabel, bothRecordsRadio);
            recordsB.appendField("", aRecordsRadio);

            b.appendSpanned(recordsB.getPanel(), 15);

            webB.advanceColumn();
            b.appendSpanned(webB.getPanel(), 15);
            b.appendBlankRow();
            b.appendBlankRow();

            // Starting state with feature 488: the standard record radios are shown and every web
            // control is hidden. Within this class, only the PTR and IPv6 All boxes are shown
            // again, by the listeners below.
            recordsLabel.setVisible(true);
            aRecordsRadio.setVisible(true);
            bothRecordsRadio.setVisible(true);

            urlField.setVisible(false);
            ipv4Radio.setVisible(false);
            ipv6Radio.setVisible(false);
            ipv6AllCheckBox.setVisible(false);
            bothIpRadio.setVisible(false);
            webUpdateTypeLabel.setVisible(false);
            webRecordsLabel.setVisible(false);
            webRadio.setVisible(false);
            urlField.setVisible(false);
            ptrAllCheckBox.setVisible(false);

            b.appendBlankRow();
            b.appendBlankRow();
        }

        // The listeners depend on feature 482 alone, separately from the 488 checks above.
        if (MainFrameController.currentDevice().isFeatureSupported(482))
        {
            webRadio.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent iEvent)
                {
                    boolean state = (iEvent.getStateChange() == ItemEvent.SELECTED);
                    // The URL field is enabled on any change of webRadio, selected or not, and
                    // disabled on any change of the A-only or Both radios, so its state follows
                    // whichever of these fired last.
                    urlField.setEnabled(true);
                }
            });
            aRecordsRadio.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent iEvent)
                {
                    boolean state = (iEvent.getStateChange() == ItemEvent.SELECTED);
                    urlField.setEnabled(false);
                }
            });

            bothRecordsRadio.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent iEvent)
                {
                    boolean state = (iEvent.getStateChange() == ItemEvent.SELECTED);
                    urlField.setEnabled(false);
                    // The PTR All box is visible and enabled only while Both records is selected.
                    ptrAllCheckBox.setVisible(state);
                    ptrAllCheckBox.setEnabled(state);
                }
            });

            ipv6Radio.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent iEvent)
                {
                    boolean state = (iEvent.getStateChange() == ItemEvent.SELECTED);
                    // The IPv6 All box is shown only while the IPv6 radio is selected.
                    ipv6AllCheckBox.setVisible(state);

                }
            });
        }
    }

    private void populateTimeCombos()
    {
        // Items are added from 0 upward, so a combo's selected index equals its value: 0 to 23 for
        // hours, 0 to 59 for minutes and seconds.
        for(int i = 0; i < 24; i++)
        {
            hoursCombo.addItem(DdnsUpdateMethod.formatTwoDigits(i));
        }
        for(int i = 0; i < 60; i++)
        {
            // Seconds and minutes share one loop because both run from 0 to 59.
            secondsCombo.addItem(DdnsUpdateMethod.formatTwoDigits(i));
            minutesCombo.addItem(DdnsUpdateMethod.formatTwoDigits(i));
        }
    }
}
