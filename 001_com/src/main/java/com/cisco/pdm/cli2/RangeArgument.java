/*
 * Parses one token as a number range "a-b" or a single number "a" and, on success, stores the
 * start in int slot index and the end in slot index+1, then advances past the token. "22-44" gives
 * 22 and 44, and "7" gives 7 and 7. "44-22", "1-2-3" and any non-numeric part are rejected without
 * consuming the token.
 */
package com.cisco.pdm.cli2;

import java.util.StringTokenizer;

public class RangeArgument implements CommandFilter{
   String value;
   int index;
   int start; //start of range
   int end; //end of range, e.g. 22-44


   public RangeArgument( int index, String value ) {
       this.index = index;
       this.value = value;
   }
   @Override
   public boolean matches( CommandArgs args ) {
       String s = args.getNextToken();
       if ( s == null ) return ( false );

       end = 0;
       start = 0;
       // The tokenizer treats "-" only as a separator, so neither bound can be written as a
       // negative number.
       StringTokenizer st = new StringTokenizer( s, "-" );
       if( !st.hasMoreTokens() ) return ( false );
       String port1 = st.nextToken();  //start of the range

       try
       {
           start=Integer.parseInt(port1);
       }
       catch (NumberFormatException e)
       {
           return false;
       }

       if( st.hasMoreTokens() ) //optional end of the range
       {
           String port2 = st.nextToken();

           try
           {
               end=Integer.parseInt(port2);
           }
           catch (NumberFormatException e)
           {
               return false;
           }

           if(end < start)
               return false;
       }
       else
           end = start;

       if(st.hasMoreTokens()) // only two parts allowed
           return ( false );

       applyRange( args );

       return ( true );
   }

   void applyRange( CommandArgs args ) {
       args.setInt( index, start ); //store the matched range in the args
       args.setInt( index + 1, end );
       args.advanceNext();
   }


}
