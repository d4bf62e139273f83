/*
 * A wizard page that lets the user pick how the outside, inside and optional DMZ interfaces get
 * their addresses (PPPoE, DHCP or static IP with mask) and keeps that choice in step with the
 * interface configs that services holds. onShow sets control visibility and titles, then loadRow
 * fills each row from its config, and updateEnabledState greys out the address fields that do not
 * apply. validate checks the rows in order, and apply writes the widget state back through
 * saveInterface. reset copies the values in cacheServices' firewall back onto the working
 * interfaces. The methods that take an index use it to pick one row of form widgets, and any index
 * other than outside or inside falls to the DMZ row.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.SubnetMaskComboBox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Each item event from the row widgets comes back through itemStateChanged. The static helpers
 * need no form and share the index scheme with the row methods.
 */
public class InterfacePanel2 extends WizardPage implements ItemListener
{
   /**
    * Row indexes. They also index interfaceTypeNames and interfaceNames, so the array order must
    * stay 0 outside, 1 DMZ, 2 inside.
    */
   public static final int OUTSIDE_INDEX = 0;

   public static final int DMZ_INDEX = 1;

   public static final int INSIDE_INDEX = 2;

   /**
    * Labels used when services.useTypeNames() is true. Otherwise getInterfaceLabel takes them from
    * interfaceNames.
    */
   private static final String[] interfaceTypeNames = new String[] {
      "Internet", "Home", "Business" };

   private static final String[] interfaceNames = new String[] {
      "Outside", "DMZ", "Inside" };

   /**
    * The same object as the superclass's panel, cast once so the row widgets can be reached by
    * name.
    */
   private InterfaceIpPage form;

   public InterfacePanel2(String url, ManagerApplet applet)
   {
      super(new InterfaceIpPage(), url, applet);

      // The form is built in the super call, so it can only be recovered from panel after super
      // returns.
      form = (InterfaceIpPage) panel;
      // Gives the form a reference back to this page.
      form.setPage(this);

      addListeners();
   }

   private void addListeners()
   {
      // The gateway field and label are hidden on every row, yet setRowEnabled still toggles the
      // label's enabled state.
      form.gateway.setVisible(false);
      form.gatewayLabel.setVisible(false);

      // Every mode radio and default-route checkbox of the three rows reports here, so any click
      // re-runs updateEnabledState for all rows.
      form.outsidePppoe.addItemListener(this);
      form.outsideDhcp.addItemListener(this);
      form.defaultRouteDhcp.addItemListener(this);
      form.outsideStatic.addItemListener(this);
      form.insidePppoe.addItemListener(this);
      form.insideDhcp.addItemListener(this);
      form.insideRouteDhcp.addItemListener(this);
      form.insideStatic.addItemListener(this);
      form.dmzPppoe.addItemListener(this);
      form.dmzDhcp.addItemListener(this);
      // dmzRouteDhcp is the DMZ row's default-route checkbox, as the row mappings below
      // show.
      form.dmzRouteDhcp.addItemListener(this);
      form.dmzStatic.addItemListener(this);
   }

   /**
    * Only hides the PPPoE radios. Their selection state is untouched, so saveInterface still reads
    * isSelected from them.
    */
   private void hidePppoeControls()
   {
      form.outsidePppoe.setVisible(false);
      form.insidePppoe.setVisible(false);
      form.dmzPppoe.setVisible(false);
   }

   /**
    * Despite the name, this also hides the DHCP radio and default-route checkbox of each row. The
    * address fields and mask boxes stay visible.
    */
   private void hideStaticControls()
   {
      // outside controls.
      form.outsideDhcp.setVisible(false);
      form.defaultRouteDhcp.setVisible(false);
      form.outsideStatic.setVisible(false);

      // inside controls.
      form.insideDhcp.setVisible(false);
      form.insideRouteDhcp.setVisible(false);
      form.insideStatic.setVisible(false);

      // dmz controls.
      form.dmzDhcp.setVisible(false);
      form.dmzRouteDhcp.setVisible(false);
      form.dmzStatic.setVisible(false);
   }

