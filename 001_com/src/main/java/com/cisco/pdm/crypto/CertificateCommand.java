/*
 * Parses "certificate ..." lines for the Trustpoint held by CaServerConfig, makes sure an
 * enrollment of the matching type exists, and then enters a certificate submode. Each keyword
 * literal stores its own node id in the argument slot keywordIndex. execute compares that slot
 * with the same node ids to pick CA, RA General, RA Signature or RA Encryption. When none of them
 * matched, it picks Identity General. The submode is the allow-all holder taken from the manager;
 * the inner QuitCommand registers "quit" on it, and that command leaves the mode.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class CertificateCommand extends StateMachine {
	private CommandStack  session;
	private CaServerConfig manager;
	private CommandNode   listener;
	
	/**
	 * versionOne and keywordIndex are argument slot numbers, not node ids.
	 */
	static int versionOne = 1;
	static int keywordIndex = 2;

	static int nodeCounter = 0;
	static final int certificateNode = nodeCounter++;
	static final int raGeneralNode = nodeCounter++;
	static final int caNode = nodeCounter++;
	static final int serialNumNode = nodeCounter++;
	static final int raGeneralValue = nodeCounter++;
	static final int raSignNode = nodeCounter++;
	static final int raEncryptNode = nodeCounter++;
	
	/**
	 * rootNode takes the next free id, 7, without advancing the counter.
	 */
	static final int rootNode = nodeCounter;
	
	public CertificateCommand(CaServerConfig manager){
		this.manager = manager;
		this.session = manager.getTree();
		// The holder must exist before QuitCommand is built below, because that constructor
		// registers on it.
		this.listener = manager.newAllowAllHolder();
		defineNodes();
		registerWithManager();
		new QuitCommand();
	}
	private void registerWithManager(){
		manager.setProfile("certificate", this);
	}
	
	public void registerListener(String name, CommandCallback callback){
		listener.registerHandler(name, callback);
	}
	
	@Override
	public Object execute(CommandArgs args) {
		Trustpoint profile = manager.getProfile();
		KeyedCollection cs = profile.getCertificates();
		// A type is added only when the trustpoint has none yet; for example, a second
		// "certificate ca" line leaves the collection unchanged but still enters the submode.
		// Identity General is also skipped when any of the three identity types is present.
		if(args.getInt(keywordIndex) == caNode && cs.get3("CA") == null){
	     	  CertificateEnrollment cert = new CertificateEnrollment(profile);
	     	  cert.setType("CA");
	     	  cs.add2(cert);
	     }else if(args.getInt(keywordIndex) == raGeneralValue && cs.get3("RA General") == null){
	     	  CertificateEnrollment cert = new CertificateEnrollment(profile);
	     	  cert.setType("RA General");
	     	  cs.add2(cert);
	     }else if(args.getInt(keywordIndex) == raSignNode && cs.get3("RA Signature") == null){
	     	  CertificateEnrollment cert = new CertificateEnrollment(profile);
	     	  cert.setType("RA Signature");
	     	  cs.add2(cert);
	     }else if(args.getInt(keywordIndex) == raEncryptNode && cs.get3("RA Encryption") == null){
	     	  CertificateEnrollment cert = new CertificateEnrollment(profile);
	     	  cert.setType("RA Encryption");
	     	  cs.add2(cert);
	     }else if(args.getInt(keywordIndex) != caNode && args.getInt(keywordIndex) != raGeneralValue
	     		&&  args.getInt(keywordIndex) != raSignNode && args.getInt(keywordIndex) != raEncryptNode
	     		&&  (cs.get3("Identity General") == null 
	     		&&  cs.get3("Identity Encryption") == null 
	     		&&  cs.get3("Identity Signature") == null) ){
	     	  // Reached when no keyword matched. Identity
	     	  // General is added only when no identity certificate exists.
	     	  CertificateEnrollment cert = new CertificateEnrollment(profile);
	     	  cert.setType("Identity General");
	     	  cs.add2(cert);
	     } 
		session.restore(listener);
		return null;
	}
	
	public void defineNodes(){
	    resetToEmpty(rootNode);
	    addNot(serialNumNode, rootNode, -1, 0, "certificate <serial-num>");
	    // The four keywords are chained as alternatives, with ca first and ra-encrypt last, and
	    // each leads to the serial-number token; ra-encrypt also falls back to that token, so a
	    // bare serial number is accepted with no keyword.
	    addLiteralRange(raEncryptNode, serialNumNode, serialNumNode, keywordIndex, raEncryptNode, "ra-encrypt", "certificate ra-encrypt");
	    addLiteralRange(raSignNode, serialNumNode, raEncryptNode, keywordIndex, raSignNode, "ra-sign", "certificate ra-sign");
	    addLiteralRange(raGeneralValue,serialNumNode, raSignNode, keywordIndex , raGeneralValue, "ra-general", "certificate ra-general");
	    addLiteralRange(caNode, serialNumNode, raGeneralValue, keywordIndex, caNode, "ca", "certificate ca");
	    // The certificate literal writes its own id, 0, into slot versionOne.
	    addLiteralRange(certificateNode, caNode, -1, versionOne, certificateNode, "certificate", "certificate");
	}
	
	private class QuitCommand extends StateMachine {
		/**
		 * The inner machine numbers its nodes on its own, and quitValueNode is its root.
		 */
		static final int quitNode       = 0;
		static final int quitValueNode  = 1;
		
		public QuitCommand(){
			defineNodes();
			registerListener();
		}
		private void registerListener(){
			CertificateCommand.this.registerListener("quit", this);
		}
		@Override
		public Object execute(CommandArgs args) {
			// exitMode is called on the outer command's session, which is the tree the submode was
			// restored into.
			CertificateCommand.this.session.exitMode();
			return null;
		}
		
		
		public void defineNodes(){
			resetToEmpty(quitValueNode);
			addLiteral(quitNode, quitValueNode, -1, "quit", "quit certificate text");
		}
		
	}
}
