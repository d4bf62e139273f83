/*
 * Lets a user view and edit the custom attribute bindings of a group policy. A list panel holds a
 * table and Add, Edit and Delete buttons, and one AttributeRefPage wires them to the policy's
 * required attributes. Add and Edit open an AttributeRefEditor, whose value editor depends on the
 * attribute's value type. One ConfigAttributeList, created with the table model, is shared by the
 * page, each editor and the table model, so a description registered by an editor appears in the
 * table. Rows are grouppolicy AnyConnectCustomAttribute name-value bindings, and declarations with
 * description and value model are webvpn AnyConnectCustomAttribute objects.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.pdmdata.grouppolicy.AnyConnectCustomAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.model.EnumSetting;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.NamedValue;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.pdmdata.webvpn.ConfigAttributeList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.vpn.ui.CustomAttributePanel.EscapedTextArea;
import com.cisco.pdm.wizard.control.ResizingScrollPane;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jidesoft.swing.JideButton;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Hands the list panel to the superclass first, then reads it back through getComponent so that
 * the one validator can be wired to that panel's table and buttons.
 */
class CustomAttributesPolicyPanel extends ValidatorGroup {
    CustomAttributesPolicyPanel(TreePanel panel) {
        super(panel, new AttributeListPanel());
        setValidators(new BindingItem[] {
                new AttributeRefPage(
                        (AttributeListPanel)getComponent(),
                        panel.getContext2())
        });
    }

    @Override
    public String getHelpTopic() {
        return "custom_attributes_ref";
    }

    /**
     * Layout only. The table and buttons are package-visible fields so that AttributeRefPage can
     * pass them to ActionButtonSet.
     */
    private static class AttributeListPanel extends JPanel {
        EnhancedTable table = new EnhancedTable();
        JideButton addButton = new JideButton("Add");
        JideButton deleteButton = new JideButton("Delete");
        JideButton editButton = new JideButton("Edit");

        final static String DESCRIPTION = "Configuration of custom policy attributes.";

        AttributeListPanel() {
            ExtendedFormBuilder builder =
                    new ExtendedFormBuilder("default:grow", this, true);
            builder.appendLabelLine(DESCRIPTION);
            builder.appendParagraphGap();
            builder.appendLine(new ButtonToolBar(addButton, editButton, deleteButton));
            builder.append(new JScrollPane(table));
            // Lets the table's row grow, so the table takes any spare vertical space.
            builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        }
    }

    /**
     * The group's only binding item. It shows the bindings of the policy passed to applyValue and
     * opens an AttributeRefEditor for each add or edit.
     */
    private static class AttributeRefPage extends AbstractEntryController implements BindingItem {
        private ManagerApplet context;
        /**
         * Set by createTableModel and passed on to the table model and to every editor; findValue
         * copes with it still being null.
         */
        private ConfigAttributeList attributes;

        AttributeRefPage(AttributeListPanel listPanel, ManagerApplet context) {
            super(new ActionButtonSet(listPanel.table,
                    listPanel.addButton, listPanel.editButton, listPanel.deleteButton), context);
            this.context = context;
        }

        @Override
        public String[] getKeywords() {
            return new String[] { new AnyConnectCustomAttribute("").getDescription() };
        }

        @Override
        public void activate() {
            getTable().requestFocus();
        }

        @Override
        public void applyValue(Object policy) {
            // Shows the policy's own collection of custom attribute bindings in the table.
            showEntry(((GroupPolicy)policy).getRequiredAttributes().getBindings());
        }

        /**
         * Nothing to undo and always valid at page level; each entry is checked by the editor's
         * isActive instead.
         */
        @Override
        public void revertValue(Object policy) {
        }

        @Override
        public boolean isValid(Object policy) {
            return true;
        }

        @Override
        public ManagerApplet getContext() {
            return context;
        }

        @Override
        protected VectorTableModel<AnyConnectCustomAttribute> createTableModel() {
            // The same list object goes to the table model here and to each editor from
            // createEntryController, which is what lets registered descriptions reach the
            // Description column.
            this.attributes = ConfigAttributeList.createAttributeList();
            return new AttributeTableModel(attributes);
        }

        /**
         * The entry is cast to KeyedCollection, so any other type fails with a ClassCastException.
         */
        @Override
        protected void bindEntry(Object entry) {
            ((BoundTableModel)tableModel).setData((KeyedCollection)entry);
        }

        @Override
        protected EditableItem createEntryController() {
            return new AttributeRefEditor(attributes);
        }

        /**
         * Returns the declared description for a name, or null when the list is null or the name
         * has no declaration.
         */
        private static String findValue(ConfigAttributeList attributes, String name) {
            if (attributes == null)
                return null;
            com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomAttribute attr =
                    attributes.findAttribute(name);
            return attr == null ? null : attr.getDescription2();
        }

