package com.cisco.idscommon.gui.alert;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Modal dialog that shows a wizard's pages one at a time: a header with the wizard's picture and
 * the current page's title, the pages, and Back, Next, Finish and Cancel buttons. Subclasses add
 * their pages with addStep, show one by setting currentPanel, and move between them in onBack and
 * onNext, linking each page to the one it was reached from through its parent field. A page made
 * with the first flag (SigParamPanel.isPanelEnabled) has no Back; one made with the last flag
 * (isHidden) has Finish instead of Next. Cancel and the window's close button call onExit.
 */
public abstract class WizardDialog extends Dialog implements ActionListener {

    protected SigParamPanel currentPanel = null;

    protected Button backButton = new Button("< Back");
    protected Button nextButton = new Button("Next >");
    protected Button finishButton = new Button("Finish");
    protected Button cancelButton = new Button("Cancel");

    /** The pages, all laid over the whole area; only the current one is visible. */
    private Panel pages = new Panel(null) {
        public void doLayout() {
            Dimension d = getSize();
            for (int i = 0; i < getComponentCount(); i++)
                getComponent(i).setBounds(0, 0, d.width, d.height);
        }
    };
    private Label pageTitle = new Label();

    public WizardDialog(Frame owner, Image picture) {
        super(owner, true);
        build(picture);
    }

    public WizardDialog(Dialog owner, Image picture) {
        super(owner, "", true);
        build(picture);
    }

    private void build(final Image picture) {
        setLayout(new BorderLayout());

        Panel header = new Panel(new BorderLayout());
        if (picture != null) {
            Canvas image = new Canvas() {
                public void paint(Graphics g) {
                    g.drawImage(picture, 0, 0, this);
                }

                public Dimension getPreferredSize() {
                    int w = picture.getWidth(this);
                    int h = picture.getHeight(this);
                    return new Dimension(w > 0 ? w : 1, h > 0 ? h : 1);
                }
            };
            header.add(image, BorderLayout.WEST);
        }
        header.add(pageTitle, BorderLayout.CENTER);
        add(header, BorderLayout.NORTH);

        add(pages, BorderLayout.CENTER);

        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(finishButton);
        buttons.add(cancelButton);
        add(buttons, BorderLayout.SOUTH);

        backButton.addActionListener(this);
        nextButton.addActionListener(this);
        finishButton.addActionListener(this);
        cancelButton.addActionListener(this);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onExit();
            }
        });
    }

    /**
     * Adds a page, hidden until it becomes the current one.
     */
    public void addStep(SigParamPanel page) {
        page.setVisible(false);
        pages.add(page);
    }

    public void addPanel(SigParamPanel page) {
        addStep(page);
    }

    /**
     * Back is enabled unless the current page is a first page; Next shows on other pages than
     * last ones, Finish on last ones.
     */
    public void updateButtons() {
        boolean first = (currentPanel == null || currentPanel.isPanelEnabled());
        boolean last = (currentPanel != null && currentPanel.isHidden());
        backButton.setEnabled(!first && currentPanel.parent != null);
        nextButton.setEnabled(!last);
        finishButton.setEnabled(last);
    }

    /**
     * Shows the current page's title in the header.
     */
    public void updateHeader() {
        String title = (currentPanel == null ? null : currentPanel.getTitle());
        pageTitle.setText(title == null ? "" : title);
    }

    /**
     * Updates the header and gives the focus to the button that moves on.
     */
    public void updateNavigation() {
        updateHeader();
        if (nextButton.isEnabled())
            nextButton.requestFocus();
        else if (finishButton.isEnabled())
            finishButton.requestFocus();
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == backButton)
            onBack(event);
        else if (source == nextButton)
            onNext(event);
        else if (source == finishButton)
            finish(event);
        else if (source == cancelButton)
            onExit();
    }

    public abstract void onBack(ActionEvent event);

    public abstract void onNext(ActionEvent event);

    public abstract void finish(ActionEvent event);

    /**
     * Leaves the wizard without finishing.
     */
    public void onExit() {
        dispose();
    }
}
