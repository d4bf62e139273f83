/*
 * Parses the svc and anyconnect statements, which share one token graph, and turns each into a
 * change on the parent's WebvpnConfig. The keyword after svc or anyconnect leaves a code in
 * argument slot 1 that execute switches on: enable turns on the collection returned by
 * getHostScanPolicy, image adds an SvcImage to that same collection, and profiles adds an
 * SvcProfileEntry to one of two settings lists chosen by file suffix. Any other code returns an
 * error message instead of null.
 */
package com.cisco.pdm.webvpn.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.webvpn.SvcEnableCollection;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileEntry;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;

/**
 * Provides command line parsing for the following commands;
 <pre>
 svc enable
 svc image filename [order] [regex regex_name]
 svc profiles profile_name package_name
 anyconnect enable
 anyconnect image filename [order] [regex regex_name]
 anyconnect profiles profile_name package_name
 </pre>
 */
public class SvcCommand extends StateMachine
{
   private WebvpnCommand webvpn;

   //=========================================================================
   // Token IDs for state machine inputs, states and outputs
   //=========================================================================

   private static int idCounter = 0;
   private static final int ANYCONNECT_KEYWORD = idCounter++;
   private static final int SVC_KEYWORD = idCounter++;
   private static final int ENABLE_KEYWORD = idCounter++;
   private static final int IMAGE_KEYWORD = idCounter++;
   private static final int FILENAME_VALUE = idCounter++;
   private static final int NUMBER_VALUE = idCounter++;
   private static final int REGEX_KEYWORD = idCounter++;
   private static final int REGEX_VALUE = idCounter++;
   private static final int PROFILES_KEYWORD = idCounter++;
   private static final int PROFILES_NAME = idCounter++;
   private static final int PACKAGE_NAME = idCounter++;
   private static final int ROOT_ID = idCounter++;

   //=========================================================================
   // Argument indexes and values
   //=========================================================================

   // enable keyword is an argument
   private static final int ENABLE_ARG = 1;
   private static final int PROFILES_ARG_KEYWORD = 2;
   // image id argument
   private static final int IMAGE_ARG = 0;
   /**
    * Also serves as the minimum of the optional image order number, so a parsed number is never 0
    * and execute can treat 0 as not given.
    */
   private static final int IMAGE_ARG_ONE = 1;
   private static final int NUMBER_ARG = 2;
   private static final int FILENAME_ARG = 3;
   private static final int NAME_ARG = 1;
   private static final int PACKAGE_ARG = 2;
   
   private static final int REGEX_ARG = 4;
   
   /**
    * Public, static and not final, so a change alters the profile routing for every instance.
    */
   public static String serviceSuffix = "wso";

   /**
    * Standard SvcCommand state machine constructor.
    * 
    * @param webvpn A reference to the parent state machine.
    */
   public SvcCommand(final WebvpnCommand webvpn)
   {
      this.webvpn = webvpn;
      defineSyntax();
      registerNames();
   }

   /*=========================================================================
    * Public Methods
    =========================================================================*/

