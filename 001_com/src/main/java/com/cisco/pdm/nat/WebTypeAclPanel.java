/*
 * Builds and validates the Swing form for one web-type access list entry. The action is permit or
 * deny, and the filter is either a URL (a scheme combo plus a path) or an address and service,
 * with logging options and a time range. loadEntry must run first: it stores the mode, list and
 * entries, fills the fields from an existing entry or defaults, and sets the initial enabled
 * states. isActive then checks the fields and builds a fresh WebTypeAce. On success it copies that
 * entry into the edited one in mode 4, or inserts it into the list. Two item listeners keep the
 * filter and logging controls enabled only when they apply.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NamedObjectMap;
import com.cisco.pdm.pdmdata.TimeRange3;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListEntry;
import com.cisco.pdm.pdmdata.accesslist.WebTypeAce;
import com.cisco.pdm.pdmdata.acl.LogSettings;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.address.editor.ServiceComboBox;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.beans.PropertyVetoException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel for editing a webtype ACL.
 */
public class WebTypeAclPanel extends JPanel implements ReorderableItems, ItemListener {
  
  JRadioButton permitRadio = new JRadioButton("Permit");
  JRadioButton denyRadio = new JRadioButton("Deny");
  ButtonGroup actionGroup = new ButtonGroup();
  
  JRadioButton filterUrlRadio = new JRadioButton("Filter on URL");
  JRadioButton filterAddressRadio = new JRadioButton("Filter on address and service");
  ButtonGroup filterGroup = new ButtonGroup();
  
  JComboBox protocolCombo = new JComboBox();
  JLabel schemeSeparatorLabel;
  JTextField urlField = new JTextField(30);
  
  JLabel addressLabel;
  ServiceEditor addressEditor;
  JLabel serviceLabel;
  ServiceComboBox serviceEditor;
  
  JCheckBox loggingCheck = new JCheckBox("Enable Logging");
  JLabel loggingLevelLabel = new JLabel("Logging Level:");
  JComboBox loggingLevelCombo = new JComboBox();
  CollapsibleSection2 moreOptionsPane = new CollapsibleSection2("More Options");
  JLabel loggingIntervalLabel;
  JTextField loggingIntervalField = new JTextField(5);
  JLabel secondsLabel = new JLabel("sec");
  
  JComboBox timeRangeCombo = new JComboBox();
  JButton browseButton = new JButton(new AbstractAction("...") {
      @Override
      public void actionPerformed(ActionEvent e) {
        browseTimeRanges();
      }
    });
    
  /**
   * Dialog mode; 4 means edit. In isActive, modes 3 and 9 insert after previousEntry.
   */
  int mode;
  AccessList accessList = null;
  /**
   * Set only in mode 4. It is the entry that isActive overwrites in place.
   */
  WebTypeAce existingEntry = null;
  WebTypeAce previousEntry = null;
	/**
	 * Rebuilt on each isActive call. It holds the validated values before they are applied.
	 */
	WebTypeAce editedEntry = null;
	ManagerApplet context;
	
	/**
	 * Constructs a new WebTypeAclPanel.
	 */
	public WebTypeAclPanel(ManagerApplet context) {
    this.context = context;
		// Index 0 is "Default", so each log level sits at combo index level + 1.
		loggingLevelCombo.addItem("Default");
		for (int i = 0; i < LoggingConfig.LEVEL_NAMES.length; ++i)
			loggingLevelCombo.addItem(LoggingConfig.LEVEL_NAMES[i]);
			
    addressEditor = new ServiceEditor(context);
    addressEditor.setAllowedFlags(786439);
    serviceEditor = new ServiceComboBox(context);
    serviceEditor.setEditorColumns(2);
    serviceEditor.setProtocols(new int[]{6});
    
		// A layout failure is only printed. The constructor still goes on to attach listeners.
		try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // The filter listeners are not attached in a GUI builder at design time.
    if (!Beans.isDesignTime()) {
      filterUrlRadio.addItemListener(this);
      filterAddressRadio.addItemListener(this);
      protocolCombo.addItemListener(this);
    }
    OptionsStateListener osl = new OptionsStateListener();
    loggingCheck.addItemListener(osl);
    loggingLevelCombo.addItemListener(osl);

    // Done after the listener is added, so the change event runs OptionsStateListener and sets the
    // logging controls' first enabled states.
    loggingCheck.setSelected(true);
  }

