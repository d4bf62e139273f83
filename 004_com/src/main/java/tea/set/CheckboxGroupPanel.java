package tea.set;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.ItemSelectable;

/**
* The CheckboxGroupPanel contains a group of Checkbox's that use a CheckboxGroup
* to allow only one checkbox to be selected at a time.
*
*/
public class CheckboxGroupPanel extends CheckboxGrid
implements ItemSelectable
{
   // instance variables -----------------------------------------------------

   private CheckboxGroup checkboxGroup = new CheckboxGroup();

   // constructors -----------------------------------------------------------

   public CheckboxGroupPanel() { this(1, 1); }

   //-------------------------------------------------------------------------

   public CheckboxGroupPanel(int nRows, int nColumns)
   {
      super(nRows, nColumns);
   }

   // getSelectedLabel -------------------------------------------------------

   /**
   * Returns the label of the selected checkbox, or null if none is selected.
   */
   public String getSelectedLabel()
   {
      // The group tracks the single selected checkbox and returns null when none is checked.
      Checkbox chk = checkboxGroup.getSelectedCheckbox();
      return (chk == null) ? null : chk.getLabel();
   }

   // createCheckbox ---------------------------------------------------------

   /**
   * Overrides to use CheckboxGroup.
   */
   protected Checkbox createCheckbox(String txt, boolean state)
   {
      // Every checkbox joins the same group, so checking one unchecks the others. CheckboxGrid
      // calls this from addCheckbox, not from its constructor, so the group field is already set.
      return new Checkbox(txt, state, checkboxGroup);
   }
}
