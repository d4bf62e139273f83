/*
 * Nests a chain of ComponentHost items: setItems attaches the last item to the inner container and
 * each earlier item to the one after it, then adds the first item at the center of the fixed
 * BorderLayout.
 */
package tea.set;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * A component that builds nested components in a parent container.
 */
public class ChainPanel extends ComponentPanel
{
	ComponentHost firstItem = null;

	ComponentHost items[];
	
	Container container = null;
	
	protected ChainPanel()
	{
		super();
		super.setLayout(new BorderLayout());
		add(container = createContainer(), BorderLayout.CENTER);
	}

	/**
	 * Left empty so the BorderLayout set in the constructor stays in place.
	 */
	public void setLayout(LayoutManager l)
	{
		
	}
	
	protected Container createContainer()
	{
		return new Panel();
	}
	
	public Container getContainer()
	{
		return container;
	}

	public void setItems(ComponentHost k[])
	{
		try
		{
			items = k;
			
			if(firstItem != null)
			{
				remove(((Component)firstItem));
				firstItem = null;
			}

			if(k != null && k.length > 0)
			{
				// Runs backwards so each item is attached to its successor; for three items, k[2]
				// gets the container, k[1] gets k[2] and k[0] gets k[1].
				for(int i = k.length-1; i >= 0; i--)
				{
					if(i == 0)
						firstItem = k[i];
	
					if(i == k.length-1)
						k[i].attach(getContainer());
					else
						k[i].attach(((Component)k[i+1]));
				}
				
				add(((Component)firstItem), BorderLayout.CENTER);
			}
		
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}			
	}

	public ComponentHost[] getItems()
	{
		return items == null ? new ComponentHost[0] : items;
	}	
}
