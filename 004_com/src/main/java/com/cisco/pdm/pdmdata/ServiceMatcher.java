/*
 * Accepts a rule when its container is an access list of a handled kind and the rule's source or
 * destination object matches the expected group type and name.
 */
package com.cisco.pdm.pdmdata;

public class ServiceMatcher implements RecordFilter {
  private String expectedType;

  private String expectedName;

  /**
   * Constructor for ServiceMatcher.
   */
  public ServiceMatcher(String type, String name) {
    super();
    expectedType = type;
    expectedName = name;
  }

  /**
   * @see com.cisco.pdm.pdmdata.RecordFilter#accepts(Rule)
   */
  public boolean accepts(Rule rule) {
    RuleHolder acl = rule.getRuleContainer();

    if (acl instanceof AccessControlList) {
      // Kinds 1, 4, 8, 16 and 16384 test the destination, and kinds 2 and 512 test the source; any
      // other kind, or a container that is not an access list, is rejected.
      switch (((AccessControlList) acl).getKind()) {
      case 1:
      case 4:
      case 8:
      case 16:
      case 16384:
        return matchesObject(rule.getDstObj(), rule.getDstGroupName());

      case 2:
      case 512:
        return matchesObject(rule.getSrcObj(), rule
            .getSrcGroupName());

      default:
        return false;
      }
    }

    return false;
  }

  /**
   * The group name must be non-null; a null expected name accepts any group name, and otherwise
   * the two must be equal.
   */
  private boolean matchesObject(Object obj, String groupName) {
    return ((obj instanceof NetworkObjectGroup) && ((NetworkObjectGroup) obj)
        .getObjectName2().equals(expectedType))
        && (groupName != null)
        && ((expectedName == null) || expectedName
            .equals(groupName));
  }
}
