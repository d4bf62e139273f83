/*
 * Declares a mode property taking ints, with seven named values 0 to 6, whose setting may be
 * vetoed.
 */
package symantec.itools.widgets;

import java.beans.PropertyVetoException;

public interface ModeSelector {
   int MODE_0 = 0;
   int MODE_1 = 1;
   int MODE_2 = 2;
   int MODE_3 = 3;
   int MODE_4 = 4;
   int MODE_5 = 5;
   int MODE_6 = 6;

   void setMode(int mode) throws PropertyVetoException;

   int getMode();
}