	/**
	 * Picks the address editor's maximum length. It is 1536 when the device supports feature 225.
	 * Otherwise it is 1024 for the first entry of an empty list and 512 for any later entry.
	 */
	private void applyLogBufferSize(boolean isFirst) {
		int logBufferSize;
		if (MainFrameController.currentDevice().supportsFeature(225))
			logBufferSize = 1536;
		else
			logBufferSize = isFirst ? 1024 : 512;		
		addressEditor.setMaxLength(logBufferSize);		
	}

	private void buildLayout() throws Exception {
    filterGroup.add(filterUrlRadio);
    filterGroup.add(filterAddressRadio);
    filterUrlRadio.setSelected(true);
    urlField.setName("URL");
    browseButton.setMargin(new Insets(2, 2, 2, 2));
    actionGroup.add(permitRadio);
    actionGroup.add(denyRadio);
    
    // Layout for "Action:" line
    ExtendedFormBuilder actionBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref");
    actionBuilder.appendLabelledLinePair("Action:", permitRadio, denyRadio);
    
    // Build wildcard help tooltip
    String wcHelp = "<html>" +
                    "Wild card characters can be used in URL.<table border=\"0\"><tr><td><b>*</b></td><td> " + 
                    "matches none or any number of characters</td></tr><tr><td><b>" +
                    "?</b></td><td> matches exactly any one character</td></tr><tr>" +
                    "<td><b>[]</b></td><td> range operator (matches any character " +
                    "in the range)</td></tr></table><br>Examples:<br>*://ww?.c*co*.com/ will match<br>" +
                    "&nbsp &nbsp &nbsp &nbsp http://www.cocoa.example/ and<br>" +
                    "&nbsp &nbsp &nbsp &nbsp ftp://ww3.comecookit.com/<br>http://www.cocoa.example:8[01]/ will match<br>" +
                    "&nbsp &nbsp &nbsp &nbsp http://www.cocoa.example:80/ and<br>"  +
                    "&nbsp &nbsp &nbsp &nbsp http://www.cocoa.example:81/<br></html>";
    InfoOverlayButton wcButton = new InfoOverlayButton(wcHelp, 2);
    
    ExtendedFormBuilder filterBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref:grow, rgap, pref");
    protocolCombo.setEditable(true);
    filterBuilder.appendLineWithSpan(filterUrlRadio, 8);
    filterBuilder.indent();
    filterBuilder.append(protocolCombo);
    // The returned "://" label is kept so updateEnabledStates can grey it out along with the path
    // field.
    schemeSeparatorLabel = filterBuilder.append("://", urlField, wcButton);
      
    ExtendedFormBuilder addressBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref");
    addressBuilder.appendLineWithSpan(filterAddressRadio, 4);
    addressBuilder.indent();
    addressLabel = addressBuilder.appendLabelledLine("Address:", addressEditor);
    serviceLabel = addressBuilder.appendLabelledLine("Service:", serviceEditor);
        
    ExtendedFormBuilder loggingBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref");
    loggingBuilder.appendLineWithSpan(loggingCheck, 4);
    loggingBuilder.indent();
    loggingBuilder.appendLinePair(loggingLevelLabel, loggingLevelCombo);
    
    ExtendedFormBuilder intervalBuilder = new ExtendedFormBuilder("pref, lgap, pref");
    ExtendedFormBuilder intervalCompositeBuilder = new ExtendedFormBuilder("pref, lgap, pref");
    intervalCompositeBuilder.append(loggingIntervalField, secondsLabel);
    loggingIntervalLabel =
      intervalBuilder.appendLabelledLine("Logging Interval:", intervalCompositeBuilder.getPanel());
    loggingIntervalField.setName("Logging Interval");

    ExtendedFormBuilder trCompositeBuilder = new ExtendedFormBuilder("max(40dlu;pref), lgap, pref");
    trCompositeBuilder.appendLinePair(timeRangeCombo, browseButton);
    intervalBuilder.appendLabelledLine("Time Range:", trCompositeBuilder.getPanel());

    timeRangeCombo.setName("Time Range");
    
    moreOptionsPane.setContentPane(intervalBuilder.getPanel());
    
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
    builder.appendLine(actionBuilder.getPanel());
    builder.appendSeparator("Filter");
    builder.appendLine(filterBuilder.getPanel());
    builder.appendLine(addressBuilder.getPanel());
    builder.appendSeparator("Logging");
    builder.appendLine(loggingBuilder.getPanel());
    builder.appendParagraphGap();
    builder.appendLine(moreOptionsPane);
  }
  
