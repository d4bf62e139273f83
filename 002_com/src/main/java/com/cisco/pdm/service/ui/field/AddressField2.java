package com.cisco.pdm.service.ui.field;

import com.cisco.pdm.address.editor.AddressComboBox;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.RestrictedDocument;

/**
 * The address field of the screens: an AddressComboBox (typed addresses, or objects chosen in
 * a dialog) that keeps the parse flags (address kinds allowed) the screen gives it.
 */
public class AddressField2 extends AddressComboBox {
   private int flags;

   public AddressField2(ManagerApplet context) {
      super(context);
   }

   /** The parse flags set on this field. */
   public int getFlags() {
      return flags;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

   /** Adds flags to those already set. */
   public void mergeFlags(int moreFlags) {
      this.flags |= moreFlags;
   }

   /** Takes flags away from those set. */
   public void removeFlags(int lessFlags) {
      this.flags &= ~lessFlags;
   }

   public void setTypeMask(int typeMask) {
      mergeFlags(typeMask);
   }

   public void setExtendedTypeMask(int typeMask) {
      mergeFlags(typeMask);
   }

   public void setAddressTypes(int types) {
      mergeFlags(types);
   }

   /** The address typed or chosen, parsed with this field's flags and the given ones. */
   public AbstractNetworkObject parseValue(int moreFlags) {
      return parseAddress(flags | moreFlags);
   }

   public AbstractNetworkObject getAddress() {
      return parseAddress(flags);
   }

   public AbstractNetworkObject getAddress(int moreFlags) {
      return parseValue(moreFlags);
   }

   public javax.swing.JTextField getInputComponent() {
      return getTextField();
   }

   public String getAddressText() {
      return getTextField().getText();
   }

   public void setAddressText(String text) {
      getTextField().setText(text != null ? text : "");
   }

   public boolean isBlank() {
      return getAddressText().trim().length() == 0;
   }

   public void reset() {
      setValue(null);
   }

   public void setColumnCount(int columns) {
      getTextField().setColumns(columns);
   }

   public void setColumns(int columns) {
      getTextField().setColumns(columns);
   }

   public String getText() {
      return getAddressText();
   }

   public void setText(String text) {
      setAddressText(text);
   }

   public void setFieldColumns(int columns) {
      setColumns(columns);
   }

   public void setFieldWidth(int columns) {
      setColumns(columns);
   }

   /** Limits the text to the given number of characters. */
   public void setMaxLength(int maxLength) {
      new RestrictedDocument(null, null, getTextField(), maxLength);
   }

   /** Takes IPv6 addresses (version 6) or IPv4 ones. */
   public void setIpVersion(int version) {
      mergeFlags(version == 6 ? 0x400 : 0x200);
   }

   public void setFilter(int filter) {
      mergeFlags(filter);
   }

   public void setExtendedFilter(int filter) {
      mergeFlags(filter);
   }
}