  @Override
  public void enter() {
    // The superclass's enter runs first, then onShow refreshes the page, so each entry to the page
    // reloads it from the current configs.
    super.enter();
    onShow();
  }

  @Override
  public void onShow()
   {
      // Visibility is set first, then titles, then values. loadInterfaceFields ends by recomputing
      // enabled state from the freshly set radios.
      updateAddressControls();

      // With type names the title reads "Internet IP Address", and otherwise "Outside IP Address".
      form.outsideSubnetField.setTitle(getInterfaceLabel(services.useTypeNames(),
            OUTSIDE_INDEX)
            + " IP Address");

      form.insideSubnetField.setTitle(getInterfaceLabel(services.useTypeNames(),
            INSIDE_INDEX)
            + " IP Address");

      form.dmzSubnetField.setTitle(getInterfaceLabel(services.useTypeNames(), DMZ_INDEX)
            + " IP Address");

      loadInterfaceFields();
   }

   private void updateAddressControls()
   {
      // Show dmz address controls only if dmz is enabled.
      form.setDmzVisible(services.isDmzEnabled());
      form.dmzSubnetField.setVisible(services.isDmzEnabled());

      // Hide pppoe and dhcp, if not supported by device.
      if (!services.getFirewall().isFeatureEnabled(6))
      {
         hidePppoeControls();
      }

      if (!services.getFirewall().isFeatureEnabled(5))
      {
         hideStaticControls();
      }
   }

  private void loadInterfaceFields() {
    // Outside and inside always load. DMZ loads only when enabled, but its widgets still take part
    // in updateEnabledState.
    loadRow(OUTSIDE_INDEX);
    loadRow(INSIDE_INDEX);

    if (services.isDmzEnabled()) {
      loadRow(DMZ_INDEX);
    }

    updateEnabledState();
  }

  @Override
  public void apply()
   {
      // Mirrors loadInterfaceFields: the DMZ row is written only when enabled, so its widgets are
      // otherwise ignored.
      saveInterface(OUTSIDE_INDEX);
      saveInterface(INSIDE_INDEX);

      if (services.isDmzEnabled()) {
         saveInterface(DMZ_INDEX);
      }
   }

   /**
    * Picks the row's widgets, then writes the PPPoE and DHCP flags straight from the radio states.
    * The default route is touched only when DHCP is selected, and the address only when static is
    * selected. With static selected and the IP field empty, both ipAddress and ipMask become null.
    * With DHCP or PPPoE selected, any stored address is left as it was.
    */
   public void saveInterface(int index)
   {
      // Save address info.
      FirewallInterface it = getInterfaceConfig(index);
      JRadioButton pppoe = null, dhcp = null, staticIp = null;
      JCheckBox defroute = null;
      JTextField addr = null;
      SubnetMaskComboBox mask = null;

      if (index == OUTSIDE_INDEX)
      {
         pppoe = form.outsidePppoe;
         dhcp = form.outsideDhcp;
         defroute = form.defaultRouteDhcp;
         staticIp = form.outsideStatic;
         addr = form.outsideIp;
         mask = form.outsideMaskBox;
      }
      else if (index == INSIDE_INDEX)
      {
         pppoe = form.insidePppoe;
         dhcp = form.insideDhcp;
         defroute = form.insideRouteDhcp;
         staticIp = form.insideStatic;
         addr = form.insideIp;
         mask = form.insideMaskBox;
      }
      else
      // dmz
      {
         pppoe = form.dmzPppoe;
         dhcp = form.dmzDhcp;
         defroute = form.dmzRouteDhcp;
         staticIp = form.dmzStatic;
         addr = form.dmzIp;
         mask = form.dmzMaskBox;
      }

      // Update interface
      it.setPppoeEnabled(pppoe.isSelected());
      it.setDhcpEnabled(dhcp.isSelected());
      if (dhcp.isSelected())
      {
          it.getDhcpClient ( ).setDefaultRoute ( defroute.isSelected ( ) );
      }

      if (staticIp.isSelected())
      {
        if (!isFieldEmpty(addr))
        {
          it.ipAddress = new IpAddress(getFieldText(addr));
          it.ipMask = new NetworkMask(getComboText(mask));
        }
        else
        {
          it.ipAddress = null;
          it.ipMask = null;
        }
      }

      // Clean up pppoe if necessary
      FirewallInterface oldIf = cacheServices.getFirewall().findInterface(it
            .getDisplayName());

      // Cleanup runs only when PPPoE was on before and is now off. For example, with old group
      // "g1" that no other interface uses, the rule-set entry named "g1" is removed.
      if (oldIf != null && oldIf.isPppoeEnabled() && !pppoe.isSelected())
      {
         String name = oldIf.getPppoeClient().getGroupName();

         // if interface is associated with group.
         if (name != null && !name.equals("")
               && !services.isPppoeGroupInUse(name))
         {
            services.getRuleSetConfig().removeEntryByName(name);
         }
      }
   }

