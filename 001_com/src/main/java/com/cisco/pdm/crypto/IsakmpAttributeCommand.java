/*
 * Parses the attribute lines of an IKEv1 policy and applies each one to the policy whose priority
 * IsakmpCommand last recorded. After building its parser states, it registers its keywords on
 * IsakmpCommand's attribute node. The parser leaves the attribute kind in integer slot 3, its
 * value in slot 4, a lifetime none marker in slot 5 and free text in string slot 1. execute looks
 * up the policy, and applyAttribute maps the kind to one setter.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.Firewall;

/**
 * Parses the attributes of an isakmp policy:
 *   authentication pre-share | rsa-sig | crack
 *   encryption <cipher>
 *   hash <name>
 *   group 1 | 2 | 5 | 7
 *   lifetime <120-2147483647> | none
 */
public class IsakmpAttributeCommand extends StateMachine
{
   /**
    * Provides the node the keywords are placed on and the current policy priority.
    */
   private IsakmpCommand isakmpCommand;

   public IsakmpAttributeCommand(IsakmpCommand isakmpCommand)
   {
      this.isakmpCommand = isakmpCommand;
      defineAttributes();
      registerKeywords();
   }

   private void registerKeywords()
   {
      String [] options = { "authentication", "encryption", "hash", "group", "lifetime" };

      for (int i = 0; i < options.length; i++)
      {
         isakmpCommand.addKeyword(options[i], this);
      }
   }

   @Override
   public Object execute(CommandArgs args)
   {
      Firewall firewallConfig = args.getConfig();
      // This is null until a policy line has run in IsakmpCommand, so an attribute line needs a
      // policy line before it. The priority, as text, is the lookup key.
      Integer id = isakmpCommand.getCurrentId();
      IkeV1Policy ikePolicy = firewallConfig.getFeatureConfig().getIkeGlobals().getPolicy(id.toString());

      // Here the constants act as slot indexes: typeClass is 3, typeString is 4 and typeInt5 is 5.
      applyAttribute(args.getInt(typeClass), args.getInt(typeString), args.getInt(typeInt5), args.getString(1), ikePolicy);

      return null;
   }

   private void applyAttribute(int type, int value, int lifetime, String input, IkeV1Policy ikePolicy)
   {
      switch (type)
      {
         // Each kind is the code the keyword wrote into slot 3: authentication 3, hash 4,
         // encryption 5, group 6, lifetime 7.
         case typeClass:
            switch (value) 
            {
               // "authentication rsa-sig" leaves 3 in slot 3 and 14 in slot 4, which selects
               // rsa-sig here. Any other value sets nothing.
               case valueRsaSig:
                       ikePolicy.setAuthenticationValueName("rsa-sig"); break;
               case valuePreShare:
                       ikePolicy.setAuthenticationValueName("pre-share"); break;
               case valueCrack:
                       ikePolicy.setAuthenticationValueName("crack"); break;
            }
            break;

         case typeInt5:
            // value is whatever the cipher list state stored in slot 4.
            ikePolicy.setEncryptionValue(value); break;

         case typeString:
            // The hash name is taken verbatim from string slot 1, filled by the non-keyword state
            // after "hash".
            ikePolicy.setHashValueName(input); break;

         case typeInt6:
            // The group literals store their own number: "group 5" stores typeInt5, which is 5,
            // and "group 7" stores typeInt7, which is 7.
            ikePolicy.setDhGroupValue(value); break;

         case typeInt7:
            // "lifetime none" writes 17 into slot 5 and disables the lifetime. "lifetime 86400"
            // writes only slot 4, so 86400 is stored as the value.
            if (lifetime == valueInt17)
               ikePolicy.disableLifetime(true);
            else
               ikePolicy.setLifetimeValue(value);

            break;
      }
   }

   static int nextAttrId = 0;

