/*
 * Builds a fixed-layout form for one OSPF process area. It has a process selector and area ID
 * field, and an Area Type group where Normal, Stub and NSSA form one radio set beside independent
 * option checkboxes and metric inputs. An Area Networks group holds an IP and netmask entry box,
 * Add and Delete buttons and a two-column table, and below it sit an Authentication group and a
 * default cost field. All setup happens once in initComponents, called from the constructor; the
 * class attaches no listeners and holds no data beyond the widgets, which its package-private
 * fields expose to other classes in the package.
 */
package com.cisco.pdm.gui.ospf;

import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.UiConstants;

import symantec.itools.widgets.RadioButtonPanel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/**
 * Every widget is created at field initialization, so initComponents only configures, positions
 * and parents existing objects.
 */
public final class OspfProcessFormPanel extends Panel
{
    Label processLabel = new Label();
    Choice processChoice = new Choice();
    Label areaIdLabel = new Label();
    TextField areaIdField = new TextField();
    BorderedPanel areaTypeGroup = new BorderedPanel();
    Checkbox normalCheckbox = new Checkbox();
    /**
     * Shared by normalCheckbox, stubCheckbox and nssaCheckbox, which makes them a radio set where
     * selecting one clears the others; the Summary, Redistribute and Default Information
     * checkboxes are not in it and toggle on their own.
     */
    CheckboxGroup areaTypeChoices = new CheckboxGroup();
    Checkbox stubCheckbox = new Checkbox();
    Checkbox nssaCheckbox = new Checkbox();
    Checkbox summaryCheckbox = new Checkbox();
    Checkbox redistributeCheckbox = new Checkbox();
    Checkbox nssaSummaryCheckbox = new Checkbox();
    Checkbox defaultOriginateCheckbox = new Checkbox();
    PairWidget metricValueField = new PairWidget();
    Choice metricTypeChoice = new Choice();
    Label metricValueLabel = new Label();
    Label metricTypeLabel = new Label();
    BorderedPanel areaNetworksGroup = new BorderedPanel();
    SimpleWidget areaNetworksTable = new SimpleWidget();
    Button addButton = new Button();
    Button deleteButton = new Button();
    BorderedPanel ipAddressGroup = new BorderedPanel();
    Label ipAddressLabel = new Label();
    Label netmaskLabel = new Label();
    PairWidget ipAddressInput = new PairWidget();
    NetmaskChoice netmaskInput = new NetmaskChoice();
    Label defaultCostLabel = new Label();
    RadioButtonPanel authenticationGroup = new RadioButtonPanel();
    Checkbox noneCheckbox = new Checkbox();
    Checkbox passwordCheckbox = new Checkbox();
    Checkbox md5Checkbox = new Checkbox();
    TextField defaultCostField = new TextField();