   @Override
   public String getSummary()
   {
      // Built by appending one block per row, and each block starts with a newline.
      StringBuffer summary = new StringBuffer();

      summary.append(describeInterface(OUTSIDE_INDEX));
      summary.append(describeInterface(INSIDE_INDEX));

      if (services.isDmzEnabled())
      {
         summary.append(describeInterface(DMZ_INDEX));
      }

      return summary.toString();
   }

   /**
    * The heading is the row label plus " Interface", followed by the display name in brackets when
    * a config exists. For DHCP on the outside row with type names this gives "\nInternet
    * Interface(<display name>):\n    <nameif>, Configured as DHCP Client". PPPoE wins over DHCP,
    * which wins over a static address.
    */
   private static StringBuffer describeInterface(int index)
   {
      FirewallInterface it = getInterfaceConfig(index);

      StringBuffer text = new StringBuffer("\n"
            + getInterfaceLabel(services.useTypeNames(), index)
            + " Interface");

      if (it != null)
      {
         text.append("(" + it.getDisplayName() + "):");
      }

      if (it != null)
      {
         String ipAddr = "IP Address not Defined";

         if (it.isPppoeEnabled())
         {
            ipAddr = "Configured as PPPoE Client";
         }
         else if (it.isDhcpEnabled())
         {
            ipAddr = "Configured as DHCP Client";
         }
         else
         {
            // An address whose text is empty counts as not defined, so the default message stays.
            if (it.getPrimaryIp() != null
                  && !it.getPrimaryIp().toString().equals(""))
            {
               ipAddr = it.getPrimaryIp().toString();
            }
         }

         text.append("\n    " + it.getNameIf() + ", " + ipAddr);
      }
      else
      {
         text.append("\n    None");
      }

      return text;
   }

   @Override
   public boolean validate()
   {
      // Stops at the first failing row, outside then inside then DMZ, so at most one error dialog
      // is raised.
      if (!validateInterface(OUTSIDE_INDEX))
      {
         return false;
      }

      if (!validateInterface(INSIDE_INDEX))
      {
         return false;
      }

      if (services.isDmzEnabled()
            && !validateInterface(DMZ_INDEX))
      {
         return false;
      }

      return true;
   }

