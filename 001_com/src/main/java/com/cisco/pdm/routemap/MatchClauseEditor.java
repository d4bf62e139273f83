/*
 * Edits one route-map match clause in a Swing panel driven by the Panel lifecycle. activate2
 * copies the MatchClause model into RouteMatchPanel2 through loadState, canDeactivate runs
 * validateInput, and deactivate writes the widgets back through saveState. Each criterion has a
 * check box that enables its input through itemStateChanged; the six address, next-hop and
 * route-source groups also get a combo that switches between access list and prefix list.
 * Validation checks interface names, metric values and list names against the current device, and
 * asks the user to confirm when an access list looks ineffective.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.ospf.PrefixList;
import com.cisco.pdm.pdmdata.routemap.MatchClause;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.DialogComboBox;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.ui.widgets.ConfirmDialog;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;

/**
 * Implementation of the panel used to edit match clauses.
 */
public final class MatchClauseEditor implements Panel, ItemListener {
  /**
   * Device read from MainFrameController.currentDevice() at construction. It supplies the version
   * and feature checks, the named interfaces, both prefix lists and the access list manager used
   * during validation.
   */
  private final Firewall deviceCapabilities;

  /**
   * The data model for this panel.
   */
  private MatchClause matchClauseData;

  /**
   * The view.
   */
  private final RouteMatchPanel2 matchPanel;

  /**
   * Cache the IPv6 capability
   */
  private final boolean ipv6Enabled;

  /**
   * Combo entry labels. Combo selections are compared with these constants by reference (==), so
   * the combos must hold these exact objects, which the constructor adds.
   */
  private static final String ACCESS_LIST_LABEL = "Access List";

  private static final String PREFIX_LIST_LABEL = "Prefix List";