        /**
         * Edits one binding. initialize builds the panel, isActive validates the input, reset
         * turns the panel into the result and registers its description, and getEditedValue and
         * isModified3 report that result. isModified3 needs reset to have run first, because
         * result stays null until then.
         */
        private static class AttributeRefEditor implements EditableItem {
            private AnyConnectCustomAttribute original;
            private AnyConnectCustomAttribute result;
            private KeyedCollection<AnyConnectCustomAttribute> existingNames;
            private AttributeEditorPanel panel;
            /**
             * Mode 2 means editing an existing binding; it selects both the title and the
             * read-only edit layout.
             */
            private int mode;
            private ConfigAttributeList attributes;

            AttributeRefEditor(ConfigAttributeList attributes) {
                  this.attributes = attributes;
            }

            @Override
            public boolean isCancelAllowed() {
                return true;
            }

            @Override
            public String getCaption() {
                return "custom_attribute_ref_editor";
            }

            @Override
            public String getTitle() {
                return mode == 2 ? "Edit Custom Attribute" :
                        "Create Custom Attribute";
            }

            @Override
            public Component getComponent2() {
                return panel;
            }

            /**
             * Builds a fresh panel on every call. The name choices are filled before any selection
             * is made, because the listeners and setKnownNameMode read the combo's selected item.
             */
            @Override
            public void initialize(int mode, Object originalValue, Object existingValue) {
                this.mode = mode;
                original = (AnyConnectCustomAttribute)originalValue;
                existingNames = (KeyedCollection<AnyConnectCustomAttribute>)existingValue;
                panel = new AttributeEditorPanel(mode == 2, attributes);
                panel.nameCombo.setModel(new DefaultComboBoxModel(buildNameChoices()));
                if (original != null) {
                    panel.nameCombo.setSelectedItem(original.getKeyName());
                    panel.descriptionField.setText(findValue(attributes, original.getKeyName()));
                    panel.descriptionField.setCaretPosition(0);
                    // Must come before setValueText, because setting the value model refills the
                    // field with the model's own value. Only then can the original value be
                    // written over it.
                    updateValueEditor();
                    panel.valuePanel.setValueText(original.getValue());
                }
                else {
                    // If at least one unbound declared name exists, known-name mode starts
                    // selected, and the radio listener runs setKnownNameMode(true). If none
                    // exists, the radio is disabled and the panel stays in new-name mode.
                    panel.knownNameButton.setSelected(panel.nameCombo.getItemCount() != 0);
                    panel.knownNameButton.setEnabled(panel.nameCombo.getItemCount() != 0);
                    if (panel.knownNameButton.isSelected())
                        updateValueEditor();
                }
            }

            /**
             * Switches the value editor to the value model declared for the name selected in the
             * combo.
             */
            private void updateValueEditor() {
                String name = panel.nameCombo.getSelectedItem().toString();
                NamedValue valueModel = attributes.findAttribute(name).getNameAttribute();
                panel.valuePanel.setValueModel(valueModel);
            }

            /**
             * Takes the name from whichever input is showing: the combo in edit or known-name
             * mode, or the trimmed text field in new-name mode. It also registers the trimmed
             * description under that name in the shared list that the table and later editors
             * read.
             */
            @Override
            public void reset() {
                String name;
                if (panel.nameCombo.isVisible())
                    name = panel.nameCombo.getSelectedItem().toString();
                else
                    name = panel.nameField.getText().trim();
                result = new AnyConnectCustomAttribute(name, panel.valuePanel.getValueText());
                attributes.registerAttribute(name, panel.descriptionField.getText().trim());
            }

            @Override
            public boolean isActive() {
                // An editable description marks new-name mode, which setKnownNameMode and the edit
                // layout keep in step. Only in that mode are the name and description checked and
                // the new name tested against existing declarations.
                if (panel.descriptionField.isEditable()) {
                    if (!MessageDialogs.validateInputField(panel, panel.nameField, 32, 7) ||
                            !MessageDialogs.validateInputField(
                                    panel, panel.descriptionField.getTextArea(), 127, 3))
                        return false;
                    String name = panel.nameField.getText().trim();
                    // A new name may not repeat a declared one. For example, typing a name that
                    // the known-name combo could offer is rejected here.
                    if (attributes.findAttribute(name) != null) {
                        MessageDialogs.showErrorAndFocus(panel, panel.nameField, "Attribute name already declared.");
                        return false;
                    }
                }
                else
                    if (panel.nameCombo.getSelectedItem() == null) {
                        MessageDialogs.showErrorAndFocus(panel,
                                panel.nameField, "You must enter a attribute name.");
                        return false;
                    }

                return validateValue(panel.valuePanel);
            }

