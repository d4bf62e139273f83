/*
 * Lists, creates, edits and deletes the device's custom attribute types as rows of a table. The
 * base class receives the list panel from the constructor and calls the factory methods here for
 * the table model, the data collection and the editor. CustomAttributeEditor fills its form from
 * an existing entry in initialize, builds a new entry from the trimmed form text in reset, and
 * compares that entry with the original in isModified. The static helpers reuse the same panel
 * inside a selection dialog and fill a combo box with the current type names. Labels, titles and
 * messages switch wording on device support for feature 264.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.ui.widgets.ScrollTextArea;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.ui.swing.form.FormPanelBuilder;
import com.cisco.pdm.pdmdata.webvpn.BookmarkEntry;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.BindingConverter;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.JideButton;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class CustomAttributePanel extends SettingsPanelBase {

   public CustomAttributePanel(PageHost owner, ManagerApplet context) {
      // The list panel built here supplies the table and the Add, Edit and Delete buttons through
      // the ButtonTablePanel interface.
      super(owner, context, new CustomAttributeListPanel());
   }

   @Override
   protected BoundTableModel createBoundModel() {
      return new CustomAttributeTableModel();
   }

   @Override
   protected KeyedCollection<BookmarkEntry> getModelData() {
      // Rows come straight from the current device's collection, so the table and the editor's
      // duplicate-name lookup read the same data.
      return MainFrameController.currentDevice().getRemoteAccessConfig().getCustomAttributeTypes();
   }

   @Override
   protected ConfigPage createEditor() {
      return new CustomAttributeEditor();
   }

   @Override
   protected void deleteSelected() {
      // -1 means no row is selected, so there is nothing to delete.
      int selectedRow = listTable.getSelectedRow();
      if (selectedRow == -1)
         return;
      BookmarkEntry curAttr = (BookmarkEntry) listTable.getListModel().getObjectAt(selectedRow);
      // Deletion is refused when any group policy uses the name, or when the converter returns a
      // non-null string for the entry in the bind context; only when both checks pass does the
      // base class delete the row.
      if (MainFrameController.currentDevice().getGroupPolicies().usesCustomAttribute(curAttr.getName()) == true
            || new BindingConverter().toString(curAttr, BindingConverter.bindContext) != null) {
         InputValidator.showError(getPanel(), listTable,
               "You cannot delete a custom attribute used by some other object.");
         return;
      }
      super.deleteSelected();
   }

   /**
    * Shows the panel in a selection dialog with typeName preselected and returns the chosen name;
    * typeName comes back unchanged unless the dialog returns 1.
    */
   public static String showTypePicker(ManagerApplet context, String typeName) {
      SelectionHelper dlg = new SelectionHelper(new CustomAttributePanel(null, context), "");
      dlg.setSelectedName(typeName);
      int result = DialogHelper.showDialog("Configure Custom Attributes Types", dlg
            .getContent(), dlg);
      String theType = typeName;
      if (result == 1) {
         dlg.applyChanges(); // save data back to entry list
         // A result of 1 with nothing selected yields null, so callers must accept a null type.
         if (dlg.getSelectedValue() == null)
            theType = null;
         else
            theType = ((BookmarkEntry) dlg.getSelectedValue()).getName();
      }
      return theType;
   }

   /**
    * Replaces the combo box model with the current type names in collection order; a
    * DefaultComboBoxModel built from a non-empty array selects its first item, and an empty
    * collection gives an empty box.
    */
   public static void fillComboBox(JComboBox cb) {
      KeyedCollection<BookmarkEntry> customTypeList = MainFrameController.currentDevice().getRemoteAccessConfig()
            .getCustomAttributeTypes();
      // The array is sized from size() before iterating and filled by index, so size() must match
      // the number of entries the iteration yields.
      String[] items = new String[customTypeList.size()];
      int count = 0;
      for (BookmarkEntry entry : customTypeList) {
         items[count++] = entry.getName();
      }
      cb.setModel(new DefaultComboBoxModel(items));
   }

   private static class CustomAttributeTableModel extends BoundTableModel {
      final static int COLUMN_NAME = 0;
      final static int COLUMN_DESCRIPTION = 1;
      final static int COLUMN_VALUE = 2;

      CustomAttributeTableModel() {
         // With feature 264 only Type and Description are named; otherwise a third column, Used by
         // Group Policies, is added at COLUMN_VALUE.
         if (MainFrameController.currentDevice().supportsFeature(264)) {
            setColumnNames("Type", "Description");
         } else {
            setColumnNames("Name", "Description", "Used by Group Policies");
         }
      }

      @Override
      public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
         // The third column holds the whole entry, so it is converted through the bind converter
         // context instead of the default one.
         if (columnIndex == COLUMN_VALUE) {
            return BindingConverter.bindContext;
         }
         return super.getConverterContextAt(rowIndex, columnIndex);
      }

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
         // Column indices outside the three constants fall through the switch and return null.
         Object ret = null;
         BookmarkEntry curData = (BookmarkEntry) getRowData(rowIndex);
         switch (columnIndex) {
         case COLUMN_NAME:
            ret = curData.getName();
            break;
         case COLUMN_DESCRIPTION:
            ret = curData.getDescription();
            break;
         case COLUMN_VALUE:
            ret = curData;
            break;
         }
         return ret;
      }
   }

   private static class CustomAttributeEditor implements ConfigPage {
      private CustomAttributeEditorPanel editorPanel;
      /**
       * Entry passed to initialize; null when creating a new type.
       */
      private BookmarkEntry originalValue;
      /**
       * Built by reset from the form; it stays null until reset has run, so getValue and
       * isModified depend on reset being called first.
       */
      private BookmarkEntry editedValue;
      private KeyedCollection<BookmarkEntry> typeList;
      /**
       * Mode from initialize: 0 enables the duplicate-name check, 2 selects the Edit title.
       */
      private int mode;

      CustomAttributeEditor() {
         editorPanel = new CustomAttributeEditorPanel();
      }

      @Override
      public boolean validateInput() {
         // The name field is checked with 32 and 7 and the description's text component with 127
         // and 3; the first failing check ends validation.
         if (!InputValidator.validateInputField(editorPanel,
               editorPanel.nameField, 32, 7)
               || !InputValidator.validateInputField(editorPanel,
                     editorPanel.descriptionArea.getTextComponent(),
                     127, 3)) {
            return false;
         }
         // a new entry must not reuse an existing name
         if (mode == 0) {
            // The trimmed name is used as the lookup key, so " abc " collides with an existing
            // "abc".
            String typeName = editorPanel.nameField.getText().trim();
            if (MainFrameController.currentDevice().getRemoteAccessConfig().getCustomAttributeTypes()
                  .get(typeName) != null) {
               // The message uses the same Type or Name wording as the form label.
               MessageDialogs.showTitledMessage("Error", MainFrameController
                     .currentDevice().supportsFeature(264) ? "Type already exist."
                           : "Name already exist.", 2);
               // Focus returns to the name field so the duplicate can be corrected.
               editorPanel.nameField.requestFocus();
               return false;
            }
         }
         return true;
      }

      @Override
      public boolean canApply() {
         return true;
      }

      @Override
      public String getHelpId() {
         return "custom_attribute_def_editor";
      }

      @Override
      public String getTitle() {
         // Mode 2 gives an Edit title and every other mode a Create title; the noun follows the
         // same feature 264 switch as the form.
         if (MainFrameController.currentDevice().supportsFeature(264))
            return mode == 2 ? "Edit Custom Attribute Type"
                  : "Create Custom Attribute Type";
         else
            return mode == 2 ? "Edit Custom Attribute Declaration"
                  : "Create Custom Attribute Declaration";
      }

      @Override
      public Component getComponent() {
         return editorPanel;
      }

      @Override
      public void initialize(int mode, Object data1, Object data2) {
         this.mode = mode;
         originalValue = (BookmarkEntry) data1;
         typeList = (KeyedCollection<BookmarkEntry>) data2;

         // An existing entry's name is shown but locked because the name is the collection key; a
         // new entry leaves the fields as they are.
         if (originalValue != null) {
            editorPanel.nameField.setText(originalValue.getName());
            editorPanel.descriptionArea.setText(originalValue.getDescription());
            editorPanel.nameField.setEditable(false); // name is not editable
            editorPanel.nameField.setEnabled(false);
         }
      }

      @Override
      public void reset() {
         // The description passes through WrappedTextArea.getText, so its line breaks are stored
         // as backslash-n sequences.
         editedValue = new BookmarkEntry(editorPanel.nameField.getText().trim(),
               editorPanel.descriptionArea.getText().trim());
      }

      @Override
      public Object getValue() {
         return editedValue;
      }

      @Override
      public boolean isModified() {
         return !editedValue.equals(originalValue);
      }

      private static class CustomAttributeEditorPanel extends JPanel {
         private JTextField nameField = new JTextField(40);
         private WrappedTextArea descriptionArea = new WrappedTextArea(4, 40);

         CustomAttributeEditorPanel() {
            // The second column takes any extra width, so the fields stretch with the dialog.
            FormPanelBuilder builder = new FormPanelBuilder("pref lgap pref:grow", this,
                  true);
            if (MainFrameController.currentDevice().supportsFeature(264)) {
               builder.appendRow("Type:", nameField);
            } else {
               builder.appendRow("Name:", nameField);
            }

            builder.appendRow("Description:", descriptionArea);
            descriptionArea.getTextComponent().setName("Description");
         }
      }
   }

   private static class CustomAttributeListPanel extends JPanel implements
         ButtonTablePanel {
      ListTable table = new ListTable();
      JideButton addButton = new JideButton("Add");
      JideButton deleteButton = new JideButton("Delete");
      JideButton editButton = new JideButton("Edit");
      /**
       * Levels of each path are joined by "!", and the paths become the href targets of the links
       * below.
       */
      private static final String GROUP_POLICIES_PATH = "Context!Configuration!"
            + "Remote Access VPN!!!" + "Network (Client) Access!"
            + "Group Policies";
      private static final String DAP_PATH = "Context!Configuration!"
            + "Remote Access VPN!!!" + "Network (Client) Access!"
            + "Dynamic Access Policies";
      private static final String CUSTOM_ATTRIBUTE_PATH = "Context!Configuration!"
            + "Remote Access VPN!!!"
            + "Network (Client) Access!Advanced "
            + "!AnyConnect Custom Attribute Names";
      private static final String GROUP_POLICY_LINK = "<a href='" + GROUP_POLICIES_PATH + "'>AnyConnect group policy</a>";
      private static final String DAP_LINK = "<a href='" + DAP_PATH + "'>AnyConnect dynamic access policy</a>";
      private static final String CUSTOM_ATTRIBUTE_LINK = "<a href='" + CUSTOM_ATTRIBUTE_PATH + "'>AnyConnect custom attribute names</a>";
      static final String INTRO_TEXT = "Declarations of custom attribute types and these attributes are "
            + "enforced in ";
      private static String descriptionText;
      CustomAttributeListPanel() {

         // With feature 264 and DAP enabled the text reads intro, group policy link, ", ", DAP
         // link, " and ", custom attribute link; with DAP disabled the DAP part is dropped;
         // without the feature only the intro and group policy link remain.
         descriptionText = INTRO_TEXT
               + GROUP_POLICY_LINK
               + (MainFrameController.currentDevice().supportsFeature(264) ? ((MainFrameController
                     .currentDevice().isDapDisabled() ? "" : ", " + DAP_LINK))
                     + " and " + CUSTOM_ATTRIBUTE_LINK : "");
         descriptionText += "\n";
         FormPanelBuilder builder = new FormPanelBuilder("default:grow", this, true);
         LinkLabel descriptionLabel = new LinkLabel(descriptionText);
         // A non-focusable label is skipped by keyboard focus traversal, so tabbing goes to the
         // buttons and table.
         descriptionLabel.setFocusable(false);
         builder.appendFullWidth(descriptionLabel);
         builder.nextLine();
         builder.appendFullWidth(new ButtonBar(addButton, editButton, deleteButton));
         // The table sits in a scroll pane so long lists scroll instead of growing the form.
         builder.append(new JScrollPane(table));
         builder.applyAlignment(FormAlignment.DEFAULT);
      }

      @Override
      public AbstractButton getAddButton() {
         return addButton;
      }

      @Override
      public AbstractButton getDeleteButton() {
         return deleteButton;
      }

      @Override
      public AbstractButton getEditButton() {
         return editButton;
      }

      @Override
      public ListTable getTable() {
         return table;
      }
   }

   /**
    * Wraps at word boundaries with no horizontal scroll bar, and converts between real line breaks
    * in the editor and literal backslash-n pairs in the text it hands out.
    */
   public static class WrappedTextArea extends ScrollTextArea {
      public WrappedTextArea(int rows, int columns) {
         super(rows, columns);
         setLineWrap(true);
         setWrapStyleWord(true);
         setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      }

      @Override
      public String getText() {
         String text = super.getText();
         // Each newline becomes a backslash followed by n; the replacement needs four backslashes
         // because both the Java literal and replaceAll consume one level of escaping. Typing a,
         // Enter, b is returned as the four characters a, backslash, n, b.
         return text.replaceAll("\n", "\\\\n");
      }

      @Override
      public void setText(String t) {
         // null is shown as an empty area.
         if (t == null)
            t = "";
         // Reverses getText: each backslash-n pair becomes a line break again, so stored text is
         // shown as separate lines.
         t = t.replaceAll("\\\\n", "\n");
         super.setText(t);
      }
   }
}