  /**
   * The constructor.
   */
  public MatchClauseEditor(final MatchClause matchClauseData) {
    this.matchClauseData = matchClauseData;

    this.deviceCapabilities = MainFrameController.currentDevice();

    // Route-type matching is offered only when compareVersion(8.4f, 2, 0) returns zero or more.
    boolean enableRouteType = (this.deviceCapabilities
        .compareVersion(8.4f, 2, 0) >= 0);
    
    // Feature flags 227 and 266 are passed unchanged to RouteMatchPanel2. The first is also kept
    // in ipv6Enabled, which gates the confirmation warnings in validateSource and the IPv4/IPv6
    // prefix in describeSource.
    ipv6Enabled = this.deviceCapabilities.isFeatureEnabled(227);
    final boolean ospf = deviceCapabilities.isFeatureEnabled(266);
    this.matchPanel = new RouteMatchPanel2(ipv6Enabled, enableRouteType, ospf);

    matchPanel.setName("Match Clause");
    matchPanel.setBorder(Borders.DIALOG_BORDER);

    // Every input starts disabled. It is enabled only by itemStateChanged when its check box
    // becomes selected, including when loadState selects the box.
    matchPanel.metricField.setEnabled(false);
    matchPanel.interfaceField.setEnabled(false);
    matchPanel.matchAddressIpv4Field.setEnabled(false);
    matchPanel.matchNextHopIpv4Field.setEnabled(false);
    matchPanel.matchRouteSourceIpv4Field.setEnabled(false);
    matchPanel.matchAddressIpv6Field.setEnabled(false);
    matchPanel.matchNextHopIpv6Field.setEnabled(false);
    matchPanel.matchRouteSourceIpv6Field.setEnabled(false);

    // The route-type sub-checks stay disabled until routeTypeCheck is selected.
    for (int j = 0; j < matchPanel.routeTypeChecks.length; j++) {
      matchPanel.routeTypeChecks[j].setEnabled(false);
    }

    // The editor listens to each criterion check box. The route-type sub-checks and the combos get
    // no listener from this class.
    matchPanel.metricCheck.addItemListener(this);
    matchPanel.matchAddressIpv4Check.addItemListener(this);
    matchPanel.matchNextHopIpv4Check.addItemListener(this);
    matchPanel.matchRouteSourceIpv4Check.addItemListener(this);
    matchPanel.matchAddressIpv6Check.addItemListener(this);
    matchPanel.matchNextHopIpv6Check.addItemListener(this);
    matchPanel.matchRouteSourceIpv6Check.addItemListener(this);
    matchPanel.firstHopCheck.addItemListener(this);
    matchPanel.routeTypeCheck.addItemListener(this);

    // Each combo gets its listener before its items are added. Adding the first item to an empty
    // JComboBox selects that item and fires SELECTED, so the field starts in access-list mode
    // through setPrefixList(false). Choosing Prefix List later switches the field's mode.
    matchPanel.matchAddressIpv4Combo.setEnabled(false);
    matchPanel.matchAddressIpv4Combo.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          final Object item = e.getItem();
          matchPanel.matchAddressIpv4Field.setPrefixList(item == PREFIX_LIST_LABEL);
        }
      }
    });
    matchPanel.matchAddressIpv4Combo.addItem(ACCESS_LIST_LABEL);
    matchPanel.matchAddressIpv4Combo.addItem(PREFIX_LIST_LABEL);

    matchPanel.matchNextHopIpv4Combo.setEnabled(false);
    matchPanel.matchNextHopIpv4Combo.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          final Object item = e.getItem();
          matchPanel.matchNextHopIpv4Field.setPrefixList(item == PREFIX_LIST_LABEL);
        }
      }
    });
    matchPanel.matchNextHopIpv4Combo.addItem(ACCESS_LIST_LABEL);
    matchPanel.matchNextHopIpv4Combo.addItem(PREFIX_LIST_LABEL);

    matchPanel.matchRouteSourceIpv4Combo.setEnabled(false);
    matchPanel.matchRouteSourceIpv4Combo.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          final Object item = e.getItem();
          matchPanel.matchRouteSourceIpv4Field.setPrefixList(item == PREFIX_LIST_LABEL);
        }
      }
    });
    matchPanel.matchRouteSourceIpv4Combo.addItem(ACCESS_LIST_LABEL);
    matchPanel.matchRouteSourceIpv4Combo.addItem(PREFIX_LIST_LABEL);

    // The IPv6 combos switch their field with setIpv6PrefixList rather than setPrefixList.
    // Otherwise they are wired like the IPv4 ones.
    matchPanel.matchAddressIpv6Combo.setEnabled(false);
    matchPanel.matchAddressIpv6Combo.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          final Object item = e.getItem();
          matchPanel.matchAddressIpv6Field.setIpv6PrefixList(item == PREFIX_LIST_LABEL);
        }
      }
    });
    matchPanel.matchAddressIpv6Combo.addItem(ACCESS_LIST_LABEL);
    matchPanel.matchAddressIpv6Combo.addItem(PREFIX_LIST_LABEL);

    matchPanel.matchNextHopIpv6Combo.setEnabled(false);
    matchPanel.matchNextHopIpv6Combo.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          final Object item = e.getItem();
          matchPanel.matchNextHopIpv6Field.setIpv6PrefixList(item == PREFIX_LIST_LABEL);
        }
      }
    });
    matchPanel.matchNextHopIpv6Combo.addItem(ACCESS_LIST_LABEL);
    matchPanel.matchNextHopIpv6Combo.addItem(PREFIX_LIST_LABEL);

    matchPanel.matchRouteSourceIpv6Combo.setEnabled(false);
    matchPanel.matchRouteSourceIpv6Combo.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          final Object item = e.getItem();
          matchPanel.matchRouteSourceIpv6Field.setIpv6PrefixList(item == PREFIX_LIST_LABEL);
        }
      }
    });
    matchPanel.matchRouteSourceIpv6Combo.addItem(ACCESS_LIST_LABEL);
    matchPanel.matchRouteSourceIpv6Combo.addItem(PREFIX_LIST_LABEL);
  }

  /**
   * Rebuild the pane from the underlying data.
   */
  private void loadState() {
    // A null model leaves the constructor state. Only criteria present in the model are touched
    // and no check box is ever cleared here, so selections left from an earlier activation stay as
    // they are.
    if (this.matchClauseData == null) { return; }

    if (this.matchClauseData.hasMetric()) {
      matchPanel.metricCheck.setSelected(true);
      // formatCommaList shows the model's space-separated list with commas, so "10 20" appears as
      // "10, 20".
      matchPanel.metricField.setText(formatCommaList(matchClauseData.getMetric()));
      matchPanel.metricField.setEnabled(true);
    }

    if (this.matchClauseData.hasInterfaceName()) {
      matchPanel.firstHopCheck.setSelected(true);
      matchPanel.interfaceField.setSelectedItem(formatCommaList(matchClauseData.getInterfaceName()));
      matchPanel.interfaceField.setEnabled(true);
    }

    if (this.matchClauseData.hasAddress()) {
      // Selecting the check box fires itemStateChanged, which enables the field and combo. The
      // combo is set before the field so the field is in the right list mode when it receives its
      // text. clearTextChanged then marks the loaded text as unchanged, so validateSource skips
      // the lookup unless the user edits it.
      matchPanel.matchAddressIpv4Check.setSelected(true);
      matchPanel.matchAddressIpv4Combo.setSelectedItem(matchClauseData.isAddressPrefixList() ? PREFIX_LIST_LABEL
          : ACCESS_LIST_LABEL);
      matchPanel.matchAddressIpv4Field.setSelectedItem(formatCommaList(matchClauseData.getAddressPrefix()));
      matchPanel.matchAddressIpv4Field.clearTextChanged();
    }

    if (this.matchClauseData.hasNextHop()) {
      matchPanel.matchNextHopIpv4Check.setSelected(true);
      matchPanel.matchNextHopIpv4Combo.setSelectedItem(matchClauseData.isNextHopPrefixList() ? PREFIX_LIST_LABEL
          : ACCESS_LIST_LABEL);
      matchPanel.matchNextHopIpv4Field.setSelectedItem(formatCommaList(matchClauseData.getNextHopPrefix()));
      matchPanel.matchNextHopIpv4Field.clearTextChanged();
    }

    if (this.matchClauseData.hasRouteSource()) {
      matchPanel.matchRouteSourceIpv4Check.setSelected(true);
      matchPanel.matchRouteSourceIpv4Combo.setSelectedItem(matchClauseData.isRouteSourcePrefixList() ? PREFIX_LIST_LABEL
          : ACCESS_LIST_LABEL);
      matchPanel.matchRouteSourceIpv4Field.setSelectedItem(formatCommaList(matchClauseData.getRouteSourcePrefix()));
      matchPanel.matchRouteSourceIpv4Field.clearTextChanged();
    }

    if (this.matchClauseData.hasIpv6Address()) {
      matchPanel.matchAddressIpv6Check.setSelected(true);
      matchPanel.matchAddressIpv6Combo.setSelectedItem(matchClauseData.isIpv6AddressPrefixList() ? PREFIX_LIST_LABEL
          : ACCESS_LIST_LABEL);
      matchPanel.matchAddressIpv6Field.setSelectedItem(formatCommaList(matchClauseData.getIpv6AddressPrefix()));
      matchPanel.matchAddressIpv6Field.clearTextChanged();
    }

    if (this.matchClauseData.hasIpv6NextHop()) {
      matchPanel.matchNextHopIpv6Check.setSelected(true);
      matchPanel.matchNextHopIpv6Combo.setSelectedItem(matchClauseData.isIpv6NextHopPrefixList() ? PREFIX_LIST_LABEL
          : ACCESS_LIST_LABEL);
      matchPanel.matchNextHopIpv6Field.setSelectedItem(formatCommaList(matchClauseData.getIpv6NextHopPrefix()));
      matchPanel.matchNextHopIpv6Field.clearTextChanged();
    }

    if (this.matchClauseData.hasIpv6RouteSource()) {
      matchPanel.matchRouteSourceIpv6Check.setSelected(true);
      matchPanel.matchRouteSourceIpv6Combo.setSelectedItem(matchClauseData.isIpv6RouteSourcePrefixList()
          ? PREFIX_LIST_LABEL : ACCESS_LIST_LABEL);
      matchPanel.matchRouteSourceIpv6Field.setSelectedItem(formatCommaList(matchClauseData.getIpv6RouteSourcePrefix()));
      matchPanel.matchRouteSourceIpv6Field.clearTextChanged();
    }

    // selectRouteTypes only ticks sub-checks. They become enabled through itemStateChanged when
    // routeTypeCheck turns selected.
    if (this.matchClauseData.hasRouteType()) {
      matchPanel.routeTypeCheck.setSelected(true);
      selectRouteTypes(matchClauseData.getRouteType());
    }
  }

  /**
   * Validate the ui input.  Complain if needed.
   *
   * @return true if the input is acceptable.
   */
  private boolean validateInput() {
    // Checks run in a fixed order and return at the first failure, so each attempt shows at most
    // one error dialog.
    if (matchPanel.firstHopCheck.isSelected()) {
      // A blank or whitespace-only interface entry is rejected here. Otherwise each
      // comma-separated name goes to validateInterfaces.
      if (((String) matchPanel.interfaceField.getSelectedItem()).trim()
          .length() == 0) {
        StandardDialog2.showError(matchPanel, "Interface cannot be empty.",
            2);
        return false;
      } else {
        if (!validateInterfaces(((String) matchPanel.interfaceField
            .getSelectedItem()).trim())) { return false; }
      }
    }

    if (matchPanel.matchAddressIpv4Check.isSelected()) {
      if (!validateSource(matchPanel.matchAddressIpv4Field)) { return false; }
    }

    if (matchPanel.matchNextHopIpv4Check.isSelected()) {
      if (!validateSource(matchPanel.matchNextHopIpv4Field)) { return false; }
    }

    if (matchPanel.matchRouteSourceIpv4Check.isSelected()) {
      if (!validateSource(matchPanel.matchRouteSourceIpv4Field)) { return false; }
    }

    if (matchPanel.matchAddressIpv6Check.isSelected()) {
      if (!validateSource(matchPanel.matchAddressIpv6Field)) { return false; }
    }

    if (matchPanel.matchNextHopIpv6Check.isSelected()) {
      if (!validateSource(matchPanel.matchNextHopIpv6Field)) { return false; }
    }

    if (matchPanel.matchRouteSourceIpv6Check.isSelected()) {
      if (!validateSource(matchPanel.matchRouteSourceIpv6Field)) { return false; }
    }

    if (matchPanel.metricCheck.isSelected()) {
      // The empty test uses the untrimmed text. Whitespace-only text therefore reaches the loop,
      // trims and splits into one empty token, and fails as non-numeric.
      if (matchPanel.metricField.getText().length() == 0) {
        StandardDialog2.showError(matchPanel, "Metric Value cannot be empty.",
            2);
        return false;
      } else {
        // Each token must parse as a long from 0 to 4294967295. For "5, 4294967296" the second
        // token fails with the range message, and "5,,7" fails with the numeric message on its
        // empty middle token. "5," passes, because String.split drops trailing empty tokens.
        String numValues[] = matchPanel.metricField.getText().trim()
            .split(",");
        for (int i = 0; i < numValues.length; i++) {
          try {
            long number = Long.parseLong(numValues[i].trim());
            if (number < 0 || number > 4294967295L) {
              StandardDialog2.showError(matchPanel,
                  "Metric Value must be between 0 and 4294967295.",
                  2);
              return false;
            }
          } catch (NumberFormatException nfe) {
            StandardDialog2.showError(matchPanel,
                "Metric Value must be numeric.", 2);
            return false;
          }
        }
      }
    }

    // At least one sub-check must be ticked while routeTypeCheck is selected. When routeTypeCheck
    // is clear, the sub-checks are not looked at.
    if (matchPanel.routeTypeCheck.isSelected()) {
      boolean selected = false;
      for (int j = 0; j < matchPanel.routeTypeChecks.length; j++) {
        if (matchPanel.routeTypeChecks[j].isSelected()) {
          selected = true;
          break;
        }
      }

      if (!selected) {
        StandardDialog2.showError(matchPanel, "Select atleast one Route Type.",
            2);
        return false;
      } else {
        return true;
      }
    }
    return true;
  }

  /**
   * Write the ui data to the model.
   */
  private void saveState() {
    // matchClauseData is used without a null check here, unlike in loadState, so deactivate needs
    // a model. Every criterion whose check box is clear is removed from the model, so unchecking a
    // box deletes that criterion on save.
    if (matchPanel.firstHopCheck.isSelected()) {
      // Commas become spaces, which is the form loadState turns back into a comma list.
      this.matchClauseData.setInterfaceName(normalizeSeparators((String) matchPanel.interfaceField
          .getSelectedItem()));
    } else {
      this.matchClauseData.setInterfaceName(null);
    }

    if (matchPanel.metricCheck.isSelected()) {
      this.matchClauseData.setMetric(normalizeSeparators(matchPanel.metricField
          .getText()));
    } else {
      this.matchClauseData.setMetric(null);
    }

    if (matchPanel.routeTypeCheck.isSelected()) {
      // Route types are saved as the space-separated string built by buildRouteTypeString.
      this.matchClauseData.setRouteType(buildRouteTypeString());
    } else {
      this.matchClauseData.setRouteType(null);
    }

    if (matchPanel.matchAddressIpv4Check.isSelected()) {
      // The prefix-list flag is the combo's selection compared by reference with
      // PREFIX_LIST_LABEL.
      matchClauseData.setAddress(normalizeSeparators(matchPanel.matchAddressIpv4Field.getSelectedItem()),
          matchPanel.matchAddressIpv4Combo.getSelectedItem() == PREFIX_LIST_LABEL);
    } else {
      matchClauseData.clearAddress();
    }

    if (matchPanel.matchNextHopIpv4Check.isSelected()) {
      matchClauseData.setNextHop(normalizeSeparators(matchPanel.matchNextHopIpv4Field.getSelectedItem()),
          matchPanel.matchNextHopIpv4Combo.getSelectedItem() == PREFIX_LIST_LABEL);
    } else {
      matchClauseData.clearNextHop();
    }

    if (matchPanel.matchRouteSourceIpv4Check.isSelected()) {
      matchClauseData.setRouteSource(normalizeSeparators(matchPanel.matchRouteSourceIpv4Field.getSelectedItem()),
          matchPanel.matchRouteSourceIpv4Combo.getSelectedItem() == PREFIX_LIST_LABEL);
    } else {
      matchClauseData.clearRouteSource();
    }

    if (matchPanel.matchAddressIpv6Check.isSelected()) {
      matchClauseData.setIpv6Address(normalizeSeparators(matchPanel.matchAddressIpv6Field.getSelectedItem()),
          matchPanel.matchAddressIpv6Combo.getSelectedItem() == PREFIX_LIST_LABEL);
    } else {
      matchClauseData.clearIpv6Address();
    }

    if (matchPanel.matchNextHopIpv6Check.isSelected()) {
      matchClauseData.setIpv6NextHop(normalizeSeparators(matchPanel.matchNextHopIpv6Field.getSelectedItem()),
          matchPanel.matchNextHopIpv6Combo.getSelectedItem() == PREFIX_LIST_LABEL);
    } else {
      matchClauseData.clearIpv6NextHop();
    }

    if (matchPanel.matchRouteSourceIpv6Check.isSelected()) {
      matchClauseData.setIpv6RouteSource(normalizeSeparators(matchPanel.matchRouteSourceIpv6Field.getSelectedItem()),
          matchPanel.matchRouteSourceIpv6Combo.getSelectedItem() == PREFIX_LIST_LABEL);
    } else {
      matchClauseData.clearIpv6RouteSource();
    }
  }

  /*---------------------------------------------------------------------
   * Panel interface
   *-------------------------------------------------------------------*/

  /**
   * Update the display to reflect the current state.
   * 
   */
  @Override
  public void activate2() {
    loadState();
  }

  /** Extract the results into the data model. */
  @Override
  public void deactivate() {
    saveState();
  }

  @Override
  public boolean canActivate() {
    return true;
  }

  /**
   * Can't deactivate unless the data is valid.
   */
  @Override
  public boolean canDeactivate() {
    // validateInput shows its own error or confirmation dialog, so a false result has already been
    // reported to the user.
    return validateInput();
  }

  @Override
  public Component getComponent() {
    return matchPanel;
  }

  /**
   * This panel supplies no sub-items, context or help topic. Each of these three getters returns
   * null.
   */
  @Override
  public Searchable2[] getSubItems() {
    return null;
  }

  @Override
  public ManagerApplet getContext() {
    return null;
  }

  @Override
  public String getHelpTopic() {
    return null;
  }

  /**
   * Each of the first six ROUTE_TYPES entries is found by substring search, so the order of names
   * in routeType does not matter. Boxes are only ticked here, never cleared, and routeTypeChecks
   * must have at least six entries.
   */
  private void selectRouteTypes(final String routeType) {
    if (routeType.indexOf(MatchClause.ROUTE_TYPES[0]) != -1) {
      matchPanel.routeTypeChecks[0].setSelected(true);
    }

    if (routeType.indexOf(MatchClause.ROUTE_TYPES[1]) != -1) {
      matchPanel.routeTypeChecks[1].setSelected(true);
    }

    if (routeType.indexOf(MatchClause.ROUTE_TYPES[2]) != -1) {
      matchPanel.routeTypeChecks[2].setSelected(true);
    }

    if (routeType.indexOf(MatchClause.ROUTE_TYPES[3]) != -1) {
      matchPanel.routeTypeChecks[3].setSelected(true);
    }

    if (routeType.indexOf(MatchClause.ROUTE_TYPES[4]) != -1) {
      matchPanel.routeTypeChecks[4].setSelected(true);
    }

    if (routeType.indexOf(MatchClause.ROUTE_TYPES[5]) != -1) {
      matchPanel.routeTypeChecks[5].setSelected(true);
    }
  }

  /**
   * Joins the ticked route types in ROUTE_TYPES order, one space apart, and trims the trailing
   * space. With boxes 0 and 2 ticked it returns ROUTE_TYPES[0] + " " + ROUTE_TYPES[2]. With none
   * ticked it returns the empty string, which validateInput rules out while routeTypeCheck is
   * selected.
   */
  private String buildRouteTypeString() {
    StringBuffer sb = new StringBuffer();
    if (matchPanel.routeTypeChecks[0].isSelected()) {
      sb.append(MatchClause.ROUTE_TYPES[0]).append(" ");
    }

    if (matchPanel.routeTypeChecks[1].isSelected()) {
      sb.append(MatchClause.ROUTE_TYPES[1]).append(" ");
    }

    if (matchPanel.routeTypeChecks[2].isSelected()) {
      sb.append(MatchClause.ROUTE_TYPES[2]).append(" ");
    }

    if (matchPanel.routeTypeChecks[3].isSelected()) {
      sb.append(MatchClause.ROUTE_TYPES[3]).append(" ");
    }

    if (matchPanel.routeTypeChecks[4].isSelected()) {
      sb.append(MatchClause.ROUTE_TYPES[4]).append(" ");
    }

    if (matchPanel.routeTypeChecks[5].isSelected()) {
      sb.append(MatchClause.ROUTE_TYPES[5]).append(" ");
    }

    return sb.toString().trim();
  }

  /**
   * Each comma-separated name, trimmed, must equal getNameIf of one of the device's named
   * interfaces. For "a, b" the tokens are "a" and " b", and both are compared trimmed. The first
   * name with no match is reported untrimmed and ends the check.
   */
  private boolean validateInterfaces(final String interfaceList) {
    String numValues[] = interfaceList.split(",");
    final FirewallInterface ifaces[] = deviceCapabilities.getNamedInterfaces();

    for (int i = 0; i < numValues.length; i++) {
      boolean found = false;
      for (int j = 0; j < ifaces.length; j++) {
        if (numValues[i].trim().equals(ifaces[j].getNameIf())) {
          found = true;
          break;
        }
      }

      if (found == false) {
        StandardDialog2.showError(matchPanel, "Interface " + numValues[i]
            + " is invalid.", 2);
        return false;
      }
    }
    return true;
  }

  /**
   * Return the generated name of the object being validated with the list .
   * This is used to generate error messages that do not repeat the items in the
   * panel.
   * 
   * @param selector
   *          The ui element holding the ACL being created.
   * 
   * @return The String describing the selector.
   */
  private String describeSource(final AccessListSelector selector) {
    final StringBuilder str = new StringBuilder();

    // The IPv4/IPv6 prefix is added only when ipv6Enabled. An aclNumber of 1024 reads as IPv6 and
    // any other value as IPv4, so a result looks like "IPv6 " + name + " Prefix List".
    if (ipv6Enabled) {
      str.append(selector.getAclNumber() == 1024 ? "IPv6 " : "IPv4 ");
    }
    str.append(selector.getName());
    str.append(selector.isPrefixList() ? " Prefix List" : " Access List");

    return str.toString();
  }

  /**
   * Make sure the access list used for matching the source is appropriate.
   * 
   * @param selector
   *          The ui element to be tested.
   * 
   * @return true if the selection is acceptable.
   */
  private boolean validateSource(final AccessListSelector selector) {
    // Empty text is rejected first, whether or not it was changed.
    if (selector.isTextEmpty()) {
      MessageDialogs.showErrorAndFocus(matchPanel, selector, describeSource(selector)
          + " cannot be empty.");
      return false;
    }

    // Only need to test if the list has changed.
    if (!selector.isTextChanged()) { return true; }

    // Test: verify that the ACLs are valid.

    final int aclNumber = selector.getAclNumber();

    // Names come from the trimmed text split on commas. Each name is trimmed again below because
    // split keeps the spaces that follow commas.
    final String names[] = selector.getSelectedItem().trim().split(",");

    // With aclNumber 1024 only a single name is allowed; "a,b" gives two names and is rejected.
    if ((aclNumber == 1024) && (names.length > 1)) {
      MessageDialogs.showErrorAndFocus(matchPanel, selector, "Only one "
          + describeSource(selector) + " is supported.");
      return false;
    }

    // Prefix-list mode is tested before IPv6 prefix-list mode. Names are looked up in
    // getPrefixList or getSecondPrefixList respectively, and the first name with no entry fails.
    if (selector.isPrefixList()) {
      final PrefixList prefixes = deviceCapabilities.getExtraSettings().getPrefixList();

      for (final String s : names) {
        final String name = s.trim();

        if (prefixes.getEntry(name) == null) {
          MessageDialogs.showErrorAndFocus(matchPanel, selector, describeSource(selector)
              + ' ' + name + " is invalid.");
          return false;
        }
      }
    } else if(selector.isIpv6PrefixList()) {
      final PrefixList prefixes = deviceCapabilities.getExtraSettings().getSecondPrefixList();

      for (final String s : names) {
        final String name = s.trim();

        if (prefixes.getEntry(name) == null) {
          MessageDialogs.showErrorAndFocus(matchPanel, selector, describeSource(selector)
              + ' ' + name + " is invalid.");
          return false;
        }
      }
    } else {
      // In access-list mode each name must resolve through the AccessListManager. Resolved lists
      // are gathered in aclList for the protocol test, and all warning text accumulates in
      // warnings so that a single confirmation dialog can show it.
      final List<AclEntryList> aclList = new ArrayList<AclEntryList>();
      final AccessListManager manager = deviceCapabilities.getAccessListManager();
      final StringBuilder warnings = new StringBuilder();

      for (final String s : names) {
        final String name = s.trim();
        AclEntryList acl = manager.findObject(name);

        if ((acl instanceof ExtendedAccessList)
            && (((((ExtendedAccessList) acl).hasIriEntry()) || (((ExtendedAccessList) acl)
                .hasPsiEntry()) && (!MainFrameController.currentDevice()
                .isFeatureEnabled(295)))))
        {
          acl = null; // such entries are rejected in a route map
        }

        if (acl == null) {
          MessageDialogs.showErrorAndFocus(matchPanel, selector, describeSource(selector)
              + ' ' + name + " is invalid.");

          return false;
        }

        // warn about an IPv4 selector whose access list also holds IPv6 entries
        if ((acl instanceof ExtendedAccessList)
            && (((ExtendedAccessList) acl).getEntryCount() == 1536)
            && (selector.getAclNumber() == 512))
        {
          // 1536 has both the 512 and 1024 bits set, so this text is added when an extended list's
          // getEntryCount equals that combination and the selector's aclNumber is 512. Like every
          // other warning, it is shown only inside the ipv6Enabled block below.
          warnings.append("For Policy Based Routing, you can ignore this message.\n");
          warnings.append(" IPv4 Match Address Access List ");
          warnings.append(name);
          warnings
              .append(" contains an IPv6 element. Unless used with Policy Based Routing, ");
          warnings.append("IPv6 elements are ignored.\n");
        }

        aclList.add(acl);
      }

      // Test: at least one entry of the correct protocol has to pass.
      if (ipv6Enabled) {
        // anyDestination turns true if any rule of any extended list has an any destination. types
        // ORs together every resolved list's getEntryCount, and the test below treats the result
        // as a bit set.
        boolean anyDestination = false;
        int types = 0;
        for (final AclEntryList acl : aclList) {
          if (acl instanceof ExtendedAccessList) {
            final ExtendedAccessRule[] entries = ((ExtendedAccessList) acl).getEntries();

            for (final ExtendedAccessRule e : entries) {
              anyDestination |= e.getDestination().isAny();
            }
          }
          types |= acl.getEntryCount();
        }

        // The wording of the any-destination warning depends on feature 295.
        if (anyDestination) {
          if (MainFrameController.currentDevice()
              .isFeatureEnabled(295))
          {
            warnings
                .append("This ACL has \"any\" as the destination, and when used with dynamic routing, it has no effect. You should change the ACL to exclude IPv6 elements.");
          } else {
            warnings
                .append("The destination of an access rule is \"any\".");
          }
        }

        // The protocol test fails when aclNumber shares no bit with types. For example, aclNumber
        // 1024 with types 512 gives 1024 & 512 = 0 and adds the no-match warning, while types 1536
        // gives 1024 and adds nothing.
        if ((aclNumber & types) == 0) {
          if (warnings.length() > 0) {
            warnings.append('\n');
          }

          warnings.append("There is no access rule that matches an ");
          warnings.append((aclNumber == 1024) ? "IPv6" : "IPv4");
          warnings.append(" address.");
        }

        if (warnings.length() > 0) {
          // The two inserts at index 0 run in reverse order, so the message reads describeSource
          // first, then " will not have any effect.", then the gathered warnings, and finally the
          // question.
          warnings.insert(0, " will not have any effect.\n");
          warnings.insert(0, describeSource(selector));
          warnings.append("\nDo you want to continue?");

          // Any answer other than RESULT_OK refocuses the field and fails validation. Yes accepts
          // the list despite the warnings.
          if (ConfirmDialog.showOptionResultButtons(matchPanel, "IP Address Mismatch",
              warnings.toString(), "Yes", "No", 1) != ConfirmDialog.RESULT_OK)
          {
            // Focus on the failed field.
            MessageDialogs.focusAndSelectText(selector);
            return false;
          }
        }
      }
    }

    // Reached when every name resolved and, with ipv6Enabled, either no warning arose or the user
    // confirmed.
    return true;
  }

  /***************************************************************************
   * ItemListener interface
   **************************************************************************/

  @Override
  public void itemStateChanged(final ItemEvent e) {
    // b is the event's new state and drives the six address groups. The other branches read
    // isSelected, which already holds the new state while this event is handled.
    final boolean b = e.getStateChange() == ItemEvent.SELECTED;

    final Object source = e.getSource();
    if (source == matchPanel.firstHopCheck) {
      setFieldEnabled(matchPanel.firstHopCheck, matchPanel.interfaceField);
    } else if (source == matchPanel.matchAddressIpv4Check) {
      matchPanel.matchAddressIpv4Field.setEnabled(b);
      matchPanel.matchAddressIpv4Combo.setEnabled(b);
    } else if (source == matchPanel.matchNextHopIpv4Check) {
      matchPanel.matchNextHopIpv4Field.setEnabled(b);
      matchPanel.matchNextHopIpv4Combo.setEnabled(b);
    } else if (source == matchPanel.matchRouteSourceIpv4Check) {
      matchPanel.matchRouteSourceIpv4Field.setEnabled(b);
      matchPanel.matchRouteSourceIpv4Combo.setEnabled(b);
    } else if (source == matchPanel.matchAddressIpv6Check) {
      matchPanel.matchAddressIpv6Field.setEnabled(b);
      matchPanel.matchAddressIpv6Combo.setEnabled(b);
    } else if (source == matchPanel.matchNextHopIpv6Check) {
      matchPanel.matchNextHopIpv6Field.setEnabled(b);
      matchPanel.matchNextHopIpv6Combo.setEnabled(b);
    } else if (source == matchPanel.matchRouteSourceIpv6Check) {
      matchPanel.matchRouteSourceIpv6Field.setEnabled(b);
      matchPanel.matchRouteSourceIpv6Combo.setEnabled(b);
    } else if (source == matchPanel.metricCheck) {
      if (matchPanel.metricCheck.isSelected()) {
        matchPanel.metricField.setEnabled(true);
      } else {
        matchPanel.metricField.setEnabled(false);
      }
    } else if (source == matchPanel.routeTypeCheck) {
      if (matchPanel.routeTypeCheck.isSelected()) {
        // Toggling routeTypeCheck enables or disables all sub-checks together but keeps their
        // ticks. Ticks kept while it is clear are ignored by validateInput and saveState.
        for (int j = 0; j < matchPanel.routeTypeChecks.length; j++) {
          matchPanel.routeTypeChecks[j].setEnabled(true);
        }
      } else {
        for (int j = 0; j < matchPanel.routeTypeChecks.length; j++) {
          matchPanel.routeTypeChecks[j].setEnabled(false);
        }
      }
    }
  }

  private void setFieldEnabled(final JCheckBox check, final DialogComboBox field) {
    if (check.isSelected()) {
      field.setEnabled(true);
    } else {
      field.setEnabled(false);
    }
  }

  /**
   * Turns a space-separated model value into a display list, so "10 20 30" becomes "10, 20, 30".
   * Runs of spaces yield no empty entries, and an empty string yields an empty string.
   */
  private String formatCommaList(final String str) {
    StringTokenizer st = new StringTokenizer(str, " ");
    StringBuffer formatted = new StringBuffer();

    int len = st.countTokens();
    for (int i = 0; i < len; i++) {
      if (i != 0) {
        formatted.append(", ");
      }
      formatted.append(st.nextToken().trim());
    }
    return formatted.toString();
  }

  /**
   * Prepares user lists for the model: "10, 20" first becomes "10  20", then "10 20".
   */
  private String normalizeSeparators(String str) {
    str = str.replace(",", " ");
    str = str.replace("  ", " ");
    return str;
  }

}
