package symantec.itools.widgets;

/**
 * Told by a ButtonItem when the item changes and when its selection
 * changes.
 */
public interface ChangeListener2 {

    void itemChanged();

    void selectionChanged( boolean changed );
}
