/*
 * Models one binding of an extended access list to an interface, or a global binding. The
 * direction is held in the inherited sequence value: 1 inbound, 2 outbound, 3 and 5 global, 4
 * control-plane. The constructor, setDirection and duplicate write that value; getDirection,
 * buildCommand, toString and getSelfLink read it back to produce the JSON direction, the
 * access-group command line, a display name and a REST link. generateDelta compares with a base
 * entry and then deletes the base, clears the modified flag, or appends this group's command.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/** 访问组配置类 */
@JsonIgnoreProperties(value = { "objectId" })
public class AccessGroup extends OwnedEntry {
  private boolean perUserOverride;
  private boolean implicit = false;

  /** 根据 ACL 规则、端口及规则序号，创建 AccessGroup 对象 */
  public AccessGroup(ExtendedAccessList acl, String port, int seqno) {
    // acl must be non-null, because isEmpty is called on it before the superclass runs.
    super(acl, acl.isEmpty() ? 2 : 1, port, seqno);
    this.perUserOverride = false;
  }

  /** 获取 ACL 规则 */
  public ExtendedAccessList getAcl() {
    return (ExtendedAccessList) getOwnedObject();
  }

  public void setPerUserOverride(boolean perUserOverride) {
    // Only an inbound group (sequence 1) accepts the override, and any other direction ignores the
    // call; setModified fires only on a real change, so repeating the current value does not mark
    // the entry dirty.
    if (getSequence() == 1) {
      if (perUserOverride != this.perUserOverride) {
        this.perUserOverride = perUserOverride;
        setModified();
      }
    }
  }

  public boolean isPerUserOverride() {
    return this.perUserOverride;
  }

  /** 设置是否为隐式规则 */
  public void setImplicit(boolean flag) {
    implicit = flag;
  }

  /** 测试是否为隐式规则 */
  public boolean isImplicit() {
    return implicit;
  }

  /** 获取访问组方向 */
  @JsonProperty(value = "direction")
  public String getDirection() {
    // Re-reads the sequence before mapping it; for example 4 gives "CONTROL_PLANE", while 3, 5 or
    // any other value gives "GLOBAL".
    sequence = getSequence();
    if (sequence == 1) {
      return "IN";
    } else if (sequence == 2) {
      return "OUT";
    } else if (sequence == 3) {
      return "GLOBAL";
    } else if (sequence == 4) {
      return "CONTROL_PLANE";
    } else {
      return "GLOBAL";
    }
  }

  @JsonProperty(value = "direction")
  public void setDirection(String direction) {
    // "IN_AND_OUT" maps to 3 and any unrecognised text maps to 5, so getDirection reads both back
    // as "GLOBAL"; direction must be non-null.
    if (direction.equals("IN")) {
      sequence = 1;
    } else if (direction.equals("OUT")) {
      sequence = 2;
    } else if (direction.equals("IN_AND_OUT")) {
      sequence = 3;
    } else if (direction.equals("CONTROL_PLANE")) {
      sequence = 4;
    } else {
      sequence = 5;
    }
  }

  /** 判断访问组是否相同 */
  @Override
  public boolean equals(Object obj) {
    // Only the owned list's alternate key and the per-user flag are compared; the interface,
    // direction and implicit flag play no part.
    if (obj == null || !(obj instanceof AccessGroup)) {
      return false;
    }
    AccessGroup tmp = (AccessGroup) obj;
    if (!tmp.getAcl().getAlternateKey().equals(getAcl().getAlternateKey())) {
      return false;
    }
    if (perUserOverride != tmp.perUserOverride) {
      return false;
    }
    return true;
  }

  /** 复制一个 AccessGroup 对象 */
  @Override
  public OwnedEntry duplicate() {
    // The constructor takes neither flag, so perUserOverride and implicit are copied onto the new
    // object after it is built around copy() of the owned list.
    AccessGroup copy = new AccessGroup((ExtendedAccessList) getOwnedObject().copy(), interfaceName, sequence);
    copy.perUserOverride = perUserOverride;
    copy.implicit = implicit;
    return copy;
  }

  @Override
  public boolean keyEquals(Object other) {
    // Adds no check of its own, so the result is exactly the superclass key comparison.
    if (!(super.keyEquals(other))) {
      return false;
    }
    
    return true;
  }

