/*
 * Edits four font properties of a CssStyle (family, size, style and weight) and shows a live
 * preview. Each property has a "Do not specify"/"Use selection" radio pair and a combo. loadFont
 * copies the given style and sets the buttons and combos from it. After that, every combo action
 * or radio change re-enables the combos and rebuilds a preview style from that copy plus the
 * current choices. The get*Value methods return null for "Do not specify" and otherwise the chosen
 * text with a leading space, the same form as the keys " font-family", " font-size", " font-style"
 * and " font-weight".
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.pdmdata.webvpn.WebVpnCustomization.CssStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
  * Panel that allows selection of font family, style, weight, and size,
  * together with a preview panel.
  */

public class FontSettingsPanel extends JPanel
{
  FontFamilyComboBox fontFamilyCombo = new FontFamilyComboBox();
  JRadioButton familyUseButton = new JRadioButton();
  JRadioButton familyNoneButton = new JRadioButton();
  JPanel familyPanel = new JPanel();
  TitledBorder fontStyleBorder;
  ButtonGroup familyGroup = new ButtonGroup();
  JPanel sizePanel = new JPanel();
  JRadioButton sizeUseButton = new JRadioButton();
  JComboBox sizeCombo = new JComboBox();
  JRadioButton sizeNoneButton = new JRadioButton();
  JRadioButton styleNoneButton = new JRadioButton();
  JRadioButton styleUseButton = new JRadioButton();
  JPanel stylePanel = new JPanel();
  TitledBorder sizeBorder;
  TitledBorder familyBorder;
  ButtonGroup styleGroup = new ButtonGroup();
  ButtonGroup sizeGroup = new ButtonGroup();
  JComboBox styleCombo = new JComboBox();
  JPanel weightPanel = new JPanel();
  JRadioButton weightNoneButton = new JRadioButton();
  JComboBox weightCombo = new JComboBox();
  JRadioButton weightUseButton = new JRadioButton();
  TitledBorder weightBorder;
  TitledBorder secondaryPreviewBorder;
  ButtonGroup weightGroup = new ButtonGroup();
  
  /**
   * These are the font-style combo entries, in order; loadFont falls back to index 0, "normal",
   * when the style has no font-style.
   */
  String[] styleValues = { "normal", "italic", "oblique" };
  /**
   * Keywords come first, then numeric weights; loadFont selects index 0, "normal", when the style
   * has no font-weight.
   */
  String[] weightValues = {
    "normal", "bold", "bolder", "lighter", 
    "100", "200", "300", "400", 
    "500", "600", "700", "800", "900"
  };
  
  TitledBorder grayPreviewBorder;
  /**
   * The style passed to loadFont, cloned; it is null until loadFont runs. Each preview starts from
   * a fresh clone of it rather than changing it.
   */
  private CssStyle currentStyle;
  StylePreviewPanel previewPanel = new StylePreviewPanel();
  TitledBorder previewBorder;
  
