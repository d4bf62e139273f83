/*
 * Swing form for creating or editing a network object: a host, network, range or FQDN, or a DUMMY
 * placeholder. It can also show a collapsible NAT section. The type combo drives applyKind, which
 * shows, hides and clears the address, netmask, end-address, FQDN and description rows, and the
 * IPv6 radio drives setIpv6Mode. loadObject fills the fields from an existing object. saveObject
 * validates the input and then either builds a NetworkObject2 and registers it in, or merges it
 * into, the device's policy blocks, or passes the input to the older NetworkObjectPanel through
 * openNatEditor. The selected kind and the last IP version are kept in static fields, so every
 * instance shares them and they carry over to the next panel opened.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.CollapsibleSection2;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.NetmaskPrefixLabel;
import com.cisco.ui.widgets.SwitchableTextPanel;
import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.acl.ServiceObjectTable;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public final class NetworkObjectPanel2 extends JPanel implements ReorderableItems
{
  /**
   * Each code is a distinct power of two, so a set of allowed kinds is the bitwise OR of their
   * codes, and buildLayout tests membership by ANDing against that set.
   */
  public enum ObjectKind
  {
    NETWORK(32, "Network"),
    HOST(16, "Host"),
    RANGE(64, "Range"),
    FQDN(4096, "FQDN"),
    /**
     * buildLayout never adds DUMMY to the combo; it only appears when resolveKind finds that the
     * fields of the chosen kind are empty.
     */
    DUMMY(2097152, "DUMMY");  // entered empty address, should not be shown in combo box

    public int getCode()
    {
      return code;
    }

    @Override
    public String toString()
    {
      return label;
    }

    /**
     * Looks the code up in kindsByCode after folding 2 into 16 (HOST) and 4 into 32 (NETWORK). For
     * example, fromCode(4) returns NETWORK, while a code with no entry, such as 8, returns null.
     */
    public static ObjectKind fromCode(int code)
    {
      // Normalize the alternative host and network codes.
      switch (code)
      {
        case 2:
          code = 16;
          break;
        case 4:
          code = 32;
          break;
      }
      return kindsByCode.get(code);
    }

    private ObjectKind(Integer code, String label)
    {
      this.code = code;
      this.label = label;
    }

    private final Integer code;
    private final String label;
    /**
     * Filled once by the static initializer from values(), keyed by code; the int passed to
     * fromCode is boxed and matched against the Integer keys by equals.
     */
    private static final Map<Integer, ObjectKind> kindsByCode = new HashMap<>();

    static
    {
      for (ObjectKind kind : ObjectKind.values())
        kindsByCode.put(kind.getCode(), kind);
    }
  }

  final JTextField nameInput = new JTextField();
  final JLabel nameLabel = new JLabel(optionalNameLabelText);
  final JLabel typeLabel = new JLabel("Type:");
  final JComboBox typeCombo = new JComboBox();
  private final JRadioButton ipv4Radio = new JRadioButton("IPv4");
  private final JRadioButton ipv6Radio = new JRadioButton("IPv6");
  private final JLabel ipVersionLabel = new JLabel("IP Version:");
  final JTextField ipAddressField = new JTextField(25);
  final JLabel ipAddressLabel = new JLabel("IP Address:");
  final JTextField endAddressField = new JTextField(25);
  final JLabel endAddressLabel = new JLabel("End Address:");
  final JTextField fqdnField = new JTextField(25);
  final JLabel fqdnLabel = new JLabel("FQDN:");
  final NetmaskPrefixLabel netmaskLabel = new NetmaskPrefixLabel();
  final SwitchableTextPanel netmaskField = new SwitchableTextPanel();
  final JLabel descriptionLabel = new JLabel("Description:");
  final JTextField descriptionField = new JTextField(25);
  /**
   * Null makes saveObject work in the primary policy blocks, and a non-null value makes it work in
   * the secondary blocks. A non-null value also makes edits record pending adds and removals, and
   * it is stored on each new object through setObjectName.
   */
  private String ownerName = null;
  /**
   * Set by openNatEditor; getNetworkObject returns this panel's object when the entry was saved
   * through that path.
   */
  NetworkObjectPanel objectPanel = null;

  ExtendedFormBuilder formBuilder;
  private final ManagerApplet manager;
  private final Firewall deviceContext;
  /**
   * Mirrors the IPv6 radio. It picks the address format in parseAddress, the mask parsing for
   * networks and the family passed to the older panel.
   */
  private boolean ipv6Mode;
  /**
   * Read once from device feature 225. When false, it blocks IPv6 range addresses, IPv6 addresses
   * combined with NAT, the auto NAT box while editing, and IP version changes on referenced
   * objects.
   */
  private final boolean ipv6Allowed;
  /**
   * Bit 0x200 permits IPv4 and bit 0x400 permits IPv6. The IP version row shows only when both
   * bits are set.
   */
  private int flags;
  private boolean natSupported = true;
  NetworkObject networkObject;
  /**
   * Static, so a kind chosen in one panel is what the name listener of every other live panel
   * sees; each constructor resets it to HOST or RANGE.
   */
  private static ObjectKind currentKind = ObjectKind.HOST;
  /**
   * Static memory of the last IP version chosen. setIpv6Mode writes it, and the next constructor
   * reads it to preselect IPv6 when both versions are allowed.
   */
  private static boolean ipv6Remembered;
  /**
   * True once loadObject received a non-null object. It selects the edit branches of saveObject,
   * skips the early name check for older objects and limits the auto NAT box.
   */
  private boolean editing;
  /**
   * Bitmask of ObjectKind codes; only kinds whose bit is set are offered in the combo.
   */
  private final int allowedKinds;

  CollapsibleSection2 natSection = new CollapsibleSection2("NAT");
  AdvancedNatPanel natPanel;

  private static final String nameLabelText = "Name:";
  private static final String optionalNameLabelText = "Name: (optional)";

  public NetworkObjectPanel2(int flags, Firewall deviceContext)
  {
    this(flags, deviceContext, null, false);
  }

  public NetworkObjectPanel2(int flags, Firewall deviceContext, ManagerApplet manager,
                             boolean displayNat)
  {
    // 2101360 is 16+32+64+4096+2097152, the OR of all five kind codes, so every kind bit is
    // allowed here; buildLayout's feature checks still apply.
    this(flags, 2101360, deviceContext, manager, displayNat);
  }

  public NetworkObjectPanel2(final int flags, final int allowedKinds, Firewall deviceContext,
                             ManagerApplet manager, boolean displayNat)
  {
    this.flags = flags;
    this.manager = manager;
    this.deviceContext = deviceContext;
    this.natSupported = displayNat;
    this.allowedKinds = allowedKinds;
    ipv6Allowed = deviceContext.isFeatureEnabled(225);
    // natPanel exists only when displayNat is true, and natSupported holds that same value, so
    // later uses of natPanel are guarded by natSupported or by a null check.
    if(displayNat)
    {
      natPanel = new AdvancedNatPanel(manager, deviceContext);
      natPanel.setNameFields(nameInput, ipAddressField);
    }

    try
    {
      // Fills the combo and lays out the rows; an exception is only printed, so construction
      // continues with whatever had been built.
      buildLayout();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // If the user is editing the name make sure we inhibit editing of the description unless we know the name is non-empty.
    nameInput.getDocument().addDocumentListener(new DocumentUpdateListener()
    {
      @Override
      public void documentChanged(final DocumentEvent e)
      {
        // Reads the shared static currentKind. For HOST or NETWORK, an empty name hides and clears
        // the description row; other kinds leave the description as it is.
        String newName = nameInput.getText();
        if (currentKind == ObjectKind.HOST || currentKind == ObjectKind.NETWORK)
          setDescriptionEnabled(!newName.isEmpty());
      }
    });

    // this adapter locks/unlocks fields as appropriate to the type of address entered.
    typeCombo.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent ae)
      {
        // The kind is stored in the shared static before applyKind runs, so the name listener
        // already sees the new kind.
        currentKind = (ObjectKind)typeCombo.getSelectedItem();
        applyKind(currentKind);
        updateNatPanelEnabled();
        repaintPanel();
      }
    });

    // 96 is 32|64, NETWORK plus RANGE; only that exact mask starts the panel on RANGE, and any
    // other mask starts on HOST. The action listener is registered first, so this selection
    // already runs applyKind for the initial kind.
    if (allowedKinds == 96)
      currentKind = ObjectKind.RANGE;
    else
      currentKind = ObjectKind.HOST;
    typeCombo.setSelectedItem(currentKind);

    // Registered before the radios are preselected, so choosing IPv6 below already runs
    // setIpv6Mode. Only the IPv6 radio is listened to: selecting IPv4 deselects it, which arrives
    // here as DESELECTED and turns IPv6 mode off.
    ipv6Radio.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        setIpv6Mode(e.getStateChange() == ItemEvent.SELECTED);
      }
    });

    // 0x200: IPv4 allowed, 0x400: IPv6 allowed.
    if((flags & 0x200) != 0 && (!ipv6Remembered || (flags & 0x400) == 0))
      ipv4Radio.setSelected(true);
    else
      ipv6Radio.setSelected(true);

    // Worked example: with flags 0x600 and ipv6Remembered true, the IPv6 radio is chosen above.
    // With flags 0x200 alone, IPv4 is chosen and this row is hidden, because 0x200 & 0x600 gives
    // 0x200, not 0x600.
    ExtendedFormBuilder.setRowVisible(ipVersionLabel, (flags & 0x600) == 0x600);
  }


  void repaintPanel()
  {
    repaint();
  }

  /**
   * True when the auto NAT box is ticked or the object already carries a NAT rule. saveObject uses
   * it to refuse an IPv6 address with NAT when ipv6Allowed is false.
   */
  private boolean hasNatConfiguration()
  {
    return (natPanel != null && natPanel.autoNatCheck.isSelected()) ||
        (networkObject instanceof NetworkObject2 && ((NetworkObject2)networkObject).getNatRule() != null);
  }

  /**
   * Enable/disable the NAT panel based on whether we are in an allowed state.
   */
  private void updateNatPanelEnabled()
  {
    // Called after type and IP version changes. For example, editing an object while ipv6Allowed
    // is false disables the auto NAT box, and the FQDN kind disables it in every case.
    if (natSupported)
      natPanel.autoNatCheck.setEnabled((ipv6Allowed || !editing) && typeCombo.getSelectedItem() != ObjectKind.FQDN);
  }

  /**
   * Apply a state change to the panel. This makes controls selected using the type field visible/invisible.
   *
   * @param kind the user selected kind.
   */
  private void applyKind(ObjectKind kind)
  {
    // Every case sets all seven row states, so nothing carries over from the previous kind. Each
    // setter that hides a field also clears its text, which keeps stale input out of resolveKind,
    // parseAddress and saveObject.
    switch (kind)
    {
      case NETWORK:
        setNameOptional(true);
        setIpVersionVisible(true);
        setIpAddressEnabled(true);
        setNetmaskEnabled(true);
        setRangeMode(false);
        setFqdnEnabled(false);
        // Host and network show a description only while a name is present, matching the name
        // listener; range and FQDN always show it.
        setDescriptionEnabled(!nameInput.getText().isEmpty());
        break;
      case HOST:
        setNameOptional(true);
        setIpVersionVisible(true);
        setIpAddressEnabled(true);
        setNetmaskEnabled(false);
        setRangeMode(false);
        setFqdnEnabled(false);
        setDescriptionEnabled(!nameInput.getText().isEmpty());
        break;
      case RANGE:
        setNameOptional(false);
        setIpVersionVisible(true);
        setIpAddressEnabled(true);
        setNetmaskEnabled(false);
        setRangeMode(true);
        setFqdnEnabled(false);
        setDescriptionEnabled(true);
        break;
      case FQDN:
        setNameOptional(false);
        setIpVersionVisible(true);
        setIpAddressEnabled(false);
        setNetmaskEnabled(false);
        setRangeMode(false);
        setFqdnEnabled(true);
        setDescriptionEnabled(true);
        break;
      case DUMMY:
        setNameOptional(true);
        setIpVersionVisible(false);
        setIpAddressEnabled(false);
        setNetmaskEnabled(false);
        setRangeMode(false);
        setFqdnEnabled(false);
        setDescriptionEnabled(!nameInput.getText().isEmpty());
        break;
    }
  }

  /**
   * Clearing on hide means a description typed before the name was erased is not saved.
   */
  private void setDescriptionEnabled(boolean state)
  {
    ExtendedFormBuilder.setRowVisible(descriptionField, state);
    if (!state)
      descriptionField.setText("");
  }

  private void setIpAddressEnabled(boolean state)
  {
    // Hiding clears the address, so for FQDN and DUMMY no old address text remains.
    ExtendedFormBuilder.setRowVisible(ipAddressField, state);
    if (!state)
      ipAddressField.setText("");
  }

  private void setIpVersionVisible(boolean state)
  {
    ExtendedFormBuilder.setRowVisible(ipVersionLabel, state);
  }

  private void setNetmaskEnabled(boolean state)
  {
    ExtendedFormBuilder.setRowVisible(netmaskField, state);
    if (!state)
      netmaskField.setText("");
  }

  /**
   * Range mode relabels the first address as the start and shows the end row. Leaving range mode
   * clears the end address, so resolveKind and validateRange never see an old value.
   */
  private void setRangeMode(final boolean rangeMode)
  {
    if (rangeMode)
    {
      ipAddressLabel.setText("Start Address:");
    }
    else
    {
      ipAddressLabel.setText("IP Address:");
      endAddressField.setText("");
    }
    ExtendedFormBuilder.setRowVisible(endAddressField, rangeMode);
  }

  private void setFqdnEnabled(boolean state)
  {
    // Clearing the FQDN text on hide keeps resolveKind from treating a stale FQDN as filled in.
    if (!state)
      fqdnField.setText("");
    ExtendedFormBuilder.setRowVisible(fqdnLabel, state);
  }

  /**
   * The label says optional only when the kind allows an empty name and the NAT section is absent.
   * With NAT shown, saveObject always takes the NetworkObject2 path, where validateName checks the
   * name of a new object.
   */
  private void setNameOptional(boolean state)
  {
    if (state && !natSupported)
      nameLabel.setText(optionalNameLabelText);
    else
      nameLabel.setText(nameLabelText);
  }

  private void buildLayout() throws Exception
  {
    // Kinds are added in the order Host, Range, Network, FQDN, and only when their bit is in
    // allowedKinds. Range also needs device feature 169, and FQDN needs feature 210.
    if ((allowedKinds & ObjectKind.HOST.getCode()) != 0)  // Host object
      typeCombo.addItem(ObjectKind.HOST);
    if (deviceContext.isFeatureEnabled(169) && (allowedKinds & ObjectKind.RANGE.getCode()) != 0)
      typeCombo.addItem(ObjectKind.RANGE);                  // Range object
    if ((allowedKinds & ObjectKind.NETWORK.getCode()) != 0)  // Network object
      typeCombo.addItem(ObjectKind.NETWORK);
    if (deviceContext != null && deviceContext.isFeatureEnabled(210)
        && (allowedKinds & ObjectKind.FQDN.getCode()) != 0)  // FQDN object
      typeCombo.addItem(ObjectKind.FQDN);

    //
    // Layout form.  Start with the header fields.
    //
    netmaskField.setText("255.255.255.0");
    netmaskField.clear();

    final ButtonGroup ipVersionButtons = new ButtonGroup();
    ipVersionButtons.add(ipv4Radio);
    ipVersionButtons.add(ipv6Radio);
    ExtendedFormBuilder ipVersionPanelBuilder = new ExtendedFormBuilder("default, rgap, default");
    ipVersionPanelBuilder.appendLinePair(ipv4Radio, ipv6Radio);

    // All rows are appended once, in this order; afterwards applyKind only changes their
    // visibility and contents.
    formBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow", false);
    formBuilder.appendLinePair(nameLabel, nameInput);
    formBuilder.appendLinePair(typeLabel, typeCombo);
    formBuilder.appendLinePair(ipVersionLabel, ipVersionPanelBuilder.getPanel());
    formBuilder.appendLinePair(ipAddressLabel, ipAddressField);
    formBuilder.appendLinePair(netmaskLabel, netmaskField);
    formBuilder.appendLinePair(endAddressLabel, endAddressField);
    formBuilder.appendLinePair(fqdnLabel, fqdnField);
    formBuilder.appendLinePair(descriptionLabel, descriptionField);
    // Starts outside range mode, so the end-address row is hidden before the first kind is
    // applied.
    setRangeMode(false);

    formBuilder.equalizeColumnWidth(1);

    // Fix the preferred size of the form at its current value.
    formBuilder.getPanel().setPreferredSize(formBuilder.getPanel().getPreferredSize());

    // The inner form, whose preferred size was fixed above, becomes this panel's first line; the
    // NAT section goes below it only when NAT is shown.
    ExtendedFormBuilder myBuilder = new ExtendedFormBuilder("pref:grow", this);
    myBuilder.appendLine(formBuilder.getPanel());

    // Add a collapsible section for the optional NAT fields.
    if (natSupported)
    {
      natSection.setContentPane(natPanel);
      myBuilder.appendParagraphGap();
      myBuilder.appendLine(natSection);
      // The NAT section starts collapsed; setNatEnabled or loadObject may expand it later.
      natSection.setCollapsed(true);
    }
  }

  void setFlags(int flags)
  {
    // Equal flags return at once. If the new flags drop bit 0x400, the IPv4 radio is forced on,
    // which through the IPv6 radio listener also turns IPv6 mode off.
    if (this.flags == flags)
      return;
    if ((flags & 0x400) == 0)
      ipv4Radio.setSelected(true);
    this.flags = flags;
    ExtendedFormBuilder.setRowVisible(ipVersionLabel, (flags & 0x600) == 0x600);
  }

  private void setIpv6Mode(boolean ipv6Mode)
  {
    // Only a real switch continues, so ipv6Remembered, the netmask label and field presentation,
    // and the NAT box state change once per toggle.
    if (this.ipv6Mode == ipv6Mode)
      return;
    this.ipv6Mode = ipv6Mode;
    ipv6Remembered = ipv6Mode;
    netmaskLabel.setShowingPrefix(ipv6Mode);
    netmaskField.setMultiLine(ipv6Mode);
    updateNatPanelEnabled();
  }

  public void setOwnerName(String owner)
  {
    ownerName = owner;
  }

  /**
   * Preset (before the panel is shown) the NAT enabled state of the panel.
   *
   * @param checked <code>true</code> enabled the NAT section.
   */
  public void setNatEnabled(boolean checked)
  {
    if (natSupported)
    {
      try
      {
        // The collapse runs before the checkbox is set. If a PropertyVetoException is thrown, the
        // exception is swallowed and the auto NAT box keeps its previous state.
        natSection.setCollapsed(!checked);
        natPanel.autoNatCheck.setSelected(checked);
      }
      catch (PropertyVetoException e)
      {
      }
    }
  }

  public void loadObject(NetworkObject obj)
  {
    // A null argument puts the panel in create mode and returns with the fields untouched.
    networkObject = obj;
    editing = networkObject != null;
    if (!editing)
      return;

    // The kind is selected first, and through applyKind that clears the hidden rows. The fields
    // are filled only afterwards, so that clearing cannot wipe the loaded values; an unknown type
    // code gives null here.
    typeCombo.setSelectedItem(ObjectKind.fromCode(obj.getTypeFlags()));
    typeCombo.setEnabled(true);

    // 1024 is the same family value that parseAddress and openNatEditor use for IPv6; any other
    // family selects IPv4.
    if (obj.getAddressFamily() == 1024)
      ipv6Radio.setSelected(true);
    else
      ipv4Radio.setSelected(true);

    final IpAddress addr = obj.getHost();
    if (addr != null)
      ipAddressField.setText(addr.toString());
    final Netmask mask = obj.getMask();
    if (mask != null)
      netmaskField.setText(mask.toString());

    // Only NetworkObject2 carries a name, range end, FQDN, description and NAT rule; other objects
    // take their description from the host address.
    if (obj instanceof NetworkObject2)
    {
      NetworkObject2 newObj = (NetworkObject2)obj;
      nameInput.setText(newObj.getName2());
      if (newObj.isRange())
        endAddressField.setText(newObj.getRangeEnd().toString());
      else if (newObj.isFqdn())
        fqdnField.setText(newObj.getFqdn());
      descriptionField.setText(newObj.getDescription3());

      // Let the panel do its thing to restore the NAT state.
      if (natSupported)
      {
        try
        {
          // The mapping may be null; the section then stays collapsed. The name fields are bound
          // again after loadRule.
          final NatMapping initialRule = newObj.getNatRule();
          natPanel.loadRule(initialRule);
          natPanel.setNameFields(nameInput, ipAddressField);
          natSection.setCollapsed(initialRule == null);
        }
        catch (PropertyVetoException e)
        {
          // Ignored.
        }
      }
    }
    else
      descriptionField.setText(addr.getDescription());
  }

  @Override
  public boolean isActive()
  {
    // Runs the full save logic with update false and checkOnly true.
    return saveObject(false, true);
  }

  private IpAddress parseAddress(JTextField addressField)
  {
    // Shows an error and returns null if the text fails the input check, or if it fails the format
    // check for the current IP version (1024 for IPv6, 512 for IPv4). Otherwise it returns the
    // equal address already registered in the primary blocks, or a new IpAddress when none is
    // registered.
    if (!FormValidator.validateInputField(this, addressField, 0, 2))
      return null;

    final int addressFormat = ipv6Mode ? 1024 : 512;
    if (!FormValidator.validateAddressFormat(this, addressField, addressFormat))
      return null;

    IpAddress drivenAddress = new IpAddress(addressField.getText().trim());
    // Reuse the matching address already known to the device, if any.
    IpAddress address = deviceContext.getPrimaryBlocks().getRegisteredAddress(drivenAddress);
    if (address == null)
      address = drivenAddress;

    return address;
  }

  /**
   * Validates the name of a new object based on the naming rules of the object.
   *
   * @return <code>true</code> or <code>false</code>
   */
  public boolean validateName(final String name)
  {
    final String error;
    // The naming rules live in NetworkObject2.validateName, which returns an error text or null;
    // on an error the text is shown and focus moves to the name field.
    if ((error = NetworkObject2.validateName(name)) != null)
    {
      FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, nameInput, error);
      return false;
    }

    return true;
  }

  public boolean validateAddressMatch(final String netmaskStr, final Netmask netmask, final IpAddress address, final JTextField field)
  {
    // Validate address and netmask
    if (ipv6Mode)
    {
      IpAddress driven = address.maskedTo(netmask);
      if (!address.sameAddress(driven))
      {
        FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, field,
            "The IP Address " + field.getText().trim() + " does not match with prefix length " +
                netmaskStr + ".\n- To specify a network use " + driven + "/" + netmaskStr +
                ".\n- To specify a host use " + field.getText().trim() + "/128.");
        return false;
      }
    }
    else
    {
      IpAddress driven = address.networkAddress(netmask);
      if (!address.sameAddress(driven))
      {
        FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, field,
            "The IP Address " + field.getText().trim() + " does not match with Netmask " +
                netmaskStr + ".\n- To specify a network use " + driven + "/" + netmaskStr +
                ".\n- To specify a host use " + field.getText().trim() + "/255.255.255.255.");
        return false;
      }
    }
    return true;
  }

  public boolean validateRange()
  {
    IpAddress startAddr = parseAddress(ipAddressField);
    if (startAddr == null)
      return false;

    if (startAddr.isIpv6() && !ipv6Allowed)
    {
      FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, ipAddressField, "Start Address cannot be IPv6.");
      return false;
    }
    IpAddress endAddr = parseAddress(endAddressField);
    if (endAddr == null)
      return false;

    if (endAddr.isIpv6() && !ipv6Allowed)
    {
      FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, endAddressField, "End Address cannot be IPv6.");
      return false;
    }

    if (startAddr.isIpv6() != endAddr.isIpv6())
    {
      FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, endAddressField,
          "Start and End Addresses must be the same IP type.");
      return false;
    }

    if (endAddr.isLessOrEqual(startAddr))
    {
      String msg = "The Ending IP Address must be greater than the Starting IP Address.";
      if (endAddr.sameAddress(startAddr))
        msg += "\nUse Host to specify a single address.";
      FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, endAddressField, msg);
      return false;
    }

    return true;
  }

  /**
   * Returns the network object instance built from this panel. Returns null if there is no created object.
   *
   * @return network object instance
   */
  public NetworkObject getNetworkObject()
  {
    // The test resembles saveObject's choice of path but has no FQDN or feature check. Otherwise
    // the object comes from the older panel, or null when openNatEditor never ran.
    if (natSupported || nameInput.getText().length() != 0 || typeCombo.getSelectedItem() == ObjectKind.RANGE)
      return networkObject;
    else
      // The object was built by the legacy object panel.
      return objectPanel == null? null : objectPanel.networkObject;
  }

  /**
   * A range becomes DUMMY only when both addresses are empty, and a network only when both address
   * and netmask are empty. A half-filled entry therefore keeps its kind and is validated as usual;
   * a HOST with an empty address becomes DUMMY.
   */
  private ObjectKind resolveKind(ObjectKind kind)
  {
    // An entry whose address fields are empty becomes a DUMMY object.
    if(kind == ObjectKind.HOST)
    {
      if(ipAddressField.getText().isEmpty())
        kind = ObjectKind.DUMMY;
    }
    else if(kind == ObjectKind.RANGE)
    {
      if(ipAddressField.getText().isEmpty() && endAddressField.getText().isEmpty())
        kind = ObjectKind.DUMMY;
    }
    else if(kind == ObjectKind.NETWORK)
    {
      if(ipAddressField.getText().isEmpty() && netmaskField.getText().isEmpty())
        kind = ObjectKind.DUMMY;
    }
    else if(kind == ObjectKind.FQDN)
    {
      if(fqdnField.getText().isEmpty())
        kind = ObjectKind.DUMMY;
    }
    return kind;
  }

  public boolean saveObject(boolean update, boolean checkOnly)
  {
    // Returns true on success and false after showing an error. update true adopts an existing
    // object with the same key instead of rejecting it; checkOnly is passed only to the older
    // panel through openNatEditor.
    final String name = nameInput.getText().trim();
    ObjectKind objectKind = (ObjectKind)typeCombo.getSelectedItem();
    // Empty entries become DUMMY only on an update when the current device has forward references
    // enabled.
    if(update && MainFrameController.currentDevice().isForwardReferenceEnabled())
    {
      objectKind = resolveKind(objectKind);
    }

    // Named, range and FQDN objects, and objects with the NAT panel, are built as NetworkObject2.
    if (deviceContext.isFeatureEnabled(169) &&
        (natSupported || name.length() != 0 || objectKind == ObjectKind.RANGE || objectKind == ObjectKind.FQDN))
    {
      // A new object, or an edited NetworkObject2, gets its name checked here. An edited older
      // object skips this check, because its branch below checks the name itself before promoting
      // it.
      if (editing && !(networkObject instanceof NetworkObject2) || validateName(name))
      {
        IpAddress addr = null;
        // DUMMY and FQDN have no address to parse, so addr stays null for them.
        if (objectKind != ObjectKind.DUMMY && objectKind != ObjectKind.FQDN) // real type
        {
          addr = parseAddress(ipAddressField);
          if(addr == null)
            return false;
          if (!ipv6Allowed && addr.isIpv6() && hasNatConfiguration())
          {
            FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, ipAddressField, "IP Address other than version 4 is not supported.");
            return false;
          }
        }

        if (objectKind == ObjectKind.RANGE)
        {
          // Validate both range addresses. This will check for IP version matching.
          if (!validateRange())
            return false;
        }

        Netmask mask = null;

        if (objectKind == ObjectKind.NETWORK)
        {
          String netmaskStr = netmaskField.getText();
          // An IPv6 network with an empty mask is read as prefix 128; the mask must then be valid
          // for the current IP version and must match the address.
          if (addr.isIpv6() && netmaskStr.length() == 0)
            netmaskStr = "128";
          if (!Netmask.isValidMask(netmaskStr, ipv6Mode))
          {
            FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, netmaskField.getActiveField(),
                "The Netmask is an invalid netmask.");
            return false;
          }

          mask = new Netmask(netmaskStr, ipv6Mode);

          // Validate address and netmask
          if (!validateAddressMatch(netmaskStr, mask, addr, ipAddressField))
            return false;
        }

        if (objectKind == ObjectKind.FQDN && !FormValidator.validateInputField(this, fqdnField, 127, 19))
          return false;

        if (!FormValidator.validateInputField(this, descriptionField, 200, 1))
          return false;

        // Check the state of some of the NAT panel options.
        if (natSupported && !natPanel.isActive())
          return false;

        final String description = descriptionField.getText().trim();

        // Validate name uniqueness
        final NatPolicy defaultSecondaryBlock = ownerName == null ? deviceContext.getPrimaryBlocks() : deviceContext.getSecondaryBlocks();
        // Checked for non-empty names on new objects, on legacy objects under edit (promoted
        // below) and when a NetworkObject2 is renamed, so an unchanged name is not tested against
        // itself. Without an owner name the primary blocks are searched, otherwise the secondary ones.
        if (name.length() > 0 && (!editing || !(networkObject instanceof NetworkObject2) ||
            !((NetworkObject2)networkObject).getName2().equals(name)))
        {
          final ServiceObjectTable nameTable = deviceContext.getNameTable();
          if (nameTable.findServiceByKey(name) != null || nameTable.findNetworkGroup(name) != null ||
              defaultSecondaryBlock.getNetworkGroupByName(name) != null)
          {
            FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, nameInput, "Name " + name +
                " is already in use in either a service object, network object," +
                "service group or network group.  Enter a different name.");
            return false;
          }
        }

        NetworkObject2 newObj;
        switch (objectKind)
        {
          case NETWORK:
            newObj = new NetworkObject2(name, addr, mask);
            break;
          case HOST:
            newObj = new NetworkObject2(name, addr);
            break;
          case RANGE:
            // The end field is parsed again here; validateRange has already accepted it.
            newObj = new NetworkObject2(name, addr, parseAddress(endAddressField));
            break;
          case FQDN:
            // The family is 1024 when the IPv6 radio is selected, otherwise 512.
            newObj = new NetworkObject2(name, fqdnField.getText(), ipv6Radio.isSelected()? 1024 : 512);
            break;
          case DUMMY:
            IpAddress dummyAddress = new IpAddress(IpAddress.EMPTY);
            newObj = new NetworkObject2(name, dummyAddress, deviceContext.isForwardReferenceEnabled());
            break;
          default:
            newObj = null;
            break;
        }

        // Set the description of the object to be created.
        newObj.setDescription3(description.length() > 0 ? description : null);

        // Set the owner name of the object.
        newObj.setObjectName(ownerName);
        // FQDN objects carry no NAT information.
        if(!newObj.isFqdn())
        {
          // Validate the NAT configuration if the panel shows NAT.
          if (natSupported)
          {
            // The rule may be null; setNatRule below is still called, so the new object then
            // carries no NAT rule.
            NatMapping newRule = natPanel.getLoadedRule();
            if (newRule != null)
            {
              AbstractNetworkObject origNetwork = newRule.getTranslatedObject();
              // No original object: build one from the rule's interface name and address version.
              if (origNetwork == null && newRule.isInterface())
              {
                // An interface rule without a translated object gets a ServiceObject built from
                // the rule's destination interface and address version.
                origNetwork = new ServiceObject(newRule.getDestinationInterface(), newRule.isIpv6()? 1024 : 512);
              }

              // Do a final verification to allow the editing.
              final NatRule2.NatError error = NatRule2.validateAddressMapping
                  (newRule.isStatic() ? NatRule2.NatMode.STATIC : NatRule2.NatMode.DYNAMIC, newObj, origNetwork,
                      newRule.isNetToNet());

              // Something failed, let the user try again.
              if (error != null)
              {
                final JComponent component;
                // The error type picks the field that gets focus: the mapped address editor, the
                // NAT type combo or the netmask; any other type goes to the IP address field.
                switch (error.getType())
                {
                  case MAPPED:
                    component = natPanel.translatedAddrEditor;
                    break;
                  case MODE:
                    component = natPanel.natTypeCombo;
                    break;
                  case PREFIX:
                    component = netmaskField.getActiveField();
                    break;
                  default:
                    component = ipAddressField;
                    break;
                }
                FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, component, error.getMessage());
                return false;
              }
            }

            newObj.setNatRule(newRule);
          }
        }

        // Locate an existing object with the same key, if any.
        AbstractNetworkObject existingObject = defaultSecondaryBlock.findObjectByKey(newObj.getObjectKey());
        // Saving goes ahead when the key's holder is the object under edit, or when it is not a
        // NetworkObject2, which includes no match at all. A different NetworkObject2 with the same
        // key counts as a duplicate.
        if(existingObject == networkObject || !(existingObject instanceof NetworkObject2))
        {
          if(editing)
          {
            // An unchanged edit succeeds with no side effects.
            if(networkObject.equals(newObj))
              return true;
            // try to edit the existing object
            if(networkObject instanceof NetworkObject2)
            {
              NetworkObject2 natObj = (NetworkObject2)networkObject;
              if(!natObj.isEqualTo(newObj))
              {
                if(checkEditAllowed(natObj, newObj))
                {
                  // For an owned object, the new object is recorded as a pending add and a clone
                  // of the old one as a pending removal under the new key. The clone is taken
                  // before mergeFrom overwrites natObj, so it keeps the old state.
                  if(ownerName != null)
                  {
                    defaultSecondaryBlock.getPendingAdds().addObject(newObj);
                    NetworkObject2 oldObj = (NetworkObject2)networkObject.clone();
                    defaultSecondaryBlock.getPendingRemovals().putObject(newObj.getObjectKey(), oldObj);
                  }
                  // The edit is merged into the existing instance, so rules and groups holding
                  // that instance see the new values.
                  natObj.mergeFrom(newObj);
                }
                else
                  return false;
              }
            }
            else
            {
              // An unnamed older object that is not a range and has no auto NAT stays on the older
              // path. Otherwise it is promoted to a NetworkObject2 registered through
              // addNatRuleInstance, and access rules and groups are repointed to the new instance.
              if(name.length() <= 0 && objectKind != ObjectKind.RANGE && !(natSupported && natPanel.autoNatCheck.isSelected()))
                return openNatEditor(update, checkOnly, objectKind);
              if(!validateName(name))
                return false;
              NetworkObject2 newObjRule = defaultSecondaryBlock.addNatRuleInstance(newObj);
              replaceObjectReferences(networkObject, newObjRule);
              networkObject = newObjRule;
            }
          }
          else
            networkObject = defaultSecondaryBlock.addNatRuleInstance(newObj);

          return true;
        }
        else
        {
          // update adopts the existing object; otherwise the duplicate is reported on the address
          // field.
          if(update)
          {
            networkObject = (NetworkObject2)existingObject;
            return true;
          }
          else
          {
            FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, ipAddressField, "The Network object you are creating already exists.");
            return false;
          }
        }
      }
      else
        return false;
    }

    return openNatEditor(update, checkOnly, objectKind);
  }

  /**
   * Copies this panel's input into a new NetworkObjectPanel, and that panel's saveNetworkObject
   * does the validation and saving. HOST sends the full host mask for the IP version instead of
   * the netmask field, which applyKind left empty. The name is copied only when feature 169 is
   * off, and on success that panel's object becomes this panel's networkObject.
   */
  private boolean openNatEditor(boolean update, boolean checkOnly, ObjectKind objectKind)
  {
    // Use the legacy dialog panel for creating the object.
    objectPanel = new NetworkObjectPanel(ipv6Mode? 1024 : 512, allowedKinds, deviceContext, manager);
    objectPanel.networkObject = networkObject;
    objectPanel.ipAddressField.setText(ipAddressField.getText().trim());
    if (objectKind == ObjectKind.HOST)
    {
      NetworkMask nm = ipv6Mode? NetworkMask.IPV6_HOST_MASK : NetworkMask.FULL_MASK;
      Netmask netmask = new Netmask(nm);
      objectPanel.netmaskField.setText(netmask.toString());
    }
    else
      objectPanel.netmaskField.setText(netmaskField.getText());
    if (!deviceContext.isFeatureEnabled(169))
      objectPanel.nameField.setText(nameInput.getText());
    objectPanel.descriptionField.setText(descriptionField.getText());
    boolean success = objectPanel.saveNetworkObject(update, checkOnly);
    if (success)
      networkObject = objectPanel.networkObject;
    return success;
  }


  private boolean isUsedByDynamicNat(final NetworkObject2 netObj)
  {
    // True as soon as any NAT rule object in the primary blocks reports isActivelyUsedBy for
    // netObj.
    for (NetworkObject2 object : deviceContext.getPrimaryBlocks().getNatRules())
    {
      if (object.isActivelyUsedBy(netObj))
        return true;
    }
    return false;
  }

  private boolean checkEditAllowed(final NetworkObject2 oldObj, final NetworkObject2 newObj)
  {
    // Checks stop at the first failure. First, turning a non-network into a network is refused
    // when a primary-block NAT rule uses the object. Then each NatMapping and each ManualNatRule
    // on the old object must accept the change. Finally, when ipv6Allowed is false, an IP version
    // change is refused if access rules or network object groups use the object.
    if (newObj.isNetwork() && !oldObj.isNetwork() && isUsedByDynamicNat(oldObj))
    {
      FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, ipAddressField,
          "Unable to change to Network type. This object is used in Dynamic NAT.");
      return false;
    }

    String msg;
    Collection<NatMapping> mappings = oldObj.collectInstances(NatMapping.class);
    for (Iterator<NatMapping> mapItr = mappings.iterator(); mapItr.hasNext(); )
    {
      final NatMapping mapping = mapItr.next();
      if ((msg = mapping.validateTranslation(oldObj, newObj)) != null)
      {
        FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, ipAddressField,
            "The editing operation will modify NAT of a Network Object. The modification cannot be completed because:\n" + msg);
        return false;
      }
    }

    Collection<ManualNatRule> manualRules = oldObj.collectInstances(ManualNatRule.class);
    for (Iterator<ManualNatRule> ruleItr = manualRules.iterator(); ruleItr.hasNext(); )
    {
      final ManualNatRule rule = ruleItr.next();
      if ((msg = rule.validate(oldObj, newObj)) != null)
      {
        FormValidator.showErrorAndFocus(NetworkObjectPanel2.this, ipAddressField,
            "The editing operation will modify a NAT Rule. The modification of the NAT rule cannot be completed because:\n" +
                msg);
        return false;
      }
    }

    if (!ipv6Allowed && newObj.getAddressFamily() != oldObj.getAddressFamily())
    {
      if (!oldObj.collectInstances(ExtendedAccessRule.class).isEmpty())
      {
        MessageDialog.showLevelOwned(NetworkObjectPanel2.this, "Unable to change the IP version.  This object is used by an Access Rule.", 2);
        return false;
      }

      if (!oldObj.collectInstances(NetworkObjectGroup2.class).isEmpty())
      {
        MessageDialog.showLevelOwned(NetworkObjectPanel2.this, "Unable to change the IP version.  This object is used by a Network Object Group.", 2);
        return false;
      }
    }

    return true;
  }

  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

  @Override
  public String getCaption()
  {
    return "add_network_obj";
  }

  public void onInputMethodTextChanged(InputMethodEvent event)
  {
  }

  private void replaceObjectReferences(final NetworkObject oldObj, final NetworkObject newObj)
  {
    // Source and destination are compared by identity and replaced separately, so a rule using the
    // old object on both sides has both replaced.
    Collection<ExtendedAccessRule> accessRules = oldObj.collectInstances(ExtendedAccessRule.class);
    for (Iterator<ExtendedAccessRule> itr1 = accessRules.iterator(); itr1.hasNext();)
    {
      final ExtendedAccessRule accessRule = itr1.next();
      if (accessRule.getSource() == oldObj)
        accessRule.setSource(newObj);
      if (accessRule.getDestination() == oldObj)
        accessRule.setDestination(newObj);
    }

    // Only groups in the primary blocks are updated; in each one, the old member is removed and
    // the new one added.
    for (NetworkObjectGroup2 nog : deviceContext.getPrimaryBlocks().getNetworkGroups())
    {
      if (nog.hasMember(oldObj))
      {
        nog.removeMember(oldObj);
        nog.addMember(newObj);
      }
    }
  }

}
