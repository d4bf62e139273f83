package com.cisco.dmcommon.gui.widgets;

/**
 * Interface that defines a generic 'Validatable' interface.  Used to
 * generically define methods for class instances that can self-validate
 * data contained in a dialog or some other window or object.
 *
 */
public interface Validatable {
  /**
   * Validates the objects data upon the user clicking the OK or equivalent
   * button on the object.
   *
   * @return  true if the information is acceptable.  false if it isn't.
   */
  public boolean pdmValidate();

  /**
   * Called when the user hits the Cancel or equivalent button on the object.
   */
  public boolean pdmCancel();

  /**
   * Retrieve the context-specific help topic file URL for this object.
   *
   * @return The URL to the help file.
   */
  public String pdmGetHelpURL();
}