  /**
   * Adds a list of protocols to the drop-down.
   */
  public void addProtocols(Set<String> protocols) {
    String p;
    for (Iterator<String> it = protocols.iterator(); it.hasNext();) {
      p = it.next();
      protocolCombo.addItem(p);
    }
  }
  
  @Override
  public void itemStateChanged(ItemEvent e) {
    // Only SELECTED events count. Switching radios also fires a DESELECTED event for the other
    // button, which would otherwise cause a second update.
    if (e.getStateChange() == ItemEvent.SELECTED)
      updateEnabledStates();
  }
  
  private void updateEnabledStates() {
    boolean filterAddress = filterAddressRadio.isSelected();
    boolean filterUrl = !filterAddress;
    // With scheme "any" the stored URL is just "any", so the separator and path field are
    // disabled.
    boolean any = protocolCombo.getSelectedItem().equals("any");
    protocolCombo.setEnabled(filterUrl);
    schemeSeparatorLabel.setEnabled(filterUrl && !any);
    urlField.setEnabled(filterUrl && !any);
    addressLabel.setEnabled(filterAddress);
    addressEditor.setEnabled(filterAddress);
    serviceLabel.setEnabled(filterAddress);
    serviceEditor.setEnabled(filterAddress);
  }
  
  /**
   * Initialize the contents of the panel from an existing (or new) AccessListEntry.
   *
   * @param mode the mode of the panel (add, edit, etc.)
   * @param accessList the access list
   * @param existingEntry the existing entry, kept only in edit mode
   * @param previousEntry the entry next to which a new entry is inserted, if any
   */
  public void loadEntry(int mode, AccessList accessList, WebTypeAce existingEntry, WebTypeAce previousEntry) {
  	Firewall device = MainFrameController.currentDevice();
    this.mode = mode;
    this.accessList = accessList;
    // mode 4: editing an existing entry
    if (mode == 4)
      this.existingEntry = existingEntry;
    this.previousEntry = previousEntry;
    
    // action 0 is permit
    int action = (existingEntry != null) ? existingEntry.getAction() : 0;
    
    if (action == 0)
      permitRadio.setSelected(true);
    else
      denyRadio.setSelected(true);
      
    loadTimeRanges(device.getTimeRanges());
    
    // isEmpty tells applyLogBufferSize whether this entry will be the list's first, which gives
    // the larger limit.
    applyLogBufferSize(accessList.isEmpty());
    
    if (existingEntry != null) {
      if (existingEntry.isUrlMode()) {
        filterUrlRadio.setSelected(true);
        String url = existingEntry.getUrl();
        if (url.equals("any")) {
          protocolCombo.setSelectedItem("any");
        } else {
          protocolCombo.setSelectedItem(existingEntry.parseUrlScheme(url));
          urlField.setText(existingEntry.parseUrlPath(url));
        }
      } else {
        filterAddressRadio.setSelected(true);
        addressEditor.setAddress(existingEntry.getAddress());
        serviceEditor.addService(existingEntry.getPort());
      }
      selectTimeRange(existingEntry.getTimeRange());
      loadLoggingOptions(existingEntry.getOptions());
    } else
      loggingIntervalField.setText(String.valueOf(300));
    
    // More Options is collapsed when it holds nothing beyond defaults: a new entry, or one with no
    // time range and an interval of 300.
    if (existingEntry == null
        || (existingEntry.getTimeRange().length() == 0
            && existingEntry.getOptions().getLogInterval() == 300)) {
      try {
        moreOptionsPane.setCollapsed(true);
      } catch (PropertyVetoException pve) {}
    }
    // Run once at the end, because the radio and combo changes above may have fired listeners
    // before every field was set.
    updateEnabledStates();
  }
  
