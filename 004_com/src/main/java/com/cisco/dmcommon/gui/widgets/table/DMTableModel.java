/*
 * Abstract Swing table model that keeps one row object per element of a Vector and leaves
 * getValueAt to subclasses. Column count, names and classes are stored separately, so a column may
 * have no name (AbstractTableModel's default header is used) or no class (the class of its
 * first-row value is used). Row mutators edit the Vector, then fire the matching row event. Count
 * and name changes fire a structure change. The public Class constants are each resolved once by
 * name through loadClass and cached in the static fields near the end.
 */
package com.cisco.dmcommon.gui.widgets.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.cisco.dmcommon.gui.HtmlText;

public abstract class DMTableModel extends AbstractTableModel {
  /**
   * Predefined column classes for use with
   * {@link DMTableModel#setColumnClass setColumnClass} and
   * {@link DMTableModel#setColumnClasses setColumnClasses}.
   * If no column class has been set for a column, then
   * {@link DMTableModel#getColumnClass getColumnClass}
   * returns the class of the value in the first row.
   */
  public static final Class
    stringType = DMTableModel.stringClass == null
               ? (DMTableModel.stringClass = loadClass("java.lang.String"))
               : DMTableModel.stringClass,
    integerType = DMTableModel.integerClass == null
                ? (DMTableModel.integerClass = loadClass("java.lang.Integer"))
                : DMTableModel.integerClass,
    longType = DMTableModel.longClass == null
             ? (DMTableModel.longClass = loadClass("java.lang.Long"))
             : DMTableModel.longClass,
    booleanType = DMTableModel.booleanClass == null
                ? (DMTableModel.booleanClass = loadClass("java.lang.Boolean"))
                : DMTableModel.booleanClass,
    ipAddressType = DMTableModel.ipAddressClass == null
                  ? (DMTableModel.ipAddressClass = loadClass("com.cisco.dmcommon.data.DMCommonIPAddressType"))
                  : DMTableModel.ipAddressClass,
    setType = DMTableModel.setClass == null
            ? (DMTableModel.setClass = loadClass("java.util.Set"))
            : DMTableModel.setClass,
    userPriviledgeType = DMTableModel.userPrivClass == null
                       ? (DMTableModel.userPrivClass = loadClass("com.cisco.dmcommon.gui.widgets.table.DMTableModel$UserPriviledge"))
                       : DMTableModel.userPrivClass,
    ospfAreaIdType = DMTableModel.ospfAreaIdClass == null
                   ? (DMTableModel.ospfAreaIdClass = loadClass("com.cisco.dmcommon.gui.widgets.table.DMTableModel$OspfAreaID"))
                   : DMTableModel.ospfAreaIdClass,
    fileNameType = DMTableModel.fileNameClass == null
                 ? (DMTableModel.fileNameClass = loadClass("com.cisco.dmcommon.gui.widgets.table.DMTableModel$FileName"))
                 : DMTableModel.fileNameClass,
    fileSizeType = DMTableModel.fileSizeClass == null
                 ? (DMTableModel.fileSizeClass = loadClass("com.cisco.dmcommon.gui.widgets.table.DMTableModel$FileSize"))
                 : DMTableModel.fileSizeClass,
    fileTimeType = DMTableModel.fileTimeClass == null
                 ? (DMTableModel.fileTimeClass = loadClass("com.cisco.dmcommon.gui.widgets.table.DMTableModel$FileTime"))
                 : DMTableModel.fileTimeClass,
    multiLineTextType = DMTableModel.multiLineTextClass == null
                      ? (DMTableModel.multiLineTextClass = loadClass("com.cisco.dmcommon.gui.widgets.table.DMTableModel$MultiLineText"))
                      : DMTableModel.multiLineTextClass,
    decoratedTextType = DMTableModel.decoratedTextClass == null
                      ? (DMTableModel.decoratedTextClass = loadClass("com.cisco.dmcommon.gui.widgets.table.DecoratedText"))
                      : DMTableModel.decoratedTextClass,
    rightAlignedTextType = DMTableModel.rightAlignedTextClass == null
                         ? (DMTableModel.rightAlignedTextClass = loadClass("com.cisco.dmcommon.gui.widgets.table.DMTableModel$RightAlignedText"))
                         : DMTableModel.rightAlignedTextClass,
    linkLabelType = DMTableModel.linkLabelClass == null
                  ? (DMTableModel.linkLabelClass = loadClass("com.cisco.dmcommon.gui.widgets.DMCommonLinkWrappingLabel"))
                  : DMTableModel.linkLabelClass;

  /**
   * Like the other empty nested classes below, it has no members; its Class object, loaded by
   * binary name, is the value held by the matching public constant.
   */
  class UserPriviledge {}

