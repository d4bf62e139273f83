/*
 * Edits a comma-separated list of IP addresses and address ranges through a small Swing form. The
 * user picks single-address or range mode, types an address or a start/end pair, marks it include
 * or exclude, and adds it to a list shown beside the form. loadValues resets the form and fills
 * the list from a stored value using ConditionParser.splitValues; getAddressValue joins the list
 * back into one string. Additions go through addAddress, which validates with ConditionParser and
 * rejects exact duplicates and overlaps before appending. Document and selection listeners keep
 * the Add and Delete buttons in step with the fields and the list.
 */
package com.cisco.pdm.logfilter;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.Captioned;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * The panel is its own listener for button and field actions, text edits and list selection, and
 * each handler tells the events apart by comparing the event source with its own components.
 */
public class AddressListPanel
    extends JPanel
    implements Captioned, ActionListener, DocumentListener, ListSelectionListener {
    private JRadioButton uniqueRadio = new JRadioButton("Unique");
    private JRadioButton includeIpRadio = new JRadioButton("Include");
    private JRadioButton excludeIpRadio = new JRadioButton("Exclude");
    private JRadioButton rangeRadio = new JRadioButton("Range");
    private JRadioButton includeRangeRadio = new JRadioButton("Include");
    private JRadioButton excludeRangeRadio = new JRadioButton("Exclude");
    private JLabel startIpLabel;
    private JLabel endIpLabel;
    private JTextField startIpField = new JTextField();
    private JTextField endIpField = new JTextField();
    private JLabel ipLabel;
    private JTextField ipField = new JTextField();
    private JButton addButton = new JButton("Add >>");
    private JButton deleteButton = new JButton("Delete");
    private JList addressList = new JList();
    private JScrollPane addressListScroll = new JScrollPane(addressList);
    /**
     * Holds each entry as a string, in the order added, with a leading "!" on excluded entries;
     * buildLayout installs it as the list's model.
     */
    private DefaultListModel addressListModel = new DefaultListModel();

    /**
     * Listeners are registered before the layout exists. Pressing Enter in any of the three text
     * fields reaches actionPerformed and adds an entry, the same as the Add button.
     */
    public AddressListPanel() {
        this.addButton.addActionListener(this);
        this.deleteButton.addActionListener(this);
        this.rangeRadio.addActionListener(this);
        this.uniqueRadio.addActionListener(this);
        this.ipField.addActionListener(this);
        this.startIpField.addActionListener(this);
        this.endIpField.addActionListener(this);
        this.startIpField.getDocument().addDocumentListener(this);
        this.endIpField.getDocument().addDocumentListener(this);
        this.ipField.getDocument().addDocumentListener(this);
        this.addressList.getSelectionModel().addListSelectionListener(this);

        // buildLayout declares Exception, so a failure is printed here and the constructor still
        // returns.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Unique and Range exclude each other. Each include/exclude pair has its own group, so
        // every mode keeps its own choice.
        ButtonGroup modeTypeGroup = new ButtonGroup();
        modeTypeGroup.add(rangeRadio);
        modeTypeGroup.add(uniqueRadio);

        ButtonGroup uniqueTypeGroup = new ButtonGroup();
        uniqueTypeGroup.add(includeIpRadio);
        uniqueTypeGroup.add(excludeIpRadio);

        ButtonGroup rangeTypeGroup = new ButtonGroup();
        rangeTypeGroup.add(includeRangeRadio);
        rangeTypeGroup.add(excludeRangeRadio);

        addressListScroll.setPreferredSize(new Dimension(160, 160));
        // Outer form with three parts side by side: the address inputs, the button column and the
        // scrolled list.
        final ExtendedFormBuilder builder =
            new ExtendedFormBuilder("pref, urgap, pref, urgap, pref",
                                    this,
                                    true);
        final ExtendedFormBuilder addressBuilder =
            new ExtendedFormBuilder("indent, pref, lgap, pref");
        ConditionParser.setTitledBorder(addressBuilder.getPanel(), "IP Addresses to Add");
        addressBuilder.appendLineWithSpan(uniqueRadio, 4);
        addressBuilder.indent();
        addressBuilder.appendLinePair(includeIpRadio, excludeIpRadio);
        // The three labels are assigned only here, from the builder's return value.
        // updateEnabledState dereferences them, so it must not run before buildLayout.
        this.ipLabel=addressBuilder.appendLabelledLine("IP Address:", ipField);
        addressBuilder.unindent();
        addressBuilder.appendLineWithSpan(rangeRadio, 4);
        addressBuilder.indent();
        startIpField.setColumns(12);
        addressBuilder.appendLinePair(includeRangeRadio, excludeRangeRadio);
        this.startIpLabel=addressBuilder.appendLabelledLine("Start IP Address:", startIpField);
        this.endIpLabel=addressBuilder.appendLabelledLine("End IP Address:", endIpField);
        addressBuilder.appendParagraphGap();

        final ExtendedFormBuilder buttonbuilder = new ExtendedFormBuilder("pref");
        buttonbuilder.appendGlueRow();
        buttonbuilder.nextRow();
        buttonbuilder.appendLine(addButton);
        buttonbuilder.appendLine(deleteButton);
        buttonbuilder.appendGlueRow();
        addressList.setModel(addressListModel);

        builder.append(addressBuilder.getPanel());
        builder.append(buttonbuilder.getPanel());
        builder.append(addressListScroll);
        builder.setCurrentRowSpec(com.cisco.ui.forms.FormSpecs.prefRow);
    }

    /**
     * A selected index of -1 means no row is selected, and Delete is enabled only when a row is
     * selected.
     */
    private void updateDeleteButton(final JList list, final JButton button) {
        if (list.getSelectedIndex() == -1) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }

    /**
     * Resets the form to Unique mode with Include chosen in both pairs, empties the fields and the
     * list, then loads the entries. listName becomes the JList's component name.
     */
    public void loadValues(final String listName, final String value) {
        addressList.setName(listName);
        uniqueRadio.setSelected(true);
        includeIpRadio.setSelected(true);
        excludeIpRadio.setSelected(false);
        rangeRadio.setSelected(false);
        includeRangeRadio.setSelected(true);
        excludeRangeRadio.setSelected(false);
        addButton.setEnabled(false);
        addressListModel.removeAllElements();
        startIpField.setText("");
        endIpField.setText("");
        ipField.setText("");
        // If splitValues yields the same string twice, only the first copy is kept.
        Enumeration en = ConditionParser.splitValues(value).elements();
        while (en.hasMoreElements()) {
            String addr = (String)en.nextElement();
            if(addressListModel.contains(addr)) {
                continue;
            }
            addressListModel.addElement(addr);
        }
        // Calling setSelected on a radio button fires no ActionEvent, so the enabled state for the
        // restored Unique mode has to be applied explicitly.
        updateDeleteButton(addressList, deleteButton);
        updateEnabledState();
    }

    /**
     * Enables only the controls of the selected mode and disables the rest, including
     * setEditable(false). isActive relies on startIpField being editable only in Range mode. If
     * neither mode is selected, nothing changes.
     */
    private void updateEnabledState() {
        if(rangeRadio.isSelected()) {
            includeRangeRadio.setEnabled(true);
            excludeRangeRadio.setEnabled(true);
            startIpLabel.setEnabled(true);
            startIpField.setEnabled(true);
            startIpField.setEditable(true);
            endIpLabel.setEnabled(true);
            endIpField.setEnabled(true);
            endIpField.setEditable(true);

            includeIpRadio.setEnabled(false);
            excludeIpRadio.setEnabled(false);
            ipLabel.setEnabled(false);
            ipField.setEnabled(false);
            ipField.setEditable(false);
        } else if(uniqueRadio.isSelected()) {
            includeIpRadio.setEnabled(true);
            excludeIpRadio.setEnabled(true);
            ipLabel.setEnabled(true);
            ipField.setEnabled(true);
            ipField.setEditable(true);

            includeRangeRadio.setEnabled(false);
            excludeRangeRadio.setEnabled(false);
            startIpLabel.setEnabled(false);
            startIpField.setEnabled(false);
            startIpField.setEditable(false);
            endIpLabel.setEnabled(false);
            endIpField.setEnabled(false);
            endIpField.setEditable(false);
        }
    }

    public String getAddressValue() {
        String value = "";
        Enumeration en = this.addressListModel.elements();
        while (en.hasMoreElements()) {
            if(value.length()!=0) {
              value+=",";
            }
            value+=en.nextElement();
        }
        return value;
    }

    // Adds any address still pending in the input fields before the panel is accepted.
    @Override
    public boolean isActive() {
        // Only text in the active mode counts: ipField is enabled only in Unique mode, and
        // startIpField is editable only in Range mode. If that text is invalid, addAddress returns
        // false and the panel is not accepted.
        if (addButton.isEnabled() &&
            ((ipField.isEnabled() && !ipField.getText().trim().equals("")) ||
             (startIpField.isEditable() &&
              (!startIpField.getText().trim().equals("") ||
               !endIpField.getText().trim().equals("")))))
        {
            return addAddress(true);
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "";
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        Object source = e.getSource();
        // Enter in endIpField adds the range and then moves focus back to the start field, ready
        // for the next range.
        if ((source == addButton) || (source == ipField) || (source == startIpField) || (source == endIpField)) {
            addAddress(false);
            if(source == endIpField) {
                startIpField.requestFocus();
            }
        } else if (source == deleteButton) {
            removeSelectedAddress();
        } else if (source == rangeRadio || source == uniqueRadio) {
            updateEnabledState();
        }
    }

    /**
     * After a removal, the last row is selected, not the row next to the deleted one. When the
     * list becomes empty, no row is selected.
     */
    private void removeSelectedAddress() {
        int index = addressList.getSelectedIndex();
        if(index == -1) {
            return;
        }
        addressListModel.removeElementAt(index);
        if(addressListModel.getSize()!=0) {
            addressList.setSelectedIndex(addressListModel.getSize()-1);
        }
    }

    /**
     * Returns true when an entry was added, or when quiet and both range fields are empty.
     * Otherwise it shows an error dialog anchored to the relevant field and returns false. Order
     * of checks: validate each field, build the entry, reject an exact duplicate, then reject an
     * overlap.
     */
    private boolean addAddress(final boolean quiet) {
        JTextField field = null;
        String addr = "";
        boolean included;
        String startIp = null, endIp = null;
        if (rangeRadio.isSelected()) {
            // quiet lets isActive treat empty range input as nothing to add. Unique mode has no
            // such skip.
            if(quiet && startIpField.getText().trim().length()==0 && endIpField.getText().trim().length()==0) {
                return true;
            }
            if(!validateField(startIpField) || !validateField(endIpField)) {
                return false;
            }
            included = includeRangeRadio.isSelected();
            startIp = startIpField.getText().trim();
            endIp = endIpField.getText().trim();
            String errMsg = ConditionParser.checkIpFormat(startIp + "-" + endIp, "IP address");
            if(errMsg!=null) {
                MessageDialogs.showError(startIpField, errMsg, 2);
                return false;
            }
            addr = startIp + "-" + endIp;
            field = startIpField;
        } else {
            if(!validateField(ipField)) {
                return false;
            }
            included = includeIpRadio.isSelected();
            startIp = ipField.getText().trim();
            addr = startIp;
            field = ipField;
        }
        // Excluded entries are stored with a leading "!"
        if (!included) {
            addr = "!" + addr;
        }

        Enumeration en = addressListModel.elements();
        String addresses = "";
        while (en.hasMoreElements()) {
            String addressString = en.nextElement().toString();
            if(addr.equals(addressString)) {
                MessageDialogs.showError(field, addr + " already exists.", 2);
                return false;
            }
            addresses += addressString + ",";
        }
        boolean exist;
        if(rangeRadio.isSelected()) {
            // The bare addresses are passed without the "!" prefix; the include/exclude choice
            // travels as the separate included flag.
            exist = ConditionParser.rangeOverlaps(startIp, endIp, addresses, included);
        } else {
            exist = ConditionParser.addressOverlaps(startIp, addresses, included);
        }
        if (exist) {
            String message;
            if (rangeRadio.isSelected()) {
                message = "The specified range overlaps with an existing IP address or IP address range.";
            } else {
                message = "The IP address already exists or is a part of an existing IP address range.";
            }
            MessageDialogs.showError(field, message, 2);
            return false;
        }
        // Fields are cleared and the include choice restored only after a successful add, so
        // rejected input stays in place for correction.
        addressListModel.addElement(addr);
        if (rangeRadio.isSelected()) {
            includeRangeRadio.setSelected(true);
            startIpField.setText("");
            endIpField.setText("");
        } else {
            includeIpRadio.setSelected(true);
            ipField.setText("");
        }

        return true;

    }

    /**
     * The trimmed text is checked; a null message from checkIpValue means the value is accepted.
     */
    private boolean validateField(final javax.swing.JTextField field) {
        String value = field.getText().trim();
        String message = ConditionParser.checkIpValue(value, "IP address");
        if (message!=null) {
            MessageDialogs.showError(field, message, 2);
            return false;
        }
        return true;
    }

    @Override
    public void changedUpdate(DocumentEvent documentEvent) {
    }

    /**
     * Insert and remove only ever enable Add, when any of the three fields has non-blank text.
     * Only loadValues disables it.
     */
    @Override
    public void insertUpdate(DocumentEvent documentEvent) {
        Document doc = documentEvent.getDocument();
        if ((doc == startIpField.getDocument()) || (doc == endIpField.getDocument()) || (doc == ipField.getDocument())) {
            if (startIpField.getText().trim().length() > 0 ||
                endIpField.getText().trim().length() > 0 ||
                ipField.getText().trim().length() > 0) {
                addButton.setEnabled(true);
            }
        }
    }

    @Override
    public void removeUpdate(DocumentEvent documentEvent) {
        Document doc = documentEvent.getDocument();
        if ((doc == startIpField.getDocument()) || (doc == endIpField.getDocument()) || (doc == ipField.getDocument())) {
            if (startIpField.getText().trim().length() > 0 ||
                endIpField.getText().trim().length() > 0 ||
                ipField.getText().trim().length() > 0) {
                addButton.setEnabled(true);
            }
        }
    }

    /**
     * Only events from the list's own selection model update the Delete button.
     */
    @Override
    public void valueChanged(javax.swing.event.ListSelectionEvent e) {
        if (e.getSource() == addressList.getSelectionModel()) {
            updateDeleteButton(addressList, deleteButton);
        }

    }


}

