/*
 * Describes one custom portal link: a display type, title, URL, description, icon, hidden, enabled
 * and secure flags, and a column and row that both default to 1. The type is an int among four
 * private codes. It can be set directly or by name through setTypeName, and it is read back as a
 * name through getTypeName. equals compares all ten fields, and compareTo orders links by the sum
 * of column and row.
 */
package com.cisco.pdm.pdmdata.customization;

/**
 * Custom portal link with a display type and a grid position.
 * */
public class PortalLink implements Comparable<PortalLink>
{
   /**
    * The codes run from 0 to 3 and are private, so outside code passes the type as a raw int or as
    * a name.
    */
   private static final int  TYPE_TEXT = 0;
   private static final int  TYPE_HTML = 1;
   private static final int  TYPE_IMAGE = 2;
   private static final int  TYPE_RSS = 3;

   private int     type        = TYPE_TEXT;
   private boolean hidden      = false;
   private String  title       = "";
   private String  url         = "";
   private boolean enabled     = true;
   private boolean secure      = false;
   private String  description = "";
   private String  iconUrl     = "";
   private int     column      = 1;
   private int     row         = 1;

   public PortalLink()
   {
   }

   public PortalLink(int column, int row)
   {
      this.column = column;
      this.row    = row;
   }

   public boolean equals(Object other)
   {
      if (other instanceof PortalLink)
      {
         PortalLink x1 = (PortalLink)other;

         if (type != x1.type) return false;
         if (hidden != x1.hidden) return false;
         if (enabled != x1.enabled) return false;
         if (secure != x1.secure) return false;
         if (column != x1.column) return false;
         if (row != x1.row) return false;
         if (!iconUrl.equals(x1.iconUrl)) return false;
         if (!title.equals(x1.title)) return false;
         if (!url.equals(x1.url)) return false;
         if (!description.equals(x1.description)) return false;

         return true;
      }
      return false;
   }

   public void setType(int type)
   {
      // Any int is kept, e.g. 7. getTypeName then reports "TEXT", but getType and equals still see
      // 7.
      this.type = type;
   }

   public void setTypeName(String s)
   {
      // Names must match exactly, including case: "HTML" gives 1, while "html", null or any
      // unknown name falls back to text (0).
      if (s == null)                   this.type = TYPE_TEXT;
      else if (s.equals("HTML"))       this.type = TYPE_HTML;
      else if (s.equals("IMAGE"))      this.type = TYPE_IMAGE;
      else if (s.equals("RSS"))        this.type = TYPE_RSS;
      else                             this.type = TYPE_TEXT;
   }

   public void setHidden(boolean hidden)
   {
      this.hidden = hidden;
   }

   public void setTitle(String title)
   {
      if (title != null) this.title = title;
   }

   public void setUrl(String url)
   {
      if (url != null) this.url = url;
   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }

   public void setSecure(boolean secure)
   {
      this.secure = secure;
   }

   public void setDescription(String description)
   {
      if (description != null) this.description = description;
   }

   public void setIconUrl(String iconUrl)
   {
      if (iconUrl != null) this.iconUrl = iconUrl;
   }

   public void setRow(int row)
   {
      this.row = row;
   }

   public void setColumn(int column)
   {
      this.column = column;
   }

   public int getType()
   {
      return this.type;
   }

   public String getTypeName()
   {
      // Reverses setTypeName for codes 1 to 3. Every other code, including 0, reads as "TEXT".
      return type   ==  TYPE_HTML ? "HTML"
           : type   ==  TYPE_IMAGE ? "IMAGE"
           : type   ==  TYPE_RSS ? "RSS"
           : "TEXT";
   }

   public boolean getHidden()
   {
      return this.hidden;
   }

   public String getTitle()
   {
      return this.title;
   }

   public String getUrl()
   {
      return this.url;
   }

   public boolean getEnabled()
   {
      return this.enabled;
   }

   public boolean getSecure()
   {
      return this.secure;
   }

   public String getDescription()
   {
      return this.description;
   }

   public String getIconUrl()
   {
      return this.iconUrl;
   }

   public int getColumn()
   {
      return this.column;
   }

   public int getRow()
   {
      return this.row;
   }

   public int compareTo(PortalLink other)
   {
      // Only the sum counts, so column 2, row 3 and column 1, row 4 both give 5 and compare as 0,
      // even though equals returns false for them.
      return Integer.compare(column + row, other.column + other.row);
   }
}
