/*
 * Holds a string together with a flag that records whether the string is already encrypted. No
 * code here encrypts or decrypts.
 */
package com.cisco.pdm.pdmdata.customization;

/**
 * Defines a value and an indication of whether it is
 * encrypted.
 */
public class SecretValue
{
   private String  value     = "";
   private boolean encrypted = false;

   public SecretValue()
   {
   }

   public SecretValue(String value)
   {
      this.value = value;
   }

   public boolean equals(Object other)
   {
      if (other == this) return true;
      if (!(other instanceof SecretValue)) return false;
      SecretValue w1 = (SecretValue)other;

      if (!value.equals(w1.getValue())) return false;
      // The flag takes part in equality, so the same text marked encrypted and marked unencrypted
      // gives two unequal values.
      if (encrypted != w1.encrypted) return false;
      return true;
   }

   public void setValue(String value)
   {
      // Null is ignored and the previous value is kept.
      if (value != null) this.value = value;
   }

   public void setEncrypted(boolean encrypted)
   {
      this.encrypted = encrypted;
   }

   public String getValue()
   {
      return value;
   }

   public boolean getEncrypted()
   {
      return encrypted;
   }

}
