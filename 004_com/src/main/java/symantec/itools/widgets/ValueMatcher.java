package symantec.itools.widgets;

/**

  The interface used in sorting for comparing two keys.

*/

public interface ValueMatcher {

   /**
    * Matrix.findMatch passes the candidate value first and the current best second.
    */
   public boolean matches2(Object o1, Object o2);
}
