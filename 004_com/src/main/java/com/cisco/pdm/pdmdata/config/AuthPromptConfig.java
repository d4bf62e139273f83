package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * AuthPromptConfig is a PDMData holder object which has authentication prompts
 */
public class AuthPromptConfig extends com.cisco.pdm.pdmdata.collection.ValidatorBase
{
//-------------------------------------------------------------------------<const
   /**
    * maximum length of an authentication prompt
    */
   public static final int MAX_PROMPT_LENGTH = 255;
//-------------------------------------------------------------------------const>


//--------------------------------------------------------------------------<data
   /**
    * Accept string
    */
   String accept = "";
   /**
    * Reject string
    */
   String reject = "";
   /**
    * Prompt
    */
   String prompt = "";
//--------------------------------------------------------------------------data>


/**
  * Auth Prompt Constructor.
  * @param parent ValidatorBase parent
  */
   public AuthPromptConfig ( com.cisco.pdm.pdmdata.collection.ValidatorBase parent )
   {
      super( parent );
   }


/** getAccept
  * Gets the accept string
  * @return String authentication accept string
  */
   public String getAccept()
   {
      return(accept);
   }

/** getReject
  * Gets the reject string
  * @return String authentication rejct string
  */
   public String getReject()
   {
      return(reject);
   }

/** getPrompt
  * Gets the prompt string
  * @return String authentication prompt string
  */
   public String getPrompt()
   {
      return(prompt);
   }

/** setAccept
  * Sets the accept string
  * @param input accept text
  */
   public void setAccept( String input )
   {
      // The old value is compared with the untrimmed input but stored trimmed. So " x " over "x"
      // still flags a modification. Null input throws NullPointerException at trim. Reject and
      // prompt behave the same.
      if ( !accept.equals( input ) )
      {
        accept = input.trim();
        propagateModified();
      }
   }

/** setReject
  * Sets the reject string
  * @param input reject text
  */
   public void setReject( String input )
   {
     if ( !reject.equals( input ))
     {
       reject = input.trim();
       propagateModified();
     }
   }

/** setPrompt
  * Sets the prompt string
  * @param input prompt text
  */
   public void setPrompt( String input )
   {
      if ( !prompt.equals( input ) )
      {
         prompt = input.trim();
         propagateModified();
      }
   }

   public boolean equals( Object oToCompare )
   {
      boolean ret = false;
      if ( ( oToCompare != null ) && ( oToCompare instanceof AuthPromptConfig ) )
      {
         AuthPromptConfig compareAuthPrompt = ( AuthPromptConfig )oToCompare;
         // Comparison is case-sensitive and covers only these three strings.
         ret = ( accept.equals( compareAuthPrompt.accept ) &&
               reject.equals( compareAuthPrompt.reject ) &&
               prompt.equals( compareAuthPrompt.prompt ) );
      }

      return ret;
   }

   /**
    * Nothing is emitted, so dropping prompts never produces "no auth-prompt" commands.
    */
   public void collectChanges( Vector output )
   {
      // no removal commands are generated for the prompts
   }

   public void diffAgainst ( ValidatorBase oldValue, Vector outputDest )
   {
      if ( ( oldValue != null ) && !( oldValue instanceof AuthPromptConfig ) )
      {
         throw new IllegalArgumentException();
      }

      AuthPromptConfig oldAuthPrompt = ( AuthPromptConfig )oldValue;
      compareStringsDefaultMsg( outputDest, oldAuthPrompt == null ? "" : oldAuthPrompt.accept, accept, "auth-prompt accept {0}");
      compareStringsDefaultMsg( outputDest, oldAuthPrompt == null ? "" : oldAuthPrompt.reject, reject, "auth-prompt reject {0}");
      compareStringsDefaultMsg( outputDest, oldAuthPrompt == null ? "" : oldAuthPrompt.prompt, prompt, "auth-prompt prompt {0}");
   }

}
