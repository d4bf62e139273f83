/*
 * Lays out a white, scrollable device status panel: a module info panel and a status panel side by
 * side, an error banner above them when the device context has an error, and below them a help
 * balloon and an address field that are added only when the device is not standalone. setResource
 * registers these panels as listeners of a per-firewall SfrPoller and starts it. Right-clicking
 * the address field selects its text, copies it to the system clipboard through the field's
 * transfer handler and shows a short popup beside the field.
 */
package com.cisco.pdm.home;

import com.cisco.firepower.ErrorPanel;
import com.cisco.ui.widgets.InfoBalloonOverlay;
import com.cisco.pdm.monitor2.SfrPoller;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

public class HelpPanel extends JPanel
{
    /**
     * The background is set again in updateUI so a look-and-feel change does not replace the
     * white.
     */
    JPanel contentPanel = new JPanel()
    {
        @Override
        public void updateUI()
        {
            super.updateUI();
            setBackground( Color.WHITE );
        }
    };

    JScrollPane scrollPane = new JScrollPane( contentPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

    GridBagLayout gridLayout = new GridBagLayout();

    private ModuleInfoPanel2 fanPanel;
    private ModuleStatusPanel psuPanel;
    private ErrorPanel optionalPanel;

    private SfrPoller resourceGroup;

    private JLabel helpLabel;

    private DcAddressField urlField;

    private InfoBalloonOverlay helpOverlay;

    private DefenseCenterStatusLabel summaryPanel;

    public HelpPanel()
    {
        initComponents();
    }

    public void setResource( Firewall resource )
    {
        // The poller is looked up only on the first call; later calls reuse that instance.
        if ( resourceGroup == null ) // new a resource
            resourceGroup = SfrPoller.getInstance( resource );
        // These four panels exist because the constructor runs initComponents before any call
        // here.
        resourceGroup.addListener( fanPanel );
        resourceGroup.addListener( psuPanel );
        resourceGroup.addListener( urlField );
        resourceGroup.addListener( summaryPanel );
        resourceGroup.start();
    }

    private void initComponents()
    {
        urlField = new DcAddressField();
        helpLabel = new JLabel( "" );
        
        summaryPanel = new DefenseCenterStatusLabel();
        // The summary label wraps at 320 and sits in a transparent panel that becomes the
        // balloon's content.
        summaryPanel.setWrapWidth( 320 );
        ExtendedFormBuilder summaryBuilder = new ExtendedFormBuilder( "pref" );
        summaryBuilder.appendLine( summaryPanel );
        summaryBuilder.getPanel().setOpaque( false );

        // The balloon is anchored to helpLabel and shows the summary panel; its button is reduced
        // to a bare icon with a hand cursor, a tooltip and no margin.
        helpOverlay = new InfoBalloonOverlay( helpLabel,
                summaryBuilder.getPanel(), JLabel.LEFT )
        {
            @Override
            protected JideButton createButton( Icon icon )
            {
                JideButton button = super.createButton( icon );
                button.setToolTipText( "Click for help ..." );
                button.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
                button.setText( null );
                button.setMargin( new Insets( 0, 0, 0, 0 ) );
                return button;
            }

        };
        helpOverlay.setOverlayLocationInsets( new Insets( 5, 5, 0, 10 ) );
        helpOverlay.setBackground( Color.white );

        fanPanel = new ModuleInfoPanel2();
        psuPanel = new ModuleStatusPanel();

        scrollPane.getHorizontalScrollBar().setFocusable( false );
        scrollPane.getVerticalScrollBar().setFocusable( false );

        contentPanel.setLayout( gridLayout );
        // In standalone mode these card panels are added empty, keeping the grid's shape.
        JPanel helpCard = new JPanel( new CardLayout() );
        JPanel urlCard = new JPanel( new CardLayout() );
        if ( !DeviceContext.isStandalone() )
        {
            helpCard.add( helpOverlay );
            urlCard.add( urlField );
        }
        // dy moves every later row down by one when the error banner takes row 0. Example: with an
        // error, fanPanel and psuPanel go to row 1 and the cards to row 2; without one, they use
        // rows 0 and 1.
        int dy = 0;
        if ( DeviceContext.hasError() )
        {
            dy = 1;
            optionalPanel = new ErrorPanel( DeviceContext.getErrorMessage() );
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the banner spans the rest of
            // its row across both columns.
            contentPanel.add( optionalPanel, new GridBagConstraints( 0, 0, 0,
                    1, 1.0, 0.0, GridBagConstraints.LINE_START,
                    GridBagConstraints.VERTICAL, new Insets( 4, 8, 4, 6 ), 0,
                    0 ) );
        }
        contentPanel.add( fanPanel, new GridBagConstraints( 0, dy, 1, 1, 1.0,
                0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets( 4, 8, 4, 6 ), 0, 0 ) );
        contentPanel.add( psuPanel, new GridBagConstraints( 1, dy, 1, 1, 1.0,
                0.0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL,
                new Insets( 4, 8, 4, 6 ), 0, 0 ) );
        // weighty 1.0 gives this bottom row the extra height, and the anchors place the help
        // balloon at the bottom right of column 0 and the address field at the bottom left of
        // column 1, so the two meet at the centre line.
        contentPanel.add( helpCard, new GridBagConstraints( 0, 1 + dy, 1, 1,
                1.0, 1.0, GridBagConstraints.LAST_LINE_END,
                GridBagConstraints.NONE, new Insets( 4, 8, 4, 6 ), 0, 0 ) );
        contentPanel.add( urlCard, new GridBagConstraints( 1, 1 + dy, 1, 1,
                1.0, 1.0, GridBagConstraints.LAST_LINE_START,
                GridBagConstraints.NONE, new Insets( 4, 8, 4, 6 ), 0, 0 ) );

        helpLabel.setText( "" );
        urlField.setText( "" );

        setLayout( new BorderLayout() );
        this.add( scrollPane, BorderLayout.CENTER );

        urlField.addMouseListener( new MouseListener()
        {
            @Override
            public void mouseReleased( MouseEvent e )
            {
            }

            @Override
            public void mousePressed( MouseEvent e )
            {
            }

            @Override
            public void mouseExited( MouseEvent e )
            {
            }

            @Override
            public void mouseEntered( MouseEvent e )
            {
            }

            @Override
            public void mouseClicked( MouseEvent e )
            {
                // Only the right button acts; left and middle clicks do nothing.
                if ( e.getButton() == MouseEvent.BUTTON1 )
                {
                }
                else if ( e.getButton() == MouseEvent.BUTTON2 )
                {
                }
                else if ( e.getButton() == MouseEvent.BUTTON3 )
                {
                    copyUrlToClipboard();
                }
            }

            private void showCopiedPopup()
            {
                JidePopup popup = new JidePopup();
                popup.setMovable( false );
                popup.getContentPane().setLayout( new BorderLayout() );
                JTextField contentTextField = new JTextField();
                contentTextField.setText( " URL was copied to the clipboard " );
                popup.add( contentTextField );
                popup.setFocusable( false );
                popup.setBorder( BorderFactory
                        .createLineBorder( Color.black ) );
                // The popup starts to the right of the field and one and a half field heights
                // above its top. Example: a field at (100, 200) that is 150 wide and 20 high gives
                // (250, 170).
                Point l = urlField.getLocationOnScreen();
                l.setLocation( l.getX() + urlField.getWidth(), l.getY()
                        - urlField.getHeight() * 1.5 );
                popup.setDisplayStartLocation( l );
                popup.showPopup();
            }

            private void copyUrlToClipboard()
            {
                urlField.selectAll();
                // Without a transfer handler nothing is copied and no popup appears, though the
                // text stays selected.
                TransferHandler th = urlField.getTransferHandler();
                if ( th != null )
                {
                    Clipboard clipboard = Toolkit.getDefaultToolkit()
                            .getSystemClipboard();
                    th.exportToClipboard( urlField, clipboard,
                            TransferHandler.COPY );
                    showCopiedPopup();
                }
            }
        } );
    }

    public SfrPoller getResourceGroup()
    {
        return resourceGroup;
    }

    public DcAddressField getUrlField()
    {
        return urlField;
    }

    public JLabel getHelpLabel()
    {
        return helpLabel;
    }

    public DefenseCenterStatusLabel getSummaryPanel()
    {
        return summaryPanel;
    }

    /**
     * Only stops the poller, if one was set; no data is reloaded here.
     */
    public void refresh()
    {
        if ( resourceGroup != null )
            resourceGroup.stop();
    }
}
