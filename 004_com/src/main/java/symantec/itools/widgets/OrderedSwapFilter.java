/*
 * Orders Matrix rows for resolveMatches by wrapping a subclass's compare, and keeps a BitSet of
 * marked rows and one tracked row number following rows as they are swapped. setMarks must be
 * called before any valueChanged.
 */
package symantec.itools.widgets;

import java.util.BitSet;

/**

  Sort filter used by Matrix.resolveMatches().
  <p>
  To extend this class you must implement the compare() method.
  <p>
  The ordering can be reversed by calling toggleReverse().

*/


public abstract class OrderedSwapFilter implements ValueChangeListener {

    protected BitSet marks;
    protected int index = -1;
    protected boolean reversed = true;

    public abstract int compare(Object o1, Object o2);

    /**
     * reversed, true by default, accepts a strictly smaller challenger, so ties keep the earlier
     * row; otherwise a larger or equal one wins.
     */
    public boolean matches2(Object e1, Object e2) {
        int res = compare(e1, e2);
        if(reversed)
            return res < 0;
        else
            return res >= 0;
    }

    public void setMarks(BitSet marks) {
        this.marks = marks;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Exchanges the two rows' mark bits and moves index with its row.
     */
    public void valueChanged(Object o1, Object o2) {
        Matrix e1 = (Matrix)o1;
        Matrix e2 = (Matrix)o2;
        boolean t1, t2;
        t1 = marks.get(e1.row);
        t2 = marks.get(e2.row);
        if(t1) marks.set(e2.row);
        else marks.clear(e2.row);
        if(t2) marks.set(e1.row);
        else marks.clear(e1.row);
        if(index == e1.row)
            index = e2.row;
        else if(index == e2.row)
            index = e1.row;
    }

    public void toggleReverse() {
        reversed = !reversed;
    }
}