  public FontSettingsPanel()
  {
    super();
    
    try
    {
      initComponents();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * Builds an absolute layout of four titled group panels and the preview, fills the combos and
   * pairs each radio set. One shared FontChangeListener is attached only at the end, so filling
   * the combos calls no preview code.
   */
  private void initComponents() throws Exception
  {
    weightBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Font Weight");
    secondaryPreviewBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Preview");
    grayPreviewBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(178, 178, 178)),"Preview");
    previewBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Preview");
    // This panel gets a null layout below, so this size is copied into the preferred size at the
    // end; that is the size a parent container is told to give it.
    this.setSize(new Dimension(685, 405));
    sizeBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Font Size");
    familyBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Font Family");
    styleCombo.setEditable(true);
    styleCombo.setBounds(new Rectangle(144, 54, 150, 24));
    stylePanel.setLayout(null);
    stylePanel.setBounds(new Rectangle(0, 0, 201, 150));
    stylePanel.setBorder(fontStyleBorder);
    weightPanel.setLayout(null);
    weightPanel.setBounds(new Rectangle(372, 152, 307, 104));
    weightPanel.setBorder(weightBorder);
    weightNoneButton.setBounds(new Rectangle(16, 28, 121, 27));
    weightNoneButton.setMaximumSize(new Dimension(105, 24));
    weightNoneButton.setMinimumSize(new Dimension(105, 24));
    weightNoneButton.setPreferredSize(new Dimension(105, 24));
    weightNoneButton.setSelected(true);
    weightNoneButton.setText("Do not specify");
    weightCombo.setEditable(true);
    weightCombo.setBounds(new Rectangle(142, 54, 150, 24));
    weightUseButton.setBounds(new Rectangle(16, 55, 107, 27));
    weightUseButton.setMaximumSize(new Dimension(105, 24));
    weightUseButton.setMinimumSize(new Dimension(105, 24));
    weightUseButton.setPreferredSize(new Dimension(105, 24));
    weightUseButton.setText("Use selection");
    fontFamilyCombo.setEditable(true);
    sizeCombo.setEditable(true);
    familyNoneButton.setMaximumSize(new Dimension(105, 24));
    familyNoneButton.setMinimumSize(new Dimension(105, 24));
    familyNoneButton.setPreferredSize(new Dimension(105, 24));
    familyNoneButton.setActionCommand("Do not use");
    familyNoneButton.setSelected(true);
    sizeNoneButton.setMaximumSize(new Dimension(105, 24));
    sizeNoneButton.setMinimumSize(new Dimension(105, 24));
    sizeNoneButton.setPreferredSize(new Dimension(105, 24));
    sizeNoneButton.setMnemonic('0');
    sizeNoneButton.setSelected(true);
    styleNoneButton.setMaximumSize(new Dimension(105, 24));
    styleNoneButton.setMinimumSize(new Dimension(105, 24));
    styleNoneButton.setPreferredSize(new Dimension(105, 24));
    styleNoneButton.setSelected(true);
    previewPanel.setBorder(previewBorder);
    previewPanel.setBounds(new Rectangle(20, 285, 659, 102));
    styleUseButton.setMaximumSize(new Dimension(105, 24));
    styleUseButton.setMinimumSize(new Dimension(105, 24));
    styleUseButton.setPreferredSize(new Dimension(105, 24));
    familyUseButton.setMaximumSize(new Dimension(105, 24));
    familyUseButton.setMinimumSize(new Dimension(105, 24));
    familyUseButton.setPreferredSize(new Dimension(105, 24));
    sizeUseButton.setMaximumSize(new Dimension(105, 24));
    sizeUseButton.setMinimumSize(new Dimension(105, 24));
    sizeUseButton.setPreferredSize(new Dimension(105, 24));
    familyPanel.add(familyNoneButton, null);
    familyPanel.add(familyUseButton, null);
    familyPanel.add(fontFamilyCombo, null);
    this.add(sizePanel, null);
    fontStyleBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Font Style");
    // With no layout manager, each child is drawn at the bounds set on it, so every subpanel and
    // control in this method needs explicit bounds.
    this.setLayout(null);
    familyUseButton.setText("Use selection");
    familyUseButton.setBounds(new Rectangle(16, 55, 107, 24));
    familyNoneButton.setText("Do not specify");
    familyNoneButton.setBounds(new Rectangle(16, 28, 125, 24));
    familyPanel.setBorder(familyBorder);
    familyPanel.setBounds(new Rectangle(16, 25, 322, 108));
    familyPanel.setLayout(null);
    fontFamilyCombo.setBounds(new Rectangle(147, 57, 150, 24));
    sizePanel.setLayout(null);
    sizePanel.setBounds(new Rectangle(372, 25, 304, 108));
    sizePanel.setBorder(sizeBorder);
    sizeUseButton.setText("Use selection");
    sizeUseButton.setBounds(new Rectangle(12, 55, 107, 24));
    sizeCombo.setBounds(new Rectangle(139, 56, 150, 24));
    sizeNoneButton.setText("Do not specify");
    sizeNoneButton.setBounds(new Rectangle(12, 28, 121, 24));
    styleNoneButton.setBounds(new Rectangle(16, 28, 120, 24));
    styleNoneButton.setText("Do not specify");
    styleUseButton.setBounds(new Rectangle(16, 55, 107, 24));
    styleUseButton.setText("Use selection");
    // This must come after fontStyleBorder is created just above, or the style panel gets no
    // titled border.
    stylePanel.setBorder(fontStyleBorder);
    // These bounds replace the ones set on stylePanel earlier, because the last setBounds call
    // wins.
    stylePanel.setBounds(new Rectangle(19, 151, 316, 105));
    stylePanel.setLayout(null);
    // Adds "1pt" through "20pt". The combo is editable, so a loaded size outside this list can
    // still be shown and returned.
    for(int size = 1; size <= 20; ++size)
    {
      sizeCombo.addItem(size+"pt");
    }
    for(int style = 0; style < styleValues.length; ++style)
    {
      styleCombo.addItem(styleValues[style]);
    }
    for(int weight = 0; weight < weightValues.length; ++weight)
    {
      weightCombo.addItem(weightValues[weight]);
    }
    // Each pair shares a ButtonGroup, so only one of "Do not specify" and "Use selection" is on at
    // a time; each "Do not specify" button starts selected.
    familyGroup.add(familyNoneButton);
    familyGroup.add(familyUseButton);
    sizePanel.add(sizeNoneButton, null);
    sizePanel.add(sizeUseButton, null);
    sizePanel.add(sizeCombo, null);
    this.add(weightPanel, null);
    styleGroup.add(styleNoneButton);
    styleGroup.add(styleUseButton);
    sizeGroup.add(sizeNoneButton);
    sizeGroup.add(sizeUseButton);
    stylePanel.add(styleUseButton, null);
    stylePanel.add(styleNoneButton, null);
    stylePanel.add(styleCombo, null);
    this.add(previewPanel, null);
    this.add(familyPanel, null);
    weightPanel.add(weightNoneButton, null);
    weightPanel.add(weightUseButton, null);
    weightPanel.add(weightCombo, null);
    this.add(stylePanel, null);
    weightGroup.add(weightUseButton);
    weightGroup.add(weightNoneButton);
    // One listener serves all eight radio buttons and four combos. It is added last so the addItem
    // calls above do not reach applyStyle while currentStyle is still null.
    FontChangeListener changeListener = new FontChangeListener();
    fontFamilyCombo.addActionListener(changeListener);
    styleCombo.addActionListener(changeListener);
    weightCombo.addActionListener(changeListener);
    sizeCombo.addActionListener(changeListener);
    familyUseButton.addItemListener(changeListener);
    familyNoneButton.addItemListener(changeListener);
    styleUseButton.addItemListener(changeListener);
    styleNoneButton.addItemListener(changeListener);
    weightUseButton.addItemListener(changeListener);
    weightNoneButton.addItemListener(changeListener);
    sizeUseButton.addItemListener(changeListener);
    sizeNoneButton.addItemListener(changeListener);
    setPreferredSize(getSize());
  }
  
