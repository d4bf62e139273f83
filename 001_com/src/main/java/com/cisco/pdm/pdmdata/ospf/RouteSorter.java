/*
 * Sorts arrays of AreaConfig by numeric area ID and arrays of AreaRange by area ID, in ascending
 * order. Each method hands the array to ObjectSorter with the matching ValueComparer.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.applet.support.ObjectSorter;
import com.cisco.applet.support.ValueComparer;

//######################################################################
//class RouteSorter
//######################################################################
public class RouteSorter
{
    public RouteSorter()
    {
    }

    public void sortEntries( AreaConfig[] a )
    {
        ObjectSorter sortTool = new ObjectSorter(new AreaConfigComparator() );
        sortTool.sort(a);
    }

    public void sortRanges( AreaRange[] a )
    {
        ObjectSorter sortTool = new ObjectSorter(new AreaRangeComparator() );
        sortTool.sort(a);
    }

    static class AreaConfigComparator implements ValueComparer
    {
       @Override
       public int compare( Object a, Object b )
       {
          AreaConfig e1 = (AreaConfig) a;
          AreaConfig e2 = (AreaConfig) b;
          int         retValue = 0;
          long        key1,key2;

          // The keys are compared with explicit greater-than and less-than tests rather than
          // subtraction, so large long IDs cannot overflow into a wrong int sign. For example, 10
          // against 2 gives 1, and equal IDs give 0.
          key1 = e1.getAreaIdNumeric();
          key2 = e2.getAreaIdNumeric();
          if ( key1 > key2 )
             retValue = 1;
          else if ( key1 < key2 )
             retValue = -1;
          return( retValue );
       }
    }

    static class AreaRangeComparator implements ValueComparer
    {
       @Override
       public int compare( Object a, Object b )
       {
          AreaRange range1 = (AreaRange) a;
          AreaRange range2 = (AreaRange) b;
          int         retValue = 0;
          long        key1,key2;

          // Same three-way test as AreaConfigComparator, applied to the range's area ID.
          key1 = range1.getAreaId();
          key2 = range2.getAreaId();
          if ( key1 > key2 )
             retValue = 1;
          else if ( key1 < key2 )
             retValue = -1;
          return( retValue );
       }
    }
}
