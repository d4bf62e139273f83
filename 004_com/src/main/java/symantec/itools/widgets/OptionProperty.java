/*
 * A bean property holding one of three integer options, 0 to 2; setOption can be vetoed.
 */
package symantec.itools.widgets;

import java.beans.PropertyVetoException;

public interface OptionProperty {

    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;

    public void setOption( int newOption ) throws PropertyVetoException;
    public int getOption();
}
