/*
 * Holds a type, name and detail string, filled by splitting the input at its first colon.
 */
package com.cisco.pdm.ui;

public class TypeDetailHolder
{
   public String type;

   public String name;

   public String detail;

   public TypeDetailHolder()
   {
      type = "";
      name = "";
      detail = "";
   }
   
   public void reset()
   {
      type = "";
      name = "";
      detail = "";      
   }

   /**
    * For "tcp:www", type becomes "tcp" and detail becomes "www". When there is no colon past the
    * first character, type is the whole input and detail keeps its old value. Null or empty input
    * sets only name.
    */
   public void parse(String input_str, String in_name)
   {
      if (null != input_str && input_str.length() > 0)
      {
         int pos = input_str.indexOf(':');
         if (pos > 0)
         {
            this.detail = input_str.substring(pos + 1);
         }
         this.type = (pos > 0) ? input_str.substring(0, pos) : input_str;
      }
      this.name = in_name;
   }

}
