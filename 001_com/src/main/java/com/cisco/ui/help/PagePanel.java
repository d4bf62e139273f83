/*
 * Hosts one Page at a time in the centre, above a bottom bar of three reusable buttons (Apply,
 * Reset, Extra) followed by a nested bar for page-specific actions. setPage resets the buttons,
 * stripping what the previous page attached, swaps in the new content and then calls the page's
 * onOpen and onClose. Apply and Reset clicks come back to actionPerformed, which calls the page's
 * applyChanges or onCancel and disables Apply.
 */
package com.cisco.ui.help;

import com.cisco.applet.support.Utils;
import com.cisco.timezone.UiUtil;
import com.cisco.ui.forms.ButtonBarUtils;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.ui.widgets.MessageDialog;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Generic wrapper panel for dialog pages, with facilities for
 * switching, hiding, and disabling pages.
 */
public class PagePanel
    extends JPanel
    implements ActionListener
{
    public static final String APPLY_TEXT = "Apply";
    public static final String RESET_TEXT = "Reset";
    public static final String EXTRA_TEXT = "Extra";
    public static final Insets PADDING = new Insets(5, 5, 5, 5);


    private Container pageComponent;
    private JPanel southPanel = new JPanel();
    private JPanel actionPanel = new JPanel();
    /**
     * southBar lays out the outer bottom bar; actionBar fills actionPanel, which init nests inside
     * that bar after the three standard buttons.
     */
    private ButtonBarBuilder southBar = new ButtonBarBuilder(southPanel);
    private ButtonBarBuilder actionBar = new ButtonBarBuilder(actionPanel);

    private Page currentPage;
    private ApplyButton applyButton = new ApplyButton();
    private ActionButton resetButton = new ActionButton();
    private ActionButton extraButton = new ActionButton();
    /**
     * The three standard buttons live as long as the panel and are reset rather than rebuilt on
     * each switch; this order is their order in the bar.
     */
    private ActionButton[] buttons = { applyButton, resetButton, extraButton };
    private ArrayList<ActionButton> extraActions = new ArrayList<ActionButton>();

    /** If padding has been set through setPadding. */
    private boolean paddingSet = false;

    public PagePanel()
    {
        try { init(); } catch(Exception ex) { ex.printStackTrace(); }
    }

    private void init() throws Exception
    {
        setSize(650, 500);
        setLayout(new BorderLayout(0, 0));

        southBar.setLeftToRight(true);
        actionBar.setLeftToRight(true);
        southBar.addGlue();
        southBar.addGriddedButtons(buttons);

        southBar.addFixed(actionPanel);
        southBar.addGlue();
        southBar.setBorder(ButtonBarUtils.topGapBorder);

        add(southPanel, BorderLayout.SOUTH);

        resetButtons();

        applyButton.addActionListener(this);
        resetButton.addActionListener(this);
        // setPadding sets paddingSet, so the flag is cleared again here: reapplyPadding restores
        // the default border only after a caller has used setPadding.
        setPadding(PADDING);
        paddingSet = false;
    }

    /** Add a custom button, which is not re-used during switches. */
    public void addAction(Action action)
    {
        ActionButton button = new ActionButton(false);
        button.setAction(action);

        // The first custom action gets a wider unrelated gap; every action then gets a related
        // gap, so two actions lay out as unrelated gap, related gap, button, related gap, button.
        if(extraActions.size() == 0)
            actionBar.addUnrelatedGap();

        extraActions.add(button);
        actionBar.addRelatedGap();
        actionBar.addFixed(button);
    }

    /**
     * Each element is cast to Action, so a non-Action element throws ClassCastException after the
     * earlier ones were already added.
     */
    public void addActions(List actions)
    {
        for(int i = 0; i < actions.size(); i++)
            addAction((Action)actions.get(i));
    }

    public void setSouthVisible(boolean visible)
    {
        southPanel.setVisible(visible);
    }
    
    public void setPadding(Insets insets)
    {
        paddingSet = true;
        setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
    }

    /**
     * The name is not used; this just calls setPage.
     */
    public void showPage(String name, Page page)
    {
        setPage(page);
    }

    /** The current page's content (what setPage placed in the centre), or null when there is none. */
    public Container getComponent()
    {
        return pageComponent;
    }

    public void setPage(Page page)
    {
        // Buttons are reset before the new page is created, so listeners and actions the old page
        // attached are gone before the new page adds its own.
        resetButtons();
        reapplyPadding();

        if(pageComponent != null)
        {
            remove(pageComponent);
            pageComponent = null;
        }

        this.currentPage = page;

        // A null page, or one whose createContent returns null, leaves the centre empty and gets
        // neither onOpen nor onClose.
        if(currentPage != null)
        {
            pageComponent = this.currentPage.createContent();
            if(pageComponent != null)
            {
                add(pageComponent, BorderLayout.CENTER);
                UiUtil.makeAccessible(pageComponent);
                this.currentPage.onOpen();
                applyButton.setEnabled(false);
                // onClose runs straight after onOpen, with Apply already disabled; TreePage uses
                // this call to hide all three buttons.
                this.currentPage.onClose();
            }
        }
    }

    public Page getPage() { return currentPage; }
    public EnterKeyButton getApplyButton() { return applyButton; }
    public EnterKeyButton getResetButton() { return resetButton; }
    public EnterKeyButton getExtraButton() { return extraButton; }

    protected void resetButtons()
    {
        applyButton.setText(APPLY_TEXT);
        resetButton.setText(RESET_TEXT);
        extraButton.setText(EXTRA_TEXT);

        // remove any registered external listeners
        for(int i = 0; i < buttons.length; i++)
            buttons[i].clearListener();
        for(ActionButton button : extraActions)
            button.clearListener();
        extraActions.clear();
        actionPanel.removeAll();

        // FormLayout columns are numbered from 1, so removing column 1 until none remain empties
        // the layout, and setColumn(1) restarts the builder for the next addAction.
        FormLayout layout = actionBar.getLayout();
        while(layout.getColumnCount() > 0)
            layout.removeColumn(1);
        actionBar.setColumn(1);

        applyButton.setEnabled(false);
        resetButton.setEnabled(true);
        extraButton.setEnabled(true);

        applyButton.setVisible(true);
        resetButton.setVisible(true);
        // Extra starts hidden on every page; a page that wants it must make it visible.
        extraButton.setVisible(false);
    }

    protected void reapplyPadding()
    {
        if(paddingSet)
            setPadding(PADDING);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        if(source == applyButton)
            onApply();
        else if(source == resetButton)
            onReset();
    }

    public void onApply()
    {
        // Needs a current page. If applyChanges returns false, Apply stays enabled so the user can
        // retry; on success focus is requested for the page content.
        if(currentPage.applyChanges())
        {
            applyButton.setEnabled(false);
            Utils.requestFocusLater(pageComponent);
        }
    }

    public void onReset()
    {
        currentPage.onCancel();
        applyButton.setEnabled(false);
    }

    public boolean isPageValid()
    {
        return(currentPage.isValid());
    }

    /** A button that can hold a listener and clear it, and maintain visibility/group on reset. */
    private class ActionButton
        extends EnterKeyButton
    {
        ActionListener listener;
        boolean keepListener;

        public ActionButton()
        {
            this(true);
        }

        public ActionButton(boolean keep)
        {
            keepListener = keep;
        }

        /**
         * Every listener is registered, but only one outside listener is tracked: adding another
         * removes the previous one, and PagePanel and classes with that name prefix are never
         * tracked, so clearListener leaves them attached.
         */
        public synchronized void addActionListener(ActionListener newListener)
        {
            super.addActionListener(newListener);
            if(!(newListener instanceof PagePanel) && !newListener.getClass().getName().startsWith("com.fnfr"))
            {
                if(listener != null)
                    removeActionListener(listener);

                listener = newListener;
            }
        }

        public void clearListener()
        {
            if(listener != null)
            {
                removeActionListener(listener);
                listener = null;
            }
        }

        public void setVisible(boolean visible)
        {
            super.setVisible(visible);
            // Standard buttons hide through ButtonBarUtils' group variant, custom actions through
            // its gap variant.
            if(keepListener)
                ButtonBarUtils.setVisibleWithGroup(this, visible);
            else ButtonBarUtils.setVisibleWithGap(this, visible);
        }
    }

    public class ApplyButton
        extends ActionButton
    {
        private Vector enableListeners = new Vector();

        public ApplyButton() { super(); }
        
        protected void fireActionPerformed(final ActionEvent event)
        {
            // When isForwardActions is false the click never reaches the listeners: the getCommand
            // text, if any, is shown as a warning and the page is reset instead.
            if(!isForwardActions())
            {
                if(getCommand() != null)
                    MessageDialog.showLevelOwned(getParent(), getCommand(), JOptionPane.WARNING_MESSAGE);

                onReset();
                return;
            }

            super.fireActionPerformed(event);
        }

        public void addEnableListener(EnableListener listener)
        {
            if(enableListeners == null)
                enableListeners = new Vector();

            enableListeners.add(listener);
        }

        /**
         * Each enable listener receives a Boolean with the new state on every call, even when the
         * state is unchanged.
         */
        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            for(int i = 0; i < enableListeners.size(); i++)
                ((EnableListener)enableListeners.get(i)).changed(new Boolean(enabled));
        }
    }

    public interface EnableListener
    {
        public void changed(Object value);
    }

    /**
     * Replaces the bottom bar with a centred bar of the three given buttons; the standard buttons
     * and actionPanel leave the panel, though resetButtons still updates them.
     */
    public void setCustomButtons(JButton button1, JButton button2, JButton button3)
    {
        remove(southPanel);
        southPanel = ButtonBarUtils.buildCenteredBar(new JButton[] { button1, button2, button3 }, true, true);
        add(southPanel, BorderLayout.SOUTH);
    }

}
