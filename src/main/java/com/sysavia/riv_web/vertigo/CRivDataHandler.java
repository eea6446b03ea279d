/*
 * Takes raw byte chunks from onIO on a background processor thread and feeds them to a
 * CRivTransport until it reports a complete message. It then decodes the result into CRivRecord
 * objects for the listener. One caller thread can block in rrdhWait until data or a timeout
 * arrives. rrdhStartThread must come before data is fed, because onIO drops data while no
 * processor is alive. The message queue and transport are touched only inside blocks synchronized
 * on this object.
 */
package com.sysavia.riv_web.vertigo;

import java.util.LinkedList;
import java.util.Vector;

public class CRivDataHandler implements Runnable
    {

    /**
     * timeOut is in milliseconds, as run compares it with currentTimeMillis differences; zero or
     * less turns off the client-side timeout check.
     */
    public CRivDataHandler(IRivRecordListener recListener, Thread callerThread,					  long timeOut)
        {

        m_ServerTimeOut = timeOut;
        m_CallerThread = callerThread;
        m_Status = RRDH_UNKNOWN;
        m_RecordListener = recListener;
        m_MsgQueue = new LinkedList();

        }

    public void onIO(byte[] data)
        {
        // The field is read once into a local, so the alive check and the interrupt act on the
        // same thread even if rrdhStopThread clears the field meanwhile; with no live thread the
        // data is dropped.
        Thread processor = m_ProcessorThread;
        if (processor != null && processor.isAlive())
            {
            synchronized (this)
                {
                // The transport is created on first data and then kept; run purges its contents
                // instead of replacing it.
                if (m_TransportLayer == null)
                    m_TransportLayer = new CRivTransport(true);
                m_MsgQueue.addLast(data);
                }
            // Interrupting wakes the processor from its 500 ms sleep so queued data is handled at
            // once.
            processor.interrupt();
            }

        }


    public void rrdhStartThread()
        {

        // Does nothing while a thread is already set; the status reset keeps a new wait from
        // returning on an old result.
        if (m_ProcessorThread == null)
            {
            m_Status = RRDH_UNKNOWN;
            m_ProcessorThread = new Thread(this);
            m_ProcessorThread.start();
            }

        }
    public void rrdhStopThread()
        {
        if (m_ProcessorThread != null)
            {
            Thread t = m_ProcessorThread;
            // The field is cleared before the interrupt so the run loop, which compares it with
            // its own thread, exits on waking; join then waits for that exit.
            m_ProcessorThread = null;
            t.interrupt();
            try
                {
                t.join();
                }
            catch (InterruptedException e)
                {
                }
            }
        // A caller still blocked in rrdhWait is released with a timeout status.
        if (m_Waiting)
            {
            m_Status = RRDH_TIMED_OUT;
            m_CallerThread.interrupt();
            }

        }

    public void run()
        {
        CRivRecord[] rivRecords = null;
        Thread thisThread = Thread.currentThread();
        long dataTime = System.currentTimeMillis();
        // For example, a server timeout of 5000 ms allows 10000 ms without new data before status
        // becomes RRDH_TIMED_OUT.
        long clientTimeout = m_ServerTimeOut * 2; //double the server timeout
        while (m_ProcessorThread == thisThread)
            {
            try
                {
                Thread.sleep(500);
                }
            catch (InterruptedException e)
                {
                // An interrupt from onIO leaves the field unchanged and falls through to process
                // the queue; only a stop makes this return.
                if (m_ProcessorThread != thisThread)
                    {
                    return;
                    }
                }
            try
                {
                rivRecords = null;
                synchronized (this)
                    {
                    if (!m_MsgQueue.isEmpty())
                        {
                        dataTime = System.currentTimeMillis(); // reset out counter!
                        do
                            {
                            Object msg = m_MsgQueue.removeFirst();
                            try
                                {
                                m_TransportLayer.rtAddData((byte[])msg);
                                }
                            catch (CRivException err)
                                {
                                System.err.println("CRivDataHandler.run() : inbound data cannot be processed and will be discarded.");
                                }
                            }
                        while (!m_MsgQueue.isEmpty());
                        // Records are decoded only once the transport reports a complete message;
                        // partial data stays buffered for later chunks.
                        if (m_TransportLayer.isRTDone())
                            {
                            rivRecords = rrdhProcessData();
                            }
                        } else
                    if (m_ServerTimeOut > 0)
                        {
                        // This only sets the status and sends no interrupt, so a waiting caller
                        // notices it on its next 500 ms poll.
                        if ( System.currentTimeMillis() - dataTime > clientTimeout)
                            {
                            System.out.println("CRivDataHandler.run() : Client side timeout.");
                            m_Status = RRDH_TIMED_OUT;
                            }
                        }
                    }
                // The listener runs outside the lock, so onIO can keep queueing meanwhile.
                if (rivRecords != null && m_RecordListener != null) m_RecordListener.rrlRivRecordsReceived(rivRecords);
                synchronized (this)
                    {
                    if (m_TransportLayer != null && m_TransportLayer.isRTDone())
                        {
                        // Transport error 15 is reported as a timeout instead of received data;
                        // rrdhProcessData also yields no records for it.
                        if (m_TransportLayer.getRTError() == 15)
                            {
                            m_Status = RRDH_TIMED_OUT;
                            }
                        else
                            {
                            m_Status = RRDH_DATA_RECEIVED;
                            }
                        // this keeps m_TransportLayer the same but throws away everything in it
                        m_TransportLayer.rtPurge();
                        if (m_Waiting)
                            {
                            m_CallerThread.interrupt();
                            }
                        }
                    }
                }
            catch (Exception e)
                {
                // Any exception is printed and the loop carries on with the next poll.
                e.printStackTrace();
                }
            }
        }


    /**
     * Only the constructor's caller thread may wait, since run and rrdhStopThread interrupt that
     * thread. It polls every 500 ms until status leaves RRDH_UNKNOWN. Only the constructor and
     * rrdhStartThread set that value, so a later wait returns after one poll.
     */
    public void rrdhWait() throws Exception
        {
        if (Thread.currentThread() != m_CallerThread)
            {
            throw new Exception("Called from wrong thread: ");
            }
        m_Waiting = true;
        for (; ; )
            {
            try
                {
                Thread.sleep(500);
                }
            catch (InterruptedException e)
                {
                }
            synchronized (this)
                {
                if (m_Status != RRDH_UNKNOWN)
                    {
                    m_Waiting = false;
                    }
                }
            if (!m_Waiting)
                {
                return;
                }
            }
        }

    /**
     * Returns null when the transport holds no decoded packets or its error is 15; otherwise it
     * returns one record slot per packet.
     */
    private CRivRecord[] rrdhProcessData()
        {
        CRivRecord[] rivRecords = null;
        CRivAtom[] eventData = null;
        Vector pkts = m_TransportLayer.getRTDecodes();
        if (pkts.isEmpty()) return rivRecords;
        eventData = new CRivAtom[pkts.size()];
        for (int k = 0; k < pkts.size(); k++)
            {
            eventData[k] = (CRivAtom)pkts.elementAt(k);
            }
        if (m_TransportLayer.getRTError() != 15) rivRecords = rrdhConvertAtoms(eventData);
        return rivRecords;
        }

    private CRivRecord[] rrdhConvertAtoms(CRivAtom[] byteArrayAtoms)
        {
        if (byteArrayAtoms == null) return null;
        CRivRecord[] rivRecs = new CRivRecord[byteArrayAtoms.length];
        for (int i = 0; i < byteArrayAtoms.length; i++)
            {
            CRivAtom atm = byteArrayAtoms[i];
            byte[] pktBytes = atm.getRAByteArray();
            CRivRecord record = new CRivRecord();
            int rc = record.rrDecode(pktBytes);
            // rrDecode returning 1 means success. A failed packet prints its error and leaves a
            // null slot, so three atoms with the second failing give [record, null, record].
            if (rc == 1)
                {
                rivRecs[i] = record;
                }
            else
                {
                CRivException err = new CRivException(rc, "CRivDataHandler.rrdhConvertAtoms()");
                err.rePrintErrorMessage(false);
                }
            }
        return rivRecs;
        }


    public int getRRDHStatus()
        {
        int status = RRDH_UNKNOWN;
        // Reading under the same lock that run writes under makes the latest status visible to the
        // calling thread.
        synchronized (this)
            {
            status = m_Status;
            }
        return status;
        }

    private int              m_Status; // one of the RRDH_ status constants
    /**
     * The run loop continues only while this equals its own thread.
     */
    private Thread           m_ProcessorThread;
    private Thread           m_CallerThread;
    private boolean          m_Waiting; // keeps from interrupting when not waiting
    private LinkedList       m_MsgQueue;
    private long             m_ServerTimeOut;
    private CRivTransport    m_TransportLayer;

    private IRivRecordListener  m_RecordListener; // where to send assembled records



    public static final int RRDH_DATA_RECEIVED = 0;
    public static final int RRDH_TIMED_OUT = 1;
    public static final int RRDH_UNKNOWN = 2;
    }
