package com.cisco.pdm.gui.binding;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

/**
 * ValueBinding represents the synchronization between the values of
 * GUI components and the data object.  The load() and save() methods transfer the
 * value from the GUI component to the data object and vise-versa.
 * The validate() method checks for legal and consistent values of GUI components. If the component
 * has illegal value, the validate() should return a error message to the user.
 */
public interface ValueBinding
{
   /**
    * Loads the data from the data object to GUI component.
    */
   void load(GroupPolicyAttributeList data);
   /**
    * Saves data from GUI component into the data object.
    */
   void save(GroupPolicyAttributeList data);
   /**
    * A validation routine to check the value of GUI component
    */
   String validate(GroupPolicyAttributeList data);
}
