/*
 * Builds modal option-pane dialogs whose buttons hide the dialog and record the choice in the
 * shared static result, which callers read with getResult afterwards. All state is static: one
 * dialog reference, one result, and a single pair of text fields reused by every IP/port dialog.
 * Values left in the fields therefore carry over to the next dialog, and the static setters and
 * getters act on those fields directly. Creating any dialog replaces the reference that every
 * existing button listener hides.
 */
package com.cisco.firepower;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

public class SfrDialogs 
{
	static final int RESULT_NEGATIVE = 0;
	static final int RESULT_POSITIVE = 1;
	/**
	 * Created once and shared by all dialogs; createIpPortDialog reinstalls their filters and
	 * listener on each call.
	 */
	static final JTextField ipAddressField = new JTextField(10);
	static final JTextField portField = new JTextField(10); 
    static JDialog dialog = null;
    /**
     * Holds only the last button press and keeps its previous value if the dialog is closed
     * without pressing either button.
     */
    static int result;
    static DocumentListener ipListener = null;

    /**
     * The listeners read the static dialog field when they are clicked, so they hide whichever
     * dialog was created most recently.
     */
    public static JDialog createRetryDialog(Frame frame, String title, String message)
    {
  	  JButton buttonRetry = new JButton("Re-try");
	  JButton buttonContinue = new JButton("Continue");
	
	  buttonRetry.addActionListener(new ActionListener() {
		  @Override
		  public void actionPerformed(ActionEvent ae) {
			  dialog.setVisible(false);
			  result = RESULT_POSITIVE;
		  }
	  });
	  buttonContinue.addActionListener(new ActionListener() {
		  @Override
		  public void actionPerformed(ActionEvent ae) {
 			  dialog.setVisible(false);
 			  result = RESULT_NEGATIVE;
		  }
	  });

	  // Because JButtons are passed as the options, JOptionPane uses them as its buttons, and the
	  // choice arrives only through result.
	  final Object[] messages = { message};
	
	  final Object[] options = { buttonRetry, buttonContinue };
	  final JOptionPane optionPane = new JOptionPane(messages,
	      JOptionPane.QUESTION_MESSAGE,
	      JOptionPane.YES_NO_OPTION,
	      null,
	      options,
	      options[0]);
	
	  dialog = new JDialog(frame, title, true);
	  dialog.setContentPane(optionPane);
	  dialog.pack();
	  dialog.setLocationRelativeTo(null);
      return dialog;
    }
    
    public static JDialog createIpPortDialog(Frame frame, String title, String message)
    {
    	dialog = new JDialog(frame, title, true);
        final JButton ok = new JButton("Ok");
        final JButton cancel = new JButton("Cancel");       
    	String messages = message;
    	String labelIpAddress = "IP Address:";
    	String labelPort = "Port:";
    	

    	((PlainDocument)ipAddressField.getDocument()).setDocumentFilter(new DocumentFilter() {
    		
    	    @Override
    	    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
    	        throws BadLocationException 
    	    {
    	        fb.insertString(offset, string, attr);
    	    }

    	    @Override
    	    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
    	        throws BadLocationException 
    	    {
    	    	fb.replace(offset, length, text, attrs);
    	    }
    	});
		// The Ok button is only enabled while an IP address is entered
		if (ipListener != null)
			ipAddressField.getDocument().removeDocumentListener(ipListener);
		// The previous listener is removed first so that exactly one listener stays attached,
		// bound to the current Ok button. Ok starts enabled, because the field is checked only
		// when its text later changes.
		ipAddressField.getDocument().addDocumentListener(ipListener =
		        new DocumentListener() {
		            void updateOkEnabled(DocumentEvent e) {
						try {
							// Reads the whole text on every change; any exception is swallowed and
							// leaves Ok as it was.
							String text = e.getDocument().getText(0, e.getDocument().getLength());
							ok.setEnabled(text.length() > 0);
						} catch (Exception e1) {
						}
		            }		
		            @Override
		            public void insertUpdate(DocumentEvent e) {
		                updateOkEnabled(e);
		            }
		            @Override
		            public void removeUpdate(DocumentEvent e) {
		            	updateOkEnabled(e); 
		            }
		            @Override
		            public void changedUpdate(DocumentEvent e) {
		            	updateOkEnabled(e);
		            }
		        });
		
    	// The port field accepts digits only
    	((PlainDocument)portField.getDocument()).setDocumentFilter(new DocumentFilter() {
    		
    	    @Override
    	    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
    	        throws BadLocationException 
    	    {
    	        // Non-digit characters are stripped instead of being rejected, so typing "8a0"
    	        // inserts "80".
    	        fb.insertString(offset, string.replaceAll("[^0-9]", ""), attr);
    	    }

    	    @Override
    	    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
    	        throws BadLocationException 
    	    {
    	    	fb.replace(offset, length, text.replaceAll("[^0-9]", ""), attrs);
    	    }
    	});
    	
    	// JOptionPane stacks these vertically in this order: the message, then each label above
    	// its field.
    	final Object[] fields = {
    		messages,
    	    labelIpAddress,
    	    ipAddressField,
    	    labelPort,
    	    portField
    	   };
		ok.addActionListener(new ActionListener() {
		  @Override
		  public void actionPerformed(ActionEvent ae) {
			  dialog.setVisible(false);
			  result = RESULT_POSITIVE;
		  }
		});
		cancel.addActionListener(new ActionListener() {
		  @Override
		  public void actionPerformed(ActionEvent ae) {
			  dialog.setVisible(false);
			  result = RESULT_NEGATIVE;
		  }
		});
		
	  	final Object[] options = { ok, cancel };
	  	final JOptionPane pane = new JOptionPane(fields, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[0]);
		dialog.setContentPane(pane);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		return dialog;
    }
    
    static int getResult()
    {
    	return result;
    }
    
    static void setIpAddress(String text)
    {
    	ipAddressField.setText(text);
    }

    static void setPort(int port)
    {
    	portField.setText(Integer.toString(port));
    }
    
    static String getIpAddress()
    {
    	return ipAddressField.getText();
    }

    /**
     * An empty field, or digits beyond the int range, make Integer.parseInt throw
     * NumberFormatException.
     */
    static int getPort()
    {
    	return Integer.parseInt(portField.getText());
    }
}
