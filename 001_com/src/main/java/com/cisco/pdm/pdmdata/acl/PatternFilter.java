/*
 * Matches network and security objects against a pattern string split on whitespace, commas and
 * semicolons. compilePatterns or compilePatternsWithVector must run first. It fills entries with
 * objects that the device's primary blocks return for each token, and patterns with
 * case-insensitive whole-name regexes in which * is a wildcard. matches4 then tests entries
 * (equality or containment by matchMode) before names, and can descend one level into group
 * members. doesNotMatch builds the same regexes on the fly for a single SecurityGroup name.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

public class PatternFilter {
  /**
   * Both lists are cleared and rebuilt on each compile; before any compile they are empty, so
   * matches4 returns false.
   */
  private List<AbstractNetworkObject> entries = new ArrayList<AbstractNetworkObject>();
  private List<Pattern> patterns = new ArrayList<Pattern>();
  private String pattern;
  /**
   * 1 tests entries by equals, and 2 tests them by contains3.
   */
  private int matchMode;
  private boolean recurse = false;
  
  /** 根据匹配模式标识，创建 PatternFilter 对象 */
  public PatternFilter(String pattern) {
    this(pattern, 1);
  }

  /** 根据匹配模式标识，创建 PatternFilter 对象 */
  public PatternFilter(String pattern, int matchMode) {
    this.pattern = pattern;
    this.matchMode = matchMode;
  }

  // 对非空字符串加引用，以使其变成原义字符串
  private static final String quotePart(String from) {
    // Quoting keeps regex characters such as . or + in names literal; an empty piece between
    // adjacent stars is appended unchanged.
    return from.isEmpty() ? from : Pattern.quote(from);
  }

  /** 编译正则表达式集合，以便过滤配置对象 */
  public void compilePatterns(Firewall device) {
    entries.clear();
    patterns.clear();
    StringTokenizer tok = new StringTokenizer(this.pattern, " \t\n,;");
    while (tok.hasMoreTokens()) {
      String pattern = tok.nextToken();
      device.getPrimaryBlocks().findGroupsMatching(pattern, this.entries); // 获取网络对象
      // Example: "web" becomes "web*", which compiles to \Qweb\E.* and matches any name starting
      // with web in any case; "*srv*" gives .*\Qsrv\E.* because its leading piece is empty.
      if (pattern.indexOf('*') < 0) {
        pattern += '*';
      }
      int pos = 0;
      StringBuilder buf = new StringBuilder();
      int star;
      while ((star = pattern.indexOf('*', pos)) >= 0) {
        buf.append(quotePart(pattern.substring(pos, star)));
        buf.append(".*");
        pos = star + 1;
      }
      buf.append(quotePart(pattern.substring(pos, pattern.length())));
      this.patterns.add(Pattern.compile(buf.toString(), Pattern.CASE_INSENSITIVE));
    }
  }

  /** 编译正则表达式集合，以便过滤配置对象（含安全组） */
  public void compilePatternsWithVector(Firewall device, Vector<SecurityGroup> securityGroups) {
    entries.clear();
    patterns.clear();
    StringTokenizer tok = new StringTokenizer(this.pattern, " \t\n,;");
    while (tok.hasMoreTokens()) {
      String pattern = tok.nextToken();
      // Same translation as compilePatterns, except that entries come from filterServiceGroups
      // with the supplied security groups.
      device.getPrimaryBlocks().filterServiceGroups(pattern, this.entries, securityGroups);
      if (pattern.indexOf('*') < 0)
        pattern = pattern + "*";
      int pos = 0;
      StringBuilder buf = new StringBuilder();
      int star;
      while ((star = pattern.indexOf('*', pos)) >= 0) {
        buf.append(quotePart(pattern.substring(pos, star)));
        buf.append(".*");
        pos = star + 1;
      }
      buf.append(quotePart(pattern.substring(pos, pattern.length())));
      this.patterns.add(Pattern.compile(buf.toString(), Pattern.CASE_INSENSITIVE));
    }
  }

  /** 获取当前正则表达式 */
  public String getPattern() {
    return pattern;
  }

  /** 设定是否遍历子结点 */
  public void setRecurse(boolean recurse) {
    this.recurse = recurse;
  }

  public boolean matches4(AbstractNetworkObject value) {
    return matchesNode(value, this.recurse);
  }

  /** 判断配置结点是否与正则表达式集合中的正则表达式匹配 */
  private boolean matchesNode(AbstractNetworkObject value, boolean recurse) {
    boolean matches = false;
    if (value != null) {
      // 测试配置结点区间中的某个结点是否与当前结点相同
      if (matchesEntry(value)) {
        matches = true;
      }
      // 判断结点名称是否能够与正则表达式集合中的正则表达式匹配
      else if (patterns.size() > 0) {
        if (value instanceof SecurityGroup) {
          if (matchesName(((SecurityGroup) value).getName2())) {
            matches = true;
          }
        } else if (value instanceof SecurityObjectGroup) {
          if (matchesName(((SecurityObjectGroup) value).getName2())) {
            matches = true;
          } else if ((this.matchMode == 2/* MODE_CONTAINS */ || value.isSecurityName())
              && matchesChild((SecurityObjectGroup) value)) {
            matches = true;
          }
        }
      }
      // Descends only one level, with recurse off, and casts to SecurityObjectGroup on the
      // assumption that security-tag objects are groups.
      if (!matches && recurse && value.isSecurityTag() && !value.isSecurityName()) {
        AbstractNetworkObject[] members = ((SecurityObjectGroup) value).getMembers();
        for (int i = 0; i < members.length; i++)
          if (matchesNode(members[i], false)) {
            return true;
          }
      }
    }
    return matches;
  }

  /** 判断组内是否有成员结点匹配 */
  private boolean matchesChild(SecurityObjectGroup value) {
    boolean matches = false;
    AbstractNetworkObject[] members = value.getMembers();
    for (AbstractNetworkObject child : members) {
      if (matchesNode(child, false)) {
        matches = true;
        break;
      }
    }
    return matches;
  }

  /** 测试配置结点区间中的某个结点是否与当前结点相同 */
  private boolean matchesEntry(AbstractNetworkObject value) {
    // A security-name group matches when any member does, recursively; any other value is compared
    // against each compiled entry.
    if (value.isSecurityName()) {
      SecurityObjectGroup sog = (SecurityObjectGroup) value;
      AbstractNetworkObject[] members = sog.getMembers();
      for (int i = 0; i < members.length; i++) {
        if (matchesEntry(members[i])) {
          return true;
        }
      }
    } else {
      for (AbstractNetworkObject entry : this.entries) {
        // MODE_IS
        if (matchMode == 1) {
          if (value.equals(entry)) {
            return true;
          }
        }
        // MODE_CONTAINS
        else if (matchMode == 2) {
          if (value.contains3(entry)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /** 判断结点名是否与正则表达式集合中的正则表达式匹配 */
  private boolean matchesName(String name) {
    boolean matches = false;
    // Null or empty names do not match; otherwise the first pattern matching the whole name
    // decides.
    if ((name != null) && (name.length() != 0)) {
      Iterator<Pattern> iter = this.patterns.iterator();
      while (iter.hasNext()) {
        Pattern p = iter.next();
        if (p.matcher(name).matches()) {
          matches = true;
          break;
        }
      }
    }
    return matches;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof PatternFilter) {
      PatternFilter that = (PatternFilter) other;
      // Only the mode and raw pattern text are compared; compiled lists and recurse are ignored.
      return (this.matchMode == that.matchMode) && (this.pattern.equals(that.pattern));
    }
    return false;
  }
  
  /** 测试配置对象是否不与当前正则表达式匹配 */
  public boolean doesNotMatch(Object obj) {
    // A null obj returns false. Otherwise tokens are tried until one matches the SecurityGroup
    // name, which obj must be, and compiled entries are not consulted.
    boolean matches = true;
    if (obj != null) {
      String pattern1 = this.pattern;
      StringTokenizer tok = new StringTokenizer(pattern1, " \t\n,;");
      do {
        if (tok.hasMoreTokens()) {
          pattern1 = tok.nextToken();
        }
        if (pattern1.indexOf('*') < 0) {
          pattern1 += ('*');
        }
        int pos = 0;
        StringBuilder buf = new StringBuilder();
        int star;
        while ((star = pattern1.indexOf('*', pos)) >= 0) {
          buf.append(quotePart(pattern1.substring(pos, star)));
          buf.append(".*");
          pos = star + 1;
        }
        buf.append(quotePart(pattern1.substring(pos, pattern1.length())));
        Pattern p = Pattern.compile(buf.toString(), Pattern.CASE_INSENSITIVE);
        matches = p.matcher(((SecurityGroup) obj).getName2()).matches();
      } while (!matches && tok.hasMoreTokens());
    }
    return !matches;
  }
}
