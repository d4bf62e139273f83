/*
 * Presents the current device's AnyConnect custom attribute list as an editable table and as a
 * picker. The base table pane is given three pieces built here: a list panel holding the table and
 * the Add, Edit and Delete buttons, a table model that maps each attribute to its columns, and an
 * editor that checks the form and builds a new attribute from it. Rows come from the current
 * device's WebVPN command list, so the members read shared state through
 * MainFrameController.currentDevice(). Deletion is refused while a group policy or a binding
 * refers to the attribute. The static helpers reuse the panel as a chooser dialog or fill a combo
 * box with the current keys.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.HyperlinkLabel;
import com.cisco.ui.widgets.ScrollTextArea;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomAttribute;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.ui.db.BindingConverter;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.JideButton;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class CustomAttributePanel extends BaseTablePane
{
  public CustomAttributePanel(TabPage paramTabPage, ManagerApplet paramAsaContext)
  {
    // The list panel is the view, and it exposes its table and buttons through its ToolbarButtons
    // getters.
    super(paramTabPage, paramAsaContext, new AttributeListPanel());
  }
  
  @Override
  protected BoundTableModel createBoundModel()
  {
    return new AttributeTableModel();
  }
  
  @Override
  protected KeyedCollection<AnyConnectCustomAttribute> getModelData()
  {
    // The current device is read on each call, so the rows follow whichever device is active when
    // this is called.
    return MainFrameController.currentDevice().getWebvpnConfig().getCommandList();
  }
  
  @Override
  protected EditableItem createEntryController()
  {
    return new AttributeEditor();
  }
  
  @Override
  protected void deleteEntry()
  {
    int i = table.getSelectedRow();
    if (i == -1) {
      return;
    }
    // The row is read through the table's sortable model rather than through the bound model
    // directly.
    AnyConnectCustomAttribute localAnyConnectCustomAttribute = (AnyConnectCustomAttribute)table.getSortableModel().getValue(i);
    
    // j is an in-use flag. It is set when a group policy uses the key, or when the binding
    // converter gives non-null text for the attribute in the bind context, and either case blocks
    // the delete.
    int j = 0;
    Object localObject;
    if (MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().isCustomAttributeUsed(localAnyConnectCustomAttribute.getKey()))
    {
      j = 1;
    }
    else
    {
      localObject = new BindingConverter();
      if (((BindingConverter)localObject).toString(localAnyConnectCustomAttribute, BindingConverter.BIND_CONTEXT) != null) {
        j = 1;
      }
    }
    // Shows the error and puts focus back on the table instead of deleting, so only unused
    // attributes reach the base class delete.
    if (j != 0)
    {
      localObject = "You cannot delete a custom attribute used by some other object.";
      MessageDialogs.showErrorAndFocus(createContent(), table, (String)localObject);
      return;
    }
    super.deleteEntry();
  }
  
  /**
   * Shows the panel in a selection dialog with the given key preselected. If the dialog returns
   * anything other than OK, the passed key comes back unchanged. On OK with no row selected, it
   * returns null.
   */
  public static String chooseAttributeKey(ManagerApplet paramAsaContext, String paramString)
  {
    CustomAttributePanel localCustomAttributePanel = new CustomAttributePanel(null, paramAsaContext);
    SelectionHelper localSelectionHelper = new SelectionHelper(localCustomAttributePanel, "");
    localSelectionHelper.selectKey(paramString);
    int i = FrameDialog.showDialog("Configure Custom Attributes Types", localSelectionHelper.getContainer(), localSelectionHelper);
    String str = paramString;
    if (i == FrameDialog.RESULT_OK)
    {
      // prepare() runs before the selected row is read, and the selection is consulted only after
      // OK.
      localSelectionHelper.prepare();
      str = localSelectionHelper.getSelectedRow() == null ? null : ((AnyConnectCustomAttribute)localSelectionHelper.getSelectedRow()).getKey();
    }
    return str;
  }
  
  /**
   * Fills the combo box with every attribute key in the collection's iteration order. An empty
   * list gives an empty model.
   */
  public static void populateKeys(JComboBox paramJComboBox)
  {
    KeyedCollection localKeyedCollection = MainFrameController.currentDevice().getWebvpnConfig().getCommandList();
    // The array is sized by count() and filled by the loop, so count() must match the number of
    // items iterated.
    String[] arrayOfString = new String[localKeyedCollection.count()];
    int i = 0;
    for (AnyConnectCustomAttribute localAnyConnectCustomAttribute : (KeyedCollection<AnyConnectCustomAttribute>)localKeyedCollection) {
      arrayOfString[(i++)] = localAnyConnectCustomAttribute.getKey();
    }
    paramJComboBox.setModel(new DefaultComboBoxModel<>(arrayOfString));
  }
  
  /**
   * Editor for one attribute. initialize() stores the original and the mode, isActive() checks the
   * form, and reset() builds editedAttribute from the trimmed fields. getEditedValue() and
   * isModified3() read that result, and editedAttribute stays null until reset() runs.
   */
  private static class AttributeEditor
    implements EditableItem
  {
    private CustomAttributePanel.AttributeEditor.AttributeEditorPanel editorPanel = new CustomAttributePanel.AttributeEditor.AttributeEditorPanel();
    private AnyConnectCustomAttribute originalAttribute;
    private AnyConnectCustomAttribute editedAttribute;
    private KeyedCollection<AnyConnectCustomAttribute> attributeList;
    /**
     * Mode 0 turns on the duplicate-key check in isActive(). Mode 2 selects the Edit titles, and
     * any other mode selects the Create titles.
     */
    private int mode;
    
    private static class AttributeEditorPanel
      extends JPanel
    {
      private JTextField nameField = new JTextField(40);
      private CustomAttributePanel.EscapedTextArea descriptionField = new CustomAttributePanel.EscapedTextArea(4, 40);
      
      AttributeEditorPanel()
      {
        // Two columns: the labels at preferred width, a gap, then the field, which grows to fill.
        // The first label reads Type: or Name: depending on device feature 264.
        ExtendedFormBuilder localExtendedFormBuilder = new ExtendedFormBuilder("pref lgap pref:grow", this, true);
        if (MainFrameController.currentDevice().hasFeature(264)) {
          localExtendedFormBuilder.appendLabelledLine("Type:", nameField);
        } else {
          localExtendedFormBuilder.appendLabelledLine("Name:", nameField);
        }
        localExtendedFormBuilder.appendLabelledLine("Description:", descriptionField);
        
        descriptionField.getTextArea().setName("Description");
      }
    }
    
    @Override
    public boolean isActive()
    {
      // The checks run in order and return false at the first failure, so the description is
      // checked only once the name passes.
      if (!MessageDialogs.validateInputField(editorPanel, editorPanel.nameField, 32, 7)) {
        return false;
      }
      if (!MessageDialogs.validateInputField(editorPanel, editorPanel.descriptionField.getTextArea(), 127, 3)) {
        return false;
      }
      // Only new entries (mode 0) check uniqueness. The key is trimmed the same way reset() trims
      // it, so " a " clashes with an existing "a".
      if ((mode == 0) && (MainFrameController.currentDevice().getWebvpnConfig().getCommandList().getByKey(editorPanel.nameField.getText().trim()) != null))
      {
        String str = MainFrameController.currentDevice().hasFeature(264) ? "Type already exist." : "Name already exist.";
        MessageDialog.showMessage("Error", str, 2);
        
        editorPanel.nameField.requestFocus();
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
      return "custom_attribute_def_editor";
    }
    
    @Override
    public String getTitle()
    {
      if (MainFrameController.currentDevice().hasFeature(264)) {
        return mode == 2 ? "Edit Custom Attribute Type" : "Create Custom Attribute Type";
      }
      return mode == 2 ? "Edit Custom Attribute Declaration" : "Create Custom Attribute Declaration";
    }
    
    @Override
    public Component getComponent2()
    {
      return editorPanel;
    }
    
    @Override
    public void initialize(int paramInt, Object paramObject1, Object paramObject2)
    {
      mode = paramInt;
      
      originalAttribute = ((AnyConnectCustomAttribute)paramObject1);
      attributeList = ((KeyedCollection)paramObject2);
      // For an existing attribute the key is shown read-only and disabled, so only the description
      // can change. A null original leaves the fields untouched, for a new entry.
      if (originalAttribute != null)
      {
        editorPanel.nameField.setText(originalAttribute.getKey());
        editorPanel.descriptionField.setText(originalAttribute.getDescription());
        
        editorPanel.nameField.setEditable(false);
        editorPanel.nameField.setEnabled(false);
      }
    }
    
    @Override
    public void reset()
    {
      // The description comes from EscapedTextArea.getText(), so line breaks typed by the user are
      // stored as backslash-n sequences.
      editedAttribute = new AnyConnectCustomAttribute(editorPanel.nameField.getText().trim(), editorPanel.descriptionField.getText().trim());
    }
    
    @Override
    public Object getEditedValue()
    {
      return editedAttribute;
    }
    
    @Override
    public boolean isModified3()
    {
      // For a new entry originalAttribute is null, and under the Object.equals contract
      // equals(null) is false, so a new entry always counts as modified.
      return !editedAttribute.equals(originalAttribute);
    }
  }
  
  private static class AttributeListPanel
    extends JPanel
    implements ToolbarButtons
  {
    EnhancedTable table = new EnhancedTable();
    JideButton addButton = new JideButton("Add");
    JideButton deleteButton = new JideButton("Delete");
    JideButton editButton = new JideButton("Edit");
    private static final String GROUP_POLICY_LINK = "Context!Configuration!Remote Access VPN!!!Network (Client) Access!Group Policies";
    private static final String DAP_LINK = "Context!Configuration!Remote Access VPN!!!Network (Client) Access!Dynamic Access Policies";
    private static final String CUSTOM_ATTRIBUTE_LINK = "Context!Configuration!Remote Access VPN!!!Network (Client) Access!Advanced !AnyConnect Custom Attribute Names";
    private static final String GROUP_POLICY_ANCHOR = "<a href='Context!Configuration!Remote Access VPN!!!Network (Client) Access!Group Policies'>AnyConnect group policy</a>";
    private static final String DAP_ANCHOR = "<a href='Context!Configuration!Remote Access VPN!!!Network (Client) Access!Dynamic Access Policies'>AnyConnect dynamic access policy</a>";
    private static final String CUSTOM_ATTRIBUTE_ANCHOR = "<a href='Context!Configuration!Remote Access VPN!!!Network (Client) Access!Advanced !AnyConnect Custom Attribute Names'>AnyConnect custom attribute names</a>";
    static final String INTRO_TEXT = "Declarations of custom attribute types and these attributes are enforced in ";
    private static String description;
    
    AttributeListPanel()
    {
      // The label always starts with the intro and the group policy anchor. With feature 264 it
      // then adds the dynamic access policy anchor, unless the device lacks that support, and then
      // " and " plus the custom attribute names anchor. Without feature 264 nothing follows. Each
      // href is a '!'-separated path string.
      description = "Declarations of custom attribute types and these attributes are enforced in <a href='Context!Configuration!Remote Access VPN!!!Network (Client) Access!Group Policies'>AnyConnect group policy</a>" + (MainFrameController.currentDevice().hasFeature(264) ? new StringBuilder().append(!MainFrameController.currentDevice().isDynamicAccessPolicyUnsupported() ? ", <a href='Context!Configuration!Remote Access VPN!!!Network (Client) Access!Dynamic Access Policies'>AnyConnect dynamic access policy</a>" : "").append(" and ").append("<a href='Context!Configuration!Remote Access VPN!!!Network (Client) Access!Advanced !AnyConnect Custom Attribute Names'>AnyConnect custom attribute names</a>").toString() : "");
      description += "\n";
      
      ExtendedFormBuilder localExtendedFormBuilder = new ExtendedFormBuilder("default:grow", this, true);
      HyperlinkLabel localHyperlinkLabel = new HyperlinkLabel(description);
      localHyperlinkLabel.setFocusable(false);
      
      localExtendedFormBuilder.appendLine(localHyperlinkLabel);
      localExtendedFormBuilder.appendParagraphGap();
      localExtendedFormBuilder.appendLine(new ButtonToolBar(addButton, editButton, deleteButton));
      
      // The table's scroll pane takes the last row, and that row is set to grow so it absorbs
      // extra height.
      localExtendedFormBuilder.append(new JScrollPane(table));
      localExtendedFormBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
    
    @Override
    public AbstractButton getAddButton()
    {
      return addButton;
    }
    
    @Override
    public AbstractButton getDeleteButton()
    {
      return deleteButton;
    }
    
    @Override
    public AbstractButton getEditButton()
    {
      return editButton;
    }
    
    @Override
    public EnhancedTable getTable()
    {
      return table;
    }
  }
  
  private static class AttributeTableModel
    extends BoundTableModel
  {
    static final int COLUMN_NAME = 0;
    static final int COLUMN_DESCRIPTION = 1;
    static final int COLUMN_ITEM = 2;
    
    /**
     * The third header, for the attribute object in column 2, is set only when feature 264 is
     * absent.
     */
    AttributeTableModel()
    {
      if (MainFrameController.currentDevice().hasFeature(264)) {
        setColumnNames(new String[] { "Type", "Description" });
      } else {
        setColumnNames(new String[] { "Name", "Description", "Used by Group Policies" });
      }
    }
    
    @Override
    public ConverterContext getConverterContextAt(int paramInt1, int paramInt2)
    {
      // Column 2 holds the whole attribute and renders it through the bind context, the same
      // conversion deleteEntry uses to detect whether the attribute is in use.
      if (paramInt2 == 2) {
        return BindingConverter.BIND_CONTEXT;
      }
      return super.getConverterContextAt(paramInt1, paramInt2);
    }
    
    @Override
    public Object getValueAt(int paramInt1, int paramInt2)
    {
      AnyConnectCustomAttribute localAnyConnectCustomAttribute = (AnyConnectCustomAttribute)getRowAt(paramInt1);
      switch (paramInt2)
      {
      case 0: 
        return localAnyConnectCustomAttribute.getKey();
      case 1: 
        return localAnyConnectCustomAttribute.getDescription();
      case 2: 
        return localAnyConnectCustomAttribute;
      }
      // Any other column index gives null.
      return null;
    }
  }
  
  // Keeps line breaks as literal "\n" sequences in the stored text
  public static class EscapedTextArea
    extends ScrollTextArea
  {
    public EscapedTextArea(int paramInt1, int paramInt2)
    {
      super(paramInt1, paramInt2);
      
      setWrapStyleWord(true);
      setLineWrap(true);
      setHorizontalScrollBarPolicy(31);
    }
    
    @Override
    public String getText()
    {
      String str = super.getText();
      // Turns each real newline into a backslash followed by n. For example, two lines "a" and "b"
      // become the four characters a, backslash, n, b.
      return str.replaceAll("\n", "\\\\n");
    }
    
    @Override
    public void setText(String paramString)
    {
      // Null becomes an empty string so the replaceAll call below always has a string to work on.
      if (paramString == null) {
        paramString = "";
      }
      // Turns each literal backslash followed by n back into a newline, undoing getText(). A
      // backslash-n the user typed by hand also becomes a line break.
      super.setText(paramString.replaceAll("\\\\n", "\n"));
    }
  }
}
