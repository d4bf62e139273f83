/*
 * Holds the shared look of pages: header and footer switches and images, title, colors, border,
 * font and custom CSS. The text and background color setters reject null and blank input, so those
 * two colors always keep a value. The other string setters reject only null, so title, images,
 * link color, font and CSS can be set back to an empty string. equals checks every field and then
 * the ModelList state through super.equals.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

/**
 * Defines the common page styles.
 */
public class PageStyle extends ModelList
{
   // header and footer
   private boolean showHeader   = false;
   private boolean showFooter   = false;
   private String title          = "";
   private String textColor      = "#000000";
   private String headerImage    = "";
   private String footerImage    = "";
   private String backgroundColor = "#FFFFFF";
   /**
    * Starts empty, unlike textColor and backgroundColor, and setLinkColor("") can empty it again
    * after a color was set.
    */
   private String linkColor       = "";
   // other
   private boolean showBorder     = false;
   private String fontName        = "";
   /**
    * Free CSS text stored as given; setCustomCss accepts any non-null string, including "".
    */
   private String  customCss      = "";

   public void setShowHeader(boolean showHeader)
   {
      this.showHeader = showHeader;
   }

   public void setShowFooter(boolean showFooter)
   {
      this.showFooter = showFooter;
   }

   public void setTitle(String title)
   {
      if (title != null) this.title = title;
   }

   public void setTextColor(String textColor)
   {
      // Whitespace-only input such as "  " is rejected here, so the color stays "#000000" or its
      // last accepted value.
      if (textColor != null  &&  !textColor.trim().equals("")) this.textColor = textColor;
   }

   public void setHeaderImage(String headerImage)
   {
      if (headerImage != null) this.headerImage = headerImage;
   }

   public void setFooterImage(String footerImage)
   {
      if (footerImage != null) this.footerImage = footerImage;
   }

   public void setBackgroundColor(String backgroundColor)
   {
      // Same blank rule as setTextColor; the default is "#FFFFFF".
      if (backgroundColor != null  &&  !backgroundColor.trim().equals("")) this.backgroundColor = backgroundColor;
   }

   public void setLinkColor(String linkColor)
   {
      if (linkColor != null) this.linkColor = linkColor;
   }

   public void setShowBorder(boolean showBorder)
   {
      this.showBorder = showBorder;
   }

   public void setFontName(String fontName)
   {
      // Only null is rejected, so an empty font name is stored.
      if (fontName != null) this.fontName = fontName;
   }

   public boolean getShowHeader()
   {
      return showHeader;
   }

   public boolean getShowFooter()
   {
      return showFooter;
   }

   public String getTitle()
   {
      return title;
   }

   public String getTextColor()
   {
      return textColor;
   }

   public String getHeaderImage()
   {
      return headerImage;
   }

   public String getFooterImage()
   {
      return footerImage;
   }

   public String getBackgroundColor()
   {
      return backgroundColor;
   }

   public String getLinkColor()
   {
      return linkColor;
   }

   public boolean getShowBorder()
   {
      return showBorder;
   }

   public String getFontName()
   {
      return fontName;
   }

   public void setCustomCss(String customCss)
   {
      if (customCss != null) this.customCss = customCss;
   }

   public String getCustomCss()
   {
      return customCss;
   }

   public boolean equals(Object other)
   {
      if (other == this) return true;
      if (!(other instanceof PageStyle)) return false;
      PageStyle p1 = (PageStyle)other;

      if (showHeader != p1.showHeader) return false;
      if (showFooter != p1.showFooter) return false;
      if (!bothEqual(title, p1.title)) return false;
      if (!bothEqual(textColor, p1.textColor)) return false;
      if (!bothEqual(headerImage, p1.headerImage)) return false;
      if (!bothEqual(footerImage, p1.footerImage)) return false;
      if (!bothEqual(backgroundColor, p1.backgroundColor)) return false;
      if (!bothEqual(linkColor, p1.linkColor)) return false;
      if (!bothEqual(fontName, p1.fontName)) return false;
      if (showBorder != p1.showBorder) return false;
      if (!bothEqual(customCss, p1.customCss)) return false;
      // Reached only after all eleven fields match. The ModelList state must also match.
      return super.equals(other);
   }
}
