/*
 * Lays out, with absolute pixel bounds, a panel for managing a service group of one protocol type.
 * It holds a name field and a description at the top, a left area with a tree of available
 * services and a start/end port pair, Add and Remove buttons in the middle, and a right area with
 * the member tree. The constructor stores its arguments, builds the widgets, and only then creates
 * a ServiceGroupController for this panel, so every widget is already configured when the
 * controller is made. Saving is delegated to that controller through pdmValidate, and the parent's
 * table is refreshed afterwards. No listeners are attached in this class, and both buttons start
 * disabled.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.IdentifierField;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.LabeledTextField;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ServiceGroup;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.TextField;
import java.util.Vector;

public class ServiceGroupDialog extends symantec.itools.widgets.BorderedPanel
implements Labelled
{
    Label toLabel = new Label();

    TextField startPortField = new TextField();
    TextField endPortField = new TextField();
    /**
     * Wrap the two port text fields with a digit-only character set; their numeric ranges are set
     * in initComponents.
     */
    LabeledTextField endPortDigits =
        new LabeledTextField("0123456789", null, endPortField, 6);
    LabeledTextField startPortDigits =
        new LabeledTextField("0123456789", null, startPortField, 6);

    Label descriptionLabel = new Label("Description:");
    LimitedTextArea descriptionField = new LimitedTextArea();

    Checkbox serviceCheckbox = new Checkbox();
    Checkbox rangeCheckbox = new Checkbox();
    CheckboxGroup typeGroup = new CheckboxGroup();

    ArpStaticTree availableList = new ArpStaticTree();
    ArpStaticTree memberList = new ArpStaticTree();

    symantec.itools.widgets.BorderedPanel leftPanel = new symantec.itools.widgets.BorderedPanel();
    symantec.itools.widgets.BorderedPanel rightPanel = new symantec.itools.widgets.BorderedPanel();

    tea.set.ScrollPane2 availableScroll = new tea.set.ScrollPane2();
    tea.set.ScrollPane2 memberScroll = new tea.set.ScrollPane2();

    BeanPanel availableBox = new BeanPanel();
    BeanPanel memberBox = new BeanPanel();

    Label nameLabel = new Label();
    IdentifierField nameField = new IdentifierField();

    Button addButton = new Button();
    Button removeButton = new Button();

    ServiceGroupController validator = null;
    public FirewallConfig group = null;
    /**
     * The default of -3 is always replaced by the constructor argument, which also picks the
     * protocol name shown in the title.
     */
    public int groupType = -3;
    ServiceGroupDialog2 parent = null;
    String groupName;
    Vector members = null;
    String[] reservedNames = null;

    public ServiceGroupDialog(ServiceGroupDialog2 parent,
    String groupName, Vector members, int groupType, String[] reservedNames)
    {
        super();
        this.members = members;
        this.groupType = groupType;
        this.parent = parent;
        this.reservedNames = reservedNames;
        this.groupName = groupName;
        // A layout failure is printed, and the controller is still created.
        try
        {
            initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        validator = new ServiceGroupController(this);
    }

    void initComponents() throws Exception
    {
        setTitle("Manage " + ServiceGroup.protocolName(groupType) + " Groups");
        // With no layout manager, every child must be placed by setBounds; all coordinates below
        // are pixels within this 620 by 450 panel.
        setLayout(null);
        setSize(620, 450);
        setOption(0);

        availableList.setMultiSelect(true);
        memberList.setMultiSelect(true);

        leftPanel.setTitle("Add Service(s)/Range to this Group");
        leftPanel.setOption(0);
        leftPanel.setBounds(1, 80, 255, 320);
        rightPanel.setBounds(350, 80, 242, 320);

        add(leftPanel);
        add(rightPanel);

        nameLabel.setText("Service Group Name:");

        add(nameLabel);
        nameLabel.setBounds(10, 5, 120, 20);
        add(nameField);
        nameField.setBounds(140, 2, 360, 28);

        availableScroll.attach(availableList);
        availableScroll.translate(1, 24);
        memberScroll.attach(memberList);
        memberScroll.translate(1, 24);

        availableBox.add(availableScroll);
        memberBox.add(memberScroll);

        leftPanel.add(availableBox);
        rightPanel.add(memberBox);

        availableBox.setBounds(20, 20, 200, 200);
        memberBox.setBounds(10, 35, 200, 200);

        addButton.setLabel("Add >>");
        addButton.setBounds(265, 190, 80, 28);
        addButton.setEnabled(false);
        add(addButton);

        removeButton.setLabel("<< Remove");
        removeButton.setBounds(265, 230, 80, 28);
        removeButton.setEnabled(false);
        add(removeButton);

        leftPanel.add(startPortField);
        startPortField.setBounds(60, 250, 46, 28);
        // The start port accepts 0 to 65535, while the end port's range below starts at 1.
        startPortDigits.setRange(0, 65535);

        leftPanel.add(endPortField);
        endPortField.setBounds(140, 250, 46, 28);
        endPortDigits.setRange(1, 65535);

        toLabel.setText("to");
        leftPanel.add(toLabel);
        toLabel.setBounds( 120, 260, 30, 20);

        descriptionLabel.setBounds(10, 35, 80, 28);
        add(descriptionLabel);

        descriptionField.setBounds(140, 35, 360, 40);
        add(descriptionField);

        // Service and Range / Port # form one radio group, and Service starts checked.
        serviceCheckbox.setCheckboxGroup(typeGroup);
        serviceCheckbox.setBounds(10, 0, 65, 20);
        serviceCheckbox.setLabel("Service");
        serviceCheckbox.setState(true);
        leftPanel.add(serviceCheckbox);

        rangeCheckbox.setCheckboxGroup(typeGroup);
        rangeCheckbox.setBounds(10, 220, 100, 28);
        rangeCheckbox.setLabel("Range / Port #");
        leftPanel.add(rangeCheckbox);

        // setCurrent is the older AWT name for setSelectedCheckbox; it runs after both boxes have
        // joined the group, so it takes effect.
        typeGroup.setCurrent(serviceCheckbox);
    }

    /**
     * The parent is refreshed after the save, so the refresh happens even when save() fails.
     * Validation passes only when save() returns true.
     */
    public boolean pdmValidate() {
        boolean saved = validator.save();
        parent.actionHandler.refreshTable();
        return saved;
    }

    public boolean pdmCancel() {
        // Cancelling is never blocked, and nothing is undone here.
        return true;
    }

    public String pdmGetHelpURL() {
	// A fixed help key for this panel, the same for every protocol type.
	return "ae_service_group";
    }

}
