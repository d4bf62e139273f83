/*
 * A combo box for picking network addresses, either by typing their identifiers or by browsing
 * them in a popup. Typed text is stored unchanged as a String. Only parseAddress resolves that
 * text into a network object, using the firewall context fixed at construction. Chosen objects are
 * shown as display names, and a security-name object is shown as the list of its members. The
 * popup wraps a chooser panel that reads and sets the selection, and the dialog form of the popup
 * gets an extra Help button.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.nat.SecurityObjGroupPanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.DialogComboBox;
import com.cisco.ui.widgets.HelpButton;
import com.jgoodies.forms.factories.Borders;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;

public class AddressComboBox extends DialogComboBox {
   private ManagerApplet address;

   private final Firewall context;

   public AddressComboBox() {
      this(null);
   }

   public AddressComboBox(ManagerApplet address) {
      // The context is the current device only when a controller instance exists; otherwise it is
      // null for the life of the combo.
      this(MainFrameController.getInstance() != null
            ? MainFrameController.currentDevice() : null, address);
   }

   public AddressComboBox(Firewall context, ManagerApplet address) {
      this.address = address;
      this.context = context;
   }

   public AbstractComboBox.EditorComponent createEditorComponent() {
      return new AddressEditorComponent();
   }

   public AddressPopupPanel createPopupComponent() {
      return new AddressPopupPanel(getName());
   }

   protected SecurityIdTextField createTextField() {
      return new SecurityIdTextField();
   }

   protected void customizeDialogLocation(JDialog dialog) {
      super.customizeDialogLocation(dialog);

      // _dialog is inherited; its button panel may be absent, in which case no Help button is
      // added.
      ButtonPanel bp = _dialog.getButtonPanel();

      if (bp != null) {
         HelpButton help = new HelpButton("Help", "browse_security");
         bp.addButton(help, "ALTERNATIVE");
      }
   }

   /**
    * Shows the popup panel for the combo box.
    */
   protected void showPopupPanel() {
      super.showPopupPanel();
   }

   public void setAddress(ManagerApplet address) {
      this.address = address;
   }

   public int getFlags() {
      // Reads the group id from the text field, not from the flags passed to parseAddress.
      return getTextField().getGroupId();
   }

   /**
    * Returns the item itself if it is already a network object. A String is parsed into ids under
    * context and resolved with flags. Any other item, including null, yields null.
    */
   public AbstractNetworkObject parseAddress(int flags) {
      Object o = getEditor().getItem();
      if (o instanceof AbstractNetworkObject) {
         return (AbstractNetworkObject)o;
      }
      if (o instanceof String) {
         try {
            return getTextField().resolveSecurity(
                  SecurityIdTextField.parseSecurityIds((String)o, context),
                  context, flags);
         } catch (IllegalArgumentException e) {
            // Prefixes the combo's name: a combo named "Source" with message "invalid address"
            // throws "Source contains an invalid address".
            throw new IllegalArgumentException(
                  getName() + " contains an " + e.getMessage());
         }
      }
      return null;
   }

   public void setValue(AbstractNetworkObject value) {
      getEditor().setItem(value);
   }

   public SecurityIdTextField getTextField() {
      // Throws ClassCastException if the editor component is not a SecurityIdTextField.
      return (SecurityIdTextField)getEditor().getEditorComponent();
   }

   private final class AddressEditorComponent extends AbstractComboBox.DefaultTextFieldEditorComponent {
      public AddressEditorComponent() {
         super(String.class);
      }

      protected String convertElementToString(Object object) {
         if (object instanceof AbstractNetworkObject) {
            AbstractNetworkObject address = (AbstractNetworkObject)object;
            // A security-name object displays its members, not itself: members A and B give "A,
            // B".
            if (address.isSecurityName() ) {
               StringBuilder sb = new StringBuilder();
               AbstractNetworkObject[] members =  ((AbstractNetworkObject)object).getMembers();
               for(AbstractNetworkObject m : members) {
                  if(sb.length() > 0) {
                     sb.append(", ");
                  }
                  sb.append(RuleTableCellRenderer.displayName(m, true));
               }
               return sb.toString();
            }
            return RuleTableCellRenderer.displayName(address, true);
         }
         // Strings and other non-address items fall back to the default conversion.
         return super.convertElementToString(object);
      }

      protected Object convertStringToElement(String string) {
         // Text is returned untouched, so it is resolved only later in parseAddress.
         return string;
      }

      public Dimension getPreferredSize() {
         // Sizes the editor by its inner text field.
         return _textField.getPreferredSize();
      }
   }

   private final class AddressPopupPanel extends PopupPanel {
      /**
       * The chooser lists the objects of the combo's context, or of the device current when the
       * popup is built if there is no context.
       */
      private final SecurityObjGroupPanel chooser
            = new SecurityObjGroupPanel(context != null ? context : MainFrameController.currentDevice());

      public AddressPopupPanel(String name) {
         super(new BorderLayout());

         add(chooser, BorderLayout.CENTER);
         // Starts with nothing selected until setSelectedObject is called.
         chooser.setSelectedMember(null);
         // Uses the combo name at the moment the popup is created; renaming the combo later does
         // not change this title.
         setTitle("Browse " + name);
         setBorder(Borders.DIALOG_BORDER);
         setResizable(true);
      }

      public boolean isResetButtonVisible() {
         // Hides the reset button, so clearing is not offered here.
         return false;
      }

      public Object getSelectedObject() {
         // Returns whatever the chooser has selected, which may hold several members.
         return chooser.getSelectedValue();
      }

      public void setSelectedObject(Object object) {
         // A single object selects one member, while a String is parsed into ids under the same
         // context and selects several. Other values, including null, leave the selection
         // unchanged.
         if (object instanceof AbstractNetworkObject) {
            chooser.setSelectedMember((AbstractNetworkObject)object);
         } else if (object instanceof String) {
            chooser.setSelectedMembers(
                  SecurityIdTextField.parseSecurityIds((String)object, context));
         }
      }
   }
}
