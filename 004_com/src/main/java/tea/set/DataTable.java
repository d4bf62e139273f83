package tea.set;

import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* The DataTable contains a set of data rows, where individual data rows can be
* single data items or an array of data items.
*
*/
public class DataTable extends Observable
{
   //instance variables ------------------------------------------------------

   private Vector rows = new Vector();
   /**
    * Defaults to true. Every constructor except DataTable(boolean) therefore stores non-Number
    * objects and parsed tokens as Double.
    */
   private boolean numeric = true;

   // constructors -----------------------------------------------------------

   public DataTable(boolean numeric) { this.numeric = numeric; }

   //-------------------------------------------------------------------------

   public DataTable(Vector rows) { setRows(rows); }

   //-------------------------------------------------------------------------

   public DataTable(Object[] row) { addObjects(row); }

   //-------------------------------------------------------------------------

   public DataTable(Object[][] rows) { addObjectRows(rows); }

   //-------------------------------------------------------------------------

   public DataTable(int[] row) { addInts(row); }

   //-------------------------------------------------------------------------

   public DataTable(int[][] rows) { addIntRows(rows); }

   //-------------------------------------------------------------------------

   public DataTable(double[] row) { addDoubles(row); }

   //-------------------------------------------------------------------------

   public DataTable(double[][] rows) { addDoubleRows(rows); }

   //-------------------------------------------------------------------------

   public DataTable(String txt, String s_sep) { parseTokens(txt, s_sep); }

   //-------------------------------------------------------------------------

   public DataTable(String txt, String s_row_sep, String s_col_sep)
   {
      parseTokenRows(txt, s_row_sep, s_col_sep);
   }

   // getRows ----------------------------------------------------------------

   public Vector getRows()
   {
      // Returns the live vector, so changes to it show up in the table.
      return rows;
   }

   // setRows ----------------------------------------------------------------

   public DataTable setRows(Vector rows)
   {
      // Keeps the given vector itself, so later adds also go into the caller's vector.
      this.rows = rows;
      return this;
   }

   // addObjects -------------------------------------------------------------

   public DataTable addObjects(Object[] row)
   {
      for(int i_col = 0; i_col < row.length; i_col++) {
         // Items are added flat, one element each. A non-Number item is parsed from its toString,
         // and text that is no number throws NumberFormatException.
         rows.addElement( ((numeric) && !(row[i_col] instanceof Number))
            ? (Object)Double.valueOf(row[i_col].toString()) : row[i_col]);
      }
      return this;
   }

   // addObjectRows ----------------------------------------------------------

   public DataTable addObjectRows(Object[][] rows)
   {
      // Each row becomes its own Vector element, and rows may differ in length.
      for (int i_row = 0; i_row < rows.length; i_row++) {
         Vector row = new Vector();
         for(int i_col = 0; i_col < rows[i_row].length; i_col++) {
            row.addElement(((numeric) && (!(rows[i_row][i_col] instanceof Number)))
               ? (Object)Double.valueOf(rows[i_row][i_col].toString()) : rows[i_row][i_col]);
         }
         this.rows.addElement(row);
      }
      return this;
   }

   // addInts ----------------------------------------------------------------

   public DataTable addInts(int[] row)
   {
      for(int i_col = 0; i_col < row.length; i_col++) {
         // Each int becomes its own element, not part of one row Vector.
         rows.addElement(new Integer(row[i_col]));
      }
      return this;
   }

   // addIntRows -------------------------------------------------------------

   public DataTable addIntRows(int[][] rows)
   {
      for (int i_row = 0; i_row < rows.length; i_row++) {
         Vector row = new Vector();
         for(int i_col = 0; i_col < rows[i_row].length; i_col++) {
            row.addElement(new Integer(rows[i_row][i_col]));
         }
         this.rows.addElement(row);
      }
      return this;
   }

   // addDoubles -------------------------------------------------------------

   public DataTable addDoubles(double[] row)
   {
      for(int i_col = 0; i_col < row.length; i_col++) {
         rows.addElement(new Double(row[i_col]));
      }
      return this;
   }

   // addDoubleRows ----------------------------------------------------------

   public DataTable addDoubleRows(double[][] rows)
   {
      for (int i_row = 0; i_row < rows.length; i_row++) {
         Vector row = new Vector();
         for(int i_col = 0; i_col < rows[i_row].length; i_col++) {
            row.addElement(new Double(rows[i_row][i_col]));
         }
         this.rows.addElement(row);
      }
      return this;
   }

   // parseTokens ------------------------------------------------------------

   /**
   * Parses data items in a list, where individual data items are separated by
   * some token separator. If the table is numeric, each token is stored as a
   * Double object.
   */
   public DataTable parseTokens(String txt, String s_sep)
   {
      // Separators are single characters, and runs of them yield no empty tokens.
      StringTokenizer sTok = new StringTokenizer(txt, s_sep);
      try {
         while (sTok.hasMoreTokens()) {
            // nextToken is called once per pass in either branch. A token that is no number stops
            // parsing with an exception: for "1,2,x,4" with "," 1.0 and 2.0 stay in the table.
            rows.addElement( ((numeric)
                  ? (Object)Double.valueOf(sTok.nextToken())
                  : (Object)sTok.nextToken()));
         }
      }
      catch(Exception e) {
         throw new IllegalArgumentException(e.toString());
      }
      return this;
   }

   // parseTokenRows ---------------------------------------------------------

   /**
   * Parses rows separated by the row separator, each split into items by the
   * column separator.
   */
   public DataTable parseTokenRows(String txt, String s_row_sep, String s_col_sep)
   {
      try {
         // A bad token drops the row being built and throws an exception. Complete rows before it
         // stay in the table.
         StringTokenizer sTok = new StringTokenizer(txt, s_row_sep);
         while (sTok.hasMoreTokens()) {
            StringTokenizer sTokRow = new StringTokenizer(sTok.nextToken(), s_col_sep);
            Vector row = new Vector();
            while (sTokRow.hasMoreTokens()) {
               row.addElement( ((numeric)
                  ? (Object)Double.valueOf(sTokRow.nextToken())
                  : (Object)sTokRow.nextToken()));
            }
            rows.addElement(row);
         }
      }
      catch(Exception e) {
         throw new IllegalArgumentException(e.toString());
      }
      return this;
   }
}
