package symantec.itools.widgets;

/**
 * Listener notified of value changes.
 */

public interface ValueChangeListener extends ValueMatcher {
    /**
     * Gets the value before and after the change. Implementers must also provide ValueMatcher's
     * methods.
     */
    public void valueChanged( Object oldValue, Object newValue );
}