    /**
     * Constructor for the OspfProcessFormPanel object
     */
    public OspfProcessFormPanel()
    {
        // Any Exception from initComponents is only printed, so construction still completes,
        // possibly with a partly built form.
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With a null layout every child needs explicit bounds or it stays zero-sized, and bounds of
     * children added to a group panel are measured from that group's corner, not from this panel.
     */
    void initComponents() throws Exception
    {
        // Align all children as specified
        this.setLayout(null);

        // Set the size of the panel
        this.setSize(552, 508);

        // Add processLabel
        processLabel.setText("OSPF Process:");
        this.add(processLabel);
        processLabel.setBounds(new Rectangle(24, 24, 91, 24));

        // Add processChoice
        processChoice.setBounds(new Rectangle(127, 25, 100, 21));


        // Add areaIdLabel
        areaIdLabel.setText("Area ID:");
        this.add(areaIdLabel);
        areaIdLabel.setBounds(348, 24, 60, 24);

        // Add areaIdField
        this.add(areaIdField);
        areaIdField.setBounds(408, 24, 108, 24);

        // Add areaTypeGroup
        areaTypeGroup.setTitle("Area Type");
        areaTypeGroup.setLeftMargin(0);
        areaTypeGroup.setRightMargin(0);
        areaTypeGroup.setOption(0);
        areaTypeGroup.setLayout(null);
        this.add(areaTypeGroup);
        // Children below are placed inside this 516 by 208 box, so metricValueField at (224, 139)
        // lands at (24 + 224, 48 + 139) = (248, 187) on the panel.
        areaTypeGroup.setBounds(new Rectangle(24, 48, 516, 208));

        // Add normalCheckbox
        normalCheckbox.setCheckboxGroup(areaTypeChoices);
        // Normal starts selected, so a fresh form shows one area type already chosen.
        normalCheckbox.setState(true);
        normalCheckbox.setLabel("Normal");
        areaTypeGroup.add(normalCheckbox);
        // The negative y places Normal 3 pixels above the group's top edge.
        normalCheckbox.setBounds(14, -3, 72, 24);

        // Add stubCheckbox
        stubCheckbox.setCheckboxGroup(areaTypeChoices);
        stubCheckbox.setLabel("Stub");
        areaTypeGroup.add(stubCheckbox);
        stubCheckbox.setBounds(14, 26, 72, 24);

        // Add nssaCheckbox
        nssaCheckbox.setCheckboxGroup(areaTypeChoices);
        nssaCheckbox.setLabel("NSSA");
        areaTypeGroup.add(nssaCheckbox);
        nssaCheckbox.setBounds(14, 56, 72, 24);

        // Add summaryCheckbox
        summaryCheckbox.setState(true);
        // Summary, Redistribute and NSSA Summary start checked while Default Information Originate
        // starts unchecked, whichever area type is selected.
        summaryCheckbox.setLabel(" Summary (allows sending LSAs into the stub area)");
        areaTypeGroup.add(summaryCheckbox);
        summaryCheckbox.setBounds(116, 25, 336, 25);

        // Add redistributeCheckbox
        redistributeCheckbox.setState(true);
        redistributeCheckbox.setLabel(" Redistribute (imports routes to normal and NSSA areas)");
        areaTypeGroup.add(redistributeCheckbox);
        redistributeCheckbox.setBounds(116, 55, 336, 25);

        // Add nssaSummaryCheckbox
        nssaSummaryCheckbox.setState(true);
        nssaSummaryCheckbox.setLabel(" Summary (allows sending LSAs into the NSSA area)");
        areaTypeGroup.add(nssaSummaryCheckbox);
        nssaSummaryCheckbox.setBounds(116, 83, 336, 25);

        // Add defaultOriginateCheckbox
        defaultOriginateCheckbox.setLabel(" Default Information Originate (generate a Type 7 default)");
        areaTypeGroup.add(defaultOriginateCheckbox);
        // Only this checkbox gets UiConstants.standardFont explicitly; the others keep the font
        // they inherit from their container.
        defaultOriginateCheckbox.setFont(UiConstants.standardFont);
        defaultOriginateCheckbox.setBounds(116, 110, 336, 25);


        // Add metricValueField
        areaTypeGroup.add(metricValueField);
        metricValueField.setBounds(224, 139, 50, 24);

        // Add metricTypeChoice
        areaTypeGroup.add(metricTypeChoice);
        metricTypeChoice.setBounds(368, 140, 48, 21);

        // Add metricValueLabel
        metricValueLabel.setText("Metric Value:");
        areaTypeGroup.add(metricValueLabel);
        metricValueLabel.setBounds(152, 139, 69, 24);

        // Add metricTypeLabel
        metricTypeLabel.setText("Metric Type:");
        areaTypeGroup.add(metricTypeLabel);
        metricTypeLabel.setBounds(296, 139, 69, 24);

        // Add areaNetworksGroup
        areaNetworksGroup.setTitle("Area Networks");
        areaNetworksGroup.setLeftMargin(0);
        areaNetworksGroup.setBottomMargin(0);
        areaNetworksGroup.setTopMargin(0);
        areaNetworksGroup.setRightMargin(0);
        areaNetworksGroup.setOption(0);
        areaNetworksGroup.setLayout(null);
        this.add(areaNetworksGroup);
        // Starts where the Area Type group ends, 48 + 208 = 256, so the two boxes touch with no
        // gap.
        areaNetworksGroup.setBounds(24, 256, 516, 180);

        // Add areaNetworksTable
        areaNetworksGroup.add(areaNetworksTable);
        areaNetworksTable.setBounds(284, 14, 216, 137);

        // Add addButton
        addButton.setLabel("Add >>");
        // Add and Delete start disabled, and nothing in this class enables them.
        addButton.setEnabled(false);
        areaNetworksGroup.add(addButton);
        addButton.setBounds(214, 48, 60, 28);

        // Add deleteButton
        deleteButton.setLabel("Delete");
        deleteButton.setEnabled(false);
        areaNetworksGroup.add(deleteButton);
        deleteButton.setBounds(214, 96, 60, 28);

        // Add ipAddressGroup
        ipAddressGroup.setTitle("Enter IP Address and Mask");
        ipAddressGroup.setLeftMargin(0);
        ipAddressGroup.setBottomMargin(0);
        ipAddressGroup.setTopMargin(0);
        ipAddressGroup.setRightMargin(0);
        ipAddressGroup.setLayout(null);
        areaNetworksGroup.add(ipAddressGroup);
        // Nested inside areaNetworksGroup, so its origin is (24 + 5, 256 + 9) = (29, 265) on the
        // panel, and the IP and netmask inputs are offset again from there.
        ipAddressGroup.setBounds(5, 9, 195, 142);

        // Add ipAddressLabel
        ipAddressLabel.setText("IP Address:");
        ipAddressGroup.add(ipAddressLabel);
        ipAddressLabel.setBounds(2, 12, 69, 24);

        // Add netmaskLabel
        netmaskLabel.setText("Netmask:");
        ipAddressGroup.add(netmaskLabel);
        netmaskLabel.setBounds(2, 51, 69, 26);

        // Add ipAddressInput
        ipAddressGroup.add(ipAddressInput);
        ipAddressInput.setBounds(70, 12, 110, 24);

        // Add netmaskInput
        ipAddressGroup.add(netmaskInput);
        netmaskInput.setBounds(70, 51, 110, 24);

        // Add defaultCostLabel
        defaultCostLabel.setText("Default Cost:");
        this.add(defaultCostLabel);
        // The cost label and field at y 467 share the Authentication group's row (y 444 to 498)
        // and sit to its right, since that group ends at x 24 + 300 = 324, before 348.
        defaultCostLabel.setBounds(348, 467, 69, 24);

        // Add authenticationGroup
        authenticationGroup.setSelectedRadioButtonIndex(0);
        // The first radio index and noneCheckbox's checked state both make None the initial
        // authentication choice; no CheckboxGroup is attached to these three boxes in this method.
        authenticationGroup.setInnerBottom(5);
        authenticationGroup.setTitle("Authentication");
        authenticationGroup.setTopMargin(6);
        authenticationGroup.setOption(0);
        authenticationGroup.setLayout(null);
        this.add(authenticationGroup);
        authenticationGroup.setBounds(24, 444, 300, 54);

        // Add noneCheckbox
        noneCheckbox.setState(true);
        noneCheckbox.setLabel("None");
        authenticationGroup.add(noneCheckbox);
        noneCheckbox.setBounds(14, 0, 78, 24);

        // Add passwordCheckbox
        passwordCheckbox.setLabel("Password ");
        authenticationGroup.add(passwordCheckbox);
        passwordCheckbox.setBounds(110, 0, 102, 24);

        // Add md5Checkbox
        md5Checkbox.setLabel("MD5 ");
        authenticationGroup.add(md5Checkbox);
        md5Checkbox.setBounds(212, 0, 72, 24);

        // Add defaultCostField
        this.add(defaultCostField);
        // processChoice is added only here, after defaultCostField, so in the child order it comes
        // last rather than beside processLabel.
        this.add(processChoice);
       
        defaultCostField.setBounds(432, 467, 84, 24);
        // The two table columns mirror the two inputs of the entry box, and column 0 then column 1
        // are passed to sortByDefault.
        areaNetworksTable.setHeaders(new String[] {"IP Address", "Netmask"});
        areaNetworksTable.sortByDefault(0);
        areaNetworksTable.sortByDefault(1);
    }

}
