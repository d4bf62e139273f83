package com.cisco.pdm.gui.customhome.pages;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;

/**
  * Combo box showing the names of all available fonts.
  */

public class FontFamilyComboBox extends JComboBox
{
  /**
   * Shared by all instances and loaded only once. Item i of every box is the name of allFonts[i],
   * and the getters depend on that match.
   */
  private static Font[] allFonts = null;
  private boolean editable = true;
  
  public FontFamilyComboBox()
  {
    this(true);
  }
  
  public FontFamilyComboBox(boolean editable)
  {
    super();
    this.editable = editable;
    loadFonts();
  }
  
  private void loadFonts()
  {
    if(allFonts == null)
    {
      allFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
    }
    for(int i = 0; i < allFonts.length; ++i)
    {
      // Lists face names rather than family names. getSelectedFamily maps the selection back to
      // its family.
      addItem(allFonts[i].getName());
    }
  }
  
  /**
    * Retrieves the top-level selected item.
    *
    * @return Font object; may be null
    */
  public Font getSelectedFont()
  {
    int index = getSelectedIndex();
    
    // The index is -1 when the editable box holds typed text that is not in the list.
    if(index < 0)
    {
      return null;
    }
    return allFonts[index];
  }
  
  /**
    * Retrieves the top-level selected item.
    *
    * @return font name; may be null
    */
  public String getSelectedFontName()
  {
    int index = getSelectedIndex();
    
    if(index > 0)
    {
      return allFonts[index].getFontName();
    }
    // Otherwise the combo's current item is returned as it is, which may be typed text.
    return (String)getSelectedItem();
  }
  
  /**
    * Retrieves the top-level selected item family name.
    *
    * @return font family name; may be null
    */
  public String getSelectedFamily()
  {
    int index = getSelectedIndex();
    
    if(index < 0)
    {
      return null;
    }
    return allFonts[index].getFamily();
  }
}
