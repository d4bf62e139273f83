package tea.set;

import java.awt.Component;

/**
 * Implementations are given a component by attach and return it from getComponent3.
 */
public interface ComponentHost {
    /**
     * Attach a new component.
     * @param component The component.
     */
    void attach(Component component);

    /**
     * Get the assigned component.
     */
    Component getComponent3();
}