            /**
             * Checks the value according to the model's type. Enum values are picked from a list
             * and need no check. Integer ranges are checked against the model's minimum and
             * maximum, with its current value as the default. Validated strings go through
             * validateInputField, and any other type passes.
             */
            private boolean validateValue(AttributeEditorPanel.ValuePanel valuePanel) {
                if (valuePanel.getValueModel() instanceof EnumSetting)
                    return true;
                if (valuePanel.getValueModel() instanceof IntRangeValue) {
                    IntRangeValue range = (IntRangeValue)valuePanel.getValueModel();
                    return MessageDialogs.validateIntegerRangeWithDefault(valuePanel, valuePanel.textField,
                            range.getMinValue(), range.getMaxValue(), range.getValue().intValue());
                }
                if (valuePanel.getValueModel() instanceof ValidatedString)
                    return MessageDialogs.validateInputField(valuePanel, valuePanel.textField,
                            2048, 3);
                return true; /* Everything else passes */
            }

            @Override
            public Object getEditedValue() {
                return result;
            }

            @Override
            public boolean isModified3() {
                // For a new entry original is null, and equals(null) is false, so any result
                // counts as modified.
                return !result.equals(original);
            }

            /**
             * Offers the declared names whose key is not yet bound in the policy.
             */
            private String[] buildNameChoices() {
                ArrayList list = new ArrayList();
                for (com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomAttribute attr : attributes) {
                    if (!existingNames.containsKey(attr.getKey()))
                        list.add(attr.getKey());
                }
                // The loop drops names that are already bound, and these can include the one being
                // edited. That name is therefore put back at the front, where a
                // DefaultComboBoxModel built from the array selects it first.
                if (original != null)
                    list.add(0, original.getKeyName());
                return (String[])list.toArray(new String[list.size()]);
            }

            /**
             * There are two layouts. Editing shows a disabled name combo and a read-only
             * description. Creating offers a choice between a new name typed into nameField and a
             * known name picked from nameCombo.
             */
            private static class AttributeEditorPanel extends JPanel {
                private JRadioButton knownNameButton = new JRadioButton("Known Attribute Name:");
                private JRadioButton newNameButton = new JRadioButton("New Attribute Name:");
                private JComboBox nameCombo = new JComboBox();
                private JTextField nameField = new JTextField(40);
                private EscapedTextArea descriptionField = new EscapedTextArea(6, 40);
                private ValuePanel valuePanel = new ValuePanel();
                private ConfigAttributeList attributes;

                AttributeEditorPanel(boolean editing, ConfigAttributeList attributes) {
                    ExtendedFormBuilder builder =
                            new ExtendedFormBuilder("pref lgap pref:grow filler", this, true);
                    nameField.setName("Attribute Name");
                    this.attributes = attributes;
                    descriptionField.getTextArea().setName("Description");

                    if (editing) {
                        builder.appendLabelledLine("Attribute Name:", nameCombo);
                        builder.appendLabelledLine("Description:", descriptionField);
                        builder.appendSeparator();
                        builder.appendLabelledLine("Value:", valuePanel);
                        nameCombo.setEnabled(false);
                        descriptionField.setEditable(false);
                    }
                    else {
                        builder.appendLinePair(newNameButton, nameField);
                        builder.appendLinePair(knownNameButton, nameCombo);
                        builder.appendLabelledLine("Description:", descriptionField);
                        builder.appendSeparator();
                        builder.appendLabelledLine("Value:", valuePanel);
                        knownNameButton.addItemListener(new ItemListener() {
                            @Override
                            public void itemStateChanged(ItemEvent e) {
                                setKnownNameMode(e.getStateChange() == ItemEvent.SELECTED);
                            }
                        });
                        nameCombo.addItemListener(new ItemListener() {
                            @Override
                            public void itemStateChanged(ItemEvent e) {
                                // A combo change fires DESELECTED for the old item and SELECTED
                                // for the new one; only the new item is loaded.
                                if (e.getStateChange() == ItemEvent.DESELECTED)
                                    return;
                                com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomAttribute attr =
                                        attributes.findAttribute(e.getItem().toString());
                                // A declared name fills the description and its tooltip and swaps
                                // the value editor to that attribute's value model.
                                descriptionField.setText(attr.getDescription2());
                                descriptionField.setToolTipText(descriptionField.getText());
                                descriptionField.setCaretPosition(0);
                                valuePanel.setValueModel(attr.getNameAttribute());
                            }
                        });

                        ButtonGroup group = new ButtonGroup();
                        group.add(newNameButton);
                        group.add(knownNameButton);
                        // Selecting newNameButton fires no listener, since the listener sits on
                        // knownNameButton, which was never selected. setKnownNameMode(false) is
                        // therefore called directly to set up the fields.
                        newNameButton.setSelected(true);
                        setKnownNameMode(false);
                    }
                }

