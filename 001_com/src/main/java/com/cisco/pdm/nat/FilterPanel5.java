/*
 * Builds a one-line filter bar with a query type combo, a label or mode combo, a card panel
 * holding one input editor per query family, and Filter and Clear buttons. Choosing a type shows
 * the card keyed by MatchField.lowestFlag of that type. buildQuery turns that card's input into a
 * MatchField, and applyFilter stores it as appliedFilter and sends a "Filter" action to the one
 * registered listener, which reads it back through getFilterQuery. Text edits, Enter, and item
 * changes all end in updateButtons, which rebuilds the query to decide which buttons are enabled.
 * setDeviceInfo reloads the device-specific query types and interface names.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.FeatureRule;
import com.cisco.pdm.pdmdata.acl.MatchField;
import com.cisco.pdm.pdmdata.acl.NamedRule;
import com.cisco.pdm.pdmdata.acl.PortRule;
import com.cisco.pdm.pdmdata.acl.ServicePortRule;
import com.cisco.pdm.pdmdata.nat.WildcardMatchRule;
import com.cisco.pdm.pdmdata.acl.XlateFilter;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.address.editor.AddressComboBox;
import com.cisco.pdm.address.editor.AddressSelectorComboBox;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.policyview.ConfigListCellRenderer;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.ListItem;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class FilterPanel5
  extends JPanel
  implements ActionListener, KeyListener, ItemListener, DocumentListener
{
  public static final String FILTER_LABEL = "Filter";
  public static final String CLEAR_LABEL = "Clear";
  private final JComboBox queryTypeCombo = new JComboBox();
  private final JLabel fieldLabel = new JLabel();
  private final JComboBox fieldCombo = new JComboBox();
  /**
   * Constraints of fieldLabel's cell, taken from the form layout, so switchPanel can put either
   * fieldLabel or fieldCombo back into that same cell.
   */
  private final CellConstraints labelConstraints;
  private final InterfaceComboBox simplePanel = new InterfaceComboBox();
  
  private final ServiceEditor ipPanel;
  
  private final ServiceComboBox portPanel;
  
  private final AddressSelectorComboBox addressPanel;
  
  private final AddressComboBox zonePanel;
  private final JComboBox categoryCombo = new JComboBox();
  private final CardLayout cardLayout = new CardLayout();
  private final JPanel cardPanel = new JPanel(cardLayout);
  private final JButton filterButton = new JButton("Filter");
  private final JButton clearButton = new JButton("Clear");
  private final JButton defineQueryButton = new JButton("Define Query...");
  /**
   * Bit mask of the rule kind being filtered; it selects the applicable query types, the
   * categories whose mask overlaps it, and the editor setup in the constructor.
   */
  private final int filterKind;
  /**
   * Parallel to queryTypeCombo's items: combo index i shows the label for queryTypes[i].
   */
  private int[] queryTypes;
  /**
   * Feature values parallel to categoryCombo's items; only the first count slots are filled, and
   * the rest stay zero.
   */
  private int[] categoryIds;
  /**
   * Last query accepted from the Define Query dialog; it prefills that dialog next time and is
   * what buildQuery returns for type 128.
   */
  private CompositeFilter customQuery;
  /**
   * Query currently applied; null means no filter is active, which keeps Clear disabled.
   */
  private MatchField appliedFilter;
  private ActionListener actionListener;
  private final ManagerApplet context;
  private Firewall deviceInfo;
  
  public FilterPanel5(int filterKind, ManagerApplet context)
  {
    this.filterKind = filterKind;
    this.context = context;
    
    ipPanel = new ServiceEditor(context);
    portPanel = new ServiceComboBox(context);
    addressPanel = new AddressSelectorComboBox(context);
    zonePanel = new AddressComboBox(context);
    
    // Reads the current device, so construction relies on MainFrameController.currentDevice()
    // returning a device.
    Firewall firewall = MainFrameController.currentDevice();
    boolean supported = firewall.supportsFeature(225);
    // Kinds 1 and 2 narrow the editors only when feature 225 is supported or feature 169 is
    // enabled; kind 2097152 always sets flags and columns; other kinds keep the editor defaults.
    switch (filterKind)
    {
    case 1: 
    case 2: 
      if (supported) {
        ipPanel.setAddressTypes(1536);
      }
      if (firewall.isFeatureEnabled(169)) {
        portPanel.setEditorColumns(1535);
      }
      break;
    case 2097152: 
      ipPanel.setAllowedFlags((supported ? 524288 : 1) | 8 | 0x201070 | 0x80);
      if (supported) {
        ipPanel.setAddressTypes(1574400);
      }
      portPanel.setEditorColumns(3072);
      break;
    }
    // Both buttons start off; updateButtons enables them once a query can be built or one has been
    // applied.
    filterButton.setEnabled(false);
    clearButton.setEnabled(false);
    
    // Each editor card is keyed by the lowest flag of the query types it serves
    cardPanel.add(String.valueOf(8), simplePanel);
    cardPanel.add(String.valueOf(16), ipPanel);
    cardPanel.add(String.valueOf(32), portPanel);
    cardPanel.add(String.valueOf(256), addressPanel);
    cardPanel.add(String.valueOf(512), zonePanel);
    cardPanel.add(String.valueOf(64), categoryCombo);
    cardPanel.add(String.valueOf(128), defineQueryButton);
    
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, default:grow, lgap, pref, lgap, pref", this);
    builder.append("Filter:");
    builder.append(queryTypeCombo, fieldLabel, cardPanel);
    builder.append(filterButton, clearButton);
    
    labelConstraints = builder.getLayout().getConstraints(fieldLabel);
    
    // The combos are filled before their item listeners are attached, so loading them raises no
    // events; the selectType call below does go through itemStateChanged.
    refreshQueryTypes(null);
    populateFieldCombo();
    populateCategories();
    queryTypeCombo.addItemListener(this);
    fieldCombo.addItemListener(this);
    simplePanel.addItemListener(this);
    categoryCombo.addItemListener(this);
    
    ipPanel.getTextEditor().addKeyListener(this);
    portPanel.getEditorField().addKeyListener(this);
    addressPanel.getAddressTextField().addKeyListener(this);
    zonePanel.getTextField().addKeyListener(this);
    
    ipPanel.getTextEditor().getDocument().addDocumentListener(this);
    portPanel.getEditorField().getDocument().addDocumentListener(this);
    addressPanel.getAddressTextField().getDocument().addDocumentListener(this);
    zonePanel.getTextField().getDocument().addDocumentListener(this);
    
    filterButton.addActionListener(this);
    clearButton.addActionListener(this);
    defineQueryButton.addActionListener(this);
    
    // Default type is 17, or 19 for kinds other than 896 and 2097152; if that type is not in
    // queryTypes, selectType changes nothing and the first loaded item stays selected.
    selectType(filterKind != 896 && filterKind != 2097152 ? 19 : 17);
    
    // Run directly so the card and label match the selection even when selectType raised no item
    // event.
    switchPanel();
  }
  
  private void populateFieldCombo()
  {
    // The label starts with the first mode text; the combo gets the labels in order, so its
    // indexes line up with MatchField.MODE_CODES in selectedFieldValue.
    fieldLabel.setText(MatchField.MODE_LABELS[0]);
    for (int i = 0; i < MatchField.MODE_LABELS.length; i++) {
      fieldCombo.addItem(MatchField.MODE_LABELS[i]);
    }
  }
  
  private void refreshQueryTypes(Firewall firewall)
  {
    // The listener is detached while items are replaced, so removeAllItems and the re-adding do
    // not trigger switchPanel or the filter logic mid-rebuild.
    queryTypeCombo.removeItemListener(this);
    queryTypeCombo.setRenderer(ConfigListCellRenderer.instance);
    // The current type is saved before clearing and reselected afterwards, so a device change
    // keeps the user's query type when it is still applicable.
    int type = selectedType();
    queryTypeCombo.removeAllItems();
    queryTypes = MatchField.applicableFields(filterKind, firewall);
    
    for (int i : queryTypes)
    {
      String label = MatchField.fieldLabel(i, filterKind);
      // Type 128 is the custom query entry and is the only one given an icon.
      if (i == 128) {
        queryTypeCombo.addItem(new ListItem(ImageResources.tableQueryIcon, label));
      } else {
        queryTypeCombo.addItem(new ListItem(label));
      }
    }
    selectType(type);
    queryTypeCombo.addItemListener(this);
  }
  
  private void populateCategories()
  {
    categoryCombo.setRenderer(ConfigListCellRenderer.instance);
    // Sized for every feature and filled in combo order, with count as the next free slot.
    // Example: if only the 2nd and 5th features match filterKind, categoryIds becomes [v2, v5, 0,
    // ...].
    categoryIds = new int[FeatureRule.FEATURES.length];
    int count = 0;
    for (int index = 0; index < FeatureRule.FEATURES.length; index++) {
      if ((FeatureRule.FEATURES[index].mask & filterKind) != 0)
      {
        categoryCombo.addItem(new RuleType(FeatureRule.FEATURES[index].value, true));
        categoryIds[(count++)] = FeatureRule.FEATURES[index].value;
      }
    }
  }
  
  public void setActionListener(ActionListener listener)
  {
    actionListener = listener;
  }
  
  @Override
  public void insertUpdate(DocumentEvent event)
  {
    updateButtons();
  }
  
  @Override
  public void removeUpdate(DocumentEvent event)
  {
    updateButtons();
  }
  
  @Override
  public void changedUpdate(DocumentEvent event)
  {
    updateButtons();
  }
  
  @Override
  public void keyTyped(KeyEvent event) {}
  
  @Override
  public void keyPressed(KeyEvent event) {}
  
  @Override
  public void keyReleased(KeyEvent event)
  {
    // Key code 10 is Enter; releasing it in any of the text editors applies the filter.
    if (event.getKeyCode() == 10) {
      applyFilter();
    }
  }
  
  @Override
  public void itemStateChanged(ItemEvent event)
  {
    // Only selection events (state 1) are handled; the paired deselection event is ignored.
    if (event.getStateChange() == 1)
    {
      Object source = event.getSource();
      if (source == queryTypeCombo) {
        switchPanel();
      }
      // When the applied filter came from the interface combo (subtype 8 or 12) or the category
      // combo (64), changing that same combo re-applies at once; any other change only refreshes
      // the buttons.
      int subtype = appliedFilter != null ? 
        appliedFilter.getSubtype() : 
        -1;
      if (((subtype == 8) || (subtype == 12)) && (source == simplePanel)) {
        applyFilter();
      } else if ((subtype == 64) && (source == categoryCombo)) {
        applyFilter();
      } else {
        updateButtons();
      }
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    if (source == defineQueryButton)
    {
      // Opens the full query builder prefilled with the previous custom query; on OK its filter
      // becomes customQuery, the type combo moves to 128, and the query is applied immediately.
      FilterPanel4 filterPanel = new FilterPanel4(filterKind, context, deviceInfo);
      if (customQuery != null) {
        filterPanel.setFilter(customQuery);
      }
      if (FrameDialog.showMessage(this, "Define Query", true, filterPanel, "OK", "Cancel", null, filterPanel, null, false) == FrameDialog.RESULT_OK)
      {
        customQuery = filterPanel.filter;
        selectType(128);
        applyFilter();
      }
    }
    else if (source == filterButton)
    {
      applyFilter();
    }
    else if (source == clearButton)
    {
      clearFilter();
    }
  }
  
  private void applyFilter() {
    try {
      // If buildQuery throws, appliedFilter keeps its old value; any exception, including one from
      // the listener, is shown in an error dialog and skips updateButtons.
      appliedFilter = buildQuery();
      if (actionListener != null) {
        actionListener.actionPerformed(new ActionEvent(this, 0, "Filter"));
      }
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, e.getMessage(), "Error", 0); return;
    }
    updateButtons();
  }
  
  private void clearFilter() {
    // appliedFilter is reset only when a listener is registered to receive the Clear action.
    if (actionListener != null) {
      appliedFilter = null;
      actionListener.actionPerformed(new ActionEvent(this, 0, "Clear"));
    }
    updateButtons();
  }
  
  private void updateButtons() {
    // A build that throws counts the same as one that yields null.
    MatchField built = null;
    try {
      built = buildQuery();
    } catch (Exception ignored) {}
    // True when the query in the editors matches the one already applied
    boolean same = ((built == null) && (appliedFilter == null)) || ((built != null) && (appliedFilter != null) && (built.equals(appliedFilter)));
    

    // Filter is enabled only when the editors hold a buildable query that differs from the applied
    // one. Example: right after applying an address filter, Filter is off; typing one more
    // character turns it on.
    filterButton.setEnabled((built != null) && (!same));
    clearButton.setEnabled(appliedFilter != null);
  }
  
  public void focusInput()
  {
    // Focus is requested later on the event thread, so it lands after the current event and any
    // card switch have finished.
    SwingUtilities.invokeLater(new Runnable()
    {

      @Override
      public void run() { FilterPanel5.this.componentForType(FilterPanel5.this.selectedType()).requestFocus();
      }
    });
  }
  
  private JComponent componentForType(int type)
  {
    // Maps a type to its editor by lowest flag, using the same keys as the cards; an unknown flag
    // yields null.
    int flag = MatchField.lowestFlag(type);
    if (flag == 8) return simplePanel;
    if (flag == 16) return ipPanel;
    if (flag == 32) return portPanel;
    if (flag == 256) return addressPanel;
    if (flag == 512) return zonePanel;
    if (flag == 64) return categoryCombo;
    if (flag == 128) return defineQueryButton;
    return null;
  }
  
  private void switchPanel() {
    int type = selectedType();
    // Zero means no type is selected or none are loaded yet.
    if (type == 0) { return;
    }
    // Translated types show the mode combo in the label's cell; the parent checks stop a component
    // from being added twice.
    if (MatchField.isTranslated(type, filterKind))
    {
      remove(fieldLabel);
      if (fieldCombo.getParent() == null) add(fieldCombo, labelConstraints);
    } else {
      remove(fieldCombo);
      if (fieldLabel.getParent() == null) add(fieldLabel, labelConstraints);
    }
    cardLayout.show(cardPanel, String.valueOf(MatchField.lowestFlag(type)));
    

    // Names the visible editor after the selected type's label.
    componentForType(type).setName(queryTypeCombo.getSelectedItem().toString());
  }
  
  public int selectedType()
  {
    if (queryTypes == null) return 0;
    int selectedIndex = queryTypeCombo.getSelectedIndex();
    // Index -1 (no selection) maps to type 0.
    return selectedIndex < 0 ? 0 : queryTypes[selectedIndex];
  }
  
  public void selectType(int type)
  {
    // No match leaves the selection unchanged; if a type appeared twice, the last match would win.
    for (int i = 0; i < queryTypes.length; i++) {
      if (queryTypes[i] == type) {
        queryTypeCombo.setSelectedIndex(i);
      }
    }
  }
  
  /**
   * Combo index i maps to MODE_CODES[i] because the combo was filled from MODE_LABELS in order.
   */
  public int selectedFieldValue() { return MatchField.MODE_CODES[fieldCombo.getSelectedIndex()]; }
  
  public MatchField buildQuery()
  {
    int type = selectedType();
    int flag = MatchField.lowestFlag(type);
    // Types that are not translated always use mode 1.
    int mode = MatchField.isTranslated(type, filterKind) ? 
    
      selectedFieldValue() : 
      1;
    if (flag == 8) {
      // Interface queries always yield a rule; an "any" selection is encoded as an empty name.
      String s = simplePanel.isAnySelected() ? "" : simplePanel.getSelectedName();
      return new NamedRule(type, s);
    }
    // Text editors yield a rule only for non-blank trimmed text; blank text falls through to null,
    // which keeps Filter disabled.
    if (flag == 16) {
      String s = ipPanel.getTextEditor().getText().trim();
      if (s.length() > 0) {
        return new PortRule(type, s, mode);
      }
    }
    else if (flag == 32) {
      String s = portPanel.getEditorField().getText().trim();
      if (s.length() > 0) {
        return new XlateFilter(type, s, mode);
      }
    }
    else if (flag == 256) {
      String s = addressPanel.getAddressTextField().getText().trim();
      if (s.length() > 0) {
        return new WildcardMatchRule(type, s, mode);
      }
    }
    else if (flag == 512) {
      String s = zonePanel.getTextField().getText().trim();
      if (s.length() > 0) {
        return new ServicePortRule(type, s, mode);
      }
    }
    else if (flag == 64) {
      // The combo index is mapped to a feature value through the parallel categoryIds array.
      int selectedIndex = categoryCombo.getSelectedIndex();
      return new FeatureRule(categoryIds[selectedIndex]);
    }
    
    // Stays null until the Define Query dialog has been accepted once.
    if (flag == 128) {
      return customQuery;
    }
    return null;
  }
  
  /**
   * Wraps a single applied rule in a new one-child CompositeFilter; an applied composite is
   * returned as is, and null means no filter.
   */
  public CompositeFilter getFilterQuery() { if ((appliedFilter instanceof CompositeFilter))
      return (CompositeFilter)appliedFilter;
    if (appliedFilter != null) {
      CompositeFilter filter = new CompositeFilter();
      filter.addChild(appliedFilter);
      return filter;
    }
    return null;
  }
  
  public void setDeviceInfo(Firewall firewall)
  {
    deviceInfo = firewall;
    // Types are reloaded for this device before the interface names are repopulated.
    refreshQueryTypes(firewall);
    


    // The listener is detached so repopulating cannot re-apply an interface filter. The second
    // argument is true for kind 2097152, or for kind 1 when feature 167 is enabled.
    simplePanel.removeItemListener(this);
    simplePanel.populateItems(firewall, (filterKind == 1) && (firewall.isFeatureEnabled(167)) || (filterKind == 2097152), false, false, true);
    
    simplePanel.addItemListener(this);
  }
}
