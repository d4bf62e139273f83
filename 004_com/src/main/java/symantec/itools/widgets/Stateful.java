/*
 * Declares an off/on int state property whose setting may be vetoed.
 */
package symantec.itools.widgets;

import java.beans.PropertyVetoException;

public interface Stateful {
   int STATE_OFF = 0;
   int STATE_ON = 1;

   void setState(int state) throws PropertyVetoException;

   int getState();
}
