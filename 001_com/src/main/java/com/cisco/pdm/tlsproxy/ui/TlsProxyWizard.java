package com.cisco.pdm.tlsproxy.ui;

import com.cisco.wizard.WizardNavigator;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.JComponent;

/**
 * This class is used to define the TLS Proxy wizard.
 *
 */
public class TlsProxyWizard extends WizardNavigator
{
    /** This step is used to define the general properties of the proxy. */
    TlsProxyStepPanel serverPanel;
    /** Second step of the wizard. */
    ServerProxyTab certificatePanel;
	/** This step is used to determine configuration detail for the client-side of the proxy. */
	ClientConfigPanel clientPanel;
    /** This step is used to define details through other pages. */
    OtherStepsPage summaryPanel;
    /** This is an array of all the individual steps of the wizard. */
    TlsProxyStep[] pages;
    /** This is the current configuration page shown by the wizard. */
    TlsProxyStep currentPage = null;
    /** This is the configuration being adjusted by this wizard. */
    TlsProxy tlsProxy;
    /** This is the dialog owner of this wizard. */
    private Dialog dialog;

    /**
     * This constructor is used to create the TLS Proxy configuration
     * wizard.
     *
     * @param owner The dialog host for the wizard interface.
     * @param root The root panel where the wizard appears.
     * @param applet Manager applet for connecting to ASA.
     */
	public TlsProxyWizard(Dialog owner, BorderlessPanel root, ManagerApplet applet)
	{
		// The order of pages must match the wizard's page indices, because isActionEnabled indexes
		// pages with wizard.getCurrentIndex().
		super(root);
        dialog = owner;
		serverPanel = new TlsProxyStepPanel(applet);
        certificatePanel = new ServerProxyTab(applet);
        clientPanel = new ClientConfigPanel(applet);
        summaryPanel = new OtherStepsPage(applet);
		pages = new TlsProxyStep[] {
            serverPanel,
            certificatePanel,
            clientPanel,
            summaryPanel
        };
        // Each page reports to this wizard, and its component is added to root in the same order
        // as pages.
        for(int i = 0; i < pages.length; i++)
        {
            pages[i].setListener(this);
            root.addPage(pages[i].getComponent());
        }
	}

    /**
     * This method is used to make any component considered to be the
     * active page of the wizard.
     *
     * @param component The component to make active.
     * @param type The method used to active the component.
     */
	@Override
	public void recordStep(JComponent component, int type)
	{
		super.recordStep(component, type);
		TlsProxyStep page = component != null ? findPage(component) : null;
		if (page != null)
        {
			// Every activation hands the page the same proxy, so all pages edit one object. onShow
			// runs only for type 1.
			page.setProxy(tlsProxy);

			if (type == 1)
				page.onShow();

			updateTitle(page.getTitle());

			currentPage = page;
		}
	}

	/**
     * This method is used to determine if the given "action" can be considered
     * enabled for the given components.
     *
     * @param current The current interface component being shown.
     * @param next The next interface component to be shown.
     * @param actionType The action type of the next component.
     */
	@Override
	public boolean isActionEnabled(JComponent current, JComponent next, int actionType)
	{
		// Types 1 and 2 validate and save the current page first, and an invalid page blocks the
		// move.
		if (actionType == 1 || actionType == 2)
		{
            // Check if current page is valid.
			TlsProxyStep page = findPage(current);
			if (page.isValid())
			{
                page.save();
				int index = wizard.getCurrentIndex();

				// The next page becomes the first later page whose canClose is true. Example: from
				// index 0, if page 1 returns false and page 2 true, page 2 is shown next. If none
				// qualifies, the next component is left as it was.
				for (int i = index + 1, count = wizard.getPageCount(); i < count; i++)
				{
					TlsProxyStep nextPage = pages[i];
					if (nextPage.canClose())
					{
						setNextComponent(nextPage.getComponent());
						break;
					}
				}
				return true;
		    }
		    else
		    {
                return false;
            }
		}
		else
        {
			if (actionType == 0)
			{
				// For type 0, the target page's onHide runs before the default handling.
				findPage(next).onHide();
			}
			return super.isActionEnabled(current, next, actionType);
		}
	}

	/* Save the current TLS Proxy to the loaded device. */
	@Override
	public void onFinish()
	{
		// This relies on the pages having already saved into tlsProxy.
		MainFrameController.getCurrentDevice().getExtraSettings().getTlsProxies().addEntry(tlsProxy);
		MainFrameController.getInstance().fireObjectAdded(tlsProxy);
	}

    /**
     * This method is called when the help button needs to be activated.
     */
    @Override
    public void onHelp()
    {
        if (currentPage != null)
        {
            String helpId = currentPage.getHelpId();
            if (helpId != null)
            {
                // Help ids get an "a_" prefix, so "tls_proxy_clientcfg" becomes
                // "a_tls_proxy_clientcfg".
                HelpContext.showHelp("a_" + helpId);
            }
		}
    }

    /**
     * This method is used to find the wizard page for the given component.
     * 
     * @param component The component to search for an page.
     * @return The matching page for the given component.
     */
    private TlsProxyStep findPage(Component component)
    {
        for(int i = 0; i < pages.length; i++)
        {
            // Pages are matched by identity, and an unknown component yields null.
            if (pages[i].getComponent() == component)
                return pages[i];
        }
        return null;
    }

    /**
     * This method is used to update the dialog panel accordingly.
     *
     * @param title The corresponding title for the title banner.
     */
    public void updateTitle(String title)
    {
        // Example: "Client Configuration" gives "Add TLS Proxy Instance Wizard - Client
        // Configuration". A null or empty title leaves just the base text.
        StringBuffer titleBuffer = new StringBuffer("Add");
        titleBuffer.append(" TLS Proxy Instance Wizard");
        
        if (title != null && title.length() > 0)
        {
            titleBuffer.append(" - ");
            titleBuffer.append(title);
        }
        dialog.setTitle(titleBuffer.toString());
    }

    /**
     * This method is used to set the underlying proxy for the wizard.
     *
     * @param tlsProxy The TLS proxy configuration to adjust.
     */
	public void setProxy(TlsProxy tlsProxy)
	{
		// Pages receive this proxy on their next activation, so it should be set before any page
		// is shown.
		this.tlsProxy = tlsProxy;
	}
}
