/*
 * Models a smart-tunnel auto-signon string setting with an optional domain, and writes it as a CLI
 * line. equals, generateDelta and toCliString build on the inherited StringSetting state, and the
 * domain is added to the line only when a non-empty value is set.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

@SuppressWarnings("serial")
public class AutoSignOnSetting extends Setting.StringSetting
{
   private String domain;

   public AutoSignOnSetting()
   {
      super("smart-tunnel auto-signon", "enable", "disable"); //$NON-NLS-1$
   }

   public boolean equals(Object o)
   {
      if (!super.equals(o))
         return false;

      if (!(o instanceof AutoSignOnSetting))
         return false;

      // An inherited setting ignores the domain, so two inherited settings compare equal here
      // whatever their domains.
      if (isInherited())
         return true;

      final AutoSignOnSetting other = (AutoSignOnSetting) o;

      return bothEqual(domain, other.domain);
   }

   public int hashCode()
   {
      return labelPrefix.hashCode();
   }

   public String getDomain()
   {
      return domain;
   }

   public void setDomain(String domain)
   {
      // An empty domain is stored as null, so "" and null count as the same domain and neither
      // marks the setting modified.
      if (domain != null && domain.length() == 0)
         domain = null;
      if (!bothEqual(this.domain, domain))
      {
         this.domain = domain;
         setModified();
      }
   }

   public void setStringAndDomain(String value, String domain)
   {
      super.setString(value);
      setDomain(domain);
   }

   public void generateDelta(ConfigObject other, Vector vector)
   {
      if ((other != null) && (!(other instanceof Setting)))
      {
         throw new IllegalArgumentException();
      }
      else if ((other == null) && (isInherited()))
      {
         return;
      }
      // Nothing is written when the two are equal; an inherited setting undoes the previous
      // explicit line by writing "no " before the other setting's CLI form.
      if (bothEqual(this, other))
      {
         return;
      }
      if (isInherited())
      {
         final Setting setting = (Setting) other;

         appendLine(vector, "no " + setting.toCliString());
      }
      else
      {
         appendLine(vector, toCliString());
      }
   }

   public String toCliString()
   {
      String value = null;
      value = getString();
      String keywordPart = null;
      keywordPart = showKeyword ? keyword : " ";

      String cli;
      // With an empty value the line is the label and noneValue alone, and any domain is dropped;
      // otherwise, for value list1 and domain corp, the line is the label, the keyword part,
      // list1, then domain corp.
      if (isEmptyString(value))
         cli = labelPrefix + ' ' + noneValue;
      else
      {
         cli = labelPrefix + ' ' + keywordPart + ' ' + quoteIfSpaced(value);
         if (domain != null)
            cli += " domain " + domain;
      }
      return cli;
   }
}