   /**
    * A row in PPPoE mode passes with no checks. DHCP only goes through the failover warning.
    * Static checks the address, then the mask, then rejects a host mask.
    */
   private boolean validateInterface(int index)
   {
      JRadioButton dhcp = null;
      JRadioButton staticIp = null;
      JTextField ip = null;
      SubnetMaskComboBox subnet = null;
      JLabel ipLabel = null;

      if (index == OUTSIDE_INDEX)
      {
         dhcp = form.outsideDhcp;
         staticIp = form.outsideStatic;
         ip = form.outsideIp;
         subnet = form.outsideMaskBox;
         ipLabel = form.outsideIpLabel;
      }
      else if (index == INSIDE_INDEX)
      {
         dhcp = form.insideDhcp;
         staticIp = form.insideStatic;
         ip = form.insideIp;
         subnet = form.insideMaskBox;
         ipLabel = form.insideIpLabel;
      }
      else
      {
         dhcp = form.dmzDhcp;
         staticIp = form.dmzStatic;
         ip = form.dmzIp;
         subnet = form.dmzMaskBox;
         ipLabel = form.dmzIpLabel;
      }

      // Check failover for dhcp; validate static address data only if selected
      if (dhcp.isSelected())
      {
         if (!checkDhcpFailover()) return false;
      }
      else
      if (staticIp.isSelected())
      {
         // mandatory is false only when both the IP field and the mask combo are empty. Filling
         // either one makes both checks strict.
         boolean mandatory = (staticIp.isSelected() && (!isFieldEmpty(ip) || !isComboEmpty(subnet)));
         if (!checkIpAddress(ip, ipLabel, mandatory))
         {
            return false;
         }

         if (!checkNetmask(subnet, ipLabel, mandatory))
         {
            return false;
         }

         // 255.255.255.255 isn't a valid netmask.
         String netmask = getComboText(subnet);

         if (netmask.equals("255.255.255.255"))
         {
            MessageDialogs
                  .showErrorAndFocus(
                        this,
                        subnet,
                        "255.255.255.255 is not a valid subnet mask for an "
                        + "interface. The IP address and subnet mask are usually "
                        + "provided by your ISP or network administrator. "
                        + "Please contact them for the correct values.");

            return false;
         }
      }

      return true;
   }

   /**
    * Returns null when the config for the slot is missing, or when its nameif matches either label
    * of a different row, ignoring case. Level 100 on the outside slot and level 0 on the inside or
    * DMZ slot also give null. For example, an inside slot whose nameif is "outside" or "Internet"
    * gives null. Otherwise it returns the config unless it is marked removed.
    */
   public static FirewallInterface getActiveInterface(int index)
   {
      FirewallInterface it = getInterfaceConfig(index);

      // If the interface has not been created as one of the types,
      // return null.
      if (index == 0
          && (it == null 
              || interfaceTypeNames[DMZ_INDEX].equalsIgnoreCase(it.getNameIf())
              || interfaceNames[DMZ_INDEX].equalsIgnoreCase(it.getNameIf()) 
              || interfaceTypeNames[INSIDE_INDEX].equalsIgnoreCase(it.getNameIf()) 
              || interfaceNames[INSIDE_INDEX].equalsIgnoreCase(it.getNameIf()) 
              || it.getSecurityLevel() == 100))
      {
         return null;
      }
      else
      if (index == INSIDE_INDEX 
          && (it == null 
            || interfaceTypeNames[OUTSIDE_INDEX].equalsIgnoreCase(it.getNameIf())
            || interfaceNames[OUTSIDE_INDEX].equalsIgnoreCase(it.getNameIf()) 
            || interfaceTypeNames[DMZ_INDEX].equalsIgnoreCase(it.getNameIf()) 
            || interfaceNames[DMZ_INDEX].equalsIgnoreCase(it.getNameIf()) 
            || it.getSecurityLevel() == 0))
      {
         return null;
      }
      else 
      if (index == DMZ_INDEX 
          && (it == null 
              || interfaceTypeNames[OUTSIDE_INDEX].equalsIgnoreCase(it.getNameIf())
              || interfaceNames[OUTSIDE_INDEX].equalsIgnoreCase(it.getNameIf()) 
              || interfaceTypeNames[INSIDE_INDEX].equalsIgnoreCase(it.getNameIf()) 
              || interfaceNames[INSIDE_INDEX].equalsIgnoreCase(it.getNameIf()) 
              || it.getSecurityLevel() == 0))
      {
         return null;
      }
      else if (it.isRemoved())
      {
         return null;
      }

      return it;
   }

