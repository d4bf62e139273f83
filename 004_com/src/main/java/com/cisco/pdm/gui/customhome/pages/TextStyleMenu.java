/*
 * Provides a popup of four text-style actions and static helpers that open font and color dialogs
 * for a CSS style string. Each menu item's action command is its label, so a listener tells items
 * apart by comparing with MENU_LABELS, whose positions match SELECT_FONT through RESET_DEFAULT.
 * The helpers parse the current value leniently and let the user edit it. They return the rebuilt
 * style string after OK, or null on Cancel.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CssStyle;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
  * Popup menu offering font and color selection for text styles.
  */

public class TextStyleMenu extends JPopupMenu
{
  /**
   * This order must stay in step with the index constants below and with removeItem, which finds
   * items by these labels.
   */
  public static final String[] MENU_LABELS = {
    "Select Font...", 
    "Select Foreground Color...",
    "Select Background Color...",
    "Reset to Default",
  };
  public static final int SELECT_FONT = 0;
  public static final int SELECT_FOREGROUND = 1;
  public static final int SELECT_BACKGROUND = 2;
  public static final int RESET_DEFAULT = 3;
  
  
  public TextStyleMenu(ActionListener listener)
  {
    super();
    rebuildItems();
    addListeners(listener);
  }
  
  /**
   * Clears every component and creates one item per label, so items removed earlier come back.
   * Listeners added before must then be added again through addListeners.
   */
  protected void rebuildItems()
  {
    JMenuItem item;
    
    removeAll();
    for(int i = 0; i < MENU_LABELS.length; ++i)
    {
      item = new JMenuItem(MENU_LABELS[i]);
      item.setActionCommand(MENU_LABELS[i]);
      add(item);
    }
  }
  
  /**
   * Attaches the listener to each menu item present now. Calling it twice with the same listener
   * registers it twice, so each click is delivered twice.
   */
  public void addListeners(ActionListener listener)
  {
    Component[] menuItems = getComponents();
    
    for(int i = 0; i < menuItems.length; ++i)
    {
      if(menuItems[i] instanceof JMenuItem)
      {
        ((JMenuItem)menuItems[i]).addActionListener(listener);
      }
    }
  }
  
  /**
   * Removes the first item whose text equals the label at this index. An index past the list is
   * ignored, a label already removed changes nothing, and a negative index throws.
   */
  public void removeItem(int index)
  {
    if(index >= MENU_LABELS.length)
    {
      return;
    }
    Component[] menuItems = getComponents();
    
    for(int i = 0; i < menuItems.length; ++i)
    {
      if((menuItems[i] instanceof JMenuItem)
        && ((JMenuItem)menuItems[i]).getText().equals(MENU_LABELS[index]))
      {
        remove(menuItems[i]);
        break;
      }
    }
  }
  
  public void handleSelection(int[] selectedNodes)
  {
  }
  
  //
  // static public methods
  //
  
  public static String selectForegroundColor(String name, String currentValue)
  {
    return selectColor(name, " color", currentValue);
  }
  
  public static String selectBackgroundColor(String name, String currentValue)
  {
    return selectColor(name, " background-color", currentValue);
  }
  
  /**
   * Only " color" and " background-color" are handled, each with its own title and help id; any
   * other property returns null at once, the same result as Cancel. The property names carry the
   * leading space used by the style keys in this package.
   */
  public static String selectColor(String name, String property, String currentValue)
  {
    String title = "Select Color";
    String selectWhat;
    String helpId = "ae_webpage_custom_color_dlg";
    
    if(property.equals(" color"))
    {
      selectWhat = "Select "+name+" Foreground Color";
      helpId = "ae_webpage_custom_select_foreground_color";
    }
    else if(property.equals(" background-color"))
    {
      selectWhat = "Select "+name+" Background Color";
      helpId = "ae_webpage_custom_select_background_color";
    }
    else
    {
      return null;
    }
    CssStyle value = new CssStyle();
    value.parseLenient(currentValue);
    ColorChooserPanel colorPanel = new ColorChooserPanel();
    colorPanel.setStyle(value, property);
    // The chosen color is read back only when the dialog result is RESULT_OK; any other result
    // returns null and the value is not changed.
    int response = FrameDialog.showDialog(CliContext.getFrame(),
      selectWhat, true, colorPanel, "OK", "Cancel", "Help", null, helpId);
    if(response == FrameDialog.RESULT_OK)
    {
      String color = colorPanel.getColorString();
      // A null color removes the property, an empty string keeps the parsed value, and any other
      // string replaces it. For example, a null color on "color: red" returns the style with no
      // color.
      if(color == null)
      {
        value.removeProperty(property);
      }
      else if(!color.equals(""))
      {
        value.setProperty(property, color);
      }
      return value.toStyleString();
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Works like selectColor, but for the four font properties: a null getter result removes the
   * property and a value replaces it. Properties other than these four pass through from
   * currentValue unchanged.
   */
  public static String selectFont(String name, String currentValue)
  {
    CssStyle value = new CssStyle();
    value.parseLenient(currentValue);
    FontSettingsPanel fontPanel = new FontSettingsPanel();
    // loadFont works on its own clone for the preview. The panel's choices are written into value
    // only after OK, through the getters.
    fontPanel.loadFont(value);
    int response = FrameDialog.showDialog(CliContext.getFrame(),
      "Select "+name+" Font", true, fontPanel, "OK", "Cancel", 
        "Help", null, "ae_webpage_custom_select_font");
    if(response == FrameDialog.RESULT_OK)
    {
      String family = fontPanel.getFamilyValue();
      String size = fontPanel.getSizeValue();
      String fontStyle = fontPanel.getStyleValue();
      String weight = fontPanel.getWeightValue();
      if(family != null)
      {
        value.setProperty(" font-family", family);
      }
      else
      {
        value.removeProperty(" font-family");
      }
      if(size != null)
      {
        value.setProperty(" font-size", size);
      }
      else
      {
        value.removeProperty(" font-size");
      }
      if(fontStyle != null)
      {
        value.setProperty(" font-style", fontStyle);
      }
      else
      {
        value.removeProperty(" font-style");
      }
      if(weight != null)
      {
        value.setProperty(" font-weight", weight);
      }
      else
      {
        value.removeProperty(" font-weight");
      }
      return value.toStyleString();
    }
    else
    {
      return null;
    }
  }
}