   /**
    * Parser state ids count from 0 in declaration order. attrRoot, read without incrementing, is
    * 17, one past the last.
    */
   public static final int attrAuthentication         = nextAttrId++;
   public static final int attrEncryption             = nextAttrId++;
   public static final int attrHash                   = nextAttrId++;
   public static final int attrGroup                  = nextAttrId++;
   public static final int attrLifetime               = nextAttrId++;
   public static final int attrNone                   = nextAttrId++;
   public static final int attrPreShare               = nextAttrId++;
   public static final int attrRsaSig                 = nextAttrId++;
   public static final int attrUnused                 = nextAttrId++;
   public static final int attrCrack                  = nextAttrId++;
   public static final int attrEncryptionAlgorithms   = nextAttrId++;
   public static final int attrEmpty                  = nextAttrId++;
   public static final int attrOne                    = nextAttrId++;
   public static final int attrTwo                    = nextAttrId++;
   public static final int attrFive                   = nextAttrId++;
   public static final int attrSeven                  = nextAttrId++;
   public static final int attrLifetimeSecs           = nextAttrId++;

   public static final int attrRoot                   = nextAttrId;

   /**
    * typeClass to typeInt7 serve both as slot indexes and as kind codes. valueRsaSig,
    * valuePreShare and valueCrack are the authentication choices written to slot 4, and valueInt17
    * is the lifetime none marker.
    */
   public static final int typeClass                  = 3;
   public static final int typeString                 = 4;
   public static final int typeInt5                   = 5;
   public static final int typeInt6                   = 6;
   public static final int typeInt7                   = 7;
   public static final int typeInt8                   = 8;
   public static final int typeInt9                   = 9;
   public static final int typeInt10                  = 10;
   public static final int typeInt11                  = 11;
   public static final int typeInt12                  = 12;
   public static final int typeInt13                  = 13;
   public static final int valueRsaSig                = 14;
   public static final int valueInt15                 = 15;
   public static final int valueInt16                 = 16;
   public static final int valueInt17                 = 17;
   public static final int valuePreShare              = 18;
   public static final int valueCrack                 = 19;

   public void defineAttributes()
   {
      {
         // States are added from the last keyword back. The third argument of the top-level
         // keywords links authentication, encryption, hash, group and lifetime in that order.
         resetToEmpty(attrRoot);

         addLiteralRange(attrNone, attrRoot, -1, typeInt5, valueInt17, "none", "none keyword");

            // The seconds range runs from 120 up to Integer.MAX_VALUE, with none as the
            // alternative.
            addRange(attrLifetimeSecs, attrRoot, attrNone, typeString, 120, Integer.MAX_VALUE,
            "lifetime in secs");

         addLiteralRange(attrLifetime, attrLifetimeSecs, -1, typeClass, typeInt7, "lifetime", "lifetime keyword");

         addLiteralRange(attrSeven, attrRoot, -1, typeString, typeInt7,  "7", "7 keyword");
         addLiteralRange(attrFive,  attrRoot, attrSeven, typeString, typeInt5,  "5", "5 keyword");
         addLiteralRange(attrTwo,   attrRoot, attrFive,  typeString, 2, "2", "2 keyword");
         addLiteralRange(attrOne,   attrRoot, attrTwo,   typeString, 1, "1", "1 keyword");

         addLiteralRange(attrGroup, attrOne, attrLifetime, typeClass, typeInt6, "group", "group keyword");

         // The next non-keyword token after hash goes into string slot 1.
         addNot(attrEmpty, attrRoot, -1, 1, "");

         addLiteralRange(attrHash, attrEmpty, attrGroup, typeClass, typeString, "hash", "hash keyword");

         // The cipher token is checked against IpsecTransformSet.CIPHER_NAMES.
         addList(attrEncryptionAlgorithms, attrRoot, -1, typeString, IpsecTransformSet.CIPHER_NAMES, "des|3des|aes..");

         addLiteralRange(attrEncryption, attrEncryptionAlgorithms, attrHash, typeClass, typeInt5, "encryption", "encryption keyword");

         addLiteralRange(attrCrack,   attrRoot, -1, typeString, valueCrack,   "crack",    "crack keyword");
         addLiteralRange(attrRsaSig,  attrRoot, attrCrack,  typeString, valueRsaSig,  "rsa-sig",  "rsa-sig keyword");
         addLiteralRange(attrPreShare,attrRoot, attrRsaSig, typeString, valuePreShare, "pre-share","pre-share keyword");

         addLiteralRange(attrAuthentication, attrPreShare, attrEncryption, typeClass, typeClass, "authentication", "authentication keyword");
      }
   }

   static final int defaultValue = 1;
}