   /**
    * Maps each index to the matching services getter. Any index other than 0, 1 or 2 gives null.
    */
   public static FirewallInterface getInterfaceConfig(
         int index)
   {
      if (index == OUTSIDE_INDEX)
      {
         return services.getOutsideInterface();
      }
      else if (index == DMZ_INDEX)
      {
         return services.getDmzInterface();
      }
      else if (index == INSIDE_INDEX)
      {
         return services.getInsideInterface();
      }

      return null;
   }

   /**
    * Gives DMZ 50, inside 100, and every other index, outside included, 0. These are the same
    * values getActiveInterface treats as wrong for other slots.
    */
   public static int getInterfaceLevel(int index)
   {
      if (index == DMZ_INDEX)
      {
         return 50;
      }
      else if (index == INSIDE_INDEX)
      {
         return 100;
      }

      return 0;
   }

   /**
    * Makes an interface name that is not yet in use, based on the naming style.
    *
    * @param type true for the Internet/Home/Business names, false for Outside/DMZ/Inside
    * @param index interface index
    * @return the name, or an empty string if no numbered variant is free
    */
   public static String makeInterfaceName(boolean type, int index)
   {
     // The label is lower-cased first, so the name is "outside" or "internet" for index 0, and
     // "new" is used only if the label is empty.
     String interfaceName = getInterfaceLabelLower(type, index);

     if (interfaceName == null || interfaceName.equals(""))
     {
       interfaceName = "new";
     }

     // When the base name is taken, suffixes 1 to 9 are tried in order. For example, with "inside"
     // and "inside1" taken, "inside2" is returned. If all nine are taken the name becomes "",
     // which the javadoc also describes.
     if (!interfaceName.equals("") && services.getInterfaceByName(interfaceName) != null)
     {
       String baseName = interfaceName;

       for (int i = 1; i < 10; i++)
       {
         interfaceName = baseName + i;

         if (services.getInterfaceByName(interfaceName) == null)
         {
             break ;
         }

         if (i == 9)
         {
             interfaceName = "";
         }
       }
     }

     return interfaceName;
   }

   public static String getInterfaceLabel(boolean type, int index)
   {
      // index must be 0, 1 or 2, or the array access throws ArrayIndexOutOfBoundsException.
      return (type) ? interfaceTypeNames[index] : interfaceNames[index];
   }

   public static String getInterfaceLabelLower(boolean type, int index)
   {
      return getInterfaceLabel(type, index).toLowerCase();
   }

   public static void setInterfaceName(int index, String name)
   {
      // These are separate ifs with no else, so an index outside 0 to 2 changes nothing.
      // applyInterface passes null here to clear a name.
      if (index == InterfacePanel2.OUTSIDE_INDEX)
      {
          services.setOutsideName ( name );
      }

      if (index == InterfacePanel2.DMZ_INDEX)
      {
          services.setDmzInterfaceName ( name );
      }

      if (index == InterfacePanel2.INSIDE_INDEX)
      {
          services.setInsideName ( name );
      }
   }

   /**
     * Warns that DHCP cannot be enabled while in failover mode; the
     * configuration is still saved.
     *
     * @return always true.
     */
   private boolean checkDhcpFailover()
   {
      FailoverData failoverData;

      Firewall fwConfig = services.getFirewall();

      // Failover data comes from the working firewall for a phase-one firewall or outside context
      // mode. Otherwise it comes from the current context's config.
      if ( (fwConfig != null && fwConfig.isPhaseOne()) || !MainFrameController.isContextMode())
      {
        failoverData = services.getFirewall().getFailoverData();
      }
      else
      {
        failoverData = getContext().getConfig().getFailoverData();
      }

      if ((failoverData != null) && failoverData.isFailoverEnabled())
      {
         MessageDialog
               .showMessage(
                     "Warning: DHCP not enabled",
                     "DHCP client configuration will be saved, but cannot be enabled while in failover mode." ,
                     1);
         return true;
      }
      else
         return true;
   }

