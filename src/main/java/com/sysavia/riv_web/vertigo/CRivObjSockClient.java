package com.sysavia.riv_web.vertigo;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class CRivObjSockClient
{
	private InetSocketAddress		m_ServerSockAddress;
	private Socket					m_Socket;
	private String					m_ClientId;									
	boolean							m_ServerShutdown = false;
	
	private CRivObjSockDataListener m_DataListener = new CRivObjSockDataListener(this);								
	private Thread					m_DataListenerThread;	
																			 
	public static final CRivAtom	RIV_SOCK_ADDRESS_REQUEST         = new CRivAtom("RivSockAddressRequest");				
	public static final CRivAtom	RIV_SOCK_INTERNAL_DATA           = new CRivAtom("RivSockInternalDataField");			
	public static final CRivAtom	RIV_SOCK_INTERNAL_SERVICE        = new CRivAtom("RivSockInternalServiceName");			
	public static final CRivAtom	RIV_SOCK_INTERNAL_DOMAIN         = new CRivAtom("RivSockInternalDomainName");			
	public static final CRivAtom	RIV_SOCK_INTERNAL_ADDRESS        = new CRivAtom("RivSockInternalAddress");				
	public static final CRivAtom	RIV_SOCK_INTERNAL_PORT           = new CRivAtom("RivSockInternalPort");					
	public static final CRivAtom	RIV_SOCK_CLIENT_ID_FIELD         = new CRivAtom("RivSocketClientIdField");				
	public static final CRivAtom	RIV_SOCK_OQL_REQUEST             = new CRivAtom("RivSockOqlRequest");					
	public static final CRivAtom	RIV_SOCK_OQL_SUBJECT             = new CRivAtom("RivSockOqlSubject");					
	public static final CRivAtom	RIV_SOCK_OQL_TIMEOUT             = new CRivAtom("RivSockOqlTimeout");					
																			 
	private static final int		DEFAULT_SOCKET_TIMEOUT = 5000;			/*! 5 Seconds! */
	private static final int		REPLY_BUFFER_SIZE = 2048;
	
	/*! --------------------------------------------------------------------------------------		
	 * @fn CRivObjSockClient(String inetAddr, int inetPort)
	 * @brief Construct a ObjSockClient
	 */
	public CRivObjSockClient(String inetAddr, int inetPort)
	{
		m_ServerSockAddress = new InetSocketAddress(inetAddr, inetPort);
	}


	/*! --------------------------------------------------------------------------------------		
	 * @fn CRivObjSockClient(InetSocketAddress sockAddr)
	 * @brief Construct a ObjSockClient
	 */
	public CRivObjSockClient(InetSocketAddress sockAddr)
	{
		m_ServerSockAddress = sockAddr;
	}

	
	/*! --------------------------------------------------------------------------------------		
	 * @fn connect( String clientId )
	 * @brief Connects to the RIVOBJSOCK server.
	 */
	public synchronized void connect( String clientId ) throws IOException
	{
		if (m_Socket != null) disconnect();

		m_ClientId = clientId;

		System.out.println("CRivObjSockClient.connect - connecting to " + 
							m_ServerSockAddress.getAddress() + ":" + m_ServerSockAddress.getPort() + 
							", clientId " + m_ClientId );

		m_Socket = new Socket( m_ServerSockAddress.getAddress(), m_ServerSockAddress.getPort() );

		/* start the listener thread */
		m_DataListener.setInputStream(m_Socket.getInputStream());
		m_DataListenerThread = new Thread(m_DataListener);
		m_DataListenerThread.start();

		/* send the first record to the server */
		CRivRecord record = new CRivRecord();
		record.rrAddValue(RIV_SOCK_CLIENT_ID_FIELD, new CRivAtom(m_ClientId));

		sendToServer(record);
		
		/* restart any registered listeners */
		m_DataListener.startAllListeners();

		m_ServerShutdown = false;
		
		System.out.println("CRivObjSockClient.connect - connected to " + 
							m_ServerSockAddress.getAddress() + ":" + m_ServerSockAddress.getPort() + 
							", clientId " + m_ClientId );
	}


	/*! --------------------------------------------------------------------------------------		
	 * @fn setServerShutdown( boolean serverShutdown )
	 * @brief Indicate if the server was ordered to shutdown
	 */
	public void setServerShutdown(boolean serverShutdown)
	{
		m_ServerShutdown = serverShutdown;
	}


	/*! --------------------------------------------------------------------------------------		
	 * @fn disconnect()
	 * @brief Disconnects from the RIVOBJSOCK server.
	 */
	public synchronized void disconnect()
	{
		if (m_Socket != null)
		{
			System.out.println("CRivObjSockClient.disconnect - disconnecting from " + 
								m_ServerSockAddress.getAddress() + ":" + m_ServerSockAddress.getPort() + 
								", clientId " + m_ClientId );

			m_DataListener.stopReading();
			m_DataListener.stopAllListeners();
						
			try
			{
				if (!m_Socket.isClosed())
				{
					m_Socket.getOutputStream().close();
					m_DataListener.getInputStream().close();
					m_Socket.close();
				}

				m_Socket = null;
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}

			/* wait for the listener thread to complete */
			try
			{
				if (!m_ServerShutdown)
				{
					m_DataListenerThread.join();
				}

				m_DataListenerThread = null;
				m_Socket = null;
			}
			catch (InterruptedException ie)
			{
				ie.printStackTrace();
			}

			System.out.println("CRivObjSockClient.disconnect - disconnected from " + 
							   m_ServerSockAddress.getAddress() + ":" + m_ServerSockAddress.getPort() + 
							   ", clientId " + m_ClientId );
		}
	}

	/*! --------------------------------------------------------------------------------------		
	 * @fn isConnected( )
	 * @brief Returns true if the CRivObjSockClient is currently connected.
	 */
	public synchronized boolean isConnected()
	{
		if ((m_Socket != null) && (!m_Socket.isClosed()))
		{
			return true;
		}

		return false;
	}


	/*! --------------------------------------------------------------------------------------		
	 * @fn sendToServer( CRivRecord record )
	 * @brief Sends the given record to the RIVOBJSOCK server.
	 */
	public synchronized void sendToServer( CRivRecord record ) throws CRivException
	{
		try
		{
			byte[] encodedRecord = record.rrEncode();

			/* create 4 bytes with the 32-bit record length in network byte order */
			byte[] header = CRivTransport.getRTBytesForInt( encodedRecord.length, true );		

			m_Socket.getOutputStream().write(header);
			m_Socket.getOutputStream().write(encodedRecord);
		}
		catch (IOException e)
		{
			disconnect();
			e.printStackTrace();
			throw new CRivException(CRivException.RV_FAILED_TO_SEND);
		}
	}

	
	/*! --------------------------------------------------------------------------------------		
	 * @fn timedSend( String subject, String request, int timeout, IRivRecordListener listener )
	 * @brief Performs a Send Operation and waits for a reply.
	 */
	public synchronized void timedSend( String subject, 
										String request,
										int timeout,
										IRivRecordListener listener ) throws CRivException
	{
		/* if we are not connected, do nothing */
		if (!isConnected())
		{		
			throw new CRivException(CRivException.RV_FAILED_TO_SEND);	
		}

		CRivRecord record = new CRivRecord();
		
		/* build the request record */
		record.rrAddValue(RIV_SOCK_OQL_REQUEST, new CRivAtom(request));
		record.rrAddValue(RIV_SOCK_OQL_SUBJECT, new CRivAtom(subject));
		record.rrAddValue(RIV_SOCK_OQL_TIMEOUT, new CRivAtom(timeout));

		/* create a datahandler that will wait for the data we requested */
		CRivDataHandler dataHandler = new CRivDataHandler(listener, Thread.currentThread(), (long)timeout);
		dataHandler.rrdhStartThread();

		/* add the data handler to the list of registered listerners */
		m_DataListener.addListener(dataHandler, listener, null);

		/* send the request to the server */
		try
		{
			sendToServer(record);
		}
		catch (CRivException e)
		{
			m_DataListener.removeListener(listener);
			throw e;
		}

		/* wait for the request to be fulfilled */
		try
		{
			dataHandler.rrdhWait();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		/* remove the data handler from the list of registered listerners */
		m_DataListener.removeListener(listener);
		
		/* check if the request timed out */
		if (dataHandler.getRRDHStatus() == CRivDataHandler.RRDH_TIMED_OUT)
		{
			throw new CRivException(CRivException.RV_LISTENER_TIMEOUT);
		}
	}
	
	
	/*! --------------------------------------------------------------------------------------		
	 * @fn finalize()
	 * @brief Disconnects from the RIVOBJSOCK server.
	 */
	protected void finalize()
	{
		disconnect();
	}


	/*! --------------------------------------------------------------------------------------		
	 * @fn addListener( String subject, IRivRecordListener listener )
	 * @brief Adds a Listener on the given subject, and registers it with the server.
	 */
	public void addListener(String subject, IRivRecordListener listener) throws CRivException
	{
		if (m_DataListener.hasListener(listener)) return;

		CRivDataHandler dataHandler = new CRivDataHandler(listener, Thread.currentThread(), 0);

		/* add the data handler to the list of registered listerners */
		m_DataListener.addListener(dataHandler, listener, subject);

		/* start the listener */
		startListenerHandler(dataHandler);
	}

	
	/*! --------------------------------------------------------------------------------------		
	 * @fn startListenerHandler( CRivDataHandler dataHandler )
	 * @brief Starts the handler that listens on the associated subject on the server.
	 */
	public void startListenerHandler(CRivDataHandler dataHandler) throws CRivException
	{
		String subject = m_DataListener.getListenerSubject(dataHandler);

		if (subject != null)
		{
			System.out.println("CRivObjSockClient - starting listener on " + subject);

			CRivRecord record = new CRivRecord();
			
			/* build the request record */
			record.rrAddValue(RIV_SOCK_OQL_REQUEST, new CRivAtom(""));
			record.rrAddValue(RIV_SOCK_OQL_SUBJECT, new CRivAtom(subject));
			record.rrAddValue(RIV_SOCK_OQL_TIMEOUT, new CRivAtom(0));

			/* start data handler thread */
			dataHandler.rrdhStartThread();

			/* send the request to the server */
			sendToServer(record);

			return;
		}

		throw new CRivException(CRivException.KEY_NOT_FOUND);
	}

	
	/*! --------------------------------------------------------------------------------------		
	 * @fn removeListener( IRivRecordListener listener )
	 * @brief Removes the given listerner from the list of registered listeners.
	 */
	public void removeListener(IRivRecordListener listener)
	{
		m_DataListener.removeListener(listener);
	}

		
	/* ---------------------------------------------------------------------------------------------------		
	 *	static locate method
	 * --------------------------------------------------------------------------------------------------- */
	/*! --------------------------------------------------------------------------------------		
	 * @fn locate( String domain, String service, InetSocketAddress sockAddr )
	 * @brief Builds a record and send it to the RIVOBJSOCK server for location.
	 * The record will contain the standard locate fields (RIV_SOCK_INTERNAL_DATA and
	 * RIV_SOCK_ADDRESS_REQUEST).
	 */
	public static InetSocketAddress locate( String domain,
											String service,
											InetSocketAddress sockAddr ) throws IOException
	{
		InetSocketAddress location = null;
		
		/* build the locate request record */
		CRivRecord request = buildRequest(domain, service);
		
		/* encode the record into a data buffer */
		byte[] requestData = request.rrEncode();

		System.out.println("CRivObjSockClient.locate( domain " + domain + 
						   ", service " + service + " )");

		/* send (W/ MulticastSend) the record to the RIVOBJSOCK server */
		DatagramPacket requestPacket = new DatagramPacket(requestData, 
														  requestData.length,
														  sockAddr.getAddress(),
														  sockAddr.getPort());
		
		MulticastSocket s = new MulticastSocket(sockAddr.getPort());
		s.joinGroup(sockAddr.getAddress());
		
		try
		{
		/* send the data */
		s.send(requestPacket);

		/* wait for the reply */
		byte[] replyBuffer = new byte[REPLY_BUFFER_SIZE];
		s.setSoTimeout(DEFAULT_SOCKET_TIMEOUT);

		long startTime = new Date().getTime();
		
		/* make sure we receive a response from the server, and are not timed-out */
		do
		{
			DatagramPacket reply = new DatagramPacket(replyBuffer, replyBuffer.length);
			s.receive(reply);  /* waits up to DEFAULT_SOCKET_TIMEOUT milliseconds */
			
			/* extract the data from the reply */
			byte[] trimmedReply = new byte[reply.getLength()];
			
			for (int i=0; i<trimmedReply.length; i++)
			{
				trimmedReply[i] = replyBuffer[i];
			}
			
			/* put the bytes back into a record */
			CRivRecord response = new CRivRecord();
			response.rrDecode(trimmedReply);
			
			location = processResponse(domain, service, response);
			
			System.out.println("location is " + location);
		}
		while ((location == null) && (new Date().getTime() < (startTime + DEFAULT_SOCKET_TIMEOUT)));
		}
		finally
		{
			s.leaveGroup(sockAddr.getAddress());
			s.close();
		}
	
		System.out.println("CRivObjSockClient.locate - returning " + location);
		
		return location;
	}
	
	
	private static CRivRecord buildRequest(String domain, String service)
	{
		CRivRecord request = new CRivRecord();
		
		request.rrAddValue(RIV_SOCK_INTERNAL_DATA, RIV_SOCK_INTERNAL_DATA);   
		request.rrAddValue(RIV_SOCK_ADDRESS_REQUEST, RIV_SOCK_ADDRESS_REQUEST);
		request.rrAddValue(RIV_SOCK_INTERNAL_SERVICE, new CRivAtom(service));
		request.rrAddValue(RIV_SOCK_INTERNAL_DOMAIN, new CRivAtom(domain));
		
		return request;
	}


	private static InetSocketAddress processResponse(String domain, String service, CRivRecord response)
	{
		CRivAtom respDomain = response.getRRValueOf(RIV_SOCK_INTERNAL_DOMAIN);
		
		if ((respDomain != null) && (respDomain.equals(new CRivAtom(domain))))
		{
			CRivAtom respService = response.getRRValueOf(RIV_SOCK_INTERNAL_SERVICE);

			if ((respService != null) && (respService.equals(new CRivAtom(service))))
			{
				CRivAtom respAddress = response.getRRValueOf(RIV_SOCK_INTERNAL_ADDRESS);
				
				/* the address must be a string atom */
				if ((respAddress != null) && (respAddress.getRAType() == CRivAtom.RA_STRING))
				{
					CRivAtom respPort = response.getRRValueOf(RIV_SOCK_INTERNAL_PORT);

					/* the port must be an int atom */
					if ((respPort != null) && (respPort.getRAType() == CRivAtom.RA_INT))
					{
						return new InetSocketAddress(respAddress.toString(), respPort.getRAIntValue());
					}
				}
			}
		}
		
		/* if we get here, then the response was invalid */
		return null;
	}
	
	

	/*! --------------------------------------------------------------------------------------		
	 * @class CRivObjSockDataListener
	 * @brief local class to listen to the socket
	 */
	private class CRivObjSockDataListener implements Runnable
	{
		private InputStream				m_InputStream;
		private Hashtable				m_Listeners = new Hashtable(10);
		private boolean					m_ReadFromSocket = true;


		/* communication object */
		private CRivObjSockClient		m_Client;
		
		/* maps CRivDataHandlers to the subjects they listen on */
		private Hashtable				m_ListenerSubjects = new Hashtable(10);
		
		/*! --------------------------------------------------------------------------------------		
		 * @fn CRivObjSockDataListener
		 * @brief The data listener needs a reference to the client to access the socket
		 */
		public CRivObjSockDataListener(CRivObjSockClient client)
		{
			m_Client = client;
		}
		
				
		/*! --------------------------------------------------------------------------------------		
		 * @fn setInputStream( InputStream inputStream )
		 * @brief Sets the input stream on which to listen for data.
		 */
		public void setInputStream(InputStream inputStream)
		{
			m_InputStream = inputStream;
		}
		
		
		/*! --------------------------------------------------------------------------------------		
		 * @fn getInputStream()
		 * @brief Returns the input stream.
		 */
		public InputStream getInputStream()
		{
			return m_InputStream;
		}

		
		/*! --------------------------------------------------------------------------------------		
		 * @fn stopReading()
		 * @brief Sets ReadFromSocket to false so the loop running on the socket 
		 * input stream stops reading and can exit.
		 */
		public void stopReading()
		{
			m_ReadFromSocket = false;	
		}


		/*! --------------------------------------------------------------------------------------		
		 * @fn run
		 * @brief Starts listening on the socket.
		 */	
		public void run()
		{
			m_ReadFromSocket = true;
	
			/* keep listening until reading is stopped */
			while(m_ReadFromSocket)
			{
				try
				{
					byte[] data = readFromSocket();			
					
					if (data.length > 0)
					{
						distributeToListeners(data);
					}
					else
					{
						m_Client.setServerShutdown(true);
						m_ReadFromSocket = false;
						stopAllListeners();
						m_Client.disconnect();
					}
				}
				catch(IOException e)
				{
					if (m_ReadFromSocket)
					{
						System.err.println("Error reading input from Server : " + e);
						m_Client.setServerShutdown(true);
						m_ReadFromSocket = false;
						m_Client.disconnect();
					}
					m_ReadFromSocket = false;
				}
			}	
		}
		
		
		/*! --------------------------------------------------------------------------------------		
		 * @fn readFromSocket
		 * @brief Reads one length-prefixed record from the socket input stream
		 */
		private byte[] readFromSocket() throws IOException
		{
			byte[] header = new byte[4];
			
			/* read 4 bytes containing the length of the data */
			int bytesRead = 0;
			while (bytesRead < 4)
			{
				int n = m_InputStream.read(header, bytesRead, 4 - bytesRead);
				if (n < 0) break;
				bytesRead += n;
			}
	
			if (bytesRead != 4)
			{
				throw new StreamCorruptedException("unable to read first 4 bytes from the Server " + 
											 	   "to obtain the data length");
			}
					
			int	dataLength = CRivTransport.getRTIntFromBytes(header, 0, true);
			
			/* read dataLength bytes from the stream because they belong to the data */
			/* if these bytes can not be read, an IOException is thrown */
			ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
			
			for ( int numRead = 0; numRead < dataLength; numRead++ )
			{
				// only read a byte at a time
				int b = m_InputStream.read();
				if (b < 0)
				{
					throw new EOFException("connection closed while reading data from the Server");
				}
				byteOutStream.write(b);
			}
			
			return byteOutStream.toByteArray();
		}

		
		/*! --------------------------------------------------------------------------------------		
		 * @fn hasListener( IRivRecordListener listener )
		 * @brief Returns true if the given listener is registered with the data listener
		 */
		synchronized public boolean hasListener(IRivRecordListener listener)
		{
			return m_Listeners.containsKey(listener);											
		}


		/*! --------------------------------------------------------------------------------------		
		 * @fn addListener( CRivDataHandler dataHandler, IRivRecordListener listener, String subject )
		 * @brief Adds the given listener to the list of registered listeners.
		 */
		synchronized public void addListener(CRivDataHandler dataHandler, 
											 IRivRecordListener listener,
											 String subject) throws CRivException
		{
			if (m_Listeners.containsKey(listener) == true) return;

			m_Listeners.put(listener, dataHandler);
			
			if (subject != null)
			{
				System.out.println("CRivObjSockClient: addListener : " + subject + " " + dataHandler );
				m_ListenerSubjects.put(dataHandler, subject );
			}
		}
		
		
		/*! --------------------------------------------------------------------------------------		
		 * @fn removeListener( IRivRecordListener listener )
		 * @brief Removes the given listener from the list of registered listeners.
		 */
		synchronized public CRivDataHandler removeListener(IRivRecordListener listener)
		{
			CRivDataHandler dataHandler = null;
			
			if (listener != null)
			{
				dataHandler = (CRivDataHandler)m_Listeners.get(listener);
				
				if (dataHandler != null)
				{
					dataHandler.rrdhStopThread();
					m_Listeners.remove(listener);
				}

				String subject = getListenerSubject( dataHandler );
				
				if (subject != null)
				{
					System.out.println("CRivObjSockClient: removeListener : " + subject + " " + dataHandler );
					m_ListenerSubjects.remove(dataHandler);								
				}
			}
			
			return dataHandler;
		}


		/*! --------------------------------------------------------------------------------------		
		 * @fn getListenerSubject( CRivDataHandler dataHandler )
		 * @brief Returns the subject name associated with the given data handler or null
		 */
		synchronized public String getListenerSubject(CRivDataHandler dataHandler)
		{
			return (String)m_ListenerSubjects.get(dataHandler);
		}
		
		
		/*! --------------------------------------------------------------------------------------		
		 * @fn startAllListeners()
		 * @brief Restarts all of the registered listeners
		 */
		synchronized private void startAllListeners()
		{
			Enumeration listeners = m_Listeners.elements();

			while(listeners.hasMoreElements())
			{
				CRivDataHandler dataHandler = (CRivDataHandler)listeners.nextElement();
				
				if (m_ListenerSubjects.containsKey(dataHandler))
				{
					m_Client.startListenerHandler(dataHandler);
				}
			}
		}
		
		
		/*! --------------------------------------------------------------------------------------		
		 * @fn stopAllListeners()
		 * @brief Stops all of the currently registered listeners
		 */
		synchronized private void stopAllListeners()
		{
			Enumeration listeners = m_Listeners.elements();

			while(listeners.hasMoreElements())
			{
				CRivDataHandler dataHandler = (CRivDataHandler)listeners.nextElement();
				
				if (dataHandler != null)
				{
					dataHandler.rrdhStopThread();
				}
			}
		}


		/*! --------------------------------------------------------------------------------------		
		 * @fn distributeToListeners( byte[] data )
		 * @brief Distibutes the given data to the list of registered listeners.
		 */
		synchronized private void distributeToListeners(byte[] data)
		{
			Enumeration listeners = m_Listeners.elements();

			while(listeners.hasMoreElements())
			{
				CRivDataHandler dataHandler = (CRivDataHandler)listeners.nextElement();
				
				if (dataHandler != null)
				{
					dataHandler.onIO(data);
				}
			}
		}
	};
	
}
