/*
 * Matches extended access rules by their user field against the text returned by getName().
 * prepare must run first, because until then the entry list and pattern list are empty and nothing
 * matches. It parses that text into network-object entries for exact matching and, token by token,
 * into wildcard regexes. matchesRule accepts only ExtendedAccessRule items when the subtype is
 * 256. matchesRuleAny then walks the rule's user object, trying exact entries before name patterns
 * and descending into group members depending on getLevel().
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.address.editor.NetworkObjectTextField;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.MatchField;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.pdmdata.acl.UserGroup2;

public final class WildcardMatchRule extends MatchField {
   private final List<Pattern> patterns = new ArrayList<>();
   private List<AbstractNetworkObject> entries = new ArrayList<>();

   public WildcardMatchRule(int type, String label, int order) {
      super(256, type, label, order);
   }

   @Override
   public void prepare(Firewall firewall) {
      this.entries = NetworkObjectTextField.parseEntries(getName(), firewall, EnumSet.of(NetworkObjectTextField.ParseOption.IGNORE_ERRORS));
      // Clearing patterns makes a repeated prepare replace the list rather than grow it; entries
      // is replaced outright above.
      this.patterns.clear();
      StringTokenizer tokenizer = new StringTokenizer(getName(), " \t\n,;");

      // Each token becomes a case-insensitive pattern; '*' is a wildcard, and a trailing one is implied if none is given.
      while(tokenizer.hasMoreTokens()) {
         String token = tokenizer.nextToken();
         // Example: "adm" becomes "adm*" and compiles to the quoted text adm followed by .*.
         // Because matches() needs the whole name, it matches admin but not sysadmin.
         if (token.indexOf(42) < 0) {
            token = token + '*';
         }

         int start = 0;
         StringBuilder regex = new StringBuilder();

         int starIndex;
         // Each star splits the token, so "*x*" yields .* then the quoted x then .*, with the
         // empty pieces left unquoted.
         while((starIndex = token.indexOf(42, start)) >= 0) {
            regex.append(toLiteralRegex(token.substring(start, starIndex)));
            regex.append(".*");
            start = starIndex + 1;
         }

         regex.append(toLiteralRegex(token.substring(start, token.length())));
         this.patterns.add(Pattern.compile(regex.toString(), 2));
      }

   }

   @Override
   public boolean matchesRule(TrafficRule item) {
      // Only extended rules qualify, so the cast in matchesRuleAny holds when callers check this
      // first.
      return item instanceof ExtendedAccessRule && getSubtype() == 256;
   }

   @Override
   public boolean matchesRuleAny(TrafficRule item) {
      ExtendedAccessRule ace = (ExtendedAccessRule)item;
      return this.matchesEntryRecursive(ace.getUser());
   }

   /**
    * An exact entry is tried before any pattern, and with no patterns only exact entries can
    * match.
    */
   private boolean matchesEntryRecursive(AbstractNetworkObject ref) {
      if (ref == null) {
         return false;
      } else if (this.matchesExactEntry(ref)) {
         return true;
      } else if (this.patterns.isEmpty()) {
         return false;
      } else if (ref instanceof UserGroup2) {
         UserGroup2 group = (UserGroup2)ref;
         return this.matchesPattern(group.getDisplayName()) || this.matchesPattern(group.getName());
      } else if (ref instanceof DomainUser) {
         DomainUser user = (DomainUser)ref;
         return this.matchesPattern(user.getQualifiedName()) || this.matchesPattern(user.getUserName());
      } else if (!(ref instanceof UserGroup)) {
         return false;
      } else {
         // Plain user groups match by getName2 unless they are security tags. Members are searched
         // only at level 2 or for security tags, each one through this same method.
         if (!ref.isSecurityTag() && this.matchesPattern(((UserGroup)ref).getName2())) {
            return true;
         } else {
            if (getLevel() == 2 || ref.isSecurityTag()) {
               AbstractNetworkObject[] members = ref.getMembers();
               for (AbstractNetworkObject member : members) {
                  if (this.matchesEntryRecursive(member)) {
                     return true;
                  }
               }
            }

            return false;
         }
      }
   }

   /**
    * Null or empty names never match.
    */
   private boolean matchesPattern(String name) {
      if (name != null && name.length() != 0) {
         for (Pattern pattern : this.patterns) {
            if (pattern.matcher(name).matches()) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Security tags are expanded to their members. Other objects are checked against each entry
    * with equals at level 1 or overlaps at level 2, and any other level finds no match.
    */
   private boolean matchesExactEntry(AbstractNetworkObject ref) {
      if (ref.isSecurityTag()) {
         AbstractNetworkObject[] members = ref.getMembers();
         for (AbstractNetworkObject member : members) {
            if (this.matchesExactEntry(member)) {
               return true;
            }
         }
      } else {
         for (AbstractNetworkObject entry : this.entries) {
            if (getLevel() == 1) {
               if (ref.equals(entry)) {
                  return true;
               }
               continue;
            }

            if (getLevel() == 2 && ref.overlaps(entry)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Empty pieces are returned as they are, so adjacent stars add no quoted empty segment.
    */
   private static String toLiteralRegex(String text) {
      return text.isEmpty() ? text : Pattern.quote(text);
   }
}