    @Override
    public void reset()
    {
      // Restores each row from the copy held by cacheServices. DMZ is restored only while it is
      // enabled.
      applyInterface ( OUTSIDE_INDEX );
      applyInterface ( INSIDE_INDEX );

      if ( services.isDmzEnabled ( ) )
      {
        applyInterface ( DMZ_INDEX );
      }
    }

  /**
   * If the cached firewall has no interface with this display name, the slot's name is cleared and
   * the working interface is marked removed. Otherwise each field that differs is copied over:
   * DHCP, PPPoE, default route, security level, address with mask, and the down flag.
   */
  private static void applyInterface ( int index)
  {
      FirewallInterface activeIt = getInterfaceConfig ( index );
      // getInterfaceConfig must return non-null here, since its display name is read at once.
      FirewallInterface it = cacheServices.getFirewall ( ).findInterface ( activeIt.getDisplayName ( ) );
      // Read before the PPPoE flag is overwritten below, so the final check compares against the
      // state from before the reset.
      boolean wasPppoeEnabled = activeIt.isPppoeEnabled ( );

      if ( it == null)
      {
          setInterfaceName ( index, null );
          activeIt.setRemoved ( true );
      }
      else
      {
        if ( activeIt.isDhcpEnabled ( ) != it.isDhcpEnabled ( ) )
        {
          activeIt.setDhcpEnabled ( it.isDhcpEnabled ( ) );
        }

        if ( activeIt.isPppoeEnabled ( ) != it.isPppoeEnabled ( ) )
        {
          activeIt.setPppoeEnabled ( it.isPppoeEnabled ( ) );
        }

        if ( activeIt.getDhcpClient ( ).getDefaultRoute ( ) != it.getDhcpClient ( ).getDefaultRoute ( ) )
        {
          activeIt.getDhcpClient ( ).setDefaultRoute ( it.getDhcpClient ( ).getDefaultRoute ( ) );
        }

        if ( activeIt.getSecurityLevel ( ) != it.getSecurityLevel ( ) )
        {
          // The level goes through setSecurityLevelAndFirewall rather than a plain setter.
          activeIt.setSecurityLevelAndFirewall ( it.getSecurityLevel ( ) );
        }

        // The null-safe comparison lets two missing addresses count as equal. Address and mask are
        // always set as a pair.
        if (!AsdmDeviceUtils.equalsNullSafe ( activeIt.ipAddress, it.ipAddress ) || !AsdmDeviceUtils.equalsNullSafe ( activeIt.ipMask, it.ipMask ) )
        {
          activeIt.setIpAndMask ( it.ipAddress, it.ipMask );
        }

        if ( activeIt.isDown ( ) != it.isDown ( ) )
        {
            activeIt.setDown ( it.isDown ( ) );
        }
      }

      if ( index == OUTSIDE_INDEX )
      {
          // The time config is restored from the cache once, together with the outside row.
          services.setTimeConfig ( cacheServices.getTimeConfig ( ) );
      }

      // When the cached interface uses PPPoE but the working one did not, the whole rule set is
      // copied back from cacheServices.
      if ( it != null && it.isPppoeEnabled ( ) && !wasPppoeEnabled )
      {
          services.copyRuleSet ( cacheServices );
      }
  }

   // *********************************************************************
   //
   // *****************************************************************LOAD
   //
   // Load saved address info into fields/controls.
   //

   private void updateEnabledState()
   {
    // The DMZ row is included even when DMZ is disabled, because its widgets exist either way.
    setRowEnabled(OUTSIDE_INDEX);
    setRowEnabled(INSIDE_INDEX);
    setRowEnabled(DMZ_INDEX);
  }

