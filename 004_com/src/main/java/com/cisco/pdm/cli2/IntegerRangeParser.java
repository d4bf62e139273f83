package com.cisco.pdm.cli2;

/** Token parser which accepts any integer value between a max and min value
 * (inclusive).
 * <p>
 */

public class IntegerRangeParser  implements ArgMatcher {
       /**
        * Bounds are kept as longs so they can be compared as unsigned 32-bit values.
        */
       long minValue;
       long maxValue;
       int argIndex;
       String minArgName;
       String maxArgName;
       String helpText;

       /**
        * A token which matches a numeric arg against a constant range.
        * @param index The index of the parsed value in the reader.
        * @param min The minimum acceptable value (inclusive)
        * @param max The maximum acceptable value (inclusive)
        * @param help The help text for the token.
        */
       public IntegerRangeParser(int index, int min, int max, String help)
       {
               argIndex = index;
               minValue = toUnsigned(min);
               maxValue = toUnsigned(max);
               helpText = help;
       }

       /**
        * A token which matches a numeric arg against a constant range.
        * Doesn't supply text.
        * @param index The index of the parsed value in the reader.
        * @param min The minimum acceptable value (inclusive)
        * @param max The maximum acceptable value (inclusive)
        */
       public IntegerRangeParser(int index, int min, int max)
       {
               // No help text: helpText stays null.
               argIndex = index;
               minValue = toUnsigned(min);
               maxValue = toUnsigned(max);
       }

       /**
        * A token which matches a numeric arg against a (variable) range.
        * @param index The index of the parsed value in the reader.
        * @param minVar The min field, specified as a token index.
        * @param max The maximum acceptable value (inclusive)
        * @param help The help text for the token.
        */
       public IntegerRangeParser(
               int index,
               String minVar,
               int max,
               String help)
       {
               // minValue stays 0 until matches reads the bound from the named slot.
               argIndex = index;
               minArgName = minVar;
               maxValue = toUnsigned(max);
               helpText = help;
       }

       /**
        * A token which matches a numeric arg against a (variable) range.
        * @param index The index of the parsed value in the reader.
        * @param min The min acceptable value
        * @param maxVar The max field, pecified as a token index.
        * @param help The help text for the token.
        */
       public IntegerRangeParser(
               int index,
               int min,
               String maxVar,
               String help)
       {
               argIndex = index;
               minValue = toUnsigned(min);
               maxArgName = maxVar;
               helpText = help;
       }

       /**
        * A token which matches a numeric arg against a (variable) range.
        * @param index The index of the parsed value in the reader.
        * @param minVar The min field, specified as a token index.
        * @param maxVar The max field, pecified as a token index.
        * @param help The help text for the token.
        */
       public IntegerRangeParser(
               int index,
               String minVar,
               String maxVar,
               String help)
       {
               argIndex = index;
               minArgName = minVar;
               maxArgName = maxVar;
               helpText = help;
       }
       
       /**
        * Reads an int as unsigned 32-bit: -1 becomes 4294967295, and non-negative values are
        * unchanged. This lets a caller pass -1 as a maximum of 4294967295.
        */
       public static long toUnsigned(int v)
       {
               if(v < 0)
                       return 0xffffffffl & (long)v;
               else
                       return (long)v;
       }

       /** satisfy the ArgMatcher interface */

       public boolean matches(TokenReader reader)
       {
               String s = reader.peekToken();
               if ( s == null ) {
                       return false;
               }
               else {
                       long v;
                       try {
                               // Parsed as a signed decimal long; bounds are never negative, so
                               // "-1" can never match.
                               v = Long.parseLong(s,10);
                       }
                       catch ( NumberFormatException nfe ) {
                               return false;
                       }

                       // Do we need to read in the range?
                       if(minArgName != null)
                               minValue = toUnsigned(reader.getInt(Integer.parseInt(minArgName, 10)));
                       if(maxArgName != null)
                               maxValue = toUnsigned(reader.getInt(Integer.parseInt(maxArgName, 10)));

                       if ( (v >= minValue) && (v <= maxValue) ) {
                               // Values above Integer.MAX_VALUE wrap when stored, e.g. 4294967295
                               // is stored as -1; readers must apply toUnsigned again.
                               store(reader,(int)v);
                               return true;
                       }
               }

               return false;
       }
       
       /**
        * A negative argIndex consumes the token without storing it.
        */
       void store(TokenReader reader, int value)
       {
               // If we need to store to an arg, do so now
               if ( argIndex >= 0 ) {
                       reader.setInt(argIndex,value);
               }
               
               // The token is consumed only on a match, so a failed match leaves the reader where
               // it was.
               reader.advanceToken();
       }
}
