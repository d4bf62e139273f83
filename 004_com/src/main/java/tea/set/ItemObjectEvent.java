/*
 * An item event that carries one extra object alongside the changed item; paramString appends that
 * object to the event's text form.
 */
package tea.set;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;

public class ItemObjectEvent extends ItemEvent {
	private Object object;

	public ItemObjectEvent(ItemSelectable source, Object item, int stat, Object object) {
		// 701 is ItemEvent.ITEM_STATE_CHANGED.
		super(source, 701, item, stat);
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public synchronized void setObject(Object object) {
		this.object = object;
	}

	public String paramString() {
		return super.paramString() + ",object=" + object;
	}

}
