package symantec.itools.cell;

import java.util.ResourceBundle;

import symantec.itools.widgets.OrderedSwapFilter;

/**
 * Orders Cell objects by the text each one holds.
 */
public class CellComparator extends OrderedSwapFilter {

    protected transient ResourceBundle bundle =
        ResourceBundle.getBundle("symantec.itools.resources.ErrorsBundle");

  /**
    * Compares the text of two cells. Returns a negative value, zero or a
    * positive value when the text of <B>o1</B> is &lt;, equal to or &gt;
    * the text of <B>o2</B>.
    *<P*>
    * <B>Parameter(s):</B>
    *    <DL>
    *    <DT><B>o1</B></DT>
    *    <DD> the first object
    *    <DT><B>o2</B></DT>
    *    <DD> the second object
    *    </DL>
    *<P>
    * <B>Note(s):</B>
    *    <DL>
    *    <DT>1.
    *    <DD> An IllegalArgumentException is thrown if either object is not a Cell.
    *    </DL>
    */
  public int compare(Object o1, Object o2) {
    String key1 = "";
    String key2 = "";
    int result = 0;

    // Both arguments must be Cells. Anything else, including null, raises IllegalArgumentException
    // with the "NotCellObject" message.
    if (o1 instanceof Cell){
      Cell c1 = (Cell) o1;
      if (o2 instanceof Cell) {
        Cell c2 = (Cell) o2;
        if (c1 != null) key1 = c1.getText();
        if (c2 != null) key2 = c2.getText();
        // String.compareTo orders by character code, so "Zeta" sorts before "alpha". A cell whose
        // text is null throws NullPointerException here.
        result = key1.compareTo(key2);
      }
      else {throw new IllegalArgumentException(bundle.getString("NotCellObject"));}
    }
    else {throw new IllegalArgumentException(bundle.getString("NotCellObject"));}

    return (result);
  }
}
