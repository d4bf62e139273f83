package symantec.itools.widgets;

import java.beans.PropertyVetoException;

/**
 * A direction button of a spinner. Its button type is its direction
 * (2 up, 3 down). With repeat on it keeps notifying while held down;
 * the step is the amount its spinner changes per notification.
 */
public class SpinButton extends DirectionButton {

    protected int step = 1;

    public SpinButton() {
        super(UP);
    }

    public void setButtonType(int type) throws PropertyVetoException {
        setDirection(type);
    }

    public int getButtonType() {
        return getDirection();
    }

    public void setRepeat(boolean repeat) throws PropertyVetoException {
        setNotifyWhilePressed(repeat);
    }

    public boolean isRepeating() {
        return isNotifyWhilePressed();
    }

    public void setStep(int step) throws PropertyVetoException {
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
