/*
 * Table-driven page for the device's AnyConnect custom attributes, each holding a type, a name and
 * an ordered set of values. BaseTablePane wires the list panel's Add, Edit and Delete buttons to
 * the table model and to CustomAttributeEditor. The editor edits one attribute in a dialog and
 * hands back an AnyConnectCustomData through reset and getEditedValue. An attribute that
 * BindingConverter reports as bound elsewhere cannot be deleted from the list, and in the editor
 * its values cannot be edited or removed. Static helpers let other pages pick an attribute in a
 * dialog or fill a combo with the names of one type.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomData;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.db.BindingConverter;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.widgets.StandardDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.ColumnAutoFitter;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

public class CustomAttributesPanel extends BaseTablePane {
  public CustomAttributesPanel(TabPage tabPage, ManagerApplet applet) {
    super(tabPage, applet, new CustomAttributesListPanel());
  }

  @Override
  protected BoundTableModel createBoundModel() {
    return new CustomAttributeTableModel();
  }

  @Override
  protected KeyedCollection<AnyConnectCustomData> getModelData() {
    return MainFrameController.currentDevice().getAnyConnectCustomData();
  }

  @Override
  protected EditableItem createEntryController() {
    return new CustomAttributeEditor();
  }

  @Override
  protected void deleteEntry() {
    // With nothing selected the row is -1 and the method returns without checking or deleting.
    int r = table.getSelectedRow();

    if (r == -1) {
      return;
    }
    // The selected view row is resolved through the sortable model to get the attribute object.
    AnyConnectCustomData data = (AnyConnectCustomData)this.table.getSortableModel().getValue(r);

    if (isInUse(data)) {
      FormValidator.showErrorAndFocus(createContent(), table, "You cannot delete a custom attribute used by some other objects.");
    } else {
      super.deleteEntry();
    }
  }

  public static AnyConnectCustomData selectAttribute(ManagerApplet applet, String descr) {
    // A fresh panel with no tab page is built only for this dialog, and the key given in descr is
    // preselected. The result is null when the dialog ends with anything but OK or when no row is
    // selected.
    SelectionHelper sh = new SelectionHelper(new CustomAttributesPanel(null, applet), "");
    sh.selectKey(descr);
    int result = FrameDialog.showPanelDialog("Configure Custom Attributes", sh.getContainer(), sh);
    if (result == FrameDialog.RESULT_OK) {
      sh.prepare();
      return sh.getSelectedRow() == null ? null : (AnyConnectCustomData)sh.getSelectedRow();
    }
    return null;
  }

  public static void populateTypeCombo(JComboBox combo, String type) {
    KeyedCollection<AnyConnectCustomData> customAttributes = MainFrameController.currentDevice().getAnyConnectCustomData();

    int i = 0;
    // The array is sized for every attribute and then filled only with names whose type equals the
    // argument; copyOf trims it to the i entries used. For example, 5 attributes with 2 of the
    // wanted type give a 5-slot array, i = 2, and a two-item combo model in collection order.
    String[] typeList = new String[customAttributes.size()];
    for (AnyConnectCustomData a : customAttributes) {
      if (a.getType().equals(type)) {
        typeList[(i++)] = a.getName();
      }
    }

    combo.setModel(new DefaultComboBoxModel(Arrays.copyOf(typeList, i)));
  }

  public static boolean isInUse(AnyConnectCustomData data) {
    BindingConverter bindConverter = new BindingConverter();
    // An attribute counts as in use whenever converting it with BIND_CONTEXT yields any non-null
    // string.
    if (bindConverter.toString(data, BindingConverter.BIND_CONTEXT) != null) {
      return true;
    }
    return false;
  }

  private static class CustomAttributesListPanel extends JPanel implements ToolbarButtons {
    /**
     * Column widths are refitted on every model change before the normal handling. The null check
     * skips refitting for calls made before the field is assigned, such as from the table's own
     * construction.
     */
    EnhancedTable table = new EnhancedTable() {
      @Override
      public void tableChanged(TableModelEvent e) {
        if (CustomAttributesListPanel.this.table != null) {
          ColumnAutoFitter cf = new ColumnAutoFitter(CustomAttributesListPanel.this.table);
          cf.fitAllColumns();
        }
        super.tableChanged(e);
      }

      @Override
      public boolean getScrollableTracksViewportWidth() {
        // The table stretches to the viewport only when its preferred width is smaller; wider
        // content keeps its width and scrolls horizontally.
        return getPreferredSize().width < getParent().getWidth();
      }
    };
    JideButton addButton = new JideButton("Add");
    JideButton deleteButton = new JideButton("Delete");
    JideButton editButton = new JideButton("Edit");

    /**
     * These '!'-separated addresses are used as the href targets of the two links built below.
     */
    private static final String GROUP_POLICY_ADDRESS = "Context!Configuration!Remote Access VPN!!!Network (Client) Access!Group Policies";
    private static final String DAP_ADDRESS = "Context!Configuration!Remote Access VPN!!!Network (Client) Access!Dynamic Access Policies";

    private static final String GROUP_POLICY_HYPERLINK = "<a href='" + GROUP_POLICY_ADDRESS + "'>" + "AnyConnect group policy" + "</a>";
    private static final String DAP_HYPERLINK = "<a href='" + DAP_ADDRESS + "'>" + "AnyConnect dynamic access policy" + "</a>";

    static final String DESCRIPTION_PREFIX = "Declarations of custom attribute names and these attributes are enforced in ";

    /**
     * Static, so each construction of a list panel rebuilds it and the latest text is shared by
     * all instances.
     */
    private static String description;

    CustomAttributesListPanel() {
      // 0 is JTable.AUTO_RESIZE_OFF, so columns keep the widths set by ColumnAutoFitter.
      this.table.setAutoResizeMode(0);

      description = "Declarations of custom attribute names and these attributes are enforced in " + GROUP_POLICY_HYPERLINK;
      // The dynamic access policy link is added only when the device reports feature 264 and this
      // unit is not a standby unit.
      if (MainFrameController.currentDevice().isFeatureSupported(264) && !MainFrameController.getInstance().isStandbyUnit()) {
        description = description + " and " + DAP_HYPERLINK;
      }
      description += "\n";

      // One growing column: the label, toolbar and scrolling table stack vertically, and the last
      // row is set to grow so the table takes the spare height.
      ExtendedFormBuilder fb = new ExtendedFormBuilder("default:grow", this, true);

      HyperlinkLabel linkLabel = new HyperlinkLabel(description);
      linkLabel.setFocusable(false);      
      fb.appendLine(linkLabel);
      fb.appendParagraphGap();

      ButtonToolBar toolBar = new ButtonToolBar(this.addButton, this.editButton, this.deleteButton);
      fb.appendLine(toolBar);

      fb.append(new JScrollPane(this.table));
      fb.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }

    @Override
    public AbstractButton getAddButton() {
      return this.addButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
      return this.deleteButton;
    }

    @Override
    public AbstractButton getEditButton() {
      return this.editButton;
    }

    @Override
    public EnhancedTable getTable() {
      return this.table;
    }
  }

  private static class CustomAttributeEditor implements EditableItem, ActionListener, ListSelectionListener {
    private AnyConnectCustomData originalAttribute;
    private AnyConnectCustomData editedAttribute;
    private KeyedCollection<AnyConnectCustomData> attributeList;
    private CustomAttributeEditorPanel editorPanel = new CustomAttributeEditorPanel();
    /**
     * valueList backs the value table and is replaced by each initialize call; parsedValues is
     * scratch space, cleared before each add or edit split.
     */
    Vector<String> valueList;
    VectorTableModel valueTableModel;
    List<String> parsedValues = new ArrayList();

    /**
     * Set by initialize; mode 0 enables the duplicate check in isActive and mode 2 selects the
     * edit title.
     */
    private int mode;

    CustomAttributeEditor() {
      this.editorPanel.addButton.addActionListener(this);
      this.editorPanel.editButton.addActionListener(this);
      // Edit and Delete start disabled; valueChanged enables them once a row is selected.
      this.editorPanel.editButton.setEnabled(false);
      this.editorPanel.deleteButton.addActionListener(this);
      this.editorPanel.deleteButton.setEnabled(false);

      this.editorPanel.valueTable.getSelectionModel().addListSelectionListener(this);
      this.editorPanel.manageButton.addActionListener(this);
    }

    @Override
    public boolean isActive()
    {
      // Checks run in the order type, name, values, duplicate; the first failure shows its message
      // and returns false, and type or name failures also move focus to that field.
      if (this.editorPanel.typeCombo.getSelectedIndex() == -1) {
        StandardDialog.showMessage("Error", "Type cannot be empty.", 2);
        this.editorPanel.typeCombo.requestFocus();
        return false;
      }
      if (this.editorPanel.nameField.getText().trim().isEmpty()) {
        StandardDialog.showMessage("Error", "Name cannot be empty.", 2);
        this.editorPanel.nameField.requestFocus();
        return false;
      }
      if (this.valueList.isEmpty()) {
        StandardDialog.showMessage("Error", "Value cannot be empty.", 2);

        return false;
      }
      if ((this.mode == 0) && 
        (MainFrameController.currentDevice().getAnyConnectCustomData().get(this.editorPanel.typeCombo.getSelectedItem().toString() + this.editorPanel.nameField.getText().trim()) != null)) {
        StandardDialog.showMessage("Error", "Type and Name already exit.", 2);

        return false;
      }

      return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
      return true;
    }

    @Override
    public String getCaption()
    {
      return "";
    }

    @Override
    public String getTitle() {
      return this.mode == 2 ? "Edit Custom Attribute Name" : "Create Custom Attribute Name";
    }

    @Override
    public Component getComponent2()
    {
      return this.editorPanel;
    }

    @Override
    public void initialize(int mode, Object originalData, Object collection)
    {
      this.mode = mode;
      this.originalAttribute = ((AnyConnectCustomData)originalData);
      this.attributeList = ((KeyedCollection)collection);

      // Each initialize call starts a new list and model, so values from an earlier dialog do not
      // carry over.
      this.valueList = new Vector();

      // The single column returns the whole row element, which here is the value string.
      this.valueTableModel = new VectorTableModel() {
        @Override
        public Object getValueAt(int row, int column) {
          return this.rows.get(row);
        }
      };
      this.valueTableModel.setRows(this.valueList);
      this.valueTableModel.setColumnNames(new String[] { "Value" });
      this.editorPanel.valueTable.setModel(this.valueTableModel);

      // For an existing attribute, the combo gets only its type, type and name are disabled, and
      // its values seed the list; otherwise the combo is filled with the available keys.
      if (this.originalAttribute != null) {
        this.editorPanel.typeCombo.addItem(this.originalAttribute.getType());
        this.editorPanel.typeCombo.setEnabled(false);
        this.editorPanel.nameField.setText(this.originalAttribute.getName());
        this.editorPanel.nameField.setEnabled(false);

        this.valueList.addAll(this.originalAttribute.getValues());
        this.valueTableModel.fireTableDataChanged();
      } else {
        CustomAttributePanel.populateKeys(this.editorPanel.typeCombo);
      }
    }

    @Override
    public void reset()
    {
      int index;
      // The first call builds a new attribute whose values go into a LinkedHashSet, keeping table
      // order and dropping repeats, so a, b, a becomes a, b.
      if (this.editedAttribute == null) {
        this.editedAttribute = new AnyConnectCustomData();
        Set values = new LinkedHashSet();
        values.addAll(this.valueList);
        this.editedAttribute.setValues(values);
      } else {
        // Later calls sync the same object with the table: values added in the table are appended,
        // then values no longer listed are removed.
        for (String value : this.valueList) {
          index = this.editedAttribute.indexOfValue(value);

          if (index == -1) {
            this.editedAttribute.addValue(value);
          }
        }

        for (String tableValue : this.editedAttribute.getValues()) {
          index = this.valueList.indexOf(tableValue);

          if (index == -1) {
            this.editedAttribute.removeValue(tableValue);
          }
        }
      }

      // Type and name are copied from the fields on every call, after the values.
      this.editedAttribute.setType(this.editorPanel.typeCombo.getSelectedItem().toString());
      this.editedAttribute.setName(this.editorPanel.nameField.getText().trim());
    }

    @Override
    public Object getEditedValue()
    {
      // Null until reset has run.
      return this.editedAttribute;
    }

    /**
     * Compares with the original through ObjectComparator.areEqual. editedAttribute stays null until
     * reset has run.
     */
    @Override
    public boolean isModified3()
    {
      return !ObjectComparator.areEqual(this.editedAttribute, this.originalAttribute);
    }

    private static class CustomAttributeEditorPanel extends JPanel {
      private JComboBox typeCombo = new JComboBox();
      private JTextField nameField = new JTextField(40);
      /**
       * Same refit-on-change and width-tracking behaviour as the list table.
       */
      private JTable valueTable = new EnhancedTable() {
        @Override
        public void tableChanged(TableModelEvent e) {
          if (CustomAttributeEditorPanel.this.valueTable != null) {
            ColumnAutoFitter cf = new ColumnAutoFitter(CustomAttributeEditorPanel.this.valueTable);
            cf.fitAllColumns();
          }
          super.tableChanged(e);
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
          return getPreferredSize().width < getParent().getWidth();
        }
      };

      JScrollPane valueScrollPane = new JScrollPane(this.valueTable);
      JButton addButton = new JButton("Add");
      JButton editButton = new JButton("Edit");
      JButton deleteButton = new JButton("Delete");
      JButton manageButton = new JButton("Manage");

      CustomAttributeEditorPanel() {
        this.valueTable.setAutoResizeMode(0);

        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref lgap pref:grow urgap pref", this, true);
        fb.appendLabelledLinePair("Type:", this.typeCombo, this.manageButton);
        fb.appendLabelledLine("Name:", this.nameField);

        // Puts Add, Edit and Delete beside the scrolling value table, and the row grows with the
        // dialog.
        ScrollPaneFormBuilder spfb = new ScrollPaneFormBuilder(this.valueScrollPane, new JButton[] { this.addButton, this.editButton, this.deleteButton }, true);
        spfb.setGrowRow();

        fb.appendLabelledLine("Configure Values: ", spfb.getPanel());
        fb.appendParagraphGap();
      }
    }

    private static class ValueEditPanel extends JPanel implements ReorderableItems {
      /**
       * 20 rows by 70 columns with line wrap; the text may hold several lines, which the caller
       * splits separately.
       */
      JTextArea valueArea = new JTextArea(20, 70);

      ValueEditPanel()
      {
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref lgap pref:grow", this, true);
        this.valueArea.setLineWrap(true);
        fb.appendLabelledLine("Value: ", this.valueArea);
      }

      @Override
      public boolean isActive()
      {
        // Whitespace-only text is rejected like empty text, and focus returns to the area.
        if (this.valueArea.getText().trim().isEmpty()) {
          StandardDialog.showMessage("Error", "Value cannot be empty.", 2);
          this.valueArea.requestFocus();

          return false;
        }

        return true;
      }

      @Override
      public boolean isCancelAllowed()
      {
        return true;
      }

      @Override
      public String getCaption()
      {
        return null;
      }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // All four editor buttons share this listener and are told apart by identity; the cast
      // expects every source to be a JButton.
      JButton button = (JButton)e.getSource();

      if (button == this.editorPanel.addButton) {
        ValueEditPanel editorPanel = new ValueEditPanel();

        int result = FrameDialog.showPanelDialog("Add Value", editorPanel, editorPanel);
        if (result == FrameDialog.RESULT_OK) {
          this.parsedValues.clear();

          // Split the entered text into chunks of at most 420 characters per line
          Pattern pattern = Pattern.compile(".{1,420}");
          // '.' does not match line breaks, so each line is cut separately and empty lines give no
          // chunk; a 1000-character line yields chunks of 420, 420 and 160, each trimmed and
          // appended at the end of the table.
          Matcher matcher = pattern.matcher(editorPanel.valueArea.getText());

          while (matcher.find()) {
            this.parsedValues.add(matcher.group(0).trim());
          }
          for (String value : this.parsedValues) {
            this.valueList.add(value.trim());
          }
          this.valueTableModel.fireTableDataChanged();
        }
      } else if (button == this.editorPanel.editButton) {
        // The stored attribute is looked up by the current type plus trimmed name, and editing
        // stops while it is in use elsewhere.
        AnyConnectCustomData editedData = MainFrameController.currentDevice().getAnyConnectCustomData().get(this.editorPanel.typeCombo.getSelectedItem().toString() + this.editorPanel.nameField.getText().trim());

        if (CustomAttributesPanel.isInUse(editedData)) {
          StandardDialog.showMessage("Error", "You cannot edit a custom attribute value used by some other objects.", 2);

          this.editorPanel.typeCombo.requestFocus();

          return;
        }
        ValueEditPanel editorPanel = new ValueEditPanel();

        // Edit is enabled only with a selection, so selectedRow indexes an existing value.
        int selectedRow = this.editorPanel.valueTable.getSelectedRow();
        editorPanel.valueArea.setText(this.valueList.get(selectedRow));

        int result = FrameDialog.showPanelDialog("Edit Value", editorPanel, editorPanel);
        if (result == FrameDialog.RESULT_OK) {
          // The old row is removed first and the new chunks are inserted at its position in order;
          // replacing row 2 with three chunks fills rows 2, 3 and 4 and shifts the rest down.
          this.valueList.remove(selectedRow);

          // Split the entered text into chunks of at most 420 characters per line
          Pattern pattern = Pattern.compile(".{1,420}");
          Matcher matcher = pattern.matcher(editorPanel.valueArea.getText());
          this.parsedValues.clear();

          while (matcher.find()) {
            this.parsedValues.add(matcher.group(0).trim());
          }
          for (String value : this.parsedValues) {
            this.valueList.insertElementAt(value.trim(), selectedRow++);
          }
          this.valueTableModel.fireTableDataChanged();
        }
      } else if (button == this.editorPanel.deleteButton) {
        AnyConnectCustomData editedData = MainFrameController.currentDevice().getAnyConnectCustomData().get(this.editorPanel.typeCombo.getSelectedItem().toString() + this.editorPanel.nameField.getText().trim());

        if (CustomAttributesPanel.isInUse(editedData)) {
          StandardDialog.showMessage("Error", "You cannot delete a custom attribute value used by some other objects.", 2);

          this.editorPanel.typeCombo.requestFocus();

          return;
        }
        // Only the table list changes here; the attribute object changes when reset copies the
        // list.
        this.valueList.remove(this.editorPanel.valueTable.getSelectedRow());
        this.valueTableModel.fireTableDataChanged();
      } else if (button == this.editorPanel.manageButton) {
        // After the key dialog closes, the combo is refilled so newly created keys appear, and the
        // returned type, if not empty, is selected.
        String type = CustomAttributePanel.chooseAttributeKey(MainFrameController.getInstance().getConfigModel(), "");
        CustomAttributePanel.populateKeys(this.editorPanel.typeCombo);

        if ((type != null) && (!type.isEmpty())) {
          this.editorPanel.typeCombo.setSelectedItem(type);
        }
      }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
      // Edit and Delete need a selected row; clearing the selection disables both.
      boolean enabled = this.editorPanel.valueTable.getSelectedRow() != -1;

      this.editorPanel.editButton.setEnabled(enabled);
      this.editorPanel.deleteButton.setEnabled(enabled);
    }
  }

  private static class CustomAttributeTableModel extends BoundTableModel
  {
    static final int COL_TYPE = 0;

    static final int COL_NAME = 1;

    static final int COL_VALUES = 2;

    CustomAttributeTableModel()
    {
      super();
      setColumnNames(new String[] { "Type", "Name", "Values" });
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      AnyConnectCustomData row = (AnyConnectCustomData)getRowAt(rowIndex);

      switch (columnIndex) {
      case 0:
        return row.getType();
      case 1:
        return row.getName();
      case 2:
        // A new Vector is filled on each call, so the cell shows a copy of the values in their
        // iteration order.
        Vector valuesVector = new Vector();
        valuesVector.addAll(row.getValues());

        return valuesVector;
      }

      // Columns outside 0 to 2 give null.
      return null;
    }
  }
}
