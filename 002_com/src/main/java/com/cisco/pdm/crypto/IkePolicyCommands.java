/*
 * Builds the keyword tree for IKE policy sub-commands and applies each parsed command to one
 * IkeV1Policy. The constructor lays out the tree in defineOptions and then registers this object
 * with the shared IsakmpCommand for each top-level word, so matching lines come back to execute.
 * execute finds the policy for the current context and reads the kind code from argument slot 3, a
 * number from slot 4, a marker from slot 5 and a string from slot 1. It may shift the number, then
 * applyValue writes it into the policy.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.Firewall;

public class IkePolicyCommands extends StateMachine
{
   private IsakmpCommand   isakmpCommands;
   /**
    * Static and not final; the ids below take its value in declaration order during class
    * initialization, from authentication 0 up to lifetimeSecsSpec 17.
    */
   static int counter = 0;
   
   public static final int authenticationKeywordId = counter++;
   public static final int encryptionKeywordId     = counter++;
   public static final int hashKeywordId           = counter++;
   public static final int groupKeywordId          = counter++;
   public static final int lifetimeKeywordId       = counter++;

   //
   // leaves of keyword tree
   //
   public static final int noneKeywordId     = counter++;
   public static final int preShareKeywordId = counter++;
   public static final int rsaSigKeywordId   = counter++;
   public static final int reservedId   = counter++;
   public static final int crackKeywordId     = counter++;
   public static final int encryptionSetId     = counter++;
   public static final int hashValueId     = counter++;
   public static final int keyword1Id      = counter++;
   public static final int keyword2Id   = counter++;
   public static final int keyword5Id = counter++;
   public static final int keyword7Id = counter++;
   public static final int keyword14Id = counter++;

   public static final int lifetimeSecsSpec   = counter++;

   /**
    * One past the last id, 18 here; it sizes the tree in resetToEmpty and is the follow-on of
    * every node that ends a command.
    */
   public static final int keywordCount = counter;

   //
   // argument identification
   //
   public static final int argKindThree = 3;
   public static final int argKindFour = 4;
   public static final int argKindFive = 5;
   public static final int argKindSix = 6;
   public static final int argKindSeven = 7;
   public static final int argKindEight = 8;
   public static final int argKindNine = 9;
   public static final int argKindTen = 10;
   public static final int argKindEleven = 11;
   public static final int argKindTwelve = 12;
   public static final int argKindThirteen = 13;
   public static final int argKindFourteen = 14;
   public static final int argKindFifteen = 15;
   public static final int argKindSixteen = 16;
   public static final int argKindSeventeen = 17;
   public static final int argKindEighteen = 18;
   public static final int argKindNineteen = 19;
   static final int argKindOne          = 1;
   

   
   /**
    * isakmpCommands must be stored before registerKeywords, which registers through it, and the
    * tree is defined before any handler can be reached.
    */
   public IkePolicyCommands (IsakmpCommand isakmpCommands)
   {
      this.isakmpCommands = isakmpCommands;
      
      defineOptions();
      registerKeywords();
   }
   
   private void registerKeywords()
   {
      final String keywordds[] =
      {
		"authentication", "encryption", "hash", "group", "lifetime"
      };

      for (int i = 0 ; i < keywordds.length ; i++)
      {
		  isakmpCommands.addHandler (keywordds[i], this);
      }
   }

   @Override
   public Object execute(CommandArgs args) {
   		Firewall firewall = args.getConfig();
		// The number returned here selects which policy the command edits.
		int contextValue = isakmpCommands.getMaxInNegotiation();
		IkeV1Policy policy = firewall.getCommandRegistry().getIsakmpConfig().getPolicy(contextValue);
		int value = args.getInt(4);
		// keyword values are offset by two when feature 473 is active
		if (args.getInt(3) != 6 && args.getInt(3) != 7 && args.getInt(3) != 3 &&
		firewall.isFeatureEnabled(473) &&
		firewall.getCommandBuilder().isActive())
	      {
			// Only kinds 4 and 5 get here; hash reads the string rather than the number, so in
			// effect an encryption value read as 4 becomes 2.
			value -= 2;
	      }
		applyValue(args.getInt(3), value, args.getInt(5), args.getString(1), policy);
		return null;
	}

	/**
	 * The kind is the code its top-level keyword stored: 3 authentication, 4 hash, 5 encryption, 6
	 * group, 7 lifetime; other kinds, and authentication values other than 14, 18 or 19, change
	 * nothing.
	 */
	private void applyValue(int kind , int value, int extra, String str, IkeV1Policy policy) {
		switch (kind)
		{
		case 3:
	  switch (value)
	  {
	  case 14:
		policy.setAuthenticationName("rsa-sig");
		break;
		  case 18:
		policy.setAuthenticationName("pre-share");
		break;
		  case 19:
		policy.setAuthenticationName("crack");
		break;
	  }
	  break;
		case 4:
	  policy.setHashName(str);
	  break;
		case 5:
	  policy.setEncryptionValue(value);
	  break;
		case 6:
	  policy.setDhGroupValue(value);
	  break;
		case 7:
	  // 17 is what the "none" node stores in slot 5, so "lifetime none" disables the lifetime
	  // while a number such as 86400 is stored as given.
	  if (extra == 17)
	    {
		policy.disableLifetime(true);
	    }
	  else
	    {
		policy.setLifetimeValue(value);
	    }
	  break;
	}
	}

	public void defineOptions()
   {
      resetToEmpty (keywordCount);
      
      addKeyword (noneKeywordId, keywordCount,
          -1,
		   argKindFive, 17, "none", "none keyword");


        // Seconds go to slot 4 within 120 to Integer.MAX_VALUE; the alternative link to
        // noneKeywordId lets "none" replace the number.
        addRange (lifetimeSecsSpec, keywordCount, noneKeywordId, argKindFour, 120, Integer.MAX_VALUE, "lifetime in secs");

        addKeyword (lifetimeKeywordId, lifetimeSecsSpec, -1, argKindThree, 7, "lifetime", "lifetime keyword");

        // Group numbers store themselves in slot 4 and reach setDhGroupValue unchanged, because
        // kind 6 is excluded from the offset.
        addKeyword (keyword14Id, keywordCount, -1, argKindFour, 14, "14", "14 keyword");
 
        addKeyword (keyword7Id, keywordCount, keyword14Id, argKindFour, 7, "7", "7 keyword");
        
        addKeyword (keyword5Id, keywordCount, keyword7Id, argKindFour, 5, "5", "5 keyword");
        
        addKeyword (keyword2Id, keywordCount, keyword5Id, argKindFour, 2, "2", "2 keyword");
        
        addKeyword (keyword1Id, keywordCount, keyword2Id, argKindFour, 1, "1", "1 keyword");
 
        // Top-level words chain through their alternative links: authentication, encryption, hash,
        // group, lifetime, with -1 ending the chain.
        addKeyword (groupKeywordId, keyword1Id, lifetimeKeywordId, argKindThree, 6, "group", "group keyword");

        addString (hashValueId, keywordCount, -1,  1, "");
 
        addKeyword (hashKeywordId, hashValueId, groupKeywordId, argKindThree,
            4, "hash", "hash keyword");
        
        // The cipher chosen here lands in slot 4 and is the value execute may lower by two.
        addChoice (encryptionSetId, keywordCount, -1, argKindFour, IpsecTransformSet.CIPHER_KEYWORDS, "des|3des|aes..");


        addKeyword (encryptionKeywordId, encryptionSetId, hashKeywordId, argKindThree,
            5, "encryption", "encryption keyword");
 
        addKeyword (crackKeywordId, keywordCount, -1, argKindFour,
            19, "crack", "crack keyword");
        
        addKeyword (rsaSigKeywordId, keywordCount, crackKeywordId, argKindFour,
            14, "rsa-sig", "rsa-sig keyword");
 
        // Stored values 18, 14 and 19 are the ones applyValue maps back to authentication names.
        addKeyword (preShareKeywordId, keywordCount, rsaSigKeywordId, argKindFour,
            18, "pre-share", "pre-share keyword");
        

        addKeyword (authenticationKeywordId, preShareKeywordId, encryptionKeywordId, argKindThree,
            3, "authentication", "authentication keyword");


   }
}
