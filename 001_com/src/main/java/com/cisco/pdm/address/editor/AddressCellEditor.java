/*
 * A table cell editor that lets a user edit a network address through a combo box. Each time
 * editing starts, it copies the settings from the cell's converter context onto the combo. When
 * the value is read back, it parses the combo's item; a parse failure is stored as a message
 * rather than thrown. validate then turns that stored message into a failed result, so it depends
 * on getCellEditorValue having run first. createAbstractComboBox must run before the other
 * methods, because they all use the editor it creates.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.AbstractComboBoxCellEditor;
import com.jidesoft.validation.ValidationResult;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Draws a combo box that can select an address.
 */
public final class AddressCellEditor extends AbstractComboBoxCellEditor {
   /**
    * Shared contexts built with the three-argument constructor, so wildcard is false and the
    * editor does not allow an empty value.
    */
   public static final AddressEditorContext implicitAddress =
         new AddressEditorContext("ImplicitAddress", 512, 6);

   public static final AddressEditorContext implicitAddressOrAny =
         new AddressEditorContext("ImplicitAddressOrAny", 512, 7);

   public static final AddressEditorContext implicitAddressOrInterface =
         new AddressEditorContext("ImplicitAddressOrInterface", 512, 14);

   /**
    * Stays null until createAbstractComboBox runs; every other method dereferences it.
    */
   private ServiceEditor editor;

   /**
    * Written by getCellEditorValue and read by validate; null means the last parse succeeded.
    */
   private String errorMessage;

   public AddressCellEditor() {
      // A single click only selects the cell; a double click starts editing.
      setClickCountToStart(2);
   }

   public AbstractComboBox createAbstractComboBox(){
      editor = new ServiceEditor(null);
      return editor;
   }

   public Component getTableCellEditorComponent(JTable table, Object value,
                                                boolean isSelected,
                                                int row, int column) {
      // Reapplied on every edit so the combo follows the context of the cell being edited; a
      // context of another type leaves the previous settings in place.
      applyContext(getConverterContext());

      if (table != null) {
         // With a null table the name from the previous edit is kept.
         editor.setName(table.getColumnName(column));
      }

      return super.getTableCellEditorComponent(table, value, isSelected, row, column);
   }

   public Object getCellEditorValue() {
      // Cleared first so an error from an earlier edit cannot fail this one.
      errorMessage = null;
      try {
         Object o = editor.getEditor().getItem();
         if(o instanceof AbstractNetworkObject) {
            // An item that is already a network object passes its type flags to the text editor
            // before parsing.
            editor.getTextEditor().setTypeFlags(((AbstractNetworkObject)o).getTypeFlags());
         }
         return editor.parseAddress(1);
      } catch (IllegalArgumentException e) {
         // Used when the exception carries no message, so validate always has text to show.
         errorMessage = e.getMessage() != null ? e.getMessage() : "Invalid Address";
         return null;
      }
   }

   public ValidationResult validate(Object headerValue, Object cellValue) {
      // Only reports when the last parse failed and the combo is still attached to a parent.
      if (errorMessage != null && editor.getParent() != null) {
         // Only Show popup messages if we are interacting with the UI
         JTable editingTable = (JTable)SwingUtilities.getAncestorOfClass(
               JTable.class, KeyboardFocusManager.getCurrentKeyboardFocusManager()
               .getPermanentFocusOwner());

         // The dialog appears only when the focused component sits in the same table as the
         // editor.
         if (editingTable == SwingUtilities.getAncestorOfClass(
               JTable.class, editor)) {
            JOptionPane.showMessageDialog(editor, errorMessage, "Error",
               JOptionPane.ERROR_MESSAGE);
         }
         return new ValidationResult(0, false, 1, errorMessage);
      }
      // Null means no error was recorded and the value passes.
      return null;
   }

   public void setAddress(ManagerApplet address) {
      editor.setContext(address);
   }

   private void applyContext(ConverterContext context) {
      if (context instanceof AddressEditorContext) {
         AddressEditorContext aec = (AddressEditorContext)context;
         // Context wildcard becomes allow-empty, context flags become address types, and context
         // code becomes allowed flags.
         editor.setAllowEmpty(aec.isWildcard());
         editor.setAddressTypes(aec.getFlags());
         editor.setAllowedFlags(aec.getCode());
      }
   }

   /**
    * Carries the three settings that applyContext copies onto the combo; being a ConverterContext,
    * it travels as the cell's converter context.
    */
   public static class AddressEditorContext extends ConverterContext {
      private boolean wildcard;

      private int flags;

      private int code;

      public AddressEditorContext(String name, int flags, int code) {
         this(name, flags, code, false);
      }

      public AddressEditorContext(String name, int flags, int code, boolean wildcard) {
         super(name);
         this.wildcard = wildcard;
         this.flags = flags;
         this.code = code;
      }

      public boolean isWildcard() {
         return wildcard;
      }

      public void setWildcard(boolean wildcard) {
         this.wildcard = wildcard;
      }

      public int getFlags() {
         return flags;
      }

      public void setFlags(int flags) {
         this.flags = flags;
      }

      public int getCode() {
         return code;
      }

      public void setCode(int code) {
         this.code = code;
      }
   }
}
