/*
 * Parses the vdi line of a group-policy worksheet and updates the VDI server list of the policy
 * store the GroupPolicyAttribute currently returns. vdi none replaces that list with an empty one,
 * while vdi type ... url ... domain ... with optional username and password builds a VdiConfig
 * from the URL and credentials and adds it. The constructor registers the instance with the
 * attribute under "vdi" and then builds the token graph, whose argument slots execute reads back
 * through the argCounter indexes.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.groupattr.GroupPolicyAttribute;
import com.cisco.pdm.pdmdata.webvpn.VdiConfig;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides command line parsing for the VDI parameters starting with this
 * syntax:
 * 
 * <pre>
 * group-policy &lt;name&gt; worksheet &lt;name&gt; vdi
 * </pre>
 * 
 *
 */
public class VdiCommand extends StateMachine
{

   private GroupPolicyAttribute attribute;

   //=========================================================================
   // Token IDs for state machine inputs, states and outputs
   //=========================================================================

   private static int idCounter = 0;

   private static final int VDI_KEYWORD = idCounter++;
   private static final int NONE_KEYWORD = idCounter++;
   private static final int TYPE_KEYWORD = idCounter++;
   private static final int TYPE_VALUE = idCounter++;
   private static final int URL_KEYWORD = idCounter++;
   private static final int URL_VALUE = idCounter++;
   private static final int DOMAIN_KEYWORD = idCounter++;
   private static final int DOMAIN_VALUE = idCounter++;
   private static final int USERNAME_KEYWORD = idCounter++;
   private static final int USERNAME_VALUE = idCounter++;
   private static final int PASSWORD_KEYWORD = idCounter++;
   private static final int KEY_ENCRYPTION_LEVEL_ID = idCounter++;
   private static final int PASSWORD_VALUE = idCounter++;
   private static final int ROOT_ID = idCounter++;

   //=========================================================================
   // Argument indexes
   //=========================================================================
   private static int argCounter = 0;

   /**
    * Slot indexes are numbered apart from token ids, TYPE_ARG 0 through ENCRYPTION_ARG 5.
    */
   private static final int TYPE_ARG = argCounter++;
   private static final int DOMAIN_ARG = argCounter++;
   private static final int USERNAME_ARG = argCounter++;
   private static final int PASSWORD_ARG = argCounter++;
   private static final int URL_ARG = argCounter++;
   private static final int ENCRYPTION_ARG = argCounter++;

   /**
    * Constructor for VdiCommand
    * 
    * @param attribute
    */
   public VdiCommand(final GroupPolicyAttribute attribute)
   {
      this.attribute = attribute;
      attribute.putValue("vdi", this);
      defineSyntax();
   }

   //=========================================================================
   // Methods to process input VdiCommand
   //=========================================================================
   /*
    * (non-Javadoc)
    * 
    * @see com.cisco.pdm.cli2.StateMachine#execute(com.cisco.pdm.cli2.CommandArgs)
    */
   @Override
   public Object execute(final CommandArgs args)
   {

      // The change lands in whichever store the attribute returns at this moment.
      WebVpnPolicy vpnp = this.attribute.currentStore();

      String type = args.getString(TYPE_ARG);

      // A null type means the none form was parsed; whenever fromString gives null for a type
      // string the same empty-list branch runs.
      VdiConfig.VdiServerType sv = (type == null ?
                                    null :
                                    VdiConfig.VdiServerType.fromString(type));

      if (sv == null)
      {
         vpnp.getVdi().initItemList(); // a new empty (non-inherited) server list
      }
      else
      {
         String url = args.getString(URL_ARG);

         VdiConfig cv = new VdiConfig(extractHost(url), sv);

         // Username and password are optional in the grammar, so either may be null here.
         cv.setCredentials(args.getString(USERNAME_ARG),
               args.getString(PASSWORD_ARG));

         // The optional level accepted by the grammar lies between 0 and 8.
         cv.setPasswordType(args.getInt(ENCRYPTION_ARG));

         cv.setDomain(args.getString(DOMAIN_ARG));

         // Tested on the raw URL rather than the extracted host; startsWith is case-sensitive, so
         // a URL starting HTTPS: gives false.
         cv.setSecure(isHttps(url));

         vpnp.getVdi().addItem(cv);
      }

      return null;
   }

   /**
    * @param url
    * @return the part of the url after "://", or null if there is none
    */
   private static final String extractHost(final String url)
   {
      // find is used rather than matches, so the first "://" anywhere counts and the greedy group
      // takes the rest; nothing after "://" also gives null because the group needs one character.
      Pattern p = Pattern.compile("://(.+)");

      Matcher m = p.matcher(url);

      if (m.find())
      {
         return m.group(1);
      }
      else
      {
         return null;
      }

   }

   /**
    * @param url
    * @return true if the url starts with https:
    */
   private static final boolean isHttps(final String url)
   {
      return url
            .startsWith("https:");
   }

   //=========================================================================
   // Methods to build up the state machine VdiCommand
   //=========================================================================

   private void defineSyntax()
   {
      resetToEmpty(ROOT_ID);

      // vdi none
      // vdi type <type> url <url> domain <domain> username <username>
      // password <password>

      addNot(PASSWORD_VALUE, ROOT_ID, -1, PASSWORD_ARG, null);

      // Optional: PASSWORD_VALUE is both the next node and the alternative, so the password may
      // follow the keyword directly.
      addRange(KEY_ENCRYPTION_LEVEL_ID, PASSWORD_VALUE,
            PASSWORD_VALUE, ENCRYPTION_ARG, 0, 8, "optional key encryption level");

      // ROOT_ID as the alternative lets the command end before password; username is made optional
      // the same way, while domain, url and type are required.
      addLiteral(PASSWORD_KEYWORD, KEY_ENCRYPTION_LEVEL_ID,
            ROOT_ID, "password", null);

      addNot(USERNAME_VALUE, PASSWORD_KEYWORD, -1,
            USERNAME_ARG, null);

      addLiteral(USERNAME_KEYWORD, USERNAME_VALUE, ROOT_ID,
            "username", null);

      addNot(DOMAIN_VALUE, USERNAME_KEYWORD, -1, DOMAIN_ARG,
            null);

      addLiteral(DOMAIN_KEYWORD, DOMAIN_VALUE, -1, "domain", null);

      addNot(URL_VALUE, DOMAIN_KEYWORD, -1, URL_ARG, null);

      addLiteral(URL_KEYWORD, URL_VALUE, -1, "url", null);

      addNot(TYPE_VALUE, URL_KEYWORD, -1, TYPE_ARG, null);

      addLiteral(TYPE_KEYWORD, TYPE_VALUE, -1, "type", null);

      // none ends the command at once; type is its alternative and starts the type, url and domain
      // chain.
      addLiteral(NONE_KEYWORD, ROOT_ID, TYPE_KEYWORD, "none", null);

      addLiteral(VDI_KEYWORD, NONE_KEYWORD, -1, "vdi", null);

   }

}