  /** 生成 access-group 配置命令 */
  @Override
  public String buildCommand(boolean remove) {
    StringBuffer strBfr = new StringBuffer();
    if (remove) {
      strBfr.append("no ");
    }
    strBfr.append("access-group ");
    strBfr.append(((ExtendedAccessList) getOwnedObject()).getName());
    // Example: list "acl1", sequence 1 on "outside" with the override set gives "access-group acl1
    // in interface outside per-user-override"; sequence 4 gives "in" plus " control-plane", and
    // every other sequence gives "out".
    if (sequence == 1 || sequence == 4) {
      strBfr.append(" in");
    } else {
      strBfr.append(" out");
    }
    strBfr.append(" interface ");
    strBfr.append(getInterfaceName());
    if (!remove && perUserOverride) {
      strBfr.append(" per-user-override");
    }
    if (sequence == 4) {
      strBfr.append(" control-plane");
    }
    return strBfr.toString();
  }

  /** 根据比较结果与不同之处生成命令 */
  @Override
  public void generateDelta(ConfigObject base, Vector lineList) {
    if (base != null) {
      // With a null base the command is always emitted. If the base list name differs from this
      // list's alternate key, the base delete line comes first; if the two are equal under equals,
      // the modified flag is cleared and nothing is added.
      if (!((AccessGroup) base).getAcl().getName().equals(getAcl().getAlternateKey())) {
        base.generateDelete(lineList);
      } else if (equals(base)) {
        resetModified();
        return;
      }
    }
    if (this.buildCommand(false).length() > 0) {
      addLine(lineList, this.buildCommand(false));
    }
  }
  
  /** 根据比较结果与不同之处生成命令 */
  @Override
  public void generateDelta(ConfigObject base, Stack keys, Vector lineList) {
    super.generateDelta(base, keys, lineList);
  }

  @Override
  public void childChanged(ValidatedModel child) {
    // Any change in an owned child marks this group modified so that it is regenerated.
    setModified();
  }

  /** 返回接口名称，出方向时附加 (out) */
  @Override
  public String toString() {
    if (getSequence() == 1) {
      return getInterfaceName();
    } else {
      return getInterfaceName() + " (out)";
    }
  }

  /** 获取访问控制规则名称 */
  @JsonProperty(value = "ACLName")
  public String getACLName() {
    return getAcl().getName();
  }
  
  /** 设置访问控制规则名称 */
  @JsonProperty(value = "ACLName")
  public void setACLName(String acLName) {
    // This needs a current device; the list is resolved only while none is owned, by primary name
    // first and otherwise by adding a resolved entry.
    Firewall device = MainFrameController.currentDevice();
    if (getAcl() == null) {
      ExtendedAccessList acl = device.getExtendedAccessLists().findPrimary(acLName);
      if (acl == null) {
        acl = device.getExtendedAccessLists().addEntryResolved(acLName);
      }
      setOwnedObject(acl);
    }
  }

  /** 创建一个默认的访问规则对象 */
  public static ExtendedAccessRule createImplicitRule(boolean permit, String comment, boolean isIpv6) {
    Firewall device = MainFrameController.currentDevice();
    NetworkObject _any;
    // Feature 225 takes precedence over isIpv6. The rule permits or denies any-to-any IP, uses
    // "Implicit rule" as its remark when comment is null, and has its hit counter enabled.
    if (device != null && device.isFeatureEnabled(225)) {
      _any = NetworkObject.ANY_NETWORK;
    } else if (isIpv6) {
      _any = NetworkObject.ANY_IPV6;
    } else {
      _any = NetworkObject.ANY_IPV4;
    }
    final ExtendedAccessRule rule = new ExtendedAccessRule(permit, _any, _any, ProtocolObject.IP_PROTOCOL, ProtocolObject.IP_PROTOCOL);
    final List<String> remarks = new ArrayList<String>();
    remarks.add((comment != null) ? comment : "Implicit rule");
    rule.setRemarks(remarks);
    rule.getHitCounter().setEnabled(true);
    return rule;
  }

  /** 获取对象类型 */
  @Override
  public ObjectType getKind() {
    return ObjectType.ACCESS_GROUP;
  }

  /** 获取自身链接 */
  @Override
  @JsonProperty(value = "selfLink")
  public String getSelfLink() {
    String source;
    // An empty interface name selects the global-group link. Otherwise sequence 1 selects the
    // inbound link and every other sequence the outbound one, with the URL-encoded interface name
    // appended.
    if ("".equals(getInterfaceName())) {
      source = ObjectType.ACCESS_GLOBAL_GROUP.getXmlName();
    } else if (getSequence() == 1) {
      source = ObjectType.ACCESS_IN_GROUP.getXmlName() + RestUtils.encodeForUrl(getInterfaceName(), logger);
    } else {
      source = ObjectType.ACCESS_OUT_GROUP.getXmlName() + RestUtils.encodeForUrl(getInterfaceName(), logger);
    }
    return buildSelfLinkUrl(source);
  }

  /** A global access group has an empty interface name (as getSelfLink reads it). */
  public boolean isGlobal() {
    return "".equals(getInterfaceName());
  }
}
