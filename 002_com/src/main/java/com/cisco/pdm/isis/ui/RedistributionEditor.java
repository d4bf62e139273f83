/*
 * Drives an add/edit dialog page for one IS-IS route redistribution entry held in an
 * address-family collection. initialize receives the mode, the entry being edited and the parent
 * collection, fills the source protocol, process id and route map lists, and in edit mode (mode 2)
 * copies the entry into the view. validateInput checks that the chosen protocol has a process on
 * the current device, that an added entry duplicates none in the collection, and that the metric
 * is a number in range. commit then builds a new Redistribution from the view, adds it to the
 * collection and makes it the result. Listeners on the protocol combo keep the process id list,
 * match boxes and level list in step with the chosen protocol.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.pdmdata.isis.AddressFamily;
import com.cisco.pdm.pdmdata.isis.Redistribution;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import com.cisco.pdm.bgp.OspfRedistributionPanel;

final class RedistributionEditor
  implements ConfigPage
{
  /**
   * The parent collection given to initialize; it feeds the duplicate check and the route map list
   * and receives the commit, so initialize must run before those.
   */
  private AddressFamily redistributions;
  private final ManagerApplet uiContext;
  /**
   * The entry being edited; it stays null in add mode, so hasChanges then compares the result
   * against null.
   */
  private Redistribution original;
  /**
   * 2 means edit, as getTitle and initialize use it; any other value is treated as add.
   */
  private int mode;
  /**
   * Null until commit builds it.
   */
  private Redistribution edited;
  private final OspfRedistributionPanel view;
  /**
   * Selects the IPv6 panel variant, the help id and which metric limit validateInput applies.
   */
  private boolean ipv6;
  
  RedistributionEditor(ManagerApplet uiContext, boolean ipv6)
  {
    this.uiContext = uiContext;
    this.ipv6 = ipv6;
    this.view = new OspfRedistributionPanel(ipv6);
    // Opens the route map chooser for the route map combo.
    this.view.routeMapManageButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        RedistributionEditor.this.onPolicySelected(RedistributionEditor.this.view.routeMapCombo);
      }
    });
    // A selection change fires both a deselect and a select event, so both refreshes run twice per
    // change; the level list is filled only from here.
    this.view.sourceProtocolCombo.getComboBox().addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        RedistributionEditor.this.onProtocolChanged();
        RedistributionEditor.this.rebuildLevelChoices();
      }
    });
  }
  
  private void onProtocolChanged()
  {
    String protocol = (String)this.view.sourceProtocolCombo.getValue();
    // The process id list is refilled for each protocol: OSPF lists the device's OSPF process ids,
    // EIGRP its EIGRP process ids and BGP its single ASN, while Connected, RIP and Static leave
    // the list empty.
    int protocolCode = protocolCode((String)this.view.sourceProtocolCombo.getValue());
    this.view.processIdCombo.removeAllItems();
    String[] pIDs;
    if (protocolCode == 3)
    {
      this.view.processIdCombo.setEnabled(this.view.sourceProtocolCombo.getValue().equals("OSPF"));
      pIDs = MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable().getAllProcessIds();
      for (int i = 0; i < pIDs.length; i++) {
        this.view.processIdCombo.addItem(pIDs[i]);
      }
    }
    else if (protocolCode == 2)
    {
      String[] asns = MainFrameController.currentDevice().getEigrpManager().getProcessIds();
      for (int i = 0; i < asns.length; i++) {
        this.view.processIdCombo.addItem(asns[i]);
      }
    }
    else if (protocolCode == 0)
    {
      String asn = MainFrameController.currentDevice().getObjectGroups().getAsn();
      this.view.processIdCombo.addItem(asn);
    }
    // Only OSPF enables the process combo and the five match boxes, and setMatchFlags(true) checks
    // all of them as the default; other protocols disable and clear them.
    boolean selectedOSPF = protocol.equals("OSPF");
    if (selectedOSPF)
    {
      this.view.processIdCombo.setEnabled(selectedOSPF);
      setMatchFlags(selectedOSPF);
    }
    else
    {
      this.view.processIdCombo.setEnabled(selectedOSPF);
      setMatchFlags(selectedOSPF);
      this.view.internalCheck.setSelected(selectedOSPF);
      this.view.external1Check.setSelected(selectedOSPF);
      this.view.external2Check.setSelected(selectedOSPF);
      this.view.nssaExternal1Check.setSelected(selectedOSPF);
      this.view.nssaExternal2Check.setSelected(selectedOSPF);
    }
  }
  
  @Override
  public Object getResult()
  {
    return this.edited;
  }
  
  @Override
  public String getTitle()
  {
    return (this.mode == 2 ? "Edit" : "Add") + " Redistribution";
  }
  
  @Override
  public OspfRedistributionPanel getEditorComponent()
  {
    return this.view;
  }
  
  @Override
  public boolean hasChanges()
  {
    return !ObjectComparator.isEqual(this.edited, this.original);
  }
  
  @Override
  public boolean isReady()
  {
    return true;
  }
  
  @Override
  public String getHelpId()
  {
    return this.ipv6 ? "isis_ipv6_redistribution" : "isis_ipv4_redistribution";
  }
  
  // Maps a protocol name to its numeric code; BGP is 0, unknown names are rejected.
  private int protocolCode(String s)
  {
    // Each test overrides the one before, so the single matching name wins: "RIP" gives 4 and
    // "Static" gives 5. A name such as "ISIS" matches none, stays 0 and throws, because only "BGP"
    // may yield 0.
    int protocol = s.equals("Connected") ? 1 : 0;
    protocol = s.equals("EIGRP") ? 2 : protocol;
    protocol = s.equals("OSPF") ? 3 : protocol;
    protocol = s.equals("RIP") ? 4 : protocol;
    protocol = s.equals("Static") ? 5 : protocol;
    protocol = s.equals("BGP") ? 0 : protocol;
    if (protocol == 0) {
      if (!s.equals("BGP")) {
        throw new IllegalArgumentException("Invalid Redistribution Type");
      }
    }
    return protocol;
  }
  
  @Override
  public boolean validateInput()
  {
    int protocol = protocolCode((String)this.view.sourceProtocolCombo.getValue());
    String ospfProcess = "";
    String error = "";
    String gotit = "";
    // Each protocol needs its own process: OSPF needs a selected process id, EIGRP at least one
    // EIGRP process id on the device, RIP an enabled RIP config and BGP an ASN. Connected and
    // Static are not checked, and each failure shows its message and returns false at once.
    if (protocol == 3)
    {
      ospfProcess = (String)this.view.processIdCombo.getSelectedItem();
      if ((ospfProcess == null) || (ospfProcess.length() == 0))
      {
        error = error + "You need a OSPF process running in the device for this protocol.  Please enable an OSPF Process before adding an OSPF redistribution.\n";
        MessageDialogs.showMessage(this.view, error, 2);
        return false;
      }
    }
    else if (protocol == 2)
    {
      String[] ASNs = MainFrameController.currentDevice().getEigrpManager().getProcessIds();
      if ((ASNs == null) || (ASNs.length == 0))
      {
        error = error + "You need an EIGRP process running in the device for this protocol.  Please enable an EIGRP Process before adding an EIGRP redistribution.\n";
        MessageDialogs.showMessage(this.view, error, 2);
        return false;
      }
    }
    else if (protocol == 4)
    {
      if (!MainFrameController.currentDevice().getRipConfig().isEnabled())
      {
        error = error + "You need a RIP process running in the device for this protocol.  Please enable a RIP process.\n";
        MessageDialogs.showMessage(this.view, error, 2);
        return false;
      }
    }
    else if ((protocol == 0) && (!MainFrameController.currentDevice().getObjectGroups().hasAsn()))
    {
      error = error + "You need a BGP process running in the device for this protocol.  Please enable a BGP process.\n";
      MessageDialogs.showMessage(this.view, error, 2);
      return false;
    }
    // The duplicate check runs only when adding. Any existing entry with the same protocol code
    // counts as a duplicate, except for OSPF, where only the same process id does: with OSPF
    // process "1" present, adding OSPF "2" passes but a second "1" is rejected.
    if (this.mode != 2)
    {
      Iterator iter = this.redistributions.iterator();
      while (iter.hasNext())
      {
        Redistribution redistribute = (Redistribution)iter.next();
        if (redistribute.getProtocolIndex() == protocol)
        {
          gotit = "found protocol";
          if (protocol == 3) {
            if (!redistribute.getProcessId().equals(ospfProcess)) {
              gotit = "";
            }
          }
          if (gotit.length() > 0)
          {
            MessageDialogs.showMessage(this.view, "Redistribution has already been defined for the selected protocol. Please select another protocol.", 2);
            return false;
          }
        }
      }
    }
    // Text that is not a number is rejected with a message before the range check. The range
    // check is the narrow one for IPv4 and the wide one for IPv6.
    String metric = this.view.metricField.getText().trim();
    // An empty metric skips every metric check and is accepted. A value too large for a long also
    // fails parsing, so it gets the range message as well.
    if (metric.length() > 0)
    {
      try
      {
        Long.parseLong(metric);
      }
      catch (NumberFormatException e)
      {
        MessageDialogs.showMessage(this.view, this.ipv6 ? "Metric must be in the range of 0 to 4261412864\n" : "Metric must be in the range of 0 to 4294967295\n", 2);
        return false;
      }
    }
    // IPv4 uses checkTagRange and IPv6 uses checkMetricRange; any non-zero result counts as out of
    // range.
    if ((!this.ipv6) && (metric.length() > 0) && (Redistribution.checkTagRange(Long.parseLong(metric)) != 0)) {
      error = error + "Metric must be in the range of 0 to 4294967295\n";
    }
    if ((this.ipv6) && (metric.length() > 0) && (Redistribution.checkMetricRange(Long.parseLong(metric)) != 0)) {
      error = error + "Metric must be in the range of 0 to 4261412864\n";
    }
    if (error.length() > 0)
    {
      MessageDialogs.showMessage(this.view, error, 2);
      return false;
    }
    // A metric above 63 is still accepted after a notice: "100" passes the range check, shows the
    // notice and validation returns true.
    if ((metric.length() > 0) && (Long.parseLong(metric) > 63L)) {
      MessageDialogs.showMessage(this, "For metric greater than 63, 'metric-style wide' should be configured, or it will be capped at 63, when redistributing into ISIS", 0);
    }
    return true;
  }
  
  @Override
  public void commit()
  {
    // Builds a fresh entry instead of updating the original, so only what the view shows is kept;
    // call it only after validateInput has succeeded.
    String process = (String)this.view.sourceProtocolCombo.getValue();
    int protocol = protocolCode(process);
    this.edited = new Redistribution();
    this.edited.setProtocolIndex(protocol);
    String level = (String)this.view.routeLevelCombo.getSelectedItem();
    // The process id and match flags are set only for OSPF; other protocols leave them as a new
    // Redistribution has them.
    if (protocol == 3)
    {
      String ospfProcess = (String)this.view.processIdCombo.getSelectedItem();
      this.edited.setProcessId(ospfProcess);
      this.edited.setInternal(this.view.internalCheck.isSelected());
      this.edited.setExternal1(this.view.external1Check.isSelected());
      this.edited.setExternal2(this.view.external2Check.isSelected());
      this.edited.setNssaExternal1(this.view.nssaExternal1Check.isSelected());
      this.edited.setNssaExternal2(this.view.nssaExternal2Check.isSelected());
    }
    else if (protocol == 2)
    {
      // EIGRP stores the device's first process id, not the combo selection; validateInput has
      // ensured the list is non-empty, so index 0 exists.
      String[] asns = MainFrameController.currentDevice().getEigrpManager().getProcessIds();
      String asn = asns[0];
      this.edited.setEigrpAsn(asn);
    }
    else if (protocol == 0)
    {
      String bgpASN = MainFrameController.currentDevice().getObjectGroups().getAsn();
      this.edited.setBgpAsn(bgpASN);
    }
    this.edited.setFilter(level);
    // The action command is "internal" or "external", set on the radios in initialize, which must
    // therefore have run first.
    this.edited.setMetricType(this.view.metricTypeGroup.getSelection().getActionCommand());
    this.edited.setInstance(process);
    this.edited.setMetric(this.view.metricField.getText());
    
    String routeMap = (String)this.view.routeMapCombo.getSelectedItem();
    this.edited.setRouteMap(routeMap);
    
    // The entry is added to the parent collection in both add and edit mode.
    this.redistributions.addEntry(this.edited);
  }
  
  @Override
  public void initialize(int mode, Object editTarget, Object parent)
  {
    this.mode = mode;
    this.redistributions = ((AddressFamily)parent);
    
    // Order matters: protocols are filled before onProtocolChanged reads the selected one, and
    // setMatchFlags(false) then disables and clears any match boxes that onProtocolChanged checked
    // for OSPF.
    fillProtocols();
    onProtocolChanged();
    refreshRouteMaps();
    setMatchFlags(false);
    
    // These action commands become the metric type stored by commit; internal is the default.
    this.view.internalRadio.setActionCommand("internal");
    this.view.internalRadio.setSelected(true);
    this.view.externalRadio.setActionCommand("external");
    if (this.mode == 2)
    {
      this.original = ((Redistribution)editTarget);
      // The protocol is set first and then locked, because a protocol change clears and refills
      // the level and process lists; the level, process id and match boxes are set after it so
      // they are not discarded.
      this.view.sourceProtocolCombo.setValue(this.original.getInstance());
      this.view.sourceProtocolCombo.setEnabled(false);
      // A missing filter is shown as level-2.
      if (this.original.getFilter() == null) {
        this.view.routeLevelCombo.setSelectedItem("level-2");
      } else {
        this.view.routeLevelCombo.setSelectedItem(this.original.getFilter());
      }
      if (this.original.getProtocolIndex() == 3)
      {
        this.view.processIdCombo.setEnabled(false);
        setMatchFlags(true);
        this.view.processIdCombo.setSelectedItem(this.original.getProcessId());
        // Stored match flags are copied only if at least one is set; an entry with none set keeps
        // all five checked by setMatchFlags(true).
        if ((this.original.isInternal()) || (this.original.isExternal1()) || (this.original.isExternal2()) || (this.original.isNssaExternal1()) || (this.original.isNssaExternal2()))
        {
          this.view.internalCheck.setSelected(this.original.isInternal());
          this.view.external1Check.setSelected(this.original.isExternal1());
          this.view.external2Check.setSelected(this.original.isExternal2());
          this.view.nssaExternal1Check.setSelected(this.original.isNssaExternal1());
          this.view.nssaExternal2Check.setSelected(this.original.isNssaExternal2());
        }
      }
      this.view.metricField.setText(this.original.getMetric());
      this.view.routeMapCombo.setSelectedItem(this.original.getRouteMap());
      // Any metric type other than "external", null included, selects internal.
      if ("external".equals(this.original.getMetricType())) {
        this.view.externalRadio.setSelected(true);
      } else {
        this.view.internalRadio.setSelected(true);
      }
    }
  }
  
  private void rebuildLevelChoices()
  {
    // Lists level-1 and level-2, plus level-1-2 for any source other than ISIS, so all three
    // appear for the six sources from fillProtocols.
    this.view.routeLevelCombo.removeAllItems();
    
    ArrayList value = new ArrayList();
    value.add("level-1");
    value.add("level-2");
    if (!((String)this.view.sourceProtocolCombo.getValue()).equals("ISIS")) {
      value.add("level-1-2");
    }
    Iterator iter = value.iterator();
    while (iter.hasNext())
    {
      String entry = (String)iter.next();
      
      this.view.routeLevelCombo.addItem(entry);
    }
  }
  
  private void fillProtocols()
  {
    // The order of this array sets the combo order, so BGP comes first.
    String[] sources = { "BGP", "Connected", "EIGRP", "OSPF", "RIP", "Static" };
    for (int i = 0; i < sources.length; i++) {
      this.view.sourceProtocolCombo.getComboBox().addItem(sources[i]);
    }
  }
  
  private void onPolicySelected(JComboBox source)
  {
    // The list is refreshed after the chooser returns and before the name is selected, so it
    // reflects any route maps changed in the chooser.
    String oldName = (String)source.getSelectedItem();
    String name = RouteMapTable.chooseRouteMap(this.uiContext, oldName);
    refreshRouteMaps();
    if ((name != null) && (name != "-- None --")) {
      source.setSelectedItem(name);
    }
  }
  
  private void refreshRouteMaps()
  {
    populateRouteMaps(this.view.routeMapCombo);
  }
  
  private void populateRouteMaps(JComboBox box)
  {
    // The prior selection is saved and restored around the rebuild, with the placeholder always
    // first. A name repeated across route map entries is listed once, so two entries named "A"
    // give a single "A".
    Object selected = box.getSelectedItem();
    box.removeAllItems();
    box.addItem("-- None --");
    List names = new ArrayList();
    Iterator iter = this.redistributions.getFirewall().getRouteMaps().iterator();
    while (iter.hasNext())
    {
      RouteMap entry = (RouteMap)iter.next();
      String name = entry.getName();
      if (!names.contains(name))
      {
        box.addItem(name);
        names.add(name);
      }
    }
    if (selected != null) {
      box.setSelectedItem(selected);
    }
  }
  
  private void setMatchFlags(boolean state)
  {
    // true enables and checks all five OSPF match boxes; false disables and clears them.
    this.view.internalCheck.setEnabled(state);
    this.view.external1Check.setEnabled(state);
    this.view.external2Check.setEnabled(state);
    this.view.nssaExternal1Check.setEnabled(state);
    this.view.nssaExternal2Check.setEnabled(state);
    this.view.internalCheck.setSelected(state);
    this.view.external1Check.setSelected(state);
    this.view.external2Check.setSelected(state);
    this.view.nssaExternal1Check.setSelected(state);
    this.view.nssaExternal2Check.setSelected(state);
  }
}
