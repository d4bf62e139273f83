/*
 * An action event that carries one extra object alongside its command string; paramString appends
 * that object to the event's text form.
 */
package tea.set;

import java.awt.event.ActionEvent;

public class ActionObjectEvent extends ActionEvent {
	private Object object;

	public ActionObjectEvent(Object source, String command, Object object) {
		// 1001 is ActionEvent.ACTION_PERFORMED.
		super(source, 1001, command);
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
