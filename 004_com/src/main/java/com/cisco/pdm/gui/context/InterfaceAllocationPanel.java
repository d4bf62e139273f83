/*
 * Edits one allocation of physical interfaces and sub-interfaces to a security context, with an
 * optional aliased name. The constructor clones the set of allocatable interface entries, adds
 * back the entries of the allocation being edited, drops entries the interface limits forbid, and
 * fills the physical interface choice from what remains. Choosing a physical interface narrows the
 * entries to that interface for the sub-interface choice, and a chosen start limits the range end
 * choice to the run of consecutive numbers the limits allow. pdmValidate checks the alias and
 * range, warns when interfaces would be lost, and on success replaces the allocation that
 * getAllocation returns.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.ValidationErrorSet;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.pdmdata.context.ContextConfig;
import com.cisco.pdm.pdmdata.context.InterfaceAllocation;
import com.cisco.pdm.pdmdata.context.InterfaceConfig;
import com.cisco.pdm.pdmdata.context.SystemConf;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.Vector;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

final class InterfaceAllocationPanel
        extends Panel
        implements Labelled, ActionListener, ItemListener, TextListener {
    private AlignedLabel                  headerText  = new AlignedLabel();
    private BorderedPanel                  interfacesGroup =
                                    new BorderedPanel("Interfaces");
    private Label               physicalInterfaceLabel =
                                    new Label("Physical Interface:");
    private Choice              physicalInterfaceChoice = new Choice();
    private AlignedLabel                  subInterfaceRangeLabel =
                                    new AlignedLabel(
                                            "Sub Interface range (Optional):");
    private Choice              subInterfaceChoice = new Choice();
    private Label               subInterfaceDashLabel = new Label("-");
    private Choice              rangeEndChoice = new Choice();
    private BorderedPanel                  aliasGroup =
                                    new BorderedPanel("Aliased Names");
    private Checkbox            useAliasCheckbox =
                                    new Checkbox("Use aliased name in context");
    private Label               aliasNameLabel = new Label("Name:");
    private PairWidget          aliasNameField = new PairWidget();
    private Label               aliasRangeLabel = new Label("Range:");
    private SizedWidget         aliasRangeStartField =
                                    new SizedWidget(10, 10);
    private Label               aliasRangeDashLabel= new Label("-");
    private SizedWidget         mappedAliasField = new SizedWidget(10, 10);
    private Checkbox            showHardwareCheckbox =
                                    new Checkbox(
                                            "Show hardware properties in context");

    /**
     * Table of the context's allocations; each row holds an InterfaceAllocation in the
     * ContextEditor.COL_LOGICAL_IF column, which pdmValidate reads to find overlapping aliases.
     */
    private SimpleWidget        contextsModel;          //readonly
    private ContextConfig           context = null;         //readonly
    /**
     * Allocation being edited, or null when one is being created; pdmValidate replaces it with the
     * new allocation once validation passes.
     */
    private InterfaceAllocation     allocation = null;
    /**
     * populateSubInterfaces takes head, sub and tail sets of this set bounded by the entries of
     * listed names, so the entries of one physical interface must be adjacent in its order.
     */
    private ResourceSet         allocations = null;     //set by clone method
    /**
     * Entries of the selected physical interface, set by populateSubInterfaces and read by
     * populateRangeEnds, so the sub-interface list has to be filled before the range ends.
     */
    SortedSet                   filteredAllocations = null;
    /**
     * Distinct physical interface names in set order, matching the items of
     * physicalInterfaceChoice one for one.
     */
    private Vector              listedInterfaces = new Vector();
    /**
     * Interfaces already allocated outside this allocation, split into the management interface
     * and all others; both count against the limits in isAllocatable and populateRangeEnds.
     */
    long                        otherInterfaceCount = 0;
    long                        managementInterfaceCount = 0;
    /**
     * Alias text kept while the alias fields are disabled, so unchecking and then rechecking the
     * alias box brings back what was typed.
     */
    String                      savedAliasName = "";
    String                      savedAliasRange = "";
    /**
     * Passed by itemStateChanged to enableAliasFields and disableAliasFields so that text is saved
     * and restored only on a real change of state.
     */
    boolean                     aliasFieldsEnabled = true;

    // cannot exceed maximum from hardware configuration
    private long                maxInterfaceCount = 0;

    /**
     *  Creates the panel for a new or an edited interface allocation.
     */
    public InterfaceAllocationPanel(ContextConfig context,
            SimpleWidget contextsModel,
            InterfaceAllocation allocation,
	        ResourceSet allocations,
	        long managementInterfaceCount,
	        long otherInterfaceCount,
            long maxInterfaceCount) {
        this.context = context;
        this.contextsModel = contextsModel;
        this.allocation = allocation;
        this.maxInterfaceCount = maxInterfaceCount;
        this.allocations = (ResourceSet) allocations.clone();
        /*
         * If editing an allocation, add the list of interfaces back that
         * are being edited so they can be used for the new allocation.
         */
        if (this.allocation != null) {
            this.allocations.addFromSpec(this.allocation);
        }
        this.otherInterfaceCount = otherInterfaceCount;
        this.managementInterfaceCount = managementInterfaceCount;
        // Order matters: the listed interfaces need the final working set, loadValues selects
        // items in the filled choices, and listeners are added last so that loading the fields
        // runs without the handlers attached.
        populateListedInterfaces();
        buildLayout();
        loadValues();
        addListeners();
    }

    /**
     *  Nonstandard layout initialization
     */
    protected void buildLayout() {
        setLayout(null);
        setSize(500, 450);

        boolean transparentMode = false;
        boolean asaPlatform = false;
        try {
            transparentMode = AppContext.isTransparentMode();
            asaPlatform = AppContext.getDevice().isAsaPlatform();
            // Example in routed mode with 1 management and 2 other interfaces allocated elsewhere
            // and a maximum of 5: the header ends with 3 interfaces out of 5 interfaces have been
            // allocated beyond this interface allocation. In transparent mode it states fixed
            // limits instead, 1 management and 2 other on an ASA platform and 2 otherwise.
            headerText.setText(
                    (allocation == null ? "Create an" : "Edit the")
                    + " allocation of interfaces to the "
                    + (context == null ? "new" : context.getContextName())
                    + " security context.  "
                    + (transparentMode
                            ? (asaPlatform
                                    ? (
                                            managementInterfaceCount
                                            + " management and "
                                            + otherInterfaceCount
                                            + " other interfaces out of a maximum "
                                            + 1
                                            + " management and "
                                            + 2
                                            + " other")
                                    : (
                                            (managementInterfaceCount + otherInterfaceCount)
                                            + " out of "
                                            + 2)
                                            )
                            : (
                                    managementInterfaceCount + otherInterfaceCount)
                                    + " interface"
                                    + (
                                            managementInterfaceCount + otherInterfaceCount != 1
                                            ? "s"
                                            : "")
                                    + " out of "
                                    + maxInterfaceCount
                                    )
            + " interfaces have been allocated beyond this interface allocation.");
        } catch (PropertyVetoException e) {
            // A vetoed header text is only printed; the rest of the layout is still built.
            e.printStackTrace();
        }
        headerText.setBounds(15, 10, 475, 54);
        add(headerText);

        interfacesGroup.setBounds(15, 65, 475, 130);
        // The margin and option setters declare PropertyVetoException; a veto keeps the group's
        // defaults and the layout carries on.
        try {
            interfacesGroup.setLeftMargin(0);
            interfacesGroup.setBottomMargin(0);
            interfacesGroup.setTopMargin(0);
            interfacesGroup.setRightMargin(0);
            interfacesGroup.setOption(0);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
        // With no layout manager, the children below are placed by their bounds relative to this
        // group.
        interfacesGroup.setLayout(null);
        add(interfacesGroup);

        physicalInterfaceLabel.setBounds(5, 0, 100, 35);
        interfacesGroup.add(physicalInterfaceLabel);

        physicalInterfaceChoice.setBounds(125, 0, 150, 35);
        interfacesGroup.add(physicalInterfaceChoice);

        subInterfaceRangeLabel.setBounds(5, 50, 100, 35);
        interfacesGroup.add(subInterfaceRangeLabel);

        subInterfaceChoice.setBounds(125, 50, 100, 35);
        interfacesGroup.add(subInterfaceChoice);

        subInterfaceDashLabel.setBounds(230, 50, 15, 20);
        interfacesGroup.add(subInterfaceDashLabel);

        rangeEndChoice.setBounds(250, 50, 100, 35);
        interfacesGroup.add(rangeEndChoice);

        aliasGroup.setBounds(15, 215, 475, 160);
        try {
            aliasGroup.setLeftMargin(0);
            aliasGroup.setBottomMargin(0);
            aliasGroup.setTopMargin(0);
            aliasGroup.setRightMargin(0);
            aliasGroup.setOption(0);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
        aliasGroup.setLayout(null);
        add(aliasGroup);

        useAliasCheckbox.setBounds(5, 0, 300, 35);
        aliasGroup.add(useAliasCheckbox);

        aliasNameLabel.setBounds(5, 40, 100, 35);
        aliasGroup.add(aliasNameLabel);

        aliasNameField.setBounds(125, 40, 200, 30);
        aliasGroup.add(aliasNameField);

        aliasRangeLabel.setBounds(5, 90, 100, 35);
        aliasGroup.add(aliasRangeLabel);

        aliasRangeStartField.setBounds(125, 90, 100, 30);
        aliasGroup.add(aliasRangeStartField);

        aliasRangeDashLabel.setBounds(230, 90, 15, 30);
        aliasGroup.add(aliasRangeDashLabel);

        mappedAliasField.setBounds(250, 90, 100, 30);
        // The mapped end is filled by updateMappedAlias and loadValues, not typed.
        mappedAliasField.setEditable(false);
        aliasGroup.add(mappedAliasField);

        showHardwareCheckbox.setBounds(15, 400, 300, 35);
        add(showHardwareCheckbox);
    }

    /** 
     *  Register listeners. 
     */
    private void addListeners() {
        physicalInterfaceChoice.addItemListener(this);
        subInterfaceChoice.addItemListener(this);
        rangeEndChoice.addItemListener(this);
        useAliasCheckbox.addItemListener(this);

        aliasRangeStartField.addTextListener(this);
    }

    public void itemStateChanged(ItemEvent event) {
        Object source = event.getSource();
        // A new physical interface refills the sub-interfaces, and the range ends follow from
        // whichever sub-interface the refilled choice selects first; an empty choice gives null
        // from getSelectedItem, which populateRangeEnds treats as no start.
        if (source == physicalInterfaceChoice) {
            populateSubInterfaces(physicalInterfaceChoice.getSelectedItem());
            populateRangeEnds(subInterfaceChoice.getSelectedItem());
            rangeEndChoice.setEnabled(
                    rangeEndChoice.getItemCount() > 0);
        } else if (source == subInterfaceChoice) {
            populateRangeEnds(subInterfaceChoice.getSelectedItem());
            rangeEndChoice.setEnabled(
                    rangeEndChoice.getItemCount() > 0);
        } else if (source == rangeEndChoice) {
        } else if (source == useAliasCheckbox) {
            // Passing aliasFieldsEnabled makes save and restore happen only on a real change:
            // checking the box while the fields are disabled restores the saved text, and
            // unchecking it while they are enabled saves and then clears the text.
            if (useAliasCheckbox.getState()) {
                enableAliasFields(aliasFieldsEnabled);
            } else {
                disableAliasFields(aliasFieldsEnabled);
            }
        }
        // Every item change, including a new range end, recomputes the mapped alias end.
        updateMappedAlias();
    }

    public void textValueChanged(TextEvent event) {
        if (event.getSource() == aliasRangeStartField) {
            updateMappedAlias();
        }
    }

    /**
     *  Fills the list of physical interfaces that can be allocated
     *  to the context being edited.
     */
    private void populateListedInterfaces() {
        String physicalName;
        // Removes forbidden entries from the working set during the walk, and adds a physical name
        // only when it differs, ignoring case, from the last one listed, so each adjacent run of
        // entries for one interface gives a single choice item.
        for (Iterator iterator = allocations.iterator();
                iterator.hasNext(); ) {
            physicalName =
                    ((InterfaceConfig) iterator.next()).getDuplex();
            // remove interfaces that cannot be allocated
            if (! isAllocatable(physicalName)) {
                iterator.remove();
            } else if (listedInterfaces.size() == 0
                    || ! physicalName.equalsIgnoreCase(
                            (String) listedInterfaces.lastElement())) {
                listedInterfaces.add(physicalName);
                physicalInterfaceChoice.add(physicalName);
            }
        }
    }

    /**
     * Determines whether the specified interface can be allocated to the
     * current context.
     * @param physicalName Physical name of interface
     * @return true if allocatable
     */
    private boolean isAllocatable(String physicalName) {
        // In routed mode the name plays no part: an entry is allocatable while fewer than
        // maxInterfaceCount interfaces are allocated elsewhere. For example, 1 management and 2
        // other interfaces pass against a maximum of 4 but fail against 3. In transparent mode the
        // management interface needs none allocated elsewhere, and any other interface needs fewer
        // than 2.
        if (! AppContext.isTransparentMode()) {
            return managementInterfaceCount + otherInterfaceCount
                    < maxInterfaceCount;
        }
        if (isManagementInterface(physicalName)) {
            return managementInterfaceCount
                    < 1;
        }
        return otherInterfaceCount
                < 2;
    }

    /**
     * Determines whether the interface is the management interface on the
     * device.
     * @param physicalName Physical name of interface
     * @return true if it is the management interface
     */
    private boolean isManagementInterface(String physicalName) {
        // Compared with the fixed management port name without regard to case.
        return "Management0/0"
                .equalsIgnoreCase(physicalName);
    }

    /**
     *  Loads the field values from the allocation being edited.
     */
    public void loadValues() {
        String physicalName = "";
        String allocationStart = "";
        String allocationEnd = "";
        // An edit starts from the stored name and sub-interface range; a new allocation starts
        // from the first entry of the working set with no range end, and relies on that set
        // holding at least one entry.
        if (allocation != null) {
            physicalName = allocation.getName();
            allocationStart = allocation.getStartId();
            allocationEnd = allocation.getEndId();
        } else {
            InterfaceConfig lowInterface =
                    (InterfaceConfig) allocations.first();
            physicalName = lowInterface.getDuplex();
            allocationStart = lowInterface.getDescription();
        }
        // Each choice is filled before its value is selected; Choice.select with a string that is
        // not among the items leaves the selection unchanged.
        physicalInterfaceChoice.select(physicalName);
        populateSubInterfaces(physicalName);
        subInterfaceChoice.select(allocationStart);
        // Range ends are built from the stored start rather than from the choice's selection, so
        // an empty start, meaning the physical interface itself, yields no range ends.
        populateRangeEnds(allocationStart);
        rangeEndChoice.select(allocationEnd);
        useAliasCheckbox.setState(false);
        if (allocation != null) {
            String aliasName = allocation.getPrefix();
            if (aliasName.length() > 0) {
                useAliasCheckbox.setState(true);
                // enableAliasFields(false) first puts back the saved text, still empty at this
                // point, and the stored alias values then overwrite it.
                enableAliasFields(false);
                aliasNameField.setText(aliasName);
                aliasRangeStartField.setText(allocation.getRangeStart());
                mappedAliasField.setText(allocation.getRangeEnd());
            } else {
                // Saves the empty field text and marks the fields disabled, so a later check of
                // the box brings back empty fields.
                disableAliasFields(true);
            }
        } else {
            disableAliasFields(true);
        }
        showHardwareCheckbox.setState(allocation != null && allocation.isVisible());
    }

    private void populateSubInterfaces(String physicalName) {
        int itemCount;
        InterfaceConfig lowerBound = null;
        InterfaceConfig upperBound = null;
        subInterfaceChoice.removeAll();
        itemCount = listedInterfaces.size();
        // With at most one physical interface listed, the whole working set is used without
        // narrowing.
        if (itemCount <= 1) {
            filteredAllocations = allocations;
        } else {
            // stop just past the selected interface
            for (itemCount = 0;
                    itemCount < listedInterfaces.size()
                    && ! physicalName.equals(
                            listedInterfaces.elementAt(itemCount++)); ) {
            }
            // The post-increment in the loop condition leaves itemCount one past the matching
            // name. Example with Eth0, Eth1 and Eth2 listed: selecting Eth1 ends at 2, so the
            // entries run from Eth1's entry up to but not including Eth2's; Eth0 ends at 1 and
            // takes the head set before Eth1; Eth2 ends at 3 and takes the tail set from Eth2's
            // entry. A name that is not listed also ends at the list size and takes the last
            // interface's tail set.
            if (itemCount < listedInterfaces.size()) {
                upperBound = allocations.findByName(
                        (String) listedInterfaces.elementAt(itemCount));
                if (itemCount <= 1) {
                    filteredAllocations = allocations.headSet(upperBound);
                } else {
                    lowerBound = allocations.findByName(
                            (String) listedInterfaces.elementAt(itemCount - 1));
                    filteredAllocations = allocations.subSet(lowerBound,
                            upperBound);
                }
            } else {
                lowerBound = allocations.findByName(
                        (String) listedInterfaces.elementAt(itemCount - 1));
                filteredAllocations = allocations.tailSet(lowerBound);
            }
        }
        for (Iterator iterator = filteredAllocations.iterator();
                iterator.hasNext(); ) {
            String description =
                    ((InterfaceConfig) iterator.next()).getDescription();
            subInterfaceChoice.add(description);
        }
        // A single entry with an empty description is the bare physical interface, which has no
        // sub-interfaces to offer, so the choice is emptied and disabled.
        itemCount = subInterfaceChoice.getItemCount();
        // test for case where the one allocation is for the physical interface
        if (itemCount == 1
                && ((InterfaceConfig) filteredAllocations.first())
                        .getDescription().length() == 0) {
            subInterfaceChoice.removeAll();
            itemCount = 0;
        }
        subInterfaceChoice.setEnabled(itemCount > 0);
    }

    private void populateRangeEnds(String startSelection) {
        rangeEndChoice.removeAll();
        /*
         * Without a start value no end value can follow it, so the
         * default start keeps every interface out of the range.
         */
        String description;
        long start = -2;
        long finish;
        if (startSelection != null && startSelection.length() > 0) {
            start = Long.parseLong(startSelection);
            // The empty first item lets the user choose no range end, that is, a single
            // sub-interface.
            rangeEndChoice.add("");
        }
        /* 
         * Take the number of management and other interfaces that are already
         * in use.  Because the count is not incremented until after the
         * interface is determined to be valid for the range, start with
         * the next higher interface numbers.
         */
        long availableManagement = managementInterfaceCount + 1;
        long availableOther = otherInterfaceCount + 1;
        // Walks the entries in order, skipping the bare physical interface and numbers at or below
        // the current end. Each entry exactly one above the current end extends the range if the
        // limits allow, and the first gap or limit stops the walk. Example: start 5 with entries
        // 5, 6, 7 and 9 offers ends 6 and 7, because 9 leaves a gap after 7.
        for (Iterator iterator = filteredAllocations.iterator();
                iterator.hasNext(); ) {
            InterfaceConfig next =
                    (InterfaceConfig) iterator.next();
            if (next == null) {
                continue;
            }
            description = next.getDescription();
            if (description.length() <= 0) {
                continue;
            }
            finish = Long.parseLong(description);
            if (finish == start + 1) {
                boolean managementInterface = isManagementInterface(next.getDuplex());
                // In transparent mode a management entry stops the walk once availableManagement
                // is 1 or more, which it already is when none are allocated elsewhere. Any other
                // entry passes only while availableOther is below 2, so with no other interface
                // allocated elsewhere one entry beyond the start is admitted.
                if (AppContext.isTransparentMode()) {
                    if (managementInterface) {
                        if (availableManagement
                                >= 1) {
                            break;
                        }
                        availableManagement++;
                    } else {
                        if (availableOther
                                >= 2) {
                            break;
                        }
                        availableOther++;
                    }
                } else {
                    // In routed mode the sum less one is the number already counted: the
                    // interfaces allocated elsewhere, the start and any ends added so far. An end
                    // is added only while that number is below the maximum. Example: 0 management,
                    // 1 other and a maximum of 4 give 2, then 3, so two ends are added, and the
                    // third check reaches 4 and stops.
                    if (availableManagement + availableOther - 1
                            >= maxInterfaceCount) {
                        break;
                    }
                    if (managementInterface) {
                        availableManagement++;
                   } else {
                        availableOther++;
                    }
                }
                start = finish;
                rangeEndChoice.add(description);
            } else if (finish > start + 1) {
                break;
            }
        }
        // A lone item is the empty entry with no real end after it, so it is removed and the
        // choice disabled. Example: start 5 followed directly by entry 7 adds nothing after the
        // empty item.
        if (rangeEndChoice.getItemCount() == 1) {
            rangeEndChoice.remove(0);
        }
        rangeEndChoice.setEnabled(rangeEndChoice.getItemCount() > 0);
    }

    /**
     * Passing false restores the text saved by disableAliasFields and clears the saved copy;
     * passing true keeps whatever the fields currently hold.
     */
    private void enableAliasFields(boolean resetAliasText) {
        aliasNameLabel.setEnabled(true);
        aliasNameField.setEnabled(true);
        aliasRangeLabel.setEnabled(true);
        aliasRangeStartField.setEnabled(true);
        if (! resetAliasText) {
            aliasNameField.setText(savedAliasName);
            aliasRangeStartField.setText(savedAliasRange);
            savedAliasName = "";
            savedAliasRange = "";
        }
        aliasFieldsEnabled = true;
    }

    /**
     * Passing true saves and then clears the alias name and alias start text; mappedAliasField is
     * left alone here and is emptied by the next updateMappedAlias while the box is unchecked.
     */
    private void disableAliasFields(boolean saveAliasText) {
        aliasNameLabel.setEnabled(false);
        aliasNameField.setEnabled(false);
        aliasRangeLabel.setEnabled(false);
        aliasRangeStartField.setEnabled(false);
        if (saveAliasText) {
            savedAliasName = aliasNameField.getText();
            savedAliasRange = aliasRangeStartField.getText();
            aliasNameField.setText("");
            aliasRangeStartField.setText("");
        }
        aliasFieldsEnabled = false;
    }

    /**
     * The mapped end keeps the width of the sub-interface range, counted from the alias start.
     * Example: sub-interfaces 10 to 14 with alias start 1 give 1 + 14 - 10 = 5. Without the alias
     * box, a range end or an alias start, the field is cleared. Both ends and the alias start text
     * must parse as longs.
     */
    private void updateMappedAlias() {
        String mappedText = "";
        String subInterfaceText = subInterfaceChoice.getItemCount() > 0
                ? subInterfaceChoice.getSelectedItem()
                : "";
        String rangeEndText = rangeEndChoice.getItemCount() > 0
                ? rangeEndChoice.getSelectedItem()
                : "";
        String aliasStartText = aliasRangeStartField.getText();
        if (useAliasCheckbox.getState()
                && rangeEndText.length() > 0
                && aliasStartText.length() > 0) {
            long mappedStartId = Long.parseLong(subInterfaceText);
            long mappedEndId = Long.parseLong(rangeEndText);
            long startId = Long.parseLong(aliasStartText);
            mappedText = String.valueOf(startId + mappedEndId - mappedStartId);
        }
        mappedAliasField.setText(mappedText);
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
    }

    /**
     * Collects problems in one ValidationErrorSet, reports them, and builds the new allocation
     * only when reportErrorsIf(true) agrees. The alias checks form a single else-if chain, so at
     * most one of them is reported per call.
     */
    public boolean pdmValidate() {
        ValidationErrorSet valerrors = new ValidationErrorSet();
        String physicalName = physicalInterfaceChoice.getSelectedItem();
        String subInterface = subInterfaceChoice.getItemCount() > 0
                ? subInterfaceChoice.getSelectedItem()
                : "";
        String rangeEnd = rangeEndChoice.getItemCount() > 0
                ? rangeEndChoice.getSelectedItem()
                : "";
        String aliasName = aliasNameField.getText();
        String rangeStart = aliasRangeStartField.getText();
        String mappedEnd = mappedAliasField.getText();
        int rangeEndLength = rangeEnd.length();
        int aliasNameLength = aliasName.length();
        int rangeStartLength = rangeStart.length();
        int mappedEndLength = mappedEnd.length();
        String aliasNameLetters =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_";
        char theChar;
        String theString;
        // Digits are allowed in the alias name only when no range end is chosen; with a range, the
        // numbers come from the alias range.
        if (rangeEndLength == 0) {
            aliasNameLetters +=
                    "0123456789";
        }

        int invalidStart = aliasNameLength;
        // save note of characters in alias name not acceptable
        StringBuffer illegalCharacters = new StringBuffer();
        // Scans from the end and moves each illegal character to the front of the buffer, so the
        // buffer ends up holding each illegal character once, in order of first appearance.
        // Example: for a b-c- with a range end chosen, the buffer ends as a space followed by -.
        while (--invalidStart >= 0) {
            theChar = aliasName.charAt(invalidStart);
            if (aliasNameLetters.indexOf(theChar) < 0) {
                theString = Character.toString(theChar);
                int found = illegalCharacters.indexOf(theString);
                if (found >= 0) {
                    illegalCharacters.delete(found, found + 1);
                }
                illegalCharacters.insert(0, theString);
            }
        }
        if (illegalCharacters.length() > 0) {
            int finish = illegalCharacters.length();
            String invalidEnd = "";
            // White space is removed from the list and named separately. Example: with a space and
            // - illegal, finish drops to 1 and the message reads may not contain the - character
            // or white space; with only spaces illegal, finish is 0 and it reads may not contain
            // white space.
            for (int i = finish - 1; i >= 0; i--) {
                if (Character.isWhitespace(illegalCharacters.charAt(i))) {
                    finish--;
                    illegalCharacters.deleteCharAt(i);
                    invalidEnd = " or white space";
                }
            }
            valerrors.addFieldError(aliasNameField,
                    "The alias name, "
                    + aliasName
                    + ", may not contain "
                    + (finish == 0
                            ? "white space"
                            : (
                                    "the "
                                    + illegalCharacters
                                    + " character"
                                    + (finish > 1 ? "s" : "")
                                    + invalidEnd))
                    + ".  "
                    + (rangeEndLength == 0
                            ? "An alias without a range may contain only "
                            + "alphanumeric or underscore (_) characters."
                            + "\n"
                            : "An alias with a range may contain only "
                            + "alpha or underscore (_) characters."
                            + "\n"));
        } else if (useAliasCheckbox.getState() && aliasName.length() == 0) {
            valerrors.addFieldError(aliasNameField,
                    "Supply mapping alias name.\n");
        } else if (useAliasCheckbox.getState()
                && rangeEndLength > 0
                && rangeStartLength == 0) {
            valerrors.addFieldError(aliasRangeStartField,
                    "Supply numeric start of mapping alias range.\n");
        } else if (aliasName.length() > 0    // must not be numeric character
                && Character.isDigit(
                        aliasName.charAt(aliasName.length() - 1))) {
            // Reached only when no illegal characters were found, so a trailing digit here means
            // no range end was chosen.
            valerrors.addFieldError(aliasNameField,
                    "Mapping alias name may not end with numeric characters."
                    + "  Use the range for numeric suffixes.\n");
        } else if (aliasName.length() > 0    // must be alpha character
                && ! Character.isLetter(aliasName.charAt(0))) {
            // Character.isLetter also rejects a leading underscore or digit.
            valerrors.addFieldError(aliasNameField,
                    "Mapping alias must begin with an alpha character.\n");
        } else if ((rangeStartLength > 0
                        && 2147483647L
                                < Long.parseLong(rangeStart))
                   || (mappedEndLength > 0
                        && 2147483647L
                                < Long.parseLong(mappedEnd))){
            // Both ends must fit in a signed 32-bit int; 2147483647 is the largest value allowed.
            valerrors.addFieldError(aliasRangeStartField,
                    "The mapping alias range must be less than 2147483648.\n");
        } else {

            /*
             * Check for excessively long mapped alias?
             */
            int testLength;
            // With a range, the combined length counts the name twice plus both numbers and one
            // separator. Example: a 250-character name with range 1 to 10 gives 500 + 1 + 2 + 1 =
            // 504, within 511.
            if (aliasName.length() > 0
                    && rangeEndLength > 0
                    && (testLength = 2 * aliasName.length()
                                        + rangeStartLength + mappedEndLength + 1)
                            > 511) {
                valerrors.addFieldError(aliasNameField,
                        "The combined mapped alias length, "
                        + testLength
                        + ", may not exceed "
                        + 511
                        + " characters.\n");
            } else if ((testLength = aliasName.length() + rangeStartLength)
                    > 511) {
                valerrors.addFieldError(aliasNameField,
                        "The mapped alias length, "
                        + testLength
                        + ", may not exceed "
                        + 511
                        + " characters.\n");
            } else if (rangeStartLength == 0
                    && aliasName.endsWith("_")) {
                // Without an alias range, the name may not end with an underscore.
                valerrors.addFieldError(aliasNameField,
                        "The alias name must end with an alpha character if no alias range is supplied."
                        + "\nUse the range for numeric suffixes.");
            } else if (rangeStartLength > 1
                    && rangeStart.charAt(0) == '0') {
                // Leading zeros are reported here and stripped after reporting, before the
                // allocation is built.
                valerrors.addComponentFatalError(aliasRangeStartField,
                        "Leading zeros will be stripped from the mapping range, "
                        + rangeStart + ".\n");
            }
        }
        // Rows are checked from last to first, the allocation being edited is skipped through
        // equals, and only the first overlapping alias is reported.
        for (int i = contextsModel.rowCount() - 1; i >= 0; i--) {
            InterfaceAllocation alias =
                    (InterfaceAllocation) contextsModel.cellValue(
                            i, ContextEditor.COL_LOGICAL_IF);
            if (! alias.equals(allocation)
                    && (alias.matchesRange(aliasName, rangeStart, mappedEnd))) {
                // When the typed name is not exactly equal to the overlapping alias prefix, the
                // message adds a note that the comparison is case insensitive.
                valerrors.addFieldError(aliasNameField,
                        "The mapping alias of "
                        + aliasName
                        + (rangeStart.length() > 0
                                ? (
                                    rangeStart
                                    + (mappedEnd.length() > 0
                                    ? "-" + mappedEnd
                                    : ""))
                                : "")
                        + " overlaps an existing mapping alias, "
                        + alias.getRangeText()
                        + ", of this context."
                        + (aliasName.equals(alias.getPrefix())
                                ? "\n"
                                : "  The comparison is case insensitive.\n"));
                break;
            }
        }
        /*
         * Warn if the edited allocation no longer covers all of the
         * interfaces of the existing allocation.
         */
        if (! valerrors.hasSevereErrors(true)
                && allocation != null) {
            // Missing bounds get values that keep the comparison meaningful: a new allocation with
            // no sub-interface takes 2147483647 as its low id, and an old start of -1 becomes
            // 2147483648, so replacing a whole-interface allocation with another does not trip the
            // low check. Example: an old range of 10 to 20 edited to 12 to 20 has 12 > 10 and
            // warns.
            long lowId = subInterface.length() > 0
                    ? Long.parseLong(subInterface)
                    : 2147483647L;
            long oldLowId = allocation.getStartNumber();
            if (oldLowId == -1) {
                oldLowId = 2147483648L;
            }
            long highId = rangeEnd.length() > 0
                    ? Long.parseLong(rangeEnd)
                    : -1;
            if (! allocation.getName().equals(physicalName)
                    || lowId > oldLowId
                    || highId < allocation.getEndNumber()) {
                warnOnDeletion(valerrors, context, true);
            }
        }

        // only keep the allocation if there are no errors
        if (valerrors.reportErrorsIf(true)) {
            // Strips all but the last of the leading zeros, so 0012 becomes 12 and 000 becomes 0,
            // and shows the result in the field.
            if (rangeStartLength > 1
                    && rangeStart.charAt(0) == '0') {
                int i;
                for (i = 0;
                        i < rangeStartLength - 1
                        && rangeStart.charAt(i) == '0';
                        i++) {
                }
                rangeStart = rangeStart.substring(i);
                aliasRangeStartField.setText(rangeStart);
            }
            setAllocation(physicalName,
                          subInterface,
                          rangeEnd,
                          aliasName,
                          rangeStart,
                          mappedEnd);
            return true;
        }
        return false;
    }

    /**
     * Adds a warning if interface allocations of the context will be deleted.
     * @param valerrors List to add the warning to
     * @param context Context whose interfaces will be allocated
     * @param forInterfaceAllocation True to word the warning for allocations
     *  removed from a range, false for a removed range of allocations
     */
    static void warnOnDeletion(ValidationErrorSet valerrors,
            ContextConfig context,
            boolean forInterfaceAllocation) {
        // The warnings are added only when the device's canAddContext refuses the context; the
        // admin context gets a further warning about communications.
        SystemConf device = AppContext.getSystemDevice();
        if (! device.canAddContext(context)) {
            valerrors.addWarning(
                    "Deleting"
                    + (forInterfaceAllocation
                            ? " interface allocations from a range"
                            : " a range of interface allocations")
                    + " and not replacing them with new allocations"
                    + " for the removed interfaces before applying changes"
                    + " to this context will remove any context configuration"
                    + " that used the interfaces.\n");
            if (device.getAdminContext()
                    .equals(context.getContextName())) {
                valerrors.addWarning(
                        "Deleting interface allocations to the admin context may disrupt communications.\n");
            }
        }
    }

    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        return "ae_allocate_interface";
    }

    private void setAllocation(String physicalName,
            String interfaceRangeStart,
            String interfaceRangeEnd,
            String aliasName,
            String aliasRangeStart,
            String aliasRangeEnd) {
        // Replaces the field, so getAllocation returns the new allocation after a successful
        // pdmValidate, and before that the allocation passed in, or null.
        allocation = new InterfaceAllocation(
                physicalName,
                interfaceRangeStart,
                interfaceRangeEnd,
                aliasName,
                aliasRangeStart,
                aliasRangeEnd,
                showHardwareCheckbox.getState());
    }

    public InterfaceAllocation getAllocation() {
        return allocation;
    }
}
