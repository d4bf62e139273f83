/*
 * Declares the operations a component container offers: adding, inserting and removing components,
 * moving and selecting them, querying whether it is empty, full, active, visible or enabled, and
 * setting its mode, position and flags. No method here takes or returns the int constants below.
 */
package symantec.itools.widgets;

import java.awt.Component;

public interface ControlHost {

	/**
	 * The five constants are distinct values from 0 to 4, so an implementation can switch on them.
	 */
	public final static int START = 0;
	public final static int CENTER = 1;
	public final static int END = 2;
	public final static int FILL = 3;
	public final static int STRETCH = 4;

    public void	clear();

    public void	insert(Component c, int index);

    public void	add(Component c);

    public boolean canMove(Component c, Component rc, int xy);

    public void	removeComponent(Component c);

    public void	moveUp();

    public void	moveDown();

    public void	selectAll();

    public boolean isEmpty();

    public boolean isFull();

    public boolean isActive();

    public boolean isVisible();

    public boolean isEnabled();

    public Component getFirst();

    public Component getLast();

    public void	setMode(int mode);

    public void	setPosition(int position);

    public void select(Component target);

    public void	deselect(Component target);

    public void	setEnabled(boolean enabled);

    public void	setVisible(boolean visible);

    public void	setEnabledFor(boolean enabled);

    public void	setSelected(boolean selected);

    public void	setFlag(boolean selected);

    public void refresh();
}
