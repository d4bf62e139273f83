/*
 * Holds one link category: a key, a numeric position, a visibility flag and a display label, plus
 * two fixed tables of known keys and labels. resolveIndex sets the index either from a stored
 * number or, when no number is given, by finding the key in categoryKeys. setKey and setLabel
 * ignore null, and equals compares all four fields.
 */
package com.cisco.pdm.pdmdata.customization;

/**
 * A category of links.
 */
public class AccessCategory
{
   private String  key     = "";
   private int     index   = 0;
   private boolean visible = true;
   private String  label   = "";

   // predefined values
   public static String categoryKeys[] = new String[] {
         "home",           // 0
         "web-access",     // 1
         "file-access",    // 2
         "app-access",     // 3
         "net-access",     // 4
         "ssh,telnet",     // 5
         "ica",            // 6
         "post",           // 7
         "rdp",            // 8
         "rdp2",           // 9
         "vnc"             // 10
   };

   /**
    * Entries line up position by position with categoryKeys, e.g. entry 8 pairs "rdp" with
    * "Terminal Services(RDP)"; both arrays hold 11 entries.
    */
   public static String categoryLabels[] = new String[] {
      "Home",
      "Web Applications",
      "Browse Networks",
      "Application Access",
      "AnyConnect",
      "SSH/Telnet",
      "MetaFrame Access",
      "Plugin to post with preloaded page",
      "Terminal Services(RDP)",
      "Terminal Services(For Vista)",
      "VNC"
   };

   public AccessCategory()
   {
   }

   public AccessCategory(String key)
   {
      this.key = key;
   }

   public boolean equals(Object other)
   {
      if (other instanceof AccessCategory)
      {
         AccessCategory y1 = (AccessCategory)other;

         if (visible != y1.visible) return false;
         if (index != y1.index) return false;
         if (!key.equals(y1.key)) return false;
         if (!label.equals(y1.label)) return false;
         return true;
      }
      return false;
   }

   public void setKey(String key)
   {
      if (key != null) this.key = key;
   }

   public void setIndex(int index)
   {
      this.index = index;
   }

   /**
    * Any parsed int is kept as is, e.g. "42" sets 42. Text that is not a number, such as "abc",
    * throws inside the try and ends with index 0.
    */
   public void resolveIndex(String previousSetting)
   {
      try
      {
         if (previousSetting == null)
         {
            // Only the whole key matches, so "ssh,telnet" is found but "ssh" is not. With no match
            // the index keeps its earlier value.
            for (int i=0; i<categoryKeys.length; i++)
            {
               if (categoryKeys[i].equals(key))
               {
                  index = i;
               }
            }
         }
         else index = Integer.parseInt(previousSetting);
      }
      catch (Exception ex)
      {
         // A NumberFormatException from parseInt lands here and resets the index.
         index = 0;
      }
   }

   public void setVisible(boolean visible)
   {
      this.visible = visible;
   }

   public void setLabel(String label)
   {
      if (label != null) this.label = label;
   }

   public String getKey()
   {
      return this.key;
   }

   public int getIndex()
   {
      return this.index;
   }

   public boolean getVisible()
   {
      return this.visible;
   }

   public String getLabel()
   {
      return this.label;
   }
}