  class OspfAreaID {}

  class FileName {}

  class FileSize {}

  class FileTime {}

  class MultiLineText {}

  class RightAlignedText {}

  /**
   * Shared with callers of setRows and getRows rather than copied, so edits made directly through
   * those references fire no table events.
   */
  protected Vector rows;

  /**
   * Reported to JTable and not tied to either array's length; either array may be shorter, or
   * longer after setColumnCount lowers the count.
   */
  protected int columnCount;

  protected String[] columnNames;

  /**
   * Starts empty; a missing or null entry makes getColumnClass fall back to the first row's value.
   */
  protected Class[] columnClasses;

  public DMTableModel ()
  {
    this (new String[0]);
  }

  public DMTableModel (String[] columnNames)
  {
    this (new Vector (), columnNames);
  }

  public DMTableModel (Enumeration enumeration)
  {
    this (toVector (enumeration), new String[0]);
  }

  public DMTableModel (Enumeration enumeration, String[] columnNames)
  {
    this (toVector (enumeration), columnNames);
  }

  public DMTableModel (Vector rows)
  {
    this (rows, new String[0]);
  }

  public DMTableModel (Vector rows, String[] columnNames)
  {
    this.columnNames = columnNames;
    this.columnCount = columnNames.length;
    this.columnClasses = new Class[0];
    setRows (rows);
  }

  public int getRowCount ()
  {
    return this.rows.size ();
  }

  public int getColumnCount ()
  {
    return this.columnCount;
  }

  /**
   * Only the count changes; names and classes past the new count stay in their arrays.
   */
  public void setColumnCount (int columnCount)
  {
    this.columnCount = columnCount;
    fireTableStructureChanged ();
  }

  /**
   * Raises the count to fit the names but never lowers it: with 5 columns and 3 names the count
   * stays 5, and columns 3 and 4 get default headers.
   */
  public void setColumnNames (String[] columnNames)
  {
    if (columnNames.length > this.columnCount)
      {
        this.columnCount = columnNames.length;
      }
    this.columnNames = columnNames;
    fireTableStructureChanged ();
  }

  /**
   * Named columns go through HtmlText.toHtml; the rest get AbstractTableModel's letter headers
   * such as "A".
   */
  public String getColumnName (int column)
  {
    if (column < this.columnNames.length)
      {
        return HtmlText.toHtml (this.columnNames[column], true);
      }
    return super.getColumnName (column);
  }

  /**
   * With 4 columns and a length-1 array, setColumnClass(2, t) first grows the array to 4, keeping
   * slot 0 and leaving 1 and 3 null. A column past both the array and the count throws
   * ArrayIndexOutOfBoundsException. No event is fired.
   */
  public void setColumnClass (int column, Class type)
  {
    if (column >= this.columnClasses.length && column < this.columnCount)
      {
        Class[] types = new Class[this.columnCount];
        System.arraycopy (this.columnClasses, 0, types, 0,
                          this.columnClasses.length);
        this.columnClasses = types;
      }
    this.columnClasses[column] = type;
  }

  /**
   * Stores the caller's array itself; only a longer array raises the count and so fires a
   * structure change.
   */
  public void setColumnClasses (Class[] columnClasses)
  {
    if (columnClasses.length > this.columnCount)
      {
        setColumnCount (columnClasses.length);
      }
    this.columnClasses = columnClasses;
  }

  /**
   * An explicit class wins; otherwise the class of the row-0 value from getValueAt is used, and a
   * null value gives Object, loaded once into objectClass.
   */
  public Class getColumnClass (int column)
  {
    Class type;
    if (column < this.columnClasses.length && this.columnClasses[column] != null)
      {
        type = this.columnClasses[column];
      }
    else
      {
        Object value = getValueAt (0, column);
        if (value == null)
          {
            if (objectClass == null)
              {
                type = loadClass ("java.lang.Object");
                objectClass = type;
              }
            else
              {
                type = objectClass;
              }
          }
        else
          {
            type = value.getClass ();
          }
      }
    return type;
  }

  /**
   * Later entries shift down one slot: removing column 1 from names {a, b, c} copies a, then c.
   * For the last entry the second copy is skipped. The event fires only if a name or class entry
   * was removed, not when just the count dropped.
   */
  public void removeColumn (int column)
  {
    boolean changed = false;
    if (column < this.columnCount)
      {
        --this.columnCount;
      }
    if (column < this.columnNames.length)
      {
        String[] names = new String[this.columnNames.length - 1];
        System.arraycopy (this.columnNames, 0, names, 0, column);
        if (column < names.length)
          {
            System.arraycopy (this.columnNames, column + 1, names, column,
                              names.length - column);
          }
        this.columnNames = names;
        changed = true;
      }
    if (column < this.columnClasses.length)
      {
        Class[] classes = new Class[this.columnClasses.length - 1];
        System.arraycopy (this.columnClasses, 0, classes, 0, column);
        if (column < classes.length)
          {
            System.arraycopy (this.columnClasses, column + 1, classes, column,
                              classes.length - column);
          }
        this.columnClasses = classes;
        changed = true;
      }
    if (changed)
      {
        fireTableStructureChanged ();
      }
  }

