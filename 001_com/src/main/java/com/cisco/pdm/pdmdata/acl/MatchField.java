/*
 * Defines integer codes for the fields that a rule search can match on, along with their labels,
 * two match modes and a base type for concrete filter fields. A code joins one category bit (8
 * interface, 16 address, 32 service, 64, 128, 256, 512) with qualifier bits 1, 2 and 4 for source,
 * destination and translated. FIELD_CODES and FIELD_LABELS are parallel arrays, so fieldLabel and
 * fieldCodeForLabel convert by shared index. applicableFields picks the offered fields from a
 * context code and device features. Every matching method in this class returns false.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;

/** 规则匹配字段抽象类 */
public abstract class MatchField {
  /**
   * Only type is final; subtype, level and name can be changed from within the package.
   */
  private final int type;
  int subtype;
  int level;
  String name;

  /* 通用标识位 */
  public static final int FLAG_1 = 1;
  /**
   * Worked example: FIELD_TRANSLATED_DESTINATION is 16|4|2 = 22, and FIELD_SOURCE_OR_DESTINATION
   * is 16|1|2 = 19.
   */
  public static final int FLAG_2 = 2;
  public static final int FLAG_4 = 4;
  public static final int FLAG_8 = 8;
  public static final int FLAG_16 = 16;
  public static final int FLAG_32 = 32;
  public static final int FLAG_64 = 64;
  public static final int FLAG_128 = 128;
  public static final int FLAG_256 = 256;
  public static final int FLAG_512 = 512;

  /** 源接口 */
  public static final int FIELD_INTERFACE = FLAG_8;
  /** 源地址 */
  public static final int FIELD_SOURCE = FLAG_16 | FLAG_1;
  /** 目的地址 */
  public static final int FIELD_DESTINATION = FLAG_16 | FLAG_2;
  /** 源目地址 */
  public static final int FIELD_SOURCE_OR_DESTINATION = FLAG_16 | FLAG_1 | FLAG_2;
  /** 转换目的接口 */
  public static final int FIELD_TRANSLATED_INTERFACE = FLAG_8 | FLAG_4;
  /** 源转换地址 */
  public static final int FIELD_TRANSLATED_ADDRESS = FLAG_16 | FLAG_4;
  /** 目的转换地址 */
  public static final int FIELD_TRANSLATED_DESTINATION = FLAG_16 | FLAG_4 | FLAG_2;
  /** 原始服务 */
  public static final int FIELD_ORIGINAL_SERVICE = FLAG_32 | FLAG_1;
  /** 服务 */
  public static final int FIELD_SERVICE = FLAG_32 | FLAG_2;
  /** 目的转换服务 */
  public static final int FIELD_TRANSLATED_SERVICE = FLAG_32 | FLAG_4;
  /** 规则类型 */
  public static final int FIELD_RULE_TYPE = FLAG_64;
  /** 查询 */
  public static final int FIELD_QUERY = FLAG_128;
  /** 用户 */
  public static final int FIELD_USER = FLAG_256;
  /** 源安全组 */
  public static final int FIELD_SOURCE_SECURITY_GROUP = FLAG_1 | FLAG_512;
  /** 目的安全组 */
  public static final int FIELD_DESTINATION_SECURITY_GROUP = FLAG_2 | FLAG_512;

  /** 字段类型标识 */
  public static final int[] FIELD_CODES = { FIELD_INTERFACE, FIELD_SOURCE, FIELD_DESTINATION, FIELD_SOURCE_OR_DESTINATION,
      FIELD_TRANSLATED_INTERFACE, FIELD_TRANSLATED_ADDRESS, FIELD_TRANSLATED_DESTINATION, FIELD_ORIGINAL_SERVICE,
      FIELD_SERVICE, FIELD_TRANSLATED_SERVICE, FIELD_RULE_TYPE, FIELD_QUERY, FIELD_USER, FIELD_SOURCE_SECURITY_GROUP,
      FIELD_DESTINATION_SECURITY_GROUP };
  /** 字段类型名称 */
  public static final String[] FIELD_LABELS = { "Interface", "Source", "Destination", "Source or Destination",
      "Translated Interface", "Translated Address", "Translated Destination", "Original Service", "Service",
      "Translated Service", "Rule Type", "Query", "User", "Source Security Group", "Destination Security Group" };

  /**
   * MODE_CODES and MODE_LABELS below are parallel, so "is" pairs with 1 and "contains" with 2.
   */
  public static final int MODE_IS = 1;
  public static final int MODE_CONTAINS = 2;

