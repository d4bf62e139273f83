/*
 * Inclusive range between two comparable values. The constructor only accepts a start strictly
 * below the end, and parse builds integer ranges from "start-end" text.
 */
package com.cisco.pdm.pdmdata.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Range<T extends Comparable<T>>
{
   protected T start;
   protected T end;

   public Range(T start, T end)
   {
      // An equal start and end are rejected too, so a range always spans at least two values; a
      // null start throws NullPointerException.
      if (start.compareTo(end) >= 0) throw new IllegalArgumentException("start must be less than end");
      this.start = start;
      this.end = end;
   }

   @Override public String toString()
   {
      return start.toString() + "-" + end.toString();
   }

   @Override public int hashCode()
   {
      // Hashes the "start-end" text, which matches equals for types whose toString follows their
      // equals.
      return toString().hashCode();
   }

   @Override public boolean equals(Object obj)
   {
      if (this == obj) return true;
      if (!(obj instanceof Range<?>)) return false;
      Range<?> range = (Range<?>) obj;
      return this.start.equals(range.start) && this.end.equals(range.end);
   }

   public T getStart()
   {
      return start;
   }

   public T getEnd()
   {
      return end;
   }

   /**
    * Both ends are inclusive, so the range 1-5 contains 1 and 5; null is never contained.
    */
   public boolean contains(T value)
   {
      if (value == null)
      {
         return false;
      }
      return value.compareTo(start) >= 0 && value.compareTo(end) <= 0;
   }

   public boolean containsRange(Range<T> range)
   {
      if (range == null)
      {
         return false;
      }
      // True when the other range lies within this one, shared ends included, so 1-10 contains
      // 1-10 and 3-4.
      return range.start.compareTo(start) >= 0 && range.end.compareTo(end) <= 0;
   }

   public boolean overlaps(Range<T> range)
   {
      if (range == null)
      {
         return false;
      }
      // The first two checks find the other range's ends inside this one; the last two cover the
      // case where the other range encloses this one. For example, 3-4 against 1-10 only matches
      // through range.contains(3). Because ends are inclusive, 1-5 and 5-9 overlap, while 1-5 and
      // 6-9 do not.
      return contains(range.start) || contains(range.end) || range.contains(start) || range.contains(end);
   }

   public static Range<Integer> parse(String range) throws NumberFormatException
   {
      // Only digits, a dash and digits are accepted once spaces are trimmed, so " 10-20 " parses
      // while "-5-10" and "10 - 20" do not.
      Pattern pattern = Pattern.compile("^(\\d+)-(\\d+)$");
      Matcher matcher = pattern.matcher(range.trim());
      if (matcher.find())
      {
         // Numbers too large for an int make parseInt throw NumberFormatException, the same
         // exception as the other failures.
         int start = Integer.parseInt(matcher.group(1));
         int end = Integer.parseInt(matcher.group(2));
         // Checked here as well so that "20-10" or "5-5" fails with a NumberFormatException
         // instead of the constructor's IllegalArgumentException.
         if (start < end)
         {
            return new Range<Integer>(start, end);
         }
         else
         {
            throw new NumberFormatException(
               range + " is not valid integer range: the start number must be smaller than the end number.");
         }
      }
      else
      {
         throw new NumberFormatException("Not a valid integer range.");
      }
   }
}
