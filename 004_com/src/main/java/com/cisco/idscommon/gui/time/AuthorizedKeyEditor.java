package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.Validatable;
import com.cisco.idscommon.data.config.UserAccount;
import com.cisco.idscommon.data.config.UserSshKeys;

/**
 * Checks the key form and builds a UserAccount from it. loadKey must set the validator before
 * pdmValidate runs, because reset and pdmCancel clear it.
 */
public class AuthorizedKeyEditor implements Validatable
{
   private UserAccount existingKey;
   private UserAccount editedKey;

   private UserSshKeys validator;

   private KeyInfoPanel form;

   public static final String duplicateKeyMessage = "The values for this authorized key "
       + "already exist.";

   /**
    * Constructor.
    */
   public AuthorizedKeyEditor( KeyInfoPanel form )
   {
     this.form = form;
   }


  /**
   * Verify  the input of the ID, Modulus length, Public exponent,
   * and Public modulus fields, and make sure a new key does not
   * duplicate an existing one.
   */
  public boolean pdmValidate()
  {
    String id = form.idField.getTrimmedText();
    int modulusLength = form.modulusLengthField.getIntValue();
    int exponent = form.exponentField.getIntValue();
    String modulus = form.modulusArea.getText();
    String errorMessage;


    /* Validate the ID field. */
    errorMessage = validator.validateKeyId( id );
    if ( errorMessage != null )
    {
      // Checks stop at the first failing field, put the field name in front of the message, and
      // select that field's text so the user can retype it.
      MessageDialog.displayMessage( this,
          "ID " + errorMessage,
          2 );

      // Enable user to enter another value.
      form.idField.selectAll();
      form.idField.requestFocus();

      return false;
    }

    /* Validate the Modulus Length field. */
    String modString;

    // A field value of -1 is passed to the validator as an empty string, so it is judged as a
    // blank field rather than as the number -1.
    if ( modulusLength == -1 )
      modString = "" ;
    else
      modString = Integer.toString( modulusLength );

    errorMessage = validator.validateModulusLength(modString);
    if ( errorMessage != null )
    {
      MessageDialog.displayMessage( this,
          "Modulus Length " + errorMessage,
          2 );

      // Enable user to enter another value.
      form.modulusLengthField.selectAll();
      form.modulusLengthField.requestFocus();

      return false;
    }

    /* Validate the Exponent field. */
    String exString;

    // Set value appropriately
    if ( exponent == -1 )
      exString = "" ;
    else
      exString = Integer.toString( exponent );

    errorMessage = validator.validatePublicExponent(exString);
    if ( errorMessage != null )
    {
      MessageDialog.displayMessage( this,
          "Public Exponent " + errorMessage,
          2 );

      // Enable user to enter another value.
      form.exponentField.selectAll();
      form.exponentField.requestFocus();

      return false;
    }

    /* Validate the Public Modulus field. */
    errorMessage = validator.validatePublicModulus( modulus );
    if ( errorMessage != null )
    {
      MessageDialog.displayMessage( this,
          "Public Modulus " + errorMessage,
          2 );

      // Enable user to enter another value.
      form.modulusArea.selectAll();
      form.modulusArea.requestFocus();

      return false;
    }

    // editedKey is built only after all four fields pass; on any earlier failure it keeps its
    // previous value, which is null after loadKey.
    editedKey = new UserAccount(id,
                                modulusLength,
                                exponent,
                                modulus);

    /* Now make sure that the edited key is not a clone of an existing key. */
    if ( (existingKey == null)
        && (validator.containsKey( editedKey.getObjectKey() )) )
    {
      // This is reached only for a new key (existingKey null) whose object key the validator
      // already holds. Edited keys are not compared against the others.
      MessageDialog.displayMessage( form,
          duplicateKeyMessage,
          2 );

      form.idField.selectAll();
      form.idField.requestFocus();

      return false;
    }

    // valid input
    return true;

  } //  end pdmValidate method



  /**
   * Respond to a request to cancel.
   * @return always true, the cancellation always succeeds.
   */
  public boolean pdmCancel()
  {
    reset();
    return true;
  } // End pdmCancel method


  /**
   * Reset the object to default values.
   */
  public void reset()
  {
    // With the validator cleared, loadKey must run again before pdmValidate can be used.
    existingKey = null;
    editedKey = null;
    validator = null;
  } // End reset method


  /**
   * Get the online help context for the form that uses this editor.
   */
  public String pdmGetHelpURL()
  {
    // There is no help page.
    return null;
  } // end pdmGetHelpURL method



  /**
   * Fill the fields of the key form with the values of the
   * key being edited.
   * @param key The authorized key to be edited.  If this parameters is null, then
   * the form should be prepared to create a new key from scratch.
   */
  public void loadKey(UserAccount key, UserSshKeys validator)
  {
    if (key != null)
    {
      form.idField.setText(key.getUserId());
      form.modulusLengthField.setText(
          new Integer(key.getKeyLength()).toString());
      form.exponentField.setText(new Integer(key.getExponent()).toString());
      form.modulusArea.setText(key.getModulus());
    }
    else
    {
      form.idField.setText(null);
      form.modulusLengthField.setText(null);
      form.exponentField.setText(null);
      form.modulusArea.setText(null);
    }

    // A null existingKey marks the form as creating a new key, which turns on the duplicate check
    // in pdmValidate.
    existingKey = key;
    this.validator = validator;
    editedKey = null;

    // Chose a default component to gain focus.
    form.idField.requestFocus();

  } // End loadKey method


  /**
   * Evaluate if the key being editited represents any changes to the
   * AuthorizedKey represented by this object.
   * @return true if the input will cause modification to the AuthorizedKey,
   * else false.
   */
  public boolean hasChanges()
  {
    // Any new key counts as a change. For an existing key the result depends on editedKey, which
    // stays null until pdmValidate has succeeded.
    return (   (existingKey == null)
            || (!existingKey.equals(editedKey)) );
  }



  /**
   * Get the UserAccount object resulting from the contents of the panel.
   * @return The UserAccount object resulting from the panel.  If the
   * validate method was not run, this method will return null.
   */
  public UserAccount getEditedKey()
  {
    return editedKey;
  }


} // end AuthorizedKeyEditor class