  /**
   * Determines whether the panel's fields represent a valid entry.
   * If they do, the result is the entry; either a new entry if in ADD mode,
   * or a modified existingEntry if in EDIT mode.
   *
   * @return TRUE if the entry is valid, FALSE if it isn't
   */
  @Override
  public boolean isActive() {
  	// A fresh entry is built on each call, so a failed check never changes existingEntry or the
  	// list.
  	editedEntry = new WebTypeAce(accessList);
  	
    editedEntry.setAction(permitRadio.isSelected() ? 0 : 1);
    
    // When this check returns true the dialog stays open and nothing is changed.
    if (AsdmDeviceUtils.checkDynamicAccessRule(
    		accessList, editedEntry.getAction(), mode == 4, MainFrameController.currentDevice())) {
      return false;
    }
    
    if (filterUrlRadio.isSelected()) {
      editedEntry.setUrlMode(true);
      String scheme = (String)protocolCombo.getSelectedItem();
      if (!scheme.equals("any")) {
        String path = urlField.getText().trim();
      
        //if path is an URL, validate it, else process it as a wild card URL
        try {
          if (path.startsWith("/")) {
            JOptionPane.showMessageDialog(this, "Unrecognized URL syntax", "Error", JOptionPane.ERROR_MESSAGE);
            return false;   
          }
          // The URL is built only as a syntax check. If it parses, the wildcard hostname checks in
          // the catch block are skipped.
          new URL("http://" + path);
        }
        catch(MalformedURLException e) {

          // On a parse failure only the part before a single ':' is checked as a hostname. For
          // example, "h*st:8[01]" checks "h*st", while "a:b:c" splits into three parts and is
          // rejected.
          String aux = null;
          if (path.contains(":")) {
            String[] a = path.split(":");
            if (a.length > 2) {
              JOptionPane.showMessageDialog(this, "Unrecognized URL syntax", "Error", JOptionPane.ERROR_MESSAGE);
              return false;
            }
            else {
              aux = a[0];               
            }
          }
          else {
            aux = path;
          }
          // Matches runs of characters other than letters, digits, '[', ']', '.', '?', '*' and
          // '/'. Because of the '*' quantifier it also yields empty matches, which the loop
          // ignores. For "ww?.c*co" only empty matches occur, while "a b" finds " " and fails.
          Pattern pattern = Pattern.compile("[^a-zA-Z\\d\\[\\]\\.\\?\\*//]*");
          Matcher matcher = pattern.matcher(aux);
          while (matcher.find()) {
            String found = matcher.group(0);
            if (!found.equals("")) {
              JOptionPane.showMessageDialog(this, "A hostname must have letters or digits, and "
                                            + "can have wild characters '*','?','[]'.", "Error",
                                            JOptionPane.ERROR_MESSAGE);
              return false;
            }
          }  
        }
        // For smart-tunnel the path must be a bare host, so any '/' fails and the field is focused
        // with its text selected.
        if (scheme.equals("smart-tunnel") && path.indexOf('/') != -1) {
            JOptionPane.showMessageDialog(this, "Filter URL for smart-tunnel is " +
                    "restricted to a host address only, slash (/) character is not allowed.",
                    "Error", JOptionPane.ERROR_MESSAGE);
          urlField.requestFocus();
          urlField.selectAll();
          return false;
        }
        if (!MessageDialogs.validateMaxLength(this, urlField, 256)) {
          return false;
        }
        editedEntry.setUrl(scheme + "://" + path);
      }
      else{
        editedEntry.setUrl(scheme);
      }
    } else {
      editedEntry.setUrlMode(false);
      try {
        editedEntry.setAddress((NetworkObject) addressEditor.parseAddress(1));
        String portStr = serviceEditor.getEditorField().getText().trim();
        // An empty service, or the word "tcp" in any case, becomes the TCP protocol object.
        // Anything else is read from the service combo at index 1.
        if ((portStr.length() == 0) || (portStr.compareToIgnoreCase("tcp") == 0))
          editedEntry.setPort(ProtocolObject.TCP_PROTOCOL);
        else
          editedEntry.setPort(serviceEditor.getServiceAt(1));
      } catch (IllegalArgumentException ex) {
        JOptionPane.showMessageDialog(this, ex.getMessage(), "Error",
          JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    editedEntry.setTimeRange(getSelectedTimeRange());
    // buildLoggingOptions has already shown the range error before it throws, so here the call
    // only returns false.
    try{
      editedEntry.setOptions(buildLoggingOptions());
    } catch(IllegalArgumentException iae){
      return false;
    }
    // A match is allowed only in edit mode, and only when it is the entry being edited, so saving
    // an unchanged entry succeeds.
    int duplicate = findDuplicateEntry(accessList, editedEntry);
    if (duplicate != -1) {
      if (mode != 4 ||
          accessList.get(duplicate) != existingEntry) {
        JOptionPane.showMessageDialog(this, "The ACE you are trying to create already exists.",
                                      "Error",
          									  JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    // Fields are copied into the existing object, so its identity and place in the list are kept.
    // The URL is copied only in URL mode, and the address and port only in address mode.
    if (mode == 4) {
      existingEntry.setAction(editedEntry.getAction());
      existingEntry.setUrlMode(editedEntry.isUrlMode());
      if (editedEntry.isUrlMode()) 
        existingEntry.setUrl(editedEntry.getUrl());     
      else {
        existingEntry.setAddress(editedEntry.getAddress());
        existingEntry.setPort(editedEntry.getPort());
      }
      existingEntry.setTimeRange(editedEntry.getTimeRange());
      existingEntry.setOptions(editedEntry.getOptions());
    } else if (previousEntry != null) {
      // The new entry goes to previousEntry's index, or one past it for modes 3 and 9. For
      // example, with previousEntry at index 2, mode 9 inserts at 3.
      int index = accessList.indexOf(previousEntry);
      if (mode == 3 || mode == 9)
        index++;
      accessList.moveEntry(editedEntry, index);
    } else {
      accessList.addEntry(editedEntry);
    }

    return true;
  }
  
  /**
   * Searches for an existing ACE that is equivalent to the specified one.
   */
  private static int findDuplicateEntry(AccessList accessList,
                                                 WebTypeAce entry) {
   
    // Returns the first WebTypeAce that isSameEntry reports as equal. Entries of other types are
    // skipped.
    for (int i = 0; i < accessList.getEntryCount(); i++) {
      AccessListEntry current = accessList.get(i);
      if (current instanceof WebTypeAce
        && entry.isSameEntry((WebTypeAce)current))
        return i;
    }
    return -1;
  }
  
  /**
   * Indicates whether the panel is read only (i.e., viewed only).
   */
  @Override
  public boolean isCancelAllowed() {
    return true;
  }
  
  /**
   * Returns the identifier of this panel.
   */
  @Override
  public String getCaption() {
    return "ae_webtype_acl";
  }
  
  /**
   * Load the specified options into the dialog.
   */
  public void loadLoggingOptions(LogSettings options) {
    // Log mode 1 means logging is off. Only mode 2 carries its own level and interval. Mode 0
    // keeps the current level choice and resets the interval to 300.
    loggingCheck.setSelected(options.getLogMode() != 1);
    if (options.getLogMode() == 2) {
      // For example, log level 3 selects combo index 4.
      loggingLevelCombo.setSelectedIndex(options.getLogLevel() + 1);    // + 1: "Default" is 0
      loggingIntervalField.setText(String.valueOf(options.getLogInterval()));
    } else
      loggingIntervalField.setText(String.valueOf(300));
  }
  
  /**
   * Build the LogSettings object based on the UI
   * @return new LogSettings object
   */
  public LogSettings buildLoggingOptions() {
    LogSettings options = new LogSettings();
    if (loggingCheck.isSelected()) {
      // Level: 0=Default
      int level = loggingLevelCombo.getSelectedIndex(); 
      // Default maps to log mode 0, others to log mode 2
      options.setLogMode(level == 0 ? 0 : 2);
      if (level != 0) {
        options.setLogLevel(level - 1);
        // The interval must be 1 to 600 seconds. validateRange reports a problem itself, and the
        // exception only signals failure to the caller.
        if (!MessageDialogs.validateRange(this,
            loggingIntervalField, 1, 600, 300)) {
          throw new IllegalArgumentException();
        }
        options.setLogInterval(Integer.parseInt(loggingIntervalField.getText().trim()));
      }
    } else
      options.setLogMode(1);
    return options;
  }
  
  /**
   * Fill the time range drop-down from a list of time ranges.
   */
  public void loadTimeRanges(NamedObjectMap ranges) {
    Object old = timeRangeCombo.getSelectedItem();
    timeRangeCombo.removeAllItems();
    // The empty first item means no time range. getSelectedTimeRange turns index 0 or -1 into "".
    timeRangeCombo.addItem(""); // none
    TimeRange3 tr;
    for (Iterator it = ranges.getObjects().iterator(); it.hasNext();) {
      tr = (TimeRange3)it.next();
      timeRangeCombo.addItem(tr.getName());
    }
    // The earlier choice is selected again after the reload. If that name is gone, the empty first
    // item stays selected.
    if (old != null)
      timeRangeCombo.setSelectedItem(old);
  }
  
  /**
   * Selects the time range in the drop-down that matches the argument.
   */
  public void selectTimeRange(String name) {
    // A null or empty name leaves the current selection unchanged.
    if (name != null && name.length() > 0)
      timeRangeCombo.setSelectedItem(name);
  }
  
  /**
   * Gets the time range that is currently selected.
   */
  public String getSelectedTimeRange() {
    int index = timeRangeCombo.getSelectedIndex();
    if (index == 0 || index == -1)
      return "";
    else
      return (String)timeRangeCombo.getItemAt(index);
  }
  
  /**
   * Opens a modal time range browser dialog.
   */
  public void browseTimeRanges() {
    TimeRangePanel panel = new TimeRangePanel(false, context);
    panel.onRefresh(MainFrameController.currentDevice());
    panel.selectByName(getSelectedTimeRange());
    int result = FrameDialog.showDialog(this, "Browse Time Range", panel, panel);
    // The list is reloaded whatever the dialog result, so the combo matches the device's current
    // time ranges.
    loadTimeRanges(MainFrameController.currentDevice().getTimeRanges());
    if (result == FrameDialog.RESULT_OK) {
      String selectedName = panel.getSelectedName();
      if (selectedName != null)
        timeRangeCombo.setSelectedItem(selectedName);
    }
  }
  
  /**
   * The interval controls are enabled only when logging is on and a level other than Default is
   * chosen. That matches buildLoggingOptions, which reads the interval only in that case.
   */
  class OptionsStateListener implements ItemListener {
    
    @Override
    public void itemStateChanged(ItemEvent e) {
      boolean enable = loggingCheck.isSelected();
      int level = loggingLevelCombo.getSelectedIndex();
      loggingLevelLabel.setEnabled(enable);
      loggingLevelCombo.setEnabled(enable);
      loggingIntervalLabel.setEnabled(enable && level != 0);
      loggingIntervalField.setEnabled(enable && level != 0);
      secondsLabel.setEnabled(enable && level != 0);
    }
    
  } // class OptionsStateListener
  
} // class WebTypeAclPanel