   /**
    * DHCP selected enables the default-route box and disables the address and mask. Static
    * selected enables the address and mask and disables the default-route box.
    */
   private void setRowEnabled(int index)
  {
    JRadioButton pppoe = null, dhcp = null;
    JCheckBox defroute = null;
    JTextField ip = null;
    SubnetMaskComboBox mask = null;
    JLabel ipLabel = null;

    if (index == OUTSIDE_INDEX) {
      pppoe = form.outsidePppoe;
      dhcp = form.outsideDhcp;
      defroute = form.defaultRouteDhcp;
      ip = form.outsideIp;
      mask = form.outsideMaskBox;
      ipLabel = form.outsideIpLabel;
    } else if (index == INSIDE_INDEX) {
      pppoe = form.insidePppoe;
      dhcp = form.insideDhcp;
      defroute = form.insideRouteDhcp;
      ip = form.insideIp;
      mask = form.insideMaskBox;
      ipLabel = form.insideIpLabel;
     } else {
      pppoe = form.dmzPppoe;
      dhcp = form.dmzDhcp;
      defroute = form.dmzRouteDhcp;
      ip = form.dmzIp;
      mask = form.dmzMaskBox;
      ipLabel = form.dmzIpLabel;
    }

    // the default route checkbox only applies when dhcp is selected
    defroute.setEnabled ( dhcp.isSelected() );

    // enable subnet controls, but only if dhcp/pppoe isn't selected
    boolean state = !pppoe.isSelected() && !dhcp.isSelected();
    ipLabel.setEnabled(state);
    ip.setEnabled(state);
    ip.setEditable(state);
    mask.setEnabled(state);
    mask.setEditable(state);

    // The gateway label is shared by all rows, so after updateEnabledState it follows the DMZ row,
    // which is set last.
    form.gatewayLabel.setEnabled(state);
  }

   /**
    * With no config, the outside row defaults to PPPoE and the others to static, with empty
    * fields. Otherwise DHCP wins over PPPoE, which wins over static.
    */
   private void loadRow( int i)
  {
    FirewallInterface fi = getInterfaceConfig(i);
    JRadioButton pppoe = null, dhcp = null, staticIp = null;
    JTextField ip2 = null;
    SubnetMaskComboBox mask2 = null;

    if (i == OUTSIDE_INDEX) {
      pppoe = form.outsidePppoe;
      dhcp = form.outsideDhcp;
      staticIp = form.outsideStatic;
      ip2 = form.outsideIp;
      mask2 = form.outsideMaskBox;
    } else if (i == INSIDE_INDEX) {
      pppoe = form.insidePppoe;
      dhcp = form.insideDhcp;
      staticIp = form.insideStatic;
      ip2 = form.insideIp;
      mask2 = form.insideMaskBox;
    } else {
      pppoe = form.dmzPppoe;
      dhcp = form.dmzDhcp;
      staticIp = form.dmzStatic;
      ip2 = form.dmzIp;
      mask2 = form.dmzMaskBox;
    }

    if (fi == null)
    {
      pppoe.setSelected( i == OUTSIDE_INDEX );
      staticIp.setSelected( i != OUTSIDE_INDEX );

      ip2.setText("");
      mask2.setMaskText("");
    }
    else
    {
      if (fi.isDhcpEnabled()) {
        dhcp.setSelected(true);
      } else {
        if (fi.isPppoeEnabled()) {
          pppoe.setSelected(true);
        } else {
          staticIp.setSelected(true);
        }
      }

      // The address fields are filled from the primary IP and mask even in DHCP or PPPoE mode,
      // where setRowEnabled then disables them.
      ip2.setText(fi.getPrimaryIp() == null ? "" : fi.getPrimaryIp().toString());
      mask2.setMaskText(fi.getPrimaryMask() == null ? "" : fi
            .getPrimaryMask().toString());
    }
  }

   @Override
   public void itemStateChanged(ItemEvent e)
   {
      // Fires on both select and deselect, so each radio switch may trigger two full refreshes.
      updateEnabledState();
   }
}