  /**
    * Loads the style information into the panel.
    *
    * @param style object to load from; the object is cloned internally
    * and is not modified
    */
  public void loadFont(CssStyle style)
  {
    String propert;
    
    // This is assigned before any button or combo is changed, because those changes already fire
    // the shared listener, whose applyStyle clones currentStyle. A null style throws here.
    currentStyle = (CssStyle)style.clone();
    propert = currentStyle.getValue(" font-family");
    // The pair is set from whether the property exists. For example, a style with no font-family
    // selects "Do not specify" and resets the combo to its first font name.
    familyNoneButton.setSelected(propert == null);
    familyUseButton.setSelected(propert != null);
    if(familyUseButton.isSelected())
    {
      // The combo is editable, so a value that is not one of its entries is still selected and
      // shown as its text.
      fontFamilyCombo.setSelectedItem(propert);
    }
    else
    {
      fontFamilyCombo.setSelectedIndex(0);
    }
    propert = currentStyle.getValue(" font-style");
    styleNoneButton.setSelected(propert == null);
    styleUseButton.setSelected(propert != null);
    if(styleUseButton.isSelected())
    {
      styleCombo.setSelectedItem(propert);
    }
    else
    {
      styleCombo.setSelectedIndex(0);
    }
    propert = currentStyle.getValue(" font-weight");
    weightNoneButton.setSelected(propert == null);
    weightUseButton.setSelected(propert != null);
    if(weightUseButton.isSelected())
    {
      weightCombo.setSelectedItem(propert);
    }
    else
    {
      weightCombo.setSelectedIndex(0);
    }
    propert = currentStyle.getValue(" font-size");
    sizeNoneButton.setSelected(propert == null);
    sizeUseButton.setSelected(propert != null);
    if(sizeUseButton.isSelected())
    {
      sizeCombo.setSelectedItem(propert);
    }
    else
    {
      // Index 11 in the 1-to-20 list is "12pt", the size shown when the style sets none.
      sizeCombo.setSelectedIndex(11);
    }
    // This runs last so that only combos whose "Use selection" is on end up enabled.
    refreshEnabled();
  }
  