  public void setRows (Vector rows)
  {
    this.rows = rows;
    fireTableDataChanged ();
  }

  public void setRowsFromEnumeration (Enumeration enumeration)
  {
    setRows (toVector (enumeration));
  }

  public Vector getRows ()
  {
    return this.rows;
  }

  /**
   * Vector.set throws for an index outside the rows before any event fires.
   */
  public void setRow (int row, Object value)
  {
    this.rows.set (row, value);
    fireTableRowsUpdated (row, row);
  }

  public Object getRow (int row)
  {
    return this.rows.get (row);
  }

  public void insertRow (int row, Object value)
  {
    this.rows.insertElementAt (value, row);
    fireTableRowsInserted (row, row);
  }

  public void removeRow (int row)
  {
    this.rows.remove (row);
    fireTableRowsDeleted (row, row);
  }

  public void clearRows ()
  {
    this.rows.clear ();
    fireTableDataChanged ();
  }

  public void moveRow (int source, int target)
  {
    moveRows (source, source, target);
  }

  /**
   * Moves the inclusive block start..end so it begins at target by rotating only the span it
   * crosses: in A B C D E F, moveRows(1, 2, 3) rotates span 1..4 by 2, and moveRows(3, 4, 1)
   * rotates it by -2; both give A D E B C F. The span is reported as updated.
   */
  public void moveRows (int start, int end, int target)
  {
    int offset = target - start;
    int first, last;
    if (offset < 0)
      {
        first = target;
        last = end;
      }
    else
      {
        first = start;
        last = target + end - start;
      }
    rotateRange (this.rows, first, last + 1, offset);
    fireTableRowsUpdated (first, last);
  }

  /**
   * Euclid's algorithm; gcd(i, 0) is i.
   */
  private static int gcd (int i, int j)
  {
    return j == 0 ? i : gcd (j, i % j);
  }

  /**
   * Rotates the elements in [start, end) in place, following each cycle
   * of the permutation.
   */
  private static void rotateRange (Vector vector, int start, int end, int shift)
  {
    int length = end - start;
    int step = length - shift;
    // The element at relative index i ends at i + shift modulo length, since each slot is filled
    // from step places ahead; the moves form gcd(length, step) cycles. Span B C D E with shift 2
    // has step 2 and two cycles, swapping slots 0 with 2 and 1 with 3 to give D E B C. A negative
    // shift makes step exceed length, which the modulo wraps.
    int cycles = gcd (length, step);

    for (int cycle = 0; cycle < cycles; cycle++)
      {
        int current = cycle;
        Object saved = vector.elementAt (start + current);
        for (int next = (current + step) % length; next != cycle; next = (current + step) % length)
          {
            vector.setElementAt (vector.elementAt (start + next), start + current);
            current = next;
          }
        vector.setElementAt (saved, start + current);
      }
  }

  /**
   * Drains the enumeration in order into a new Vector; a null enumeration yields null.
   */
  protected static Vector toVector (Enumeration enumeration)
  {
    if (enumeration == null)
      {
        return null;
      }
    Vector vector = new Vector ();
    while (enumeration.hasMoreElements ())
      {
        vector.addElement (enumeration.nextElement ());
      }
    return vector;
  }

  /**
   * These fields have no initializers, so the classes stored into them by the earlier constant
   * initializers are not reset when these declarations are reached. getColumnClass fills
   * objectClass lazily.
   */
  static Class
    stringClass,
    integerClass,
    longClass,
    booleanClass,
    ipAddressClass,
    setClass,
    userPrivClass,
    ospfAreaIdClass,
    fileNameClass,
    fileSizeClass,
    fileTimeClass,
    multiLineTextClass,
    decoratedTextClass,
    rightAlignedTextClass,
    linkLabelClass,
    objectClass;

  /**
   * A missing class becomes NoClassDefFoundError with the exception's message; thrown from the
   * static initializers above, it stops DMTableModel from initializing.
   */
  static Class loadClass (String className)
  {
    Class clazz = null;
    try
      {
        clazz = Class.forName (className);
      }
    catch (ClassNotFoundException e)
      {
        throw new NoClassDefFoundError (e.getMessage ());
      }
    return clazz;
  }
}
