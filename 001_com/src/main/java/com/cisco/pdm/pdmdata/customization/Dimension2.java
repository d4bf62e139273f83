/*
 * Stores an integer width and height. Two dimensions are equal when both numbers match, the hash
 * is built from both, and ordering uses width alone.
 */
package com.cisco.pdm.pdmdata.customization;

/**
 * General 2D dimension.
 */
public class Dimension2 implements Comparable<Dimension2>
{
   private int width  = 0;
   private int height = 0;

   public Dimension2()
   {
   }

   public Dimension2(int w, int h)
   {
      width  = w;
      height = h;
   }

   public boolean equals(Object other)
   {
      if (other instanceof Dimension2)
      {
         final Dimension2 o2 = (Dimension2) other;

         return height == o2.getHeight() && width == o2.getWidth();
      }
      return false;
   }

   public int hashCode()
   {
      // E.g. width 2, height 3 gives 31*2+3 = 65; equal dimensions always give the same hash.
      return 31 * width + height;
   }

   public void setWidth(int width)
   {
      this.width = width;
   }

   public void setHeight(int height)
   {
      this.height = height;
   }

   public int getWidth()
   {
      return width;
   }

   public int getHeight()
   {
      return height;
   }

   public int compareTo(Dimension2 other)
   {
      // Height is ignored, so (10,5) and (10,99) compare as 0 even though equals returns false for
      // them.
      return Integer.compare(width, other.width);
   }
}