   /**
    * Parses the svc and anyconnect enable, image and profiles statements.
    */
   @Override
   public Object execute(final CommandArgs args)
   {
      SvcEnableCollection attr = this.webvpn.getConfig().getHostScanPolicy();
      WebvpnConfig vcfg = this.webvpn.getConfig();

      // argument 1 holds the keyword value: enable 1, image 2, profiles 4
      switch (args.getInt(ENABLE_ARG))
      {
         case 1:
         {
            attr.setEnabled(true);
            return null;
         }
         case 2:
         {
            // 0 means no order number followed the file name, since the grammar's range starts at
            // 1.
            int number = args.getInt(NUMBER_ARG);
            // Read as text, slot 1 is the regex name; read as an int the same slot held the
            // keyword code.
            String regex = args.getString(1);
            // Slot 0 holds the file name captured by FILENAME_VALUE.
            SvcImage image = new SvcImage(args.getString(IMAGE_ARG));

            if(number != 0)
            {
               image.setImageOrdinal(number);
            }
            if(regex != null)
            {
               image.setRegex(regex);
            }
            attr.addEntry(image);
            
            return null;
         }
         case 4:
         {
            // profiles puts the profile name in slot 2 and the package name in slot 3.
            String profile = args.getString(2);
            String package_name = args.getString(3);
            
            // determine which profile is being added
            if(profile.endsWith("."+SvcCommand.serviceSuffix) && package_name.endsWith("."+SvcCommand.serviceSuffix))
            {
               // Only when both names end in "." plus the suffix does the entry go to the second
               // list, e.g. profiles a.wso b.wso lands here while profiles a.xml b.wso goes to the
               // first.
               vcfg.getSecondSettings().add2(
                     new SvcProfileEntry(profile, package_name));
            }
            else
            {
               vcfg.getFirstSettings().add2(
                     new SvcProfileEntry(profile, package_name));
            }
            return null;
         }
         default:
         {
            // The message is returned to the caller; every handled case returns null.
            return new String("Unknown webvpn svc command");
         }
      }
   }

   //=========================================================================
   //=========================================================================
   //=========================================================================

   /**
    * Defines the syntax for svc and anyconnect statements.
    */
   public void defineSyntax()
   {
      // resetToEmpty clears the graph; the calls then run from the last token back to the first
      // keyword, so each one names only nodes already added.
      resetToEmpty(ROOT_ID);

      addNot(PACKAGE_NAME, ROOT_ID, -1, 3, "profiles package name");
      addNot(PROFILES_NAME, PACKAGE_NAME, -1, PACKAGE_ARG, "profiles name");
      addLiteralRange(PROFILES_KEYWORD, PROFILES_NAME, -1, 1,
            4, "profiles", "keyword profiles");
      // enable stores 1 in slot 1 and ends the command; profiles is the alternative tried when the
      // word is not enable.
      addLiteralRange(ENABLE_KEYWORD, ROOT_ID, PROFILES_KEYWORD, ENABLE_ARG,
            ENABLE_ARG, "enable", "keyword enable");

      addIdentifier(REGEX_VALUE, ROOT_ID, -1, 1, ""); // regex <text>
      addLiteral(REGEX_KEYWORD, REGEX_VALUE, ROOT_ID, "regex", ""); // regex
      // The order number is optional: the regex keyword is both its next node and its alternative,
      // and regex itself falls back to ROOT_ID.
      addRange(NUMBER_VALUE, REGEX_KEYWORD, REGEX_KEYWORD, NUMBER_ARG, IMAGE_ARG_ONE,
               65535, "number <value>");
      addNot(FILENAME_VALUE, NUMBER_VALUE, ROOT_ID, IMAGE_ARG, "filename value");
      // image stores IMAGE_ARG_ONE + ENABLE_ARG = 2 in slot 1, matching case 2 in execute; enable
      // is its alternative.
      addLiteralRange(IMAGE_KEYWORD, FILENAME_VALUE, ENABLE_KEYWORD, IMAGE_ARG_ONE,
            IMAGE_ARG_ONE+ENABLE_ARG, "image", "keyword image");

      addLiteral(SVC_KEYWORD, IMAGE_KEYWORD, -1, "svc", "keyword svc");
      // Both leading keywords continue into the same image, enable and profiles chain, so svc and
      // anyconnect parse identically.
      addLiteral(ANYCONNECT_KEYWORD, IMAGE_KEYWORD, SVC_KEYWORD,
            "anyconnect", "keyword anyconnect");
   }

   /**
    * Registers the same instance under both names, matching the two leading keywords of the
    * grammar.
    */
   private void registerNames()
   {
      this.webvpn.registerHandler("svc", this);
      this.webvpn.registerHandler("anyconnect", this);
   }
}
