/*
 * Adapts one ExtendedAce access rule to a grid row with fourteen columns (0–13). getValueAt reads
 * the rule's fields, and setValueAt passes edits to the static setRuleValue, which writes them
 * back. The per-column methods for cell class, converter context, editor context and editability
 * all follow the same column numbering. Implicit rows, made by newImplicitRule or flagged through
 * setImplicitAndRemarks, show an empty string in the enabled column and are fully read-only. Once
 * remarks are attached, the destination column shows those remarks in place of the destination
 * address.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.HitCounter;
import com.cisco.pdm.pdmdata.nat.LoggingSettings;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.ProtocolService;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.nat.editor.AddressConverter;
import com.cisco.pdm.ui.nat.editor.RemarksEditor;
import com.cisco.pdm.ui.nat.editor.SecurityGroupEditor;
import com.cisco.pdm.ui.nat.editor.ServiceConverter;
import com.cisco.pdm.ui.nat.editor.TimeRangeEditor;
import com.cisco.pdm.ui.nat.editor.UserEditor;
import com.cisco.pdm.ui.nat.values.RemarkList;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.List;

public final class AccessRuleRow
  extends BaseRuleRow
{
  public static final int COL_INDEX = 0;
  public static final int COL_ENABLED = 1;
  public static final int COL_SOURCE = 2;
  public static final int COL_USER = 3;
  public static final int COL_SOURCE_SECURITY_GROUP = 4;
  public static final int COL_SOURCE_SERVICE = 5;
  public static final int COL_DESTINATION = 6;
  public static final int COL_DESTINATION_SECURITY_GROUP = 7;
  public static final int COL_SERVICE = 8;
  public static final int COL_ACTION = 9;
  public static final int COL_HITS = 10;
  public static final int COL_LOGGING = 11;
  public static final int COL_TIME_RANGE = 12;
  public static final int COL_DESCRIPTIONS = 13;
  /**
   * The wrapped entry that every getter and setter works on; copy duplicates it with deepCopy.
   */
  ExtendedAce rule;
  /**
   * When true, the enabled column reports String and shows "" instead of a Boolean, it gets no
   * checkbox editor, and isCellEditable returns false for every column.
   */
  boolean implicit = false;
  /**
   * Stays null unless setImplicitAndRemarks receives a non-null list; once set, column 6 shows
   * this list and reports RemarkList as its class.
   */
  RemarkList remarks;
  
  public AccessRuleRow(ExtendedAce entry)
  {
    this.rule = entry;
  }
  
  public void setImplicitAndRemarks(boolean implicit, ArrayList<String> remarks)
  {
    this.implicit = implicit;
    // A null list leaves any remarks already attached in place rather than clearing them.
    if (remarks != null) {
      this.remarks = new RemarkList(remarks);
    }
  }
  
  public boolean isImplicit()
  {
    return this.implicit;
  }
  
  /**
   * Only the rule is carried over; the new row's implicit flag and remarks start at their
   * defaults.
   */
  public AccessRuleRow copy()
  {
    return new AccessRuleRow(this.rule.deepCopy());
  }
  
  public static ExtendedAce newRule(boolean permit, String title)
  {
    return newRuleWith(permit, title, false);
  }
  
  public static ExtendedAce newRuleWith(boolean isPermit, String remark, boolean is6)
  {
    Firewall firePowerDevice = AsdmMainWindow.getFirePowerDevice();
    // With a device present and feature 225 enabled, source and destination both use ANY_ANY
    // whatever is6 says; otherwise is6 picks ANY_IPV6 or ANY_IPV4.
    NetworkObject anyVal = (firePowerDevice != null) && (firePowerDevice.isFeatureEnabled(225)) ? NetworkObject.ANY_ANY : is6 ? NetworkObject.ANY_IPV6 : NetworkObject.ANY_IPV4;
    ExtendedAce rule = new ExtendedAce(isPermit, anyVal, anyVal, 
      ProtocolService.ANY, ProtocolService.ANY);
    List<String> remarks = new ArrayList();
    // Rules built here always get exactly one remark, and their hit counter is marked implicit,
    // even when reached through newRule.
    remarks.add(remark != null ? remark : "Implicit rule");
    rule.setRemarks(remarks);
    rule.getHitCounter().setImplicit(true);
    return rule;
  }
  
  public static AccessRuleRow newImplicitRule(boolean isPermit, boolean is6)
  {
    ExtendedAce entry = newRuleWith(isPermit, null, is6);
    AccessRuleRow row = new AccessRuleRow(entry);
    // Set after construction so the row reads as implicit; its remarks stay null, so column 6
    // still shows the destination.
    row.implicit = true;
    return row;
  }
  
  @Override
  public Class<?> getCellClassAt(int col)
  {
    // Columns 0 and 12 and any unknown index fall through to String.
    switch (col)
    {
    case 1: 
      return this.implicit ? String.class : 
        Boolean.class;
    case 2: 
      return AddressRef.class;
    case 3: 
      return AddressRef.class;
    case 4: 
      return AddressRef.class;
    case 5: 
      return ServiceObject.class;
    case 6: 
      return this.remarks == null ? AddressRef.class : RemarkList.class;
    case 7: 
      return AddressRef.class;
    case 8: 
      return ServiceObject.class;
    case 9: 
      return NatActions.class;
    case 10: 
      return HitCounter.class;
    case 11: 
      return LoggingSettings.class;
    case 13: 
      return List.class;
    }
    return String.class;
  }
  
  @Override
  public ConverterContext getConverterContextAt(int col)
  {
    Firewall firePowerDevice = AsdmMainWindow.getFirePowerDevice();
    int v;
    switch (col)
    {
    // Columns 5 and 8 build the same service context when feature 169 is enabled, with 2043 for
    // IPv6 rules and 1535 otherwise; without that feature they defer to the base class.
    case 5: 
      if ((firePowerDevice != null) && (firePowerDevice.isFeatureEnabled(169))) {
        if (this.rule.isIpv6()) {
          return new ServiceConverter.ServiceContext("ServiceContext", 2043, true);
        }
        return new ServiceConverter.ServiceContext("ServiceContext", 1535, true);
      }
      return super.getConverterContextAt(col);
    case 8: 
      if ((firePowerDevice != null) && (firePowerDevice.isFeatureEnabled(169))) {
        if (this.rule.isIpv6()) {
          return new ServiceConverter.ServiceContext("ServiceContext", 2043, true);
        }
        return new ServiceConverter.ServiceContext("ServiceContext", 1535, true);
      }
      return super.getConverterContextAt(col);
    case 2: 
    case 6: 
      // Worked case: an IPv6 rule on a device with neither feature 225 nor 169 gives v = 1024 and
      // flags 786567 | 0x8 = 786575; with 169 the flags become 2887927 | 0x8 = 2887935.
      v = (firePowerDevice != null) && (firePowerDevice.isFeatureEnabled(225)) ? 1536 : 
        this.rule.isIpv6() ? 1024 : 512;
      return new AddressConverter.AddressContext("AccessRuleAddress", v, ((firePowerDevice != null) && (firePowerDevice.isFeatureEnabled(169)) ? 2887927 : 786567) | 
        0x8);
    }
    return super.getConverterContextAt(col);
  }
  
  @Override
  public EditorContext getEditorContextAt(int col)
  {
    switch (col)
    {
    case 1: 
      if (!this.implicit) {
        return BooleanCheckBoxCellEditor.CONTEXT;
      }
      // An implicit row's enabled column gets no editor and falls through to null like the
      // unlisted columns.
      break;
    case 3: 
      return UserEditor.CONTEXT;
    case 4: 
    case 7: 
      return SecurityGroupEditor.CONTEXT;
    case 12: 
      return TimeRangeEditor.CONTEXT;
    case 13: 
      return RemarksEditor.CONTEXT;
    }
    return null;
  }
  
  @Override
  public Object getValueAt(int index)
  {
    switch (index)
    {
    case 0: 
      return String.valueOf(this.lineNumber);
    case 1: 
      return this.implicit ? "" : 
        this.rule.isActive() ? Boolean.TRUE : Boolean.FALSE;
    case 2: 
      return this.rule.getSource();
    case 3: 
      return this.rule.getUser();
    case 4: 
      return this.rule.getSrcSecurity();
    case 5: 
      // Only source services of type 2, 16, 32 or 64 are displayed; a missing service or any other
      // type shows an empty cell.
      if (this.rule.getSourceService() == null) {
        return null;
      }
      int type;
      switch (type = this.rule.getSourceService().getType())
      {
      case 2: 
      case 16: 
      case 32: 
      case 64: 
        return this.rule.getSourceService();
      }
      return null;
    case 6: 
      return this.remarks == null ? this.rule.getDestination() : this.remarks;
    case 7: 
      return this.rule.getDstSecurity();
    case 8: 
      return this.rule.getService();
    case 9: 
      return this.rule.isPermit() ? NatActions.PERMIT : 
        NatActions.DENY;
    case 10: 
      return this.rule.getHitCounter();
    case 11: 
      return this.rule.getRuleLogging();
    case 12: 
      return this.rule.getTimeRange();
    case 13: 
      return this.rule.getRemarks();
    }
    return "";
  }
  
  @Override
  public void setValueAt(Object value, int index)
  {
    setRuleValue(this.rule, value, index);
  }
  
  /**
   * Static, so an edit can be applied to any ExtendedAce without a row. The value must already be
   * of the column's class, since each case casts it. Columns 0 and 10 and unknown indexes are
   * ignored.
   */
  public static void setRuleValue(ExtendedAce rule, Object value, int column)
  {
    switch (column)
    {
    case 1: 
      rule.setActive(((Boolean)value).booleanValue());
      break;
    case 2: 
      rule.setSource((AddressRef)value);
      break;
    case 3: 
      rule.setUser((AddressRef)value);
      break;
    case 4: 
      rule.setSrcSecurity((AddressRef)value);
      break;
    case 5: 
      // For types 1, 4, 128, 256 or 8, the source service becomes this object when it has ports or
      // is type 8, and is cleared otherwise; other types leave it untouched.
      ServiceObject so = (ServiceObject)value;
      int type = so.getType();
      if ((type == 1) || (type == 4) || (type == 128) || 
        (type == 256) || (type == 8))
      {
        if ((so.hasPorts()) || (so.getType() == 8)) {
          rule.setSourceService(so);
        } else {
          rule.setSourceService(null);
        }
      }
      // Protocol -6 additionally sets the device's default service group as the rule's service
      // group.
      if (so.getProtocol() == -6) {
        rule.setServiceGroup(AsdmMainWindow.getFirePowerDevice().getServiceObjectTable().getServiceGroups()
          .getDefaultGroup());
      }
      break;
    case 6: 
      rule.setDestination((AddressRef)value);
      break;
    case 7: 
      rule.setDstSecurity((AddressRef)value);
      break;
    case 8: 
      ServiceObject serv = (ServiceObject)value;
      rule.setService(serv);
      // The source service is resynced only if it already exists with type 1, 4, 128, 256 or 8; a
      // missing one gives -1 and is left alone. A port-less service of another type turns it into
      // ProtocolService(1, protocol).
      type = rule.getSourceService() != null ? rule.getSourceService().getType() : -1;
      if ((type == 1) || (type == 4) || (type == 128) || 
        (type == 256) || (type == 8))
      {
        if ((serv.hasPorts()) || (serv.getType() == 8)) {
          rule.setSourceService(serv);
        } else {
          rule.setSourceService(new ProtocolService(1, serv.getProtocol()));
        }
      }
      if (serv.getProtocol() == -6) {
        rule.setServiceGroup(AsdmMainWindow.getFirePowerDevice().getServiceObjectTable().getServiceGroups()
          .getDefaultGroup());
      }
      break;
    case 9: 
      // Compared by identity, so any value other than the PERMIT constant makes the rule deny.
      rule.setPermit(value == NatActions.PERMIT);
      break;
    case 11: 
      LoggingSettings origLs = rule.getRuleLogging();
      LoggingSettings newLs = (LoggingSettings)value;
      // When both the old and new settings use mode 2, the old interval is copied into the new
      // object before it is stored, so re-choosing that mode keeps the interval.
      if ((origLs.getMode() == 2) && (newLs.getMode() == 2)) {
        newLs.setInterval(origLs.getInterval());
      }
      rule.setRuleLogging(newLs);
      break;
    case 12: 
      rule.setTimeRange((String)value);
      break;
    case 13: 
      rule.setRemarks((List)value);
    }
  }
  
  @Override
  public boolean isCellEditable(int index)
  {
    // Implicit rows lock every column; otherwise only the line-number column (0) and the hit-count
    // column (10) stay read-only.
    if (this.implicit) {
      return false;
    }
    switch (index)
    {
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 5: 
    case 6: 
    case 7: 
    case 8: 
    case 9: 
    case 11: 
    case 12: 
    case 13: 
      return true;
    }
    return false;
  }
}