  /**
   * Enables each combo only while its "Use selection" button is on; with "Do not specify", the
   * combo is greyed out but keeps the entry it last showed.
   */
  private void refreshEnabled()
  {
    fontFamilyCombo.setEnabled(familyUseButton.isSelected());
    styleCombo.setEnabled(styleUseButton.isSelected());
    weightCombo.setEnabled(weightUseButton.isSelected());
    sizeCombo.setEnabled(sizeUseButton.isSelected());
  }
  
  /**
    * Gets the font family from the panel.
    *
    * @return The "use selection" value, or null if "do not specify" is chosen.
    */
  public String getFamilyValue()
  {
    if(familyUseButton.isSelected())
    {
      // For example, choosing "Serif" returns " Serif". The combo entries are Strings, and a typed
      // entry is read back as text.
      return prefixSpace((String)fontFamilyCombo.getSelectedItem());
    }
    else
    {
      return null;
    }
  }
  
  /**
    * Gets the font weight from the panel.
    *
    * @return The "use selection" value, or null if "do not specify" is chosen.
    */
  public String getWeightValue()
  {
    if(weightUseButton.isSelected())
    {
      return prefixSpace((String)weightCombo.getSelectedItem());
    }
    else
    {
      return null;
    }
  }
  
  /**
    * Gets the font style from the panel.
    *
    * @return The "use selection" value, or null if "do not specify" is chosen.
    */
  public String getStyleValue()
  {
    if(styleUseButton.isSelected())
    {
      return prefixSpace((String)styleCombo.getSelectedItem());
    }
    else
    {
      return null;
    }
  }
  
  /**
    * Gets the font size from the panel.
    *
    * @return The "use selection" value, or null if "do not specify" is chosen.
    */
  public String getSizeValue()
  {
    if(sizeUseButton.isSelected())
    {
      // For example, "12pt" is returned as " 12pt".
      return prefixSpace((String)sizeCombo.getSelectedItem());
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Adds one leading space unless the value already starts with one, so a loaded value is not
   * doubled: "bold" becomes " bold", and " bold" stays as it is. A null value throws.
   */
  private String prefixSpace(String value)
  {
    return value.startsWith(" ") ? value : (" "+value);
  }
  
  //
  // inner classes
  //
  
  class FontChangeListener implements ActionListener, ItemListener
  {
    /**
      * {@inheritDoc}
      */
    public void actionPerformed(ActionEvent e)
    {
      // The combos are re-enabled first, so a radio change is reflected before the preview is
      // rebuilt.
      refreshEnabled();
      applyStyle();
    }
    
    /**
      * {@inheritDoc}
      */
    public void itemStateChanged(ItemEvent e)
    {
      refreshEnabled();
      applyStyle();
    }
    
    /**
      * Builds a style from the current selections and shows it in the preview.
      */
    private void applyStyle()
    {
      String style = "style=";
      String value;
      // Starts from a clone of the loaded style, so properties other than the four font ones still
      // appear in the preview and repeated previews do not build on each other.
      CssStyle newStyle = (CssStyle)currentStyle.clone();
      
      // For each property, "Use selection" sets it from its getter and "Do not specify" removes
      // it. TextStyleMenu.selectFont applies the same rule when OK is pressed.
      if(familyUseButton.isSelected())
      {
        value = getFamilyValue();
        if(value != null)
        {
          newStyle.setProperty(" font-family",value);
        }
      }
      else
      {
        newStyle.removeProperty(" font-family");
      }
      if(sizeUseButton.isSelected())
      {
        value = getSizeValue();
        if(value != null)
        {
          newStyle.setProperty(" font-size",value);
        }
      }
      else
      {
        newStyle.removeProperty(" font-size");
      }
      if(styleUseButton.isSelected())
      {
        value = getStyleValue();
        if(value != null)
        {
          newStyle.setProperty(" font-style",value);
        }
      }
      else
      {
        newStyle.removeProperty(" font-style");
      }
      if(weightUseButton.isSelected())
      {
        value = getWeightValue();
        if(value != null)
        {
          newStyle.setProperty(" font-weight",value);
        }
      }
      else
      {
        newStyle.removeProperty(" font-weight");
      }
      // The preview gets the quoted form of the style, while TextStyleMenu returns the
      // toStyleString form after OK.
      value = newStyle.toQuotedString();
      previewPanel.setStyle(value);
    }
    
    public void focusGained(FocusEvent e)
    {
    }
    
    /**
      * Refreshes the preview.
      */
    public void focusLost(FocusEvent e)
    {
      applyStyle();
    }
  }; // class FontChangeListener
}
