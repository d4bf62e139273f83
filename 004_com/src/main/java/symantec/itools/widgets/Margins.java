/*
 * Holds four int insets, left, top, right and bottom, given at construction.
 */
package symantec.itools.widgets;

class Margins {
   int left;
   int top;
   int right;
   int bottom;

   Margins(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }
}
