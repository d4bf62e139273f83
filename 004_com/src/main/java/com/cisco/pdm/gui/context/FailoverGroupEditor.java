package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FailoverMacPanel;
import com.cisco.pdm.gui.InterfacePolicyPanel;
import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.gui.widgets.LabeledTextField;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FoData;
import com.cisco.pdm.pdmdata.context.FailoverGroup;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

/**
 * Implements the UI for a dialog to add, edit, or view a failover group
 * definition.
 */
public final class FailoverGroupEditor extends Panel
	implements Labelled
{
	Panel topPanel = new Panel();

    private final String createTitlePrefix = "Create failover group ";
    private final String preemptNote =
    	".  Optionally after boot-up, the primary failover group may become "
    	+ "active in place of a secondary failover group on a peer that was "
    	+ "already active.  After boot-up is complete, optionally such "
    	+ "preemption may be delayed.";
    private AlignedLabel descriptionLabel =
    	new AlignedLabel("Create a failover group.  Optionally after boot-up, the "
    		+ "primary failover group may become active in place of a "
    		+ "secondary failover group on a peer that was already active.  "
    		+ "After boot-up is complete, optionally such preemption may be "
    		+ "delayed.");

    Label groupNumberLabel = new Label("Failover Group Number:");
    TextField groupNumberField = new TextField();
    Label groupNumberValue = new Label();

    // Failover group preferred role (primary or secondary).
    Label preferredRoleLabel = new Label("Preferred Role:");
    Checkbox primaryCheckbox = new Checkbox("Primary");
    Checkbox secondaryCheckbox = new Checkbox("Secondary");
    CheckboxGroup roleGroup = new CheckboxGroup();

    Checkbox preemptCheckbox =
    	new Checkbox("Preempt after booting with optional delay of");
    PairWidget preemptDelayField = new PairWidget();
    Label preemptDelayLabel = new Label("seconds (range 0 - 1200)");

    Panel pollPanel = new Panel();
    InterfacePolicyPanel interfacePanel = new InterfacePolicyPanel();
    CheckboxGroup spareCheckboxGroup = new CheckboxGroup();
    Checkbox extraCheckbox1 = new Checkbox();
    Checkbox extraCheckbox2 = new Checkbox();
    Checkbox extraCheckbox3 = new Checkbox();
    PairWidget spareDelayField1 = new PairWidget();
    PairWidget spareDelayField2 = new PairWidget();

    Panel pollSettingsPanel = new Panel();
    Label pollTimeLabel = new Label();
    PairWidget pollTimeField = new PairWidget();
    Label pollUnitsLabel = new Label();

    // HTTP replication enable field.
    Checkbox replicateHttpCheckbox =
    	new Checkbox("Enable HTTP replication (overrides "
    			+ "the global setting whether off or on)");

    Button editButton = new Button("Edit");
    Button addButton = new Button("Add");
    Button deleteButton = new Button("Delete");
    Panel buttonsPanel = new Panel();

    FailoverMacPanel groupButtonPanel;

    /* true if the user saves the group after editing in a dialog. */
    private boolean saved = false;

    /* Reference to the failover groups data */
    private FoData __groupList;

    /* The group instance being edited in a dialog, or null for add. */
    private FailoverGroup __originalGroup = null;

    /** The working copy of the group being edited. */
    private FailoverGroup __editedGroup = null;
    String groupNumber;

    /* Button used to launch edit dialog. */
    private Button __owningButton;

    /**
     * Builds the failover group editor panel.
     */
    public FailoverGroupEditor(Button btn)
    {
    	__owningButton = btn;

    	setLayout(new GridBagLayout());
    	this.setSize(595, 600);
    	{
    		// settle the top of the dialog
    		topPanel.setLayout(null);
    		topPanel.setBounds(0, 0, 575, 105);

    		descriptionLabel.setBounds(15, 0, 525, 48);
    		topPanel.add(descriptionLabel);

    		preferredRoleLabel.setBounds(15, 55, 90, 12);
    		topPanel.add(preferredRoleLabel);

    		primaryCheckbox.setBounds(110, 50, 80, 28);
    		primaryCheckbox.setCheckboxGroup(roleGroup);

    		secondaryCheckbox.setBounds(200, 50, 80, 28);
    		secondaryCheckbox.setCheckboxGroup(roleGroup);

    		topPanel.add(primaryCheckbox);
    		topPanel.add(secondaryCheckbox);

    		preemptCheckbox.setBounds(15, 80, 260, 24);
    		topPanel.add(preemptCheckbox);

    		preemptDelayField.setBounds(280, 80, 60, 24);
    		topPanel.add(preemptDelayLabel);
    		preemptDelayLabel.setBounds(350, 80, 150, 24);
    		topPanel.add(preemptDelayField);

    		// add the top panel to the dialog
    		add(topPanel,
    			new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
    								   GridBagConstraints.NORTHWEST,
    								   GridBagConstraints.HORIZONTAL,
    								   new Insets (6, 6, 6, 6), 0, 0));
    	}
    	{
    		// interface policy and poll settings in the middle
    		pollPanel.setLayout(null);
    		pollPanel.setBounds(0, 105, 525, 200);

    		interfacePanel.setBounds(0, 0, 500, 110);
    		pollPanel.add(interfacePanel);

       		pollSettingsPanel.setLayout(null);
       		// The poll settings start at y = 125, below the 110-pixel interface panel, and end at
       		// 125 + 70 = 195, inside the 200-pixel pollPanel.
       		pollSettingsPanel.setBounds(0, 125, 500, 70);

       		pollTimeLabel.setText("Poll time interval for monitored interfaces:");
    		pollTimeLabel.setBounds(15, 0, 260, 24);
    		pollSettingsPanel.add(pollTimeLabel);

    		pollTimeField.setBounds(280, 0, 60, 24);
    		pollSettingsPanel.add(pollTimeField);

    		pollUnitsLabel.setBounds(355, 0, 140, 24);
    		pollUnitsLabel.setText("seconds (range 3 - 15)");
    	    pollSettingsPanel.add(pollUnitsLabel);

    	    replicateHttpCheckbox.setBounds(15, 35, 450, 24);
    	    pollSettingsPanel.add(replicateHttpCheckbox);

    	    pollPanel.add(pollSettingsPanel);

    	    // add the page to the middle of the dialog
    	    add(pollPanel,
				new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
									   GridBagConstraints.NORTHWEST,
									   GridBagConstraints.HORIZONTAL,
									   new Insets (0, 0, 6, 6), 0, 0));
    	}
    	{
    		// panel driven by the add, edit and delete buttons
    		groupButtonPanel = new FailoverMacPanel(addButton, editButton,
    											deleteButton, btn);
    	    // The three buttons passed in here are the same ones laid out in buttonsPanel on the
    	    // right side.
    	    groupButtonPanel.setBounds(25, 350, 450, 260);

    	    // add it at the bottom of the dialog
    	    add(groupButtonPanel,
    	    	new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
									   GridBagConstraints.SOUTHWEST,
									   GridBagConstraints.BOTH,
									   new Insets (6, 15, 6, 6), 0, 0));
    	}
    	{
    		// put the right margin buttons on the dialog
    		buttonsPanel.setLayout(null);

    		buttonsPanel.add(addButton);
    	    addButton.setBounds(0, 0, 70, 24);

    	    buttonsPanel.add(editButton);
    	    editButton.setBounds(0, 36, 70, 24);

    	    buttonsPanel.add(deleteButton);
    	    deleteButton.setBounds(0, 72, 70, 24);
    	    buttonsPanel.setBounds(485, 350, 85, 110);

    	    // add the panel along the right side of the dialog
    	    add(buttonsPanel,
    	    	new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0,
									   GridBagConstraints.SOUTHEAST,
									   GridBagConstraints.VERTICAL,
									   new Insets (6, 12, 6, 6), 0, 0));
       }
    	setupValidators();
    }

	protected void setupValidators()
	{
		// Both fields accept digit characters only, which pdmValidate relies on when it parses the
		// preempt delay.
		new LabeledTextField("0123456789", null,
			preemptDelayField, 4).setRange(0, 1200);
		new LabeledTextField("0123456789", null,
			pollTimeField, 2).setRange(0, 15);

		ItemListener preemptListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// The delay field is both enabled and editable only while preempt is checked.
				preemptDelayField.setEnabled(
					preemptCheckbox.getState());
				preemptDelayField.setEditable(
					preemptCheckbox.getState());
			}
		};
		preemptCheckbox.addItemListener(preemptListener);
	}

	/**
    * Load a FailoverGroup for editing, or prepare a new one if none is given
    */
    public void loadGroup(FailoverGroup originalInfo,
    					  String ifPrimaryName, String ifSecondaryName)
    {
        // Kept so isModified can compare the untouched original with the working copy. When it is
        // null the dialog is adding a group.
        __originalGroup = originalInfo;
        __groupList = AppContext.getSystemDevice().getRootObject();

        if (originalInfo == null)
        {
        	// A new group takes the number count + 1, so with group 1 present the new one is "2".
        	// This holds only while groups stay numbered 1..n with no gaps, which the panel keeps
        	// by letting only the last group be deleted.
        	groupNumber = String.valueOf(__groupList.getFailoverGroupCount() + 1);
        	__editedGroup = new FailoverGroup(groupNumber, __groupList);
        	showNewGroup(groupNumber);
        }
        else
        {
        	/*
        	 * Duplicate the __originalGroup.
        	 */
        	__editedGroup = (FailoverGroup) __originalGroup.clone();
        	groupNumber = __editedGroup.getGroupName();
            groupNumberValue.setText(groupNumber);
            showEditGroup(__editedGroup);
        }

        // The role is matched without regard to case. Any other value, including an empty one,
        // leaves neither role box selected.
        String role = __editedGroup.getRole();
        if(role.equalsIgnoreCase("Primary"))
        {
        	roleGroup.setSelectedCheckbox(primaryCheckbox);
        }
        else if(role.equalsIgnoreCase("Secondary"))
        {
        	roleGroup.setSelectedCheckbox(secondaryCheckbox);
        }
        else
        {
        	roleGroup.setSelectedCheckbox(null);
        }
        preemptCheckbox.setState(__editedGroup.isPreempt());
        preemptDelayField.setText(__editedGroup.getPreemptDelay());

        pollTimeField.setText(__editedGroup.getInterval());

        replicateHttpCheckbox.setState(__editedGroup.getEnabled());

		// enable/disable the delay field
		preemptDelayField.setEnabled(preemptCheckbox.getState());
		preemptDelayField.setEditable(preemptCheckbox.getState());

		interfacePanel.loadPolicy(__editedGroup);
		groupButtonPanel.setPairs(__editedGroup);
        groupButtonPanel.setInterfaces(ifPrimaryName, ifSecondaryName);
   }

    /**
     * Determine if user saved the group within the edit dialog.
     *
     * @return true if the user saved the group definition, false
     * 		otherwise.
     */
    public boolean isSaved()
    {
        return saved;
    }

	/**
	 * @return true for a new group or if the working copy differs from the
	 * 		original.
	 */
	public boolean isModified()
	{
	    // A new group always counts as modified. An edited group counts as modified only when it
	    // no longer equals the original.
	    return __originalGroup == null || !__originalGroup.equals(__editedGroup);
	}

	public boolean pdmValidate()
	{
		ValidationErrorSet errors = new ValidationErrorSet();

		// check preempt delay, if preempt is enabled
        String preemptDelay = preemptDelayField.getText();

		if(preemptCheckbox.getState() && (preemptDelay != null)
			&& (preemptDelay.length() > 0))
		{
			// Safe only because the field's validator admits digits alone. An empty value is
			// skipped above, and at most four digits (9999) can be typed, so the range check still
			// matters and parseInt cannot overflow.
			int delayNum = Integer.parseInt(preemptDelay);
			if((delayNum < 0) || (delayNum > 1200))
			{
				errors.addFieldError(preemptDelayField,
					"The optional preempt delay must be between 0 "
					+ "and 1200 seconds inclusive if provided, not "
					+ delayNum + " seconds.\n");
			}
		}

		// Runs even when the delay check failed, so the interface errors and the poll time errors
		// land in the same report as the delay error.
		boolean ok = interfacePanel.validateInput(errors);

		// check the failover poll time
		FailoverGroupsPanel.validatePollInterval(errors, this.pollTimeField);

		// display the accumulated errors
		if (errors.reportErrorsIf(ok))
		{
			// update the in-memory object with the requested changes
			saveGroup();
			saved = true;
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean pdmCancel()
	{
		__originalGroup = null;   // cancel flag
        return true;
	}

	public String pdmGetHelpURL()
	{
		return "ae_failover_group";
	}
	/**
     * Stores field data into one of the fields owned by the FailoverGroup object
     */
    private void saveGroup()
    {
        String role = "";
    	String groupNumber = groupNumberField.getText();
    	Checkbox role_box = roleGroup.getSelectedCheckbox();
    	if(role_box == null)
    	{
    		role = "";
    	}
    	else
    	{
    		// The role saved is the checkbox label, "Primary" or "Secondary", which is exactly
    		// what loadGroup matches when the group is reopened.
    		role = role_box.getLabel();
    	}
    	boolean preempt = preemptCheckbox.getState();
		// When preempt is off the delay is saved as empty, so a value left in the disabled field
		// is not kept.
		String preemptDelay = (preempt)?preemptDelayField.getText():"";
		String pollTime = pollTimeField.getText();
		boolean enableHttp = replicateHttpCheckbox.getState();

		__editedGroup.setRole(role);
		__editedGroup.setPreempt(preempt);
		__editedGroup.setPreemptDelay(preemptDelay);
		interfacePanel.saveToPolicy();
		__editedGroup.setInterval(pollTime);
		__editedGroup.setEnabled(enableHttp);

        // This is the only place the dialog writes into the shared group list.
        __groupList.addFailoverGroup(__editedGroup);
    }

    /**
     * Initialize dialog's fields for a new failover group
     *
     *  @param autoname	number of the new failover group
     */
    public void showNewGroup(String autoname)
    {
        groupNumberField.setText(autoname);
        // If the label vetoes the text, the trace is printed and the label keeps its previous
        // text.
        try {descriptionLabel.setText(createTitlePrefix + autoname + preemptNote);}
		catch (PropertyVetoException e) {e.printStackTrace();}
    }

    /**
     * Initialize dialog's fields for editing an existing failover group
     *
     * @param groupName	failover group being edited
     */
    public void showEditGroup(FailoverGroup groupName)
    {
    	String gName = String.valueOf(groupName.getGroupName());
        groupNumberField.setText(gName);
        try {descriptionLabel.setText("Edit failover group " + gName + preemptNote);}
		catch (PropertyVetoException e) {e.printStackTrace();}
    }
}