                /**
                 * Keeps the widgets in step with the chosen mode. isActive reads the description's
                 * editability and reset reads the combo's visibility to learn which mode is
                 * active.
                 */
                private void setKnownNameMode(boolean knownName) {
                    descriptionField.setEditable(!knownName);
                    nameField.setVisible(!knownName);
                    nameCombo.setVisible(knownName);
                    if (knownName) {
                        String name = nameCombo.getSelectedItem().toString();
                        // In known-name mode the declaration supplies both the value model and the
                        // description. The caret goes to the start so that long text shows from
                        // its beginning.
                        valuePanel.setValueModel(attributes.findAttribute(name).getNameAttribute());
                        descriptionField.setText(findValue(attributes, name));
                        descriptionField.setCaretPosition(0);
                        descriptionField.setToolTipText(descriptionField.getText());
                        nameCombo.requestFocus();
                    }
                    else {
                        // New-name mode resets the value editor to a blank validated string and
                        // clears the description so it can be typed.
                        valuePanel.setValueModel(new ValidatedString(""));
                        descriptionField.setText("");
                        nameField.requestFocus();
                    }
                }

                /**
                 * Uses a card layout to show either a text field or a choice combo, depending on
                 * the value model. getValueText and setValueText follow whichever model was set
                 * last.
                 */
                private static class ValuePanel extends JPanel {
                    static final String STRING_CARD = "String";
                    static final String ENUM_CARD = "Enum";
                    static final String MULTILINE_CARD = "Multiline";

                    private NamedValue value;
                    private CardLayout layout;
                    private ResizingScrollPane editor = new ResizingScrollPane();
                    private JTextField textField = new JTextField(40);
                    private JComboBox enumCombo = new JComboBox();

                    ValuePanel() {
                        super(new CardLayout());
                        layout = (CardLayout)getLayout();
                        add(textField, STRING_CARD);
                        add(enumCombo, ENUM_CARD);
                        layout.show(this, STRING_CARD);
                        editor.getTextArea().setName("Value");
                        textField.setName("Value");
                    }

                    @Override
                    public Dimension getPreferredSize() {
                        Dimension pref = super.getPreferredSize();
                        // Widens the preferred size by 10 pixels; for example, a width of 300
                        // becomes 310.
                        pref.width += 10;
                        return pref;
                    }

                    public String getValueText() {
                        // An enum value comes from the combo's selection; every other value is the
                        // trimmed text of the field.
                        if (value instanceof EnumSetting)
                            return enumCombo.getSelectedItem().toString();
                        else
                            return textField.getText().trim();
                    }

                    public void setValueText(String value) {
                        if (this.value instanceof EnumSetting)
                            enumCombo.setSelectedItem(value);
                        else
                            textField.setText(value);
                    }

                    public void setValueModel(NamedValue value) {
                        this.value = value;
                        // An enum model becomes the combo's choice list with its current value
                        // selected. Every other model uses the text field, right-aligned for
                        // integer ranges, and shows the model's value, or empty text when that
                        // value is null.
                        if (value instanceof EnumSetting) {
                            EnumSetting enumSetting = (EnumSetting)value;
                            layout.show(this, ENUM_CARD);
                            enumCombo.setModel(new DefaultComboBoxModel(enumSetting.getChoices()));
                            enumCombo.setSelectedItem(enumSetting.getValue());
                        }
                        else {
                            layout.show(this, STRING_CARD);
                            if (value instanceof IntRangeValue)
                                textField.setHorizontalAlignment(JTextField.TRAILING);
                            else
                                textField.setHorizontalAlignment(JTextField.LEADING);
                            String text = "";
                            if (value.getValue() != null)
                                text = value.getValue().toString();
                            textField.setText(text);
                        }
                    }

                    public NamedValue getValueModel() {
                        return value;
                    }
                }
            }
        }

        /**
         * Rows are bindings. The Description column is not stored in the row but looked up by name
         * in the shared declaration list, so it returns null for an undeclared name.
         */
        private static class AttributeTableModel extends BoundTableModel {
            static final int NAME_COLUMN = 0;
            static final int DESCRIPTION_COLUMN = 1;
            static final int VALUE_COLUMN = 2;

            private ConfigAttributeList attributes;

            AttributeTableModel(ConfigAttributeList attributes) {
                setColumnNames("Name", "Description", "Value");
                setColumnClass(VALUE_COLUMN, VectorTableModel.DEFAULT_COLUMN_TYPE);
                this.attributes = attributes;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                AnyConnectCustomAttribute attr = (AnyConnectCustomAttribute)getRowAt(rowIndex);
                switch (columnIndex) {
                    case NAME_COLUMN:
                        return attr.getKeyName();
                    case DESCRIPTION_COLUMN:
                        return findValue(attributes, attr.getKeyName());
                    case VALUE_COLUMN:
                        return attr.getValue();
                    default:
                        return null;
                }
            }
        }
    }
}
