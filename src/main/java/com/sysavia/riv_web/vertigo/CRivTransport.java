package com.sysavia.riv_web.vertigo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Byte order helpers, and the decoder of the object server's replies that CRivDataHandler drives.
 * <p>
 * Reply format (server to client). Each frame on the socket is a big-endian int32 length N and N
 * bytes of payload. The payloads of one reply, taken together, are a ROMP packet (see CRivROMPer)
 * of:
 * <ul>
 * <li>zero or more entries of type 7 (byte array) named <code>RivSockRecord</code>, each holding
 * one row: the ROMP encoding of a CRivRecord;</li>
 * <li>then one entry of type 1 (int) named <code>RivSockEnd</code>, which ends the reply and holds
 * its status: 0 for done, 15 for a timeout (no records are delivered), any other value for a
 * failed request (the records sent, usually none, are delivered).</li>
 * </ul>
 * A reply may be split over several frames at any byte; an entry is decoded once all of its bytes
 * have arrived. Entries with other names are skipped. Query replies and pushed rows use the same
 * format.
 */
public class CRivTransport
{
    public static final String RT_RECORD_FIELD = "RivSockRecord";
    public static final String RT_END_FIELD    = "RivSockEnd";

    private boolean m_IsBigEndian;
    private ByteArrayOutputStream m_Pending = new ByteArrayOutputStream();
    private Vector m_Decodes = new Vector();
    private boolean m_Done;
    private int m_Error;

    public CRivTransport(boolean isBigEndian)
    {
        m_IsBigEndian = isBigEndian;
    }

    /**
     * Adds the payload of one frame and decodes every entry that is now complete.
     */
    public void rtAddData(byte[] data) throws CRivException
    {
        m_Pending.write(data, 0, data.length);
        byte[] buf = m_Pending.toByteArray();
        int pos = 0;
        while (pos < buf.length)
        {
            int nameEnd = pos + 1;
            while (nameEnd < buf.length && buf[nameEnd] != 0)
            {
                nameEnd++;
            }
            if (nameEnd + 5 > buf.length)
            {
                break;      // header not complete yet
            }
            int valLen = getRTIntFromBytes(buf, nameEnd + 1, m_IsBigEndian);
            if (valLen < 0)
            {
                m_Pending.reset();
                throw new CRivException(-220566, "CRivTransport.rtAddData(): negative value length");
            }
            int valStart = nameEnd + 5;
            if (valStart + valLen > buf.length)
            {
                break;      // value not complete yet
            }
            int type = buf[pos] & 0xff;
            String name = new String(buf, pos + 1, nameEnd - pos - 1, StandardCharsets.ISO_8859_1);
            if (type == CRivROMPer.RIV_ROMP_BYTE_ARRAY && name.equals(RT_RECORD_FIELD))
            {
                byte[] rec = new byte[valLen];
                System.arraycopy(buf, valStart, rec, 0, valLen);
                m_Decodes.addElement(new CRivAtom(rec));
            }
            else if (type == CRivROMPer.RIV_ROMP_INT && name.equals(RT_END_FIELD) && valLen == 4)
            {
                if (!m_Done)
                {
                    m_Error = getRTIntFromBytes(buf, valStart, m_IsBigEndian);
                }
                m_Done = true;
            }
            pos = valStart + valLen;
        }
        m_Pending.reset();
        m_Pending.write(buf, pos, buf.length - pos);
    }

    /**
     * True once the end entry of a reply has been decoded.
     */
    public boolean isRTDone()
    {
        return m_Done;
    }

    /**
     * The rows decoded so far: RA_BYTE_ARRAY atoms, each one ROMP-encoded record.
     */
    public Vector getRTDecodes()
    {
        return m_Decodes;
    }

    /**
     * The status of the reply's end entry: 0 done, 15 timeout.
     */
    public int getRTError()
    {
        return m_Error;
    }

    /**
     * Forgets the decoded reply so the next one can be decoded; bytes of a following reply that
     * already arrived are kept.
     */
    public void rtPurge()
    {
        m_Decodes = new Vector();
        m_Done = false;
        m_Error = 0;
    }

    public static byte[] getRTBytesForInt(int value, boolean isBigEndian)
    {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++)
        {
            int shift = isBigEndian ? (24 - 8 * i) : (8 * i);
            bytes[i] = (byte)(value >>> shift);
        }
        return bytes;
    }

    public static int getRTIntFromBytes(byte[] bytes, int offset, boolean isBigEndian)
    {
        int value = 0;
        for (int i = 0; i < 4; i++)
        {
            int shift = isBigEndian ? (24 - 8 * i) : (8 * i);
            value |= (bytes[offset + i] & 0xff) << shift;
        }
        return value;
    }

    public static byte[] getRTBytesForLong(long value, boolean isBigEndian)
    {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++)
        {
            int shift = isBigEndian ? (56 - 8 * i) : (8 * i);
            bytes[i] = (byte)(value >>> shift);
        }
        return bytes;
    }

    public static long getRTLongFromBytes(byte[] bytes, int offset, boolean isBigEndian)
    {
        long value = 0;
        for (int i = 0; i < 8; i++)
        {
            int shift = isBigEndian ? (56 - 8 * i) : (8 * i);
            value |= (long)(bytes[offset + i] & 0xff) << shift;
        }
        return value;
    }

    public static byte[] getRTBytesForFloat(float value, boolean isBigEndian)
    {
        return getRTBytesForInt(Float.floatToIntBits(value), isBigEndian);
    }

    public static float getRTFloatFromBytes(byte[] bytes, int offset, boolean isBigEndian)
    {
        return Float.intBitsToFloat(getRTIntFromBytes(bytes, offset, isBigEndian));
    }
}