  public static final int[] MODE_CODES = { MODE_IS, MODE_CONTAINS };
  public static final String[] MODE_LABELS = { "is", "contains" };

  /** 根据上下文与设备，返回可用的匹配字段 */
  public static int[] applicableFields(int context, Firewall device) {
    // For contexts 1 and 2, feature 223 is tested before 210: 223 adds the user and both
    // security-group fields, and 210 adds only user. A null device gets the plain list. A device
    // with neither feature, like context 28, breaks out to the final list, which includes rule
    // type.
    switch (context) {
      case 1:
      case 2:
        if (device != null) {
          if (device.isFeatureEnabled(223)) {
            return new int[] { FIELD_INTERFACE, FIELD_SOURCE, FIELD_DESTINATION, FIELD_SOURCE_OR_DESTINATION,
                FIELD_SERVICE, FIELD_USER, FIELD_SOURCE_SECURITY_GROUP, FIELD_DESTINATION_SECURITY_GROUP, FIELD_QUERY };
          } else if (device.isFeatureEnabled(210)) {
            return new int[] { FIELD_INTERFACE, FIELD_SOURCE, FIELD_DESTINATION, FIELD_SOURCE_OR_DESTINATION,
                FIELD_SERVICE, FIELD_USER, FIELD_QUERY };
          }
        } else {
          return new int[] { FIELD_INTERFACE, FIELD_SOURCE, FIELD_DESTINATION, FIELD_SOURCE_OR_DESTINATION,
              FIELD_SERVICE, FIELD_QUERY };
        }
        break;
      case 28:
        break;
      case 64:
        return new int[] { FIELD_INTERFACE, FIELD_SOURCE, FIELD_DESTINATION, FIELD_SOURCE_OR_DESTINATION,
            FIELD_SERVICE, FIELD_QUERY };
      case 896:
        return new int[] { FIELD_INTERFACE, FIELD_SOURCE, FIELD_ORIGINAL_SERVICE, FIELD_TRANSLATED_INTERFACE,
            FIELD_TRANSLATED_ADDRESS, FIELD_TRANSLATED_SERVICE, FIELD_RULE_TYPE, FIELD_QUERY };
      case 63488:
        return new int[] { FIELD_SOURCE, FIELD_DESTINATION, FIELD_SOURCE_OR_DESTINATION, FIELD_SERVICE,
            FIELD_RULE_TYPE, FIELD_QUERY };
      case 65536:
        return new int[] { FIELD_INTERFACE, FIELD_SOURCE, FIELD_DESTINATION, FIELD_SOURCE_OR_DESTINATION,
            FIELD_SERVICE, FIELD_QUERY };
      case 2097152:
        return new int[] { FIELD_SOURCE, FIELD_DESTINATION, FIELD_ORIGINAL_SERVICE, FIELD_INTERFACE,
            FIELD_TRANSLATED_INTERFACE, FIELD_TRANSLATED_ADDRESS, FIELD_TRANSLATED_DESTINATION,
            FIELD_TRANSLATED_SERVICE, FIELD_QUERY };
      // Any context not listed gets only the address, service and query fields, with no interface.
      default:
        return new int[] { FIELD_SOURCE, FIELD_DESTINATION, FIELD_SOURCE_OR_DESTINATION, FIELD_SERVICE, FIELD_QUERY };
    }
    return new int[] { FIELD_INTERFACE, FIELD_SOURCE, FIELD_DESTINATION, FIELD_SOURCE_OR_DESTINATION, FIELD_SERVICE,
        FIELD_RULE_TYPE, FIELD_QUERY };
  }

  /** 获取最小标识位 */
  public static int lowestFlag(int fields) {
    // Category bits are tested from 8 upward and the qualifiers 1, 2, 4 are ignored. For example
    // FIELD_TRANSLATED_SERVICE (36) gives 32, FIELD_SOURCE_SECURITY_GROUP (513) gives 512, and a
    // value holding only qualifier bits gives 0.
    if ((fields & FLAG_8) != 0) {
      return FLAG_8;
    }
    if ((fields & FLAG_16) != 0) {
      return FLAG_16;
    }
    if ((fields & FLAG_32) != 0) {
      return FLAG_32;
    }
    if ((fields & FLAG_64) != 0) {
      return FLAG_64;
    }
    if ((fields & FLAG_128) != 0) {
      return FLAG_128;
    }
    if ((fields & FLAG_256) != 0) {
      return FLAG_256;
    }
    if ((fields & FLAG_512) != 0) {
      return FLAG_512;
    }
    return 0;
  }

