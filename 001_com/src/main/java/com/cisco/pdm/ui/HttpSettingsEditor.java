/*
 * Edits one interface's HTTP redirect setting through a form with an enable checkbox and a port
 * field. initialize copies an HttpRedirect into the form, isActive checks the typed port before
 * the edit is accepted, and reset builds a new edited object from the form, which isModified3
 * compares with the original. Calls must follow that order, since edited stays null until reset
 * runs and original becomes null once the edit is cancelled. The checkbox listener keeps the port
 * label and field enabled only while HTTP redirect is enabled.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.config.HttpRedirect;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Defines a simple table editor for the web server enablement settings.
 */
class HttpSettingsEditor implements EditableItem, ItemListener
{
   /**
    * Shown by isActive when the port text is not an integer or HttpRedirect.isValidPort rejects
    * it.
    */
   private static final String PORT_ERROR_MSG =
      "HTTP Port must be a number between 1 and 65535.";
   private static final String INTERFACE_PREFIX = "Interface:  ";

   private HttpSettingsForm form = null;
   private HttpRedirect original;
   /**
    * Null until reset builds it; getEditedValue returns null before then.
    */
   private HttpRedirect edited;

   public HttpSettingsEditor() {
      form = new HttpSettingsForm();
      form.enableCheckBox.addItemListener(this);
   }

   @Override
   public Component getComponent2() {
      return form;
   }

   @Override
   public Object getEditedValue() {
      return edited;
   }

   @Override
   public String getTitle() {
      return "Edit HTTP/HTTPS Settings";
   }

   @Override
   public void initialize(int modeToEdit, Object item, Object context) {
      // Only the modify mode (2) is supported.
      if (modeToEdit != 2) {
         // Any mode other than 2 is rejected; the item must also be an HttpRedirect or the cast on
         // the next line throws ClassCastException.
         throw new IllegalArgumentException("Only editting is allowed");
      }
      original = (HttpRedirect) item;
      populateFields(original.getInterfaceName(), original.isEnabled(),
         original.getPort());
   }

   private void populateFields(String interfaceName, boolean isEnabled,
      int port)
   {
      form.interfaceLabel.setText(INTERFACE_PREFIX + interfaceName);
      form.enableCheckBox.setSelected(isEnabled);
      form.portField.setText(port + "");
      // Called directly because setSelected fires no item event when the checkbox state does not
      // change, so the listener alone would not set the port controls.
      setPortEnabled(isEnabled);
   }

   @Override
   public void reset() {
      boolean isEnabled = form.enableCheckBox.isSelected();
      // A new object each time, so the original is never changed and isModified3 can compare the
      // two.
      edited = new HttpRedirect(original.getInterfaceName());
      edited.setEnabled(isEnabled);
      // Example: checkbox cleared with 8080 typed in the field stores port 80, not 8080.
      int port = form.portField.getIntValue();

      // Fall back to the default port when disabled or the field holds no valid number.
      if (isEnabled && port != -1)
         edited.setPort(port);
      else
         edited.setPort(80);
   }

   @Override
   public boolean isModified3() {
      // Throws NullPointerException if reset has not run, since edited is still null.
      return !edited.equals(original);
   }

   @Override
   public boolean isActive() {
      // A blank port field passes here even when enabled; only non-blank text is parsed.
      if (form.enableCheckBox.isSelected() &&
         form.portField.getText().trim().length() > 0)
      {
         int port = 0;
         boolean isInvalid = false;
         try {
           // Example: "abc" throws NumberFormatException and is marked invalid, while "70000"
           // parses and is left to HttpRedirect.isValidPort.
           port = Integer.parseInt(
              form.portField.getText().trim());
         } catch (NumberFormatException nfe) {
            isInvalid = true;
         }
         if (isInvalid || !HttpRedirect.isValidPort(port)) {
            StandardDialog2.showMessage(form, PORT_ERROR_MSG, 2);
            // Focus and selection put the user back on the bad value to retype it.
            form.portField.requestFocusInWindow();
            form.portField.selectAll();
            return false;
         }
      }
      return true;
   }

   @Override
   public boolean isCancelAllowed() {
      // Drops the original, so reset or isModified3 would dereference null until initialize runs
      // again.
      original = null;

     return true;
   }

   @Override
   public String getCaption() {
      return "edit_http_https_settings";
   }

   @Override
   public void itemStateChanged(ItemEvent itemEvent) {
      // Fires on both selection and deselection, so the port controls track the checkbox either
      // way.
      setPortEnabled(form.enableCheckBox.isSelected());
   }

   private void setPortEnabled(boolean isEnabled) {
      form.portLabel.setEnabled(isEnabled);
      form.portField.setEnabled(isEnabled);
      form.portField.setEditable(isEnabled);
   }
}
