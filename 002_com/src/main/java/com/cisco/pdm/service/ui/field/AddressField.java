package com.cisco.pdm.service.ui.field;

import com.cisco.swing.field.TypedTextField;

/**
 * A text field for one or more addresses: a TypedTextField that keeps the address mode and
 * type (IPv4, IPv6 ...) and how many addresses it takes, for the screens that read it.
 */
public class AddressField extends TypedTextField {
   private int addressMode;
   private int addressType;
   private int fieldCount = 1;

   public AddressField() {
      super();
   }

   /** The context the addresses are resolved in is the screen's; the field keeps the text. */
   public AddressField(Object context) {
      super();
   }

   public void setAddressMode(int mode) {
      this.addressMode = mode;
   }

   public void setMode(int mode) {
      this.addressMode = mode;
   }

   public int getAddressMode() {
      return addressMode;
   }

   public void setAddressType(int type) {
      this.addressType = type;
   }

   public int getAddressType() {
      return addressType;
   }

   public void setFieldCount(int count) {
      this.fieldCount = count;
   }

   public int getFieldCount() {
      return fieldCount;
   }

   /** Limits the text to the given number of characters. */
   public void setMaxLength(int maxLength) {
      configure(TYPE_FREE, maxLength);
   }

   public void setMaxLengthLimit(int maxLength) {
      setMaxLength(maxLength);
   }

   public void setAllowedTypes(int types) {
      setAddressType(types);
   }

   public AddressField getTextField() {
      return this;
   }
}
