/*
 * Lets the user build a list of filter entries by picking a condition, typing one value or a start
 * and end, and adding the result to a list that is read back as one comma-separated string.
 * configure resets the fields, sets the numeric bounds used by validation and loads the existing
 * entries. The Add button, Enter in any text field and isActive all go through addValue, which
 * validates the input, prefixes the operator and rejects duplicates before appending. Subclasses
 * can override validateValue to accept non-numeric values for some conditions.
 */
package com.cisco.pdm.logfilter;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.swing.forms.FormConstants;
import com.cisco.ui.widgets.Captioned;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

public class FilterEditorPanel extends JPanel implements Captioned, ActionListener, DocumentListener, ListSelectionListener
{
    private JTextField _rangeStart = new JTextField();

    private JTextField _rangeEnd = new JTextField();

    protected JTextField _valueField = new JTextField();

    private JPanel _addPanel = new JPanel();

    private JPanel _buttonPanel = new JPanel();

    private JPanel _listPanel = new JPanel();

    private JButton _addButton = new JButton("Add >>");

    private JButton _deleteButton = new JButton("Delete");

    protected JComboBox _conditionBox = new JComboBox();

    private JList _valueList = new JList();

    private JScrollPane _listScrollPane = new JScrollPane(_valueList);

    /**
     * Backing model of _valueList, attached in buildLayout; it holds encoded entries such as "80",
     * "<1024" or "!1-5".
     */
    private DefaultListModel _listModel = new DefaultListModel();

    public static final String LESS_THAN = "<";

    public static final String LESS_THAN_OR_EQUAL = "<=";

    public static final String GREATER_THAN = ">";

    public static final String GREATER_THAN_OR_EQUAL = ">=";

    public static final String EQUAL = "=";

    public static final String NOT_EQUAL = "!=";

    /**
     * These labels are the combo box items, and addValue and actionPerformed compare the selected
     * item to them with ==, so the items must be these exact String objects.
     */
    public static final String LESS_THAN_LABEL = "<  (Less than)";       

    public static final String LESS_THAN_OR_EQUAL_LABEL = "<= (Less than or equal to)";

    public static final String GREATER_THAN_LABEL = ">  (Greater than)";

    public static final String GREATER_THAN_OR_EQUAL_LABEL = ">= (Greater than or equal to)";

    public static final String EQUAL_LABEL = "=  (Equal to) ";

    public static final String NOT_EQUAL_LABEL = "!= (Not equal to)";
    
    /**
     * The range conditions have no operator constant: an entry is stored as "start-end", and
     * NOT_IN_RANGE adds a leading '!'.
     */
    public static final String NOT_IN_RANGE = "Not in the range";
    public static final String IN_RANGE = "In the range";

    /**
     * Bounds passed to Firewall.validateMinMaxValue; both stay 0 until configure is called.
     */
    private int minValue = 0, maxValue = 0;