  /** 根据匹配字段与上下文，返回字段描述 */
  public static String fieldLabel(int field, int context) {
    // Labels tied to a context are tried first; other codes fall through to the generic arrays.
    // For example, FIELD_SOURCE in context 896 gives "Original Source", while
    // FIELD_TRANSLATED_ADDRESS there gives "Translated Address". An unknown code gives "".
    switch (context) {
      case 2097152:
        switch (field) {
          case FIELD_SOURCE:
            return "Original Source";
          case FIELD_DESTINATION:
            return "Original Destination";
          case FIELD_TRANSLATED_ADDRESS:
            return "Translated Source";
          case FIELD_INTERFACE:
            return "Source Interface";
          case FIELD_TRANSLATED_INTERFACE:
            return "Destination Interface";
        }
        break;
      case 896:
        if (field == FIELD_SOURCE) {
          return "Original Source";
        }
        break;
    }
    for (int i = 0; i < FIELD_CODES.length; i++) {
      if (FIELD_CODES[i] == field) {
        return FIELD_LABELS[i];
      }
    }
    return "";
  }

  /** 根据标签名，获取字段类型标识 */
  public static int fieldCodeForLabel(String label) {
    // Matching is exact and case-sensitive against the generic labels, so a context label such as
    // "Original Source" returns 0.
    for (int i = 0; i < FIELD_LABELS.length; i++) {
      if (FIELD_LABELS[i].equals(label)) {
        return FIELD_CODES[i];
      }
    }
    return 0;
  }

  public static boolean isTranslated(int fieldType, int context) {
    // Addition binds tighter than &, so the mask is 48 (address or service). FIELD_SERVICE (34)
    // gives true, FIELD_ORIGINAL_SERVICE in context 896 gives false, and FIELD_INTERFACE,
    // FIELD_RULE_TYPE and FIELD_QUERY give false.
    if ((fieldType & FLAG_16 + FLAG_32) != 0) {
      // 在 NAT 上下文中，原始服务与转换服务除外
      if (context == 896 || context == 2097152) {
        if (fieldType == FIELD_ORIGINAL_SERVICE || fieldType == FIELD_TRANSLATED_SERVICE) {
          return false;
        }
      }
      return true;
    }
    // 用户字段
    if ((fieldType & FLAG_256) != 0) {
      return true;
    }
    // 安全组字段
    if ((fieldType & FLAG_512) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Whether the field offers a third operator after MODE_LABELS' two. Rules here match by
   * MODE_IS or MODE_CONTAINS only (ObjectFilter modes 1 and 2), so no field does.
   */
  public static boolean supportsEquality(int fieldType, int context) {
    return false;
  }

  public MatchField(int type) {
    // Defaults are subtype 0, an empty name and level 1.
    this(type, 0, "", 1);
  }

  public MatchField(int type, int subtype, String name, int level) {
    this.level = level;
    this.subtype = subtype;
    this.name = name;
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public int getSubtype() {
    return subtype;
  }

  public int getLevel() {
    return level;
  }

  public String getName() {
    return name;
  }

  /** 初始化过滤字段 */
  public void prepare(Firewall device) {
  }

  @Override
  public boolean equals(Object object) {
    // All four members take part, and name is dereferenced, so this instance's name must be
    // non-null.
    if (this == object) {
      return true;
    }
    if (object instanceof MatchField) {
      MatchField that = (MatchField) object;
      return (this.type == that.type) && (this.subtype == that.subtype) && (this.level == that.level) && (this.name.equals(that.name));
    }
    return false;
  }

  /**
   * Every match hook here returns false, so a plain MatchField selects nothing.
   */
  public boolean matchesRule(TrafficRule rule) {
    return false;
  }

  public boolean matchesContext(AccessEntry entry, Object context) {
    return false;
  }

  public boolean matchesString(String query) {
    return false;
  }

  public boolean matchesObject(NatRule2 object) {
    return false;
  }

  public boolean matchesRuleAny(TrafficRule rule) {
    return false;
  }

  public boolean matchesContextAny(AccessEntry entry, Object context) {
    return false;
  }

  public boolean matchesStringAny(String query) {
    return false;
  }

  public boolean matchesObjectAny(NatRule2 object) {
    return false;
  }
}
