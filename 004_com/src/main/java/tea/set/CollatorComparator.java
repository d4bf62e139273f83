package tea.set;

import java.io.Serializable;
import java.text.Collator;

/**
* The CollatorComparator compares objects by their string forms using
* Collator.compare(String, String).
*
*/
public class CollatorComparator
implements Serializable
{
   // instance variables -----------------------------------------------------

   private Collator collator;

   // constructors -----------------------------------------------------------

   public CollatorComparator() { collator = Collator.getInstance(); }

   //-------------------------------------------------------------------------

   public CollatorComparator(Collator collator) { this.collator = collator; }

   // compare ----------------------------------------------------------------

   /**
   * Compares objects using the specified Collator, or plain string comparison
   * if there is none. Returns a negative integer, zero, or a positive integer
   * as the first object is lesser than, equal to, or greater than the second
   * object.
   */
   public int compare(Object o_1, Object o_2)
   {
      // A null collator, possible only through the second constructor, falls back to
      // String.compareTo, which orders by UTF-16 code unit. Null objects throw
      // NullPointerException.
      return (collator != null) ? collator.compare(o_1.toString(), o_2.toString())
            : o_1.toString().compareTo(o_2.toString());
   }

   // getCollator ------------------------------------------------------------

   /**
   * Returns a reference to the Collator that is used internally.
   */
   Collator getCollator() { return collator; }
}
