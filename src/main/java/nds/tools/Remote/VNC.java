package nds.tools.Remote;

import com.quanoren.utils.Utilities;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class VNC {
		//------------------------------------------------------
		// class object --- comunication with Server
		//------------------------------------------------------
		/** Socket to use in communication with the host */
		Socket sock;
		/** Stream which gives us data from the host */
		DataInputStream inputStream;
		/** Stream which we write data to the host */
		OutputStream  outputStream;

		// Constuctor
		public VNC(String host, int port) throws IOException{
			// The input side is buffered in 4096-byte blocks.
			sock = new Socket(host, port);
			inputStream = new DataInputStream(new BufferedInputStream(sock.getInputStream(), 4096));
			outputStream = sock.getOutputStream();
		}

		// ------------------------------------------------------
		// 1. Protocol message exchanges between client and server
		// ------------------------------------------------------
		synchronized void close() throws Exception{
			sock.close();
		}


		/**
		 * This method just waits for the incoming protocol version of
		 * the host, and sets the local global variables srvMajor and
		 * srvMinor to the numbers received.  Major versions below 3
		 * are rejected by this method.
		 */
		void readVersionMsg() throws Exception{
			byte[] verBytes = new byte[12];  // Space for 12-byte protocol version message.
			inputStream.readFully(verBytes, 0, verBytes.length);  // Read 12 bytes.
			if (  verBytes[0] != 'R' || verBytes[1] != 'F'
				|| verBytes[2] != 'B' || verBytes[3] != ' '
				|| verBytes[4] < '0'  || verBytes[4] > '9'
				|| verBytes[5] < '0'  || verBytes[5] > '9'
				|| verBytes[6] < '0'  || verBytes[6] > '9'
				|| verBytes[7] != '.'
				|| verBytes[8] < '0'  || verBytes[8] > '9'
				|| verBytes[9] < '0'  || verBytes[9] > '9'
				|| verBytes[10] < '0' || verBytes[10] > '9'
				|| verBytes[11] != '\n')
				throw new Exception  ("Is it a RFB server?");
			// Example: "RFB 003.008\n" gives srvMajor 3 and srvMinor 8.
			srvMajor = (verBytes[4] - '0')*100 + (verBytes[5] - '0')*10 + (verBytes[6] - '0');
			srvMinor = (verBytes[8] - '0')*100 + (verBytes[9] - '0')*10 + (verBytes[10] - '0');
			if ( srvMajor < 3 )  throw  new Exception ("Not support protocol version 3");
			
		}

		int srvMajor, srvMinor; // RFB protocol version number of the RFB host.
		int clientMajor, clientMinor;  // RFB protocol version number of this program.

		static final String ver_3_3 = "RFB 003.003\n";  // The versions of the possible response messages.
		static final String ver_3_7 = "RFB 003.007\n";
		static final String ver_3_8 = "RFB 003.008\n";


		/**
		 * Write a protocol message declaring the protocol version we want
		 * to use.  We always use version 3.8, unless the host is using a
		 * lower version.  (Versions below 3.7 are mapped as 3.3.)
		 */
		synchronized void writeVersionMsg() throws IOException 
		{
			// Example: a 4.0 server gets 3.8, a 3.7 server gets 3.7, and a 3.5 server gets 3.3.
			clientMajor = 3;   // When we tell the host what version we will use, this is
								//    the version number we will claim.
			if ( srvMajor > 3 || srvMinor >= 8 ) {
				clientMinor = 8;
				outputStream.write(ver_3_8.getBytes());
			}
			else if ( srvMinor >= 7 ) {
				clientMinor = 7;
				outputStream.write(ver_3_7.getBytes());
			}
			else {
				clientMinor = 3;
				outputStream.write(ver_3_3.getBytes());
			}
		}

		// ----------------------------------------------------------
		// 2. Security types (inputs from server)
		// -----------------------------------------------------------
		// Authentication Type 0: Invalid
		static final int SecurityTypeInvalid = 0;
		
		// Authentication Type 1: No authentication needed
		static final int SecurityTypeNone = 1;
		
		//Authentication Type 2: VNC server
		static final int SecurityTypeVncAuth = 2;
	
		// Authentication Type 16: Tight
		static final int SecurityTypeTight = 16;
		
		// for Virtual Authentication
		static final int VncAuthorizeOK = 0;
		static final int VncAuthorizeFailed = 1;
		static final int VncAuthorizeTooMany = 2;

		static final int AuthorizeOne = 1;
		static final int AuthorizeVNC = 2;
		static final int KyboardEvt = 4;
		
		//----------------------------------------------------------------
		// for negotiate Security  (input information from server)
		//----------------------------------------------------------------
		/*
		* Server sends 32-bit integer, which can be:
		   0: connection failed
		   1: no authentication
		   2: challenge/response using VNC security
		*/

		/**
		 * Selects the security type from the offered list (protocol 3.7 and later)
		 * or reads the type set by the server (protocol 3.3).
		 * The preference argument is not used.
		 * @param tightPreferred
		 * @return the chosen security type
		 * @throws Exception
		 */
		int negotiateSecurity(int tightPreferred) throws Exception {
			// clientMinor is set by writeVersionMsg, so that must run first. Before it runs,
			// clientMinor is 0 and the 3.3 path is taken.
			return ( clientMinor >= 7 ? selectionSecurityType(tightPreferred) : readSecurityType());
		}

			
		/**
		 * Reads the security type for Protocol 3.3
		 */
		int readSecurityType() throws Exception {
			int secType = inputStream.readInt();
			// A value of 0 (connection failed) reaches the default branch and throws without
			// reading the reason string.
			switch (secType) {
				case SecurityTypeNone:
				case SecurityTypeVncAuth:
					return secType;
				default:
					throw new Exception ("Unknown security from RFB server / Username required: " + secType);
			}
		}

		/**
		 * Perform the Protocol 3.7 security type selection.  The first offered type
		 * that is SecurityTypeNone or SecurityTypeVncAuth is selected and sent back to
		 * the server.  If none of them is offered, an exception is thrown.
		 */
		int selectionSecurityType(int tightPreffered) throws Exception
		{
			int secType = SecurityTypeInvalid;
			// i.e. The RFB-server sais that the connection failed
			// and sends the reason and read the Connection Failed message.
			int nsecTypes = inputStream.readUnsignedByte();  // Number of types offered.
			// A count of zero means the server refused the connection and sends a length-prefixed
			// reason next.
			if (nsecTypes == 0){
				readConnectionFailedReason();
				return secType; // Throws exception (This statement is never reached).
			}
			int[] secTypes = new int[nsecTypes];  // Types offered.
			byte[] secTypesBytes = new byte[nsecTypes];
			inputStream.readFully(secTypesBytes, 0, secTypesBytes.length);  // Read the list.
			for (int i = 0; i < nsecTypes; i++){
				// The mask turns a signed byte into 0..255, so 0x10 reads as 16 rather than a
				// negative value.
				secTypes[i] = secTypesBytes[i] & 0xFF;
			}
			secType = SecurityTypeInvalid;
			for (int i = 0; i < nsecTypes; i++) {
				if (secTypes[i] == SecurityTypeNone ||  secTypes[i] == SecurityTypeVncAuth ) {
					secType = secTypes[i];
					break;
				}
			}
			if (secType == SecurityTypeInvalid) 
				throw new Exception ("Invalid security type");
			// write(int) sends only the low 8 bits, which is the one-byte type the server expects.
			outputStream.write(secType);     // Select a security type.
			return secType;
		}

		/**
		 * No authentication needed; just read the security result
		 * for protocol 3.8 and later.
		 */
		void authenticateNone() throws Exception {
			// Only 3.8 servers send a SecurityResult for the no-authentication type; with 3.3 or
			// 3.7 nothing is read.
			if (clientMinor >= 8) 
				readSecurityResult("No authentication");
		}

		void readBytes(int times) throws IOException
		{
			for(int i = 0; i < times; i++)
			{
				inputStream.readByte();
			}
		}
		
		/**
		 * Read the reason of a failure sent by the server and throw it
		 * @throws Exception
		 */
		void readConnectionFailedReason() throws Exception {
			int reasonLen = inputStream.readInt();
			byte[] reasonSrv = readLengthBytes(reasonLen);
			String reasonString = new String(reasonSrv);
			throw new Exception (reasonString);
		}

		/**
			* Read the RFB security result (OK or failed).
			*/
		void readSecurityResult(String authType) throws Exception {
			int securityResult = inputStream.readInt(); // Read authentication result
			switch (securityResult)
			{
				case VncAuthorizeOK:
					System.out.println(authType + ": success");
					break;
				case VncAuthorizeFailed:
					// Only 3.8 servers append a reason string after a failed result.
					// readConnectionFailedReason always throws with that text.
					if (clientMinor >= 8) readConnectionFailedReason(); 
					throw new Exception (authType + ": failed");
				default:
					throw new Exception (authType + ": unknown result " + securityResult);
			}
		}

		/**
		 * Write a protocol message for initialization of the session,
		 * declaring that the desktop should be shared with other
		 * connected clients.
		 */
		void writeClientInit() throws IOException {
			byte sharing_message[] = new byte[1];
			sharing_message[0] = (byte)1;
			// A shared flag of 1 asks the server to keep other clients connected.
			outputStream.write(sharing_message[0]);
		}
		
	
	/**
	 * The message-type byte must already have been consumed; this reads padding and then a 16-bit
	 * rectangle count.
	 */
	void readFramebufferUpdate() throws IOException {
		inputStream.readByte();          // Padding byte.
		updateNRects = inputStream.readUnsignedShort();  // Number of rectangles that follow.
	}

	void readFramebufferUpdateRectHdr() throws Exception {
		/* Read the rectangle's header. */
		updateRectX = inputStream.readUnsignedShort();   // Rectangle's x position.
		updateRectY = inputStream.readUnsignedShort();   // Rectangle's y position.
		updateRectW = inputStream.readUnsignedShort();   // Rectangle's width.
		updateRectH = inputStream.readUnsignedShort();   // Rectangle's height.
		updateRectEncoding = inputStream.readInt(); // Rectangle encoding.
	}

	/** Integer fields of the current framebuffer update rectangle. */
	int updateRectX, updateRectY, updateRectW, updateRectH;
	
	/** Total number of rectangles in the current framebuffer update. */
	int updateNRects;
	
	/** Encoding type of the current rectangle. */
	int updateRectEncoding;
	
	/** Properties of the remote desktop display. */
	String desktopName;
	int framebufferWidth;
	int framebufferHeight;

	int bitsPerPixel;
	int depth;
	boolean bigEndian;
	boolean trueColour;
	int redMax, greenMax, blueMax, redShift, greenShift, blueShift;

	/**
	 * Field order follows RFB ServerInit: width, height, then a 16-byte pixel format made of 4
	 * single bytes, 3 shorts, 3 shifts and 3 padding bytes, then a 32-bit name length and the
	 * name.
	 */
	void readServerInit1() throws IOException{
		framebufferWidth = inputStream.readUnsignedShort();   // Remember the remote display's
		framebufferHeight = inputStream.readUnsignedShort();  // area and get it's properties.
		
		bitsPerPixel = inputStream.readUnsignedByte();
		depth = inputStream.readUnsignedByte();
		bigEndian = inputStream.readUnsignedByte() != 0; 
		trueColour = inputStream.readUnsignedByte() != 0;
		
		redMax = inputStream.readUnsignedShort();
		greenMax = inputStream.readUnsignedShort();
		blueMax = inputStream.readUnsignedShort();
		
		redShift = inputStream.readUnsignedByte();
		greenShift = inputStream.readUnsignedByte();
		blueShift = inputStream.readUnsignedByte();
		
		byte[] pad = new byte[3];
		inputStream.readFully(pad, 0, pad.length);

		int nameLength = inputStream.readInt(); 
		byte[] bytes = readLengthBytes(nameLength);
		desktopName = new String(bytes);
	}

	/**
	 * Negative lengths are rejected. The buffer grows in chunks rather than being preallocated, so
	 * a large claimed length does not allocate it all at once. Example: len 10000 is read in at
	 * most 4096, 4096 and 1808 byte steps, and a short read just loops.
	 */
	private byte[] readLengthBytes(int len) throws IOException {
		if (len < 0) throw new IOException("Invalid length: " + len);
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 4096));
		byte[] buf = new byte[4096];
		int remaining = len;
		while (remaining > 0) {
			int n = inputStream.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) throw new EOFException();
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	

	
	// ------------------------------------------------------------------
	// Methods for the SendKey messages, sent from client to VNC server 
	// (according to Key Symbols (Keysyms) (right hand column of [XK]keysymdef.h)
	// ------------------------------------------------------------------
	
	byte eventBuffr[] = new byte[72];
	int eventBufLen;
	
	/**
	 * Writes one 8-byte event when keyEnc is non-zero. writeModifierKeyEvents adds no bytes.
	 */
	synchronized void writeKey(int keyEnc, boolean down) throws IOException {
		eventBufLen = 0;
		if(down) 
		{
			writeModifierKeyEvents(0, down);
		}
		if ( keyEnc != 0 )  {
			writeKeyEvent(keyEnc, down);
		}
		if ( ! down )  {
			writeModifierKeyEvents(0, down);
		}
		outputStream.write(eventBuffr, 0, eventBufLen);
	}
	
	private void writeKeyEvent(int keysym, boolean down) 
	{
		// The layout is type 4, the down flag, 2 padding bytes and then a big-endian keysym.
		// Example: 0xff0d becomes 00 00 ff 0d.
		eventBuffr[eventBufLen++] = (byte) 4;            // encode this as a key event.
		eventBuffr[eventBufLen++] = (byte)(down ? 1 : 0);  // virtual key is pressed down.
		eventBuffr[eventBufLen++] = (byte) 0;           // mybyte padding.
		eventBuffr[eventBufLen++] = (byte) 0;           // mybyte padding.
		// Key symbol write[highest byte] write[higher byte] write[lower byte] write[lowest byte]
		eventBuffr[eventBufLen++] = (byte) ((keysym>>24) & 0xff);
		eventBuffr[eventBufLen++] = (byte) ((keysym>>16) & 0xff);
		eventBuffr[eventBufLen++] = (byte) ((keysym>>8)  & 0xff);
		eventBuffr[eventBufLen++] = (byte) ( keysym      & 0xff);
	}
	
	
	int oldVal = 0;
	/**
	 * Writes nothing to the buffer; it only records newVal, or 0 on release, in oldVal.
	 */
	void writeModifierKeyEvents(int newVal, boolean down)
	{
		int check = 0;
		if(!down)
		{
			newVal = check;
		}
		 oldVal=newVal;
		}
	
	
	public Boolean sendKeys(String chStr){
		// The first two characters are dropped before hex parsing, so "0xff0d" sends keysym
		// 0xff0d. A null or non-hex chStr throws here, outside pressKeys' catch.
		int x = Integer.parseInt(chStr.substring(2), 16);
		Boolean val = pressKeys(new int[] { x }, true);
		
		return val;
	}
	/**
	 * Returns false when the write fails and null when keys is null. All presses are buffered
	 * first, then the releases in reverse order, and everything is sent in a single write.
	 */
	private Boolean pressKeys(int[] keys, Boolean release)
	{
	  
	  Boolean temp = null;
	  
	  int i;
	 
	   try{ 
		temp = false; 

	   if (keys != null){
			eventBufLen = 0; 
			
				for (i = 0; i < keys.length; i++) writeKeyEvent(keys[i], true);
				if (release)
				for (i = keys.length-1; i >= 0; i--) writeKeyEvent(keys[i], false);
			
				try{
					outputStream.write(eventBuffr, 0, eventBufLen);
					temp = true;
				}catch(IOException ioe){
					temp = false;
				}

			eventBufLen = 0;
		}
	   }catch(Exception e){
		Utilities.showLogCat("pressKeysExx:: "+e.toString()); 
	}
	
	return temp;
	}

}