    public FilterEditorPanel() {
        _conditionBox.addItem(EQUAL_LABEL);
        _conditionBox.addItem(NOT_EQUAL_LABEL);
        _conditionBox.addItem(LESS_THAN_LABEL);
        _conditionBox.addItem(LESS_THAN_OR_EQUAL_LABEL);
        _conditionBox.addItem(GREATER_THAN_LABEL);
        _conditionBox.addItem(GREATER_THAN_OR_EQUAL_LABEL);
        _conditionBox.addItem(IN_RANGE);
        _conditionBox.addItem(NOT_IN_RANGE);

        _addButton.addActionListener(this);
        _deleteButton.addActionListener(this);
        
        _conditionBox.addActionListener(this);
        // Pressing Enter in any of the three text fields adds the current entry, just like the Add
        // button.
        _valueField.addActionListener(this);
        _rangeStart.addActionListener(this);
        _rangeEnd.addActionListener(this);
        
        // The document listeners turn on the Add button once any of the fields holds non-blank
        // text.
        _valueField.getDocument().addDocumentListener(this);
        _rangeStart.getDocument().addDocumentListener(this);
        _rangeEnd.getDocument().addDocumentListener(this);

        _valueList.getSelectionModel().addListSelectionListener(this);

        // If the layout fails, the stack trace is printed and construction still completes.
        try {
            buildLayout();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private void buildLayout() throws Exception {

        _listScrollPane.setPreferredSize(new Dimension(120, 120));
        // The top-level form has three columns: the entry panel, the Add/Delete buttons and the
        // value list.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, urgap, pref, urgap, default", this);
        ExtendedFormBuilder addBuilder = new ExtendedFormBuilder("pref, lgap, pref", _addPanel, false);
        ConditionParser.setTitledBorder(_addPanel, "");

        _valueField.setColumns(14);
        addBuilder.appendGlueRow();
        addBuilder.nextRow();
        addBuilder.appendLabelledLine("Condition:", _conditionBox);
        addBuilder.appendLabelledLine("Value:", _valueField);
        addBuilder.appendLabelledLine("Range Start:", _rangeStart);
        addBuilder.appendLabelledLine("Range End:", _rangeEnd);
        addBuilder.nextRow();
        addBuilder.appendGlueRow();
        addBuilder.nextRow();

        ExtendedFormBuilder buttonPanelBuilder = new ExtendedFormBuilder("pref", _buttonPanel);
        buttonPanelBuilder.appendGlueRow();
        buttonPanelBuilder.nextRow();
        buttonPanelBuilder.appendLine(_addButton);
        buttonPanelBuilder.appendLine(_deleteButton);
        buttonPanelBuilder.appendGlueRow();

        ExtendedFormBuilder listPanelBuilder = new ExtendedFormBuilder("pref", _listPanel);
        listPanelBuilder.appendLine(_listScrollPane);
        _valueList.setModel(_listModel);

        builder.append(addBuilder.getPanel());
        builder.append(buttonPanelBuilder.getPanel());
        builder.append(listPanelBuilder.getPanel());
        builder.setCurrentRowSpec(FormConstants.prefRow);
    }

    /**
     * The button is enabled only while a list row is selected; an index of -1 means nothing is
     * selected.
     */
    private void updateButtonState(JList listComponent, JButton button) {
        if (listComponent.getSelectedIndex() == -1)
            button.setEnabled(false);
        else
            button.setEnabled(true);
    }

    public void configure(String title, String values, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        
        ((TitledBorder) _addPanel.getBorder()).setTitle(title + "s to Add");
        _valueList.setName(title);

        _conditionBox.setSelectedIndex(0);

        _valueField.setText("");
        _rangeStart.setText("");
        _rangeEnd.setText("");
        // Add starts disabled, and the document listeners enable it once typing begins.
        _addButton.setEnabled(false);

        _listModel.removeAllElements();

        // Repeated entries in values are dropped, so "80,443,80" loads as 80 and 443, in
        // first-seen order.
        Enumeration en = ConditionParser.splitValues(values).elements();
        while (en.hasMoreElements()) {
            String val = (String) en.nextElement();
            if (!_listModel.contains(val)) {
                _listModel.addElement(val);
            }
        }

        // After the list is refilled, nothing is selected, so this disables Delete.
        updateButtonState(_valueList, _deleteButton);
    }
    
    /**
     * Entries are joined with commas between them, so 80, <1024 and !1-5 give "80,<1024,!1-5". An
     * empty list gives an empty string.
     */
    public String getValueString() {
        String valueList = "";
        Enumeration en = _listModel.elements();
        while (en.hasMoreElements()) {
            if (valueList.length() != 0)
                valueList += ",";
                   
            valueList += en.nextElement();
        }
        return valueList;
    }

    @Override
    public boolean isActive() {
        // A pending entry in the visible input is committed here. If it is invalid, addValue shows
        // the error and false is returned. With no pending text, the result is true.
        if (_addButton.isEnabled()) {
            if((_valueField.isVisible() && !_valueField.getText().trim().equals(""))
               || (_rangeStart.isVisible() && (!_rangeStart.getText().trim().equals("") || !_rangeEnd.getText().trim().equals("")))) {
                return addValue(true);
            }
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
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == _addButton || source == _valueField || source == _rangeStart || source == _rangeEnd) {
            addValue(false);
            // After Enter in the range end field, focus goes back to range start, ready for the
            // next range.
            if(source == _rangeEnd) _rangeStart.requestFocus();
        }
        else if (source == _deleteButton)
            deleteSelectedValue();
        
        // Changing the condition switches which rows are visible: the two range rows for the range
        // conditions, and the single value row for every other condition.
        if(source == _conditionBox) {
            if(_conditionBox.getSelectedItem() == FilterEditorPanel.IN_RANGE || _conditionBox.getSelectedItem() == FilterEditorPanel.NOT_IN_RANGE) {
                ExtendedFormBuilder.setRowVisible(_rangeStart, true);
                ExtendedFormBuilder.setRowVisible(_rangeEnd, true);
                ExtendedFormBuilder.setRowVisible(_valueField, false);
            }
            else {
                ExtendedFormBuilder.setRowVisible(_rangeStart, false);
                ExtendedFormBuilder.setRowVisible(_rangeEnd, false);
                ExtendedFormBuilder.setRowVisible(_valueField, true);
            }
        }
    }

    private void deleteSelectedValue() {
        int index = _valueList.getSelectedIndex();
        if (index == -1)
            return;
        
        _listModel.removeElementAt(index);
        
        // Selecting the last row keeps Delete enabled, so several entries can be deleted in a row.
        // When the list becomes empty, nothing is selected and valueChanged disables Delete.
        if(_listModel.getSize() != 0)
            _valueList.setSelectedIndex(_listModel.getSize() - 1);
    } 

    /**
     * active is true when the call comes from isActive. In that case blank input counts as success
     * instead of an error. Returns true when the value is added or there is nothing to add.
     */
    private boolean addValue(boolean active) {
        String value = null, condition = (String) _conditionBox.getSelectedItem();

        String errorMsg = null;

        if(condition == IN_RANGE || condition == NOT_IN_RANGE) {
            // In active mode, leaving both range fields blank means there is nothing to add.
            if(active && _rangeStart.getText().trim().length() == 0 && _rangeEnd.getText().trim().length() == 0)
                return true;
            
            if(!validateField(_rangeStart) || !validateField(_rangeEnd))
                return false;
            
            // These lines run only after validateField has accepted both fields.
            int start = Integer.parseInt(_rangeStart.getText().trim());
            int end = Integer.parseInt(_rangeEnd.getText().trim());
            // The start must be strictly smaller than the end, so 5 and 5 is rejected. Start 1 and
            // end 5 give "1-5", or "!1-5" for NOT_IN_RANGE.
            if(start >= end) {
                LogFilterPanel.showError(_rangeStart, "Range start must be smaller " + 
                        "than range end.", 2);
                return false;
            }
            
            value = start + "-" + end;
            if(condition == NOT_IN_RANGE)
                value = '!' + value;
        }
        else {
            if(active && _valueField.getText().trim().length()==0)
                return true; //do not show error if active and value field is empty
            
            if(!validateValue(condition, _valueField))
                return false;
            
            value = _valueField.getText().trim();
            // EQUAL_LABEL gets no prefix, so a plain "80" means equal to 80. Greater than or equal
            // with 1024 gives ">=1024".
            if (condition == LESS_THAN_LABEL)
                value = "<" + value;
            else if (condition == LESS_THAN_OR_EQUAL_LABEL)
                value = "<=" + value;
            else if (condition == GREATER_THAN_LABEL)
                value = ">" + value;
            else if (condition == GREATER_THAN_OR_EQUAL_LABEL)
                value = ">=" + value;
            else if (condition == NOT_EQUAL_LABEL)
                value = "!=" + value;
        }

        if (errorMsg != null) {
            LogFilterPanel.showError(this, errorMsg, 2);
            return false;
        }

        // Builds the entries with a comma after each, for example "80,8080,".
        Enumeration en = _listModel.elements();
        String allValues = "";
        while (en.hasMoreElements())
            allValues += en.nextElement() + ",";

        // match whole entries only, not parts of other entries
        int foundIndex = ("," + allValues).indexOf("," + value + ",");
        // For the entries 80 and 8080 the search text is ",80,8080,". The value 80 finds ",80,",
        // but the value 8 looks for ",8,", which is not there.
        if (foundIndex != -1) {
            LogFilterPanel.showError(this, value + " already exists.", 2);
            return false;
        }

        // no error - ready to add the value.
        if(condition == FilterEditorPanel.IN_RANGE || condition == FilterEditorPanel.NOT_IN_RANGE) {
            _rangeStart.setText("");
            _rangeEnd.setText("");
        }
        else
            _valueField.setText("");
        
        _listModel.addElement(value);

        return true;
    }
    
    /**
     * Any '-' is reported as numbers-only before the numeric check, so both "-5" and "1-5" are
     * rejected. The empty check runs before the check on ret, so blank input reports
     * cannot-be-empty. Messages use the field's component name.
     */
    private boolean validateField(JTextField field) {
        String errorMsg = null;
        String value = field.getText().trim();
        if(value.indexOf('-') != -1) {
            errorMsg = ValidationMessages.numbersOnly(field.getName());
        }
        else {
            int ret = Firewall.validateMinMaxValue(value, minValue, maxValue);
            if (value.length() <= 0) {
                errorMsg = ValidationMessages.cannotBeEmpty(field.getName());
            } else if (ret == 3) { //not a valid no.
                errorMsg = ValidationMessages.numbersOnly(field.getName());
            } else if (ret == 1) { //out of range
                errorMsg = ValidationMessages.rangeMessage(field.getName(), "" + minValue, ""
                        + maxValue);
            }
        }
        
        if (errorMsg != null) {
            // The error is shown at the field that failed, and no entry is added.
            LogFilterPanel.showError(field, errorMsg, 2);
            return false;
        }
        
        return true;
    }

    /**
     * Hook for subclasses; the base class checks every condition numerically with validateField.
     */
    protected boolean validateValue(String condition, JTextField field) {
        return validateField(field);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        Document doc = e.getDocument();
        
        // Enables Add when any of the three fields holds non-blank text; this method never
        // disables it.
        if((doc == _rangeStart.getDocument() ||doc == _rangeEnd.getDocument() || doc == _valueField.getDocument())) {
            if(_rangeStart.getText().trim().length() > 0 || _rangeEnd.getText().trim().length() > 0
                    || _valueField.getText().trim().length() > 0)
                _addButton.setEnabled(true);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        Document doc = e.getDocument();
        
        if((doc == _rangeStart.getDocument() || doc == _rangeEnd.getDocument() || doc == _valueField.getDocument())) {
            // Runs the same check when text is removed, so deleting text does not turn Add off
            // here.
            if(_rangeStart.getText().trim().length() > 0 || _rangeEnd.getText().trim().length() > 0
                    || _valueField.getText().trim().length() > 0)
                _addButton.setEnabled(true);
        }        
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Reacts only to selection changes from the value list's own selection model.
        if (e.getSource() == _valueList.getSelectionModel())
            updateButtonState(_valueList, _deleteButton);
    }
}
