package com.sysavia.riv_web.vertigo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 CRivROMPer
 <p>
 predecessors: Object
 <p>
 <p><b>Hierarchy:</b><br> <b>CRivROMPer</b></br></p>
 CRivROMPer contains the methods for decoding and encoding
 ROMP PDUs.
 <p>
 @see CRivException
 */

public class CRivROMPer {
    public static final int RIV_ROMP_INT = 1;
    public static final int RIV_ROMP_STRING = 2;
    public static final int RIV_ROMP_ASN1 = 3;
    public static final int RIV_ROMP_FLOAT = 4;
    public static final int RIV_ROMP_LONG = 5;
    public static final int RIV_ROMP_LONGLONG = 6;
    public static final int RIV_ROMP_BYTE_ARRAY = 7;
    public static final int RIV_ROMP_UNDEFINED = 8;
    public static final int RIV_ROMP_UINT = 9;  // unsigned int.
    public static final int RIV_ROMP_ULONGLONG = 10; // unsigned long long
    public static final int RIV_ROMP_TIME = 11;
    public static final int RIV_ROMP_LIST_TYPE = 64;
    public static final int RIV_ROMP_OBJECT_TYPE = 128;

    private boolean m_IsSentDataBigEndian;
    private byte[] m_Packet;
    private int m_Cursor;

    // Character encoding used when decoding string values.
    private final String CHAR_ENCODING_VALUE = "ISO-8859-1";

/**
Default constructor.
 */
public CRivROMPer() {
    m_IsSentDataBigEndian = true;
}
/**
Constructor.
 @param bytes contains the byte array to initialize the ROMPer with.
 @param isBigEndian true => big endian, false => little endian.
 */
public CRivROMPer(byte[] bytes, boolean isBigEndian) {
    m_Packet = bytes;
    m_IsSentDataBigEndian = isBigEndian;
}
/**
getRRNextAttrVal
 <p></p>
 This method gets the next variable/value pair in the ROMP packet.
 <p>
 @return CRivVarBind contains the variable and it's value.
 @see CRivAtom
 @see CRivVarBind
 @see CRivVarBindList
 @see CRivException
 */
public CRivVarBind getRRNextAttrVal() {
    CRivVarBind vb = null;

    if (m_Cursor >= m_Packet.length)
        return vb;  // null varbind returned.

    // Get the type, name, length of value from packet begin pointed to
    // by m_Cursor.
    int type = rrDecodeType(m_Packet, m_Cursor);
    String fieldName = rrDecodeName(m_Packet, m_Cursor);

    if (m_Cursor > m_Packet.length - 4) {
        System.err.println("Error in CRivROMPer.getNextAttrVal()");
        throw new CRivException(-220566,
                "CRivROMPer.getRRNextAttrVal():  truncated header");
    }

    int valLen = rrDecodeValueLength(m_Packet, m_Cursor);

    if (valLen < 0 || valLen > m_Packet.length - m_Cursor) {
        System.err.println("Error in CRivROMPer.getNextAttrVal()");
        throw new CRivException(-220566,
                "CRivROMPer.getRRNextAttrVal():  value length out of range");
    }

    CRivAtom valueAtm = null;

// We have enough info to create the index atom for this field --
// the field's name.
    switch (type) {
        case RIV_ROMP_INT:      // integer
            {
                valueAtm = rrDecodeInt(m_Packet, m_Cursor, valLen);
                break;
            }

        case RIV_ROMP_LONG:     // long int
        case RIV_ROMP_UINT:   // unsigned integer
            {
                // start by getting the value as if it were an 4 byte Integer
                int valAsInt = CRivTransport.
                        getRTIntFromBytes(m_Packet, m_Cursor, m_IsSentDataBigEndian);
                long valLong = (type == RIV_ROMP_UINT) ? (valAsInt & 0xFFFFFFFFL) : valAsInt;
                valueAtm = new CRivAtom(valLong);
                m_Cursor += valLen;         // move the cursor beyond the value.
                break;
            }

        case RIV_ROMP_FLOAT:    // float
            {
                valueAtm = rrDecodeFloat(m_Packet, m_Cursor, valLen);
                break;
            }

        case RIV_ROMP_STRING:   // string
            {
                valueAtm = rrDecodeString(m_Packet, m_Cursor, valLen);
                break;
            }

        case RIV_ROMP_LONGLONG: // long long
        case RIV_ROMP_ULONGLONG:
        case RIV_ROMP_TIME:     // Time i.e. Unsigned Long
            {
                valueAtm = rrDecodeLong(m_Packet, m_Cursor, valLen);
                break;
            }

        case RIV_ROMP_LIST_TYPE: // List Type
            {
                // the value of this attribute is another List.
                // It might contain another object within it...

                Vector atomsList = new Vector();
                int listEnd = m_Cursor + valLen;

                while (m_Cursor < listEnd) {
                    vb = getRRNextAttrVal(); // note recursion here.
                    atomsList.addElement(vb.getRVBValue()); // add just the ATOM
                }

                valueAtm = new CRivAtom(atomsList);

                break;
            }

        case RIV_ROMP_OBJECT_TYPE:  // Object type
            {
                // the value of this attribute is an Object.
                // It might contain another object within it...

                CRivVarBindList vbList = new CRivVarBindList();
                int objListEnd = m_Cursor + valLen;

                while (m_Cursor < objListEnd) {

                    vb = getRRNextAttrVal(); // note recursion here.

                    vbList.rvblAddElement(vb); // add the whole varbind
                }

                valueAtm = new CRivAtom(vbList);

                break;
            }

        case RIV_ROMP_BYTE_ARRAY:       // Byte array
            {
                valueAtm = rrDecodeByteArray(m_Packet, m_Cursor, valLen);
                break;
            }

        case RIV_ROMP_ASN1:     // ASN1 and unknown values become an empty string
        default:
            {
                valueAtm = new CRivAtom("");
                m_Cursor += valLen;         // move the cursor beyond the value.
            }
    }

    CRivAtom nameAtm = new CRivAtom(fieldName);

    vb = new CRivVarBind(nameAtm, valueAtm);

    return vb;
}
/**
rrAddAttrVal
 <p></p>
 Adds a variable/value pair to the ROMP packet.
 @param varbind the varbind to add to the ROMP packet.
 @return int a return value.
 @see CRivAtom
 @see CRivVarBind
 @see CRivVarBindList
 @see CRivException
 */
public int rrAddAttrVal(CRivVarBind varbind) {

    int rc = 1;

    CRivAtom dummyName = null;
    CRivAtom atm = null;

    if (varbind == null)
        return CRivException.NULL_POINTER_REF;

// Get the name in String form -- the field's name.

    CRivAtom fieldNameAtm = varbind.getRVBName();
    if (fieldNameAtm == null)
        return CRivException.NULL_POINTER_REF;

    String fieldName = fieldNameAtm.toString();

// Get the value's CRivAtom contents.
    CRivAtom value = varbind.getRVBValue();
    if (value != null) {

        byte[] byteArrVal;
        int vallen;
        CRivROMPer objP;
        int i;

        int aType = value.getRAType();

        switch (aType) {

        case CRivAtom.RA_LONG:     // long long
            vallen = 8;
            rrEncodeHeader(RIV_ROMP_LONGLONG, fieldName, vallen);
            rrEncodeLong(value.getRALongValue());
            break;

        case CRivAtom.RA_INT:     // integer
            vallen = 4;
            rrEncodeHeader(RIV_ROMP_INT, fieldName, vallen);
            rrEncodeInt(value.getRAIntValue());
            break;

        case CRivAtom.RA_STRING:     // string
            String valString = varbind.getRVBValAsString();
            vallen = valString.length();
            rrEncodeHeader(RIV_ROMP_STRING, fieldName, vallen);
            rrEncodeString(valString);
            break;

        case CRivAtom.RA_FLOAT:     // float
            vallen = 4;
            rrEncodeHeader(RIV_ROMP_FLOAT, fieldName, vallen);
            rrEncodeFloat(value.getRAFloatValue());
            break;

        case CRivAtom.RA_BYTE_ARRAY:     // byte array
            byteArrVal = value.getRAByteArray();
            vallen = byteArrVal.length;
            rrEncodeHeader(RIV_ROMP_BYTE_ARRAY, fieldName, vallen);
            rrEncodeByteArray(byteArrVal);
            break;

        case CRivAtom.RA_LIST:     // vector of atoms
            {
                // A list is an object.

                Vector atmList = value.getRAVector();

                objP = new CRivROMPer(); // create sub-list object

                for (i = 0; i < atmList.size(); i++) {
                    atm = (CRivAtom) atmList.elementAt(i);

                    // Dummy name.
                    String dummyStr = new String("i");
                    dummyName = new CRivAtom(dummyStr);

                    // Make a copy of the Atom to pass to VarBind method.
                    CRivAtom copyAtom = new CRivAtom(atm);

                    CRivVarBind vb = new CRivVarBind(dummyName, copyAtom);

                    objP.rrAddAttrVal(vb);     // recursion here...
                }

                vallen = objP.getRRPacketLength(); // packet length of the list.
                rrEncodeHeader(RIV_ROMP_LIST_TYPE, fieldName, vallen);
                rc = rrAppendFrom(objP);
                if (rc != 1)
                    throw new CRivException(rc,
                            "CRivROMPer.rrAddAttrVal():  encoding List Type");
                break;
            }

        case CRivAtom.RA_OBJECT:     // nested object
            {
                CRivVarBindList vbList = value.getRAObject();

                objP = new CRivROMPer();

                for (i = 0; i < vbList.getRVBLSize(); i++) {
                    CRivVarBind vb = vbList.getRVBLElementAt(i);
                    objP.rrAddAttrVal(vb); // recursion here.
                }

                vallen = objP.getRRPacketLength(); // packet length of the object.
                rrEncodeHeader(RIV_ROMP_OBJECT_TYPE, fieldName, vallen);
                rc = rrAppendFrom(objP);
                if (rc != 1)
                    throw new CRivException(rc, "CRivROMPer.rrAddAttrVal():  encoding List Type");

                break;
            }

        default:
            rrEncodeHeader(RIV_ROMP_UNDEFINED, fieldName, 0);
            break;
        }
    }

    else
        rrEncodeHeader(RIV_ROMP_UNDEFINED, fieldName, 0);

    return 1;
}
/**
rrAppendFrom
 <p></p>
 This method appends a ROMPer packet to the current packet.
 <p>
 @param romper contains the ROMP packet to append.
 @return int a return value.
 @see CRivException
 */
public int rrAppendFrom(CRivROMPer romper) {
    if (romper == null)
        return CRivException.NULL_POINTER_REF;

    int numToAppend = romper.getRRPacketLength();
    int spaceLeft = getRRPacketLength() - m_Cursor;

    if (numToAppend > spaceLeft) {
        int numToAdd = numToAppend - spaceLeft;
        rrUpPacketSize(numToAdd);
    }

    byte[] packetToCopy = romper.getRRPacket();
    for (int i = 0; i < numToAppend; i++) {
        m_Packet[m_Cursor] = packetToCopy[i];
        m_Cursor++;
    }
    return 1;
}
/**
getRRPacket
 <p></p>
 This method retrieves the ROMP packet.
 <p>
 @return contains the ROMP packet.
 */
public byte[] getRRPacket() {
    return m_Packet;
}
/**
rrDecodeInt
 <p></p>
 This method decodes a four byte int from the ROMP packet
 starting at "offset" position.
 <p>
 @param  pkt contains the ROMP packet to decode.
 @param offset where to begin decoding.
 @return CRivAtom
 @see CRivAtom
 */
protected CRivAtom rrDecodeInt(byte[] pkt, int offset, int valueLength) {
    int valInt = CRivTransport.getRTIntFromBytes(pkt, offset, m_IsSentDataBigEndian);
    CRivAtom valueAtm = new CRivAtom(valInt);
    m_Cursor += valueLength; // move the cursor beyond the value.
    return valueAtm;

}
/**
rrEncodeInt
 <p></p>
 Adds a four byte int to the ROMP packet.
 @param val the int to add to the ROMP packet.
 */
protected void rrEncodeInt(int val) {
    byte[] intBytes = CRivTransport.getRTBytesForInt(val, true);
    for (int i = 0; i < intBytes.length; i++) {
        m_Packet[m_Cursor] = intBytes[i];
        m_Cursor++;
    }
}
/**
rrDecodeFloat
 <p></p>
 This method decodes a four byte float from the ROMP packet
 starting at "offset" position.
 <p>
 @param  pkt contains the ROMP packet to decode.
 @param offset where to begin decoding.
 @return CRivAtom
 @see CRivAtom
 */
protected CRivAtom rrDecodeFloat(byte[] pkt, int offset, int valueLength) {
    float valFloat = CRivTransport.getRTFloatFromBytes(pkt, offset, m_IsSentDataBigEndian);
    CRivAtom valueAtm = new CRivAtom(valFloat);
    m_Cursor += valueLength; // move the cursor beyond the value.
    return valueAtm;
}
/**
rrEncodeFloat
 <p></p>
 Adds a four byte float to the ROMP packet.
 @param val the float to add to the ROMP packet.
 */
protected void rrEncodeFloat(float val) {
    byte[] floatBytes = CRivTransport.getRTBytesForFloat(val, true);
    for (int i = 0; i < floatBytes.length; i++) {
        m_Packet[m_Cursor] = floatBytes[i];
        m_Cursor++;
    }
}
/**
rrDecodeLong
 <p></p>
 This method decodes a 8 byte long from the ROMP packet
 starting at "offset" position.
 <p>
 @param  pkt contains the ROMP packet to decode.
 @param offset where to begin decoding.
 @return CRivAtom
 @see CRivAtom
 */
protected CRivAtom rrDecodeLong(byte[] pkt, int offset, int valueLength) {
    long valLong = CRivTransport.getRTLongFromBytes(pkt, offset, m_IsSentDataBigEndian);
    CRivAtom valueAtm = new CRivAtom(valLong);
    m_Cursor += valueLength; // move the cursor beyond the value.
    return valueAtm;
}
/**
rrEncodeLong
 <p></p>
 Adds a 8 byte long to the ROMP packet.
 @param val the long int to add to the ROMP packet.
 */
protected void rrEncodeLong(long val) {
    byte[] longBytes = CRivTransport.getRTBytesForLong(val, true);
    for (int i = 0; i < longBytes.length; i++) {
        m_Packet[m_Cursor] = longBytes[i];
        m_Cursor++;
    }
}
/**
rrDecodeString
 <p></p>
 This method decodes a variable length array of bytes
 from the ROMP packet. These bytes are converted to a string
 and are returned as a CRivAtom.
 <p>
 @param  pkt contains the ROMP packet to decode.
 @param offset where to begin decoding.
 @param valueLength the length of the string.
 @return CRivAtom
 @see CRivAtom
 @see CRivException
 */
protected CRivAtom rrDecodeString(byte[] pkt, int offset, int valueLength) {
    CRivAtom valueAtm = null;

    try {
        String valStr = new String(pkt, offset, valueLength, CHAR_ENCODING_VALUE);
        valueAtm = new CRivAtom(valStr);
        m_Cursor += valueLength; // move the cursor beyond the value.
    } catch (UnsupportedEncodingException encodingException) {
        System.err.println("Error in CRivROMPer.rrDecodeString() : " + encodingException);
        // todo throw an exception.
    }
    return valueAtm;
}
/**
rrEncodeString
 <p></p>
 Adds a variable length string to the ROMP packet.
 @param str the String add.
 @see CRivException
 */
protected void rrEncodeString(String str) {
    // one byte per character, matching the length written in the header
    byte[] strBytes = str.getBytes(StandardCharsets.ISO_8859_1);
    for (int i = 0; i < strBytes.length; i++) {
        m_Packet[m_Cursor] = strBytes[i];
        m_Cursor++;
    }
}
/**
rrDecodeByteArray
 <p></p>
 This method decodes a variable length array of bytes
 from the ROMP packet. These bytes are placed into an array.
 They are stored in a CRivAtom.
 <p>
 @param  pkt contains the ROMP packet to decode.
 @param offset where to begin decoding.
 @param valueLength the length of the string.
 @return CRivAtom
 @see CRivAtom
 @see CRivException
 */
protected CRivAtom rrDecodeByteArray(byte[] pkt, int offset, int valueLength) {

    byte[] copyArr = new byte[valueLength];
    for (int i = 0; i < copyArr.length; i++) {
        copyArr[i] = pkt[offset + i];
    }

    CRivAtom valueAtm = new CRivAtom(copyArr);
    m_Cursor += valueLength; // move the cursor beyond the value.
    return valueAtm;
}
/**
rrEncodeByteArray
 <p></p>
 Adds a variable length byte array to the ROMP packet.
 @param byteArr contains the byte array to add.
 @see CRivException
 */
protected void rrEncodeByteArray(byte[] byteArr) {
    for (int i = 0; i < byteArr.length; i++) {
        m_Packet[m_Cursor] = byteArr[i];
        m_Cursor++;
    }
}
/**
rrDecodeType
 <p></p>
 This method decodes the type, an unsigned byte,
 and returns it as an int.
 <p>
 @param  pkt contains the ROMP packet to decode.
 @param offset where to begin decoding.
 @return int
 @see CRivException
 */
protected int rrDecodeType(byte[] pkt, int offset) {
    byte typeByte = pkt[offset];
    int type = new Byte(typeByte).intValue();

    if (type < 0) // JAVA ONLY HAS SIGNED: adjust EXCES 256
        type = type + 256;

    m_Cursor++;                 // move the cursor beyond the value.
    return type;

}
/**
rrDecodeName
 <p></p>
 This method decodes the name of a variable.
 It is a varible length null terminated string.
 <p>
 @param  pkt contains the ROMP packet to decode.
 @param offset where to begin decoding.
 @return String (the string name of the variable).
 @see CRivException
 */
protected String rrDecodeName(byte[] pkt, int offset) {

// Get the name -- the field's name.

    StringBuffer strBuf = new StringBuffer(40);
    int i, indexOfNextNull = -1;

    int max = pkt.length - 1;

    byte value[] = new byte[max];

    System.arraycopy(pkt, offset, value, 0, max - offset);

    for (i = 0; value[i] != '\0'; i++)
        if (i >= max)
            break;

    if (value[i] == '\0')
        indexOfNextNull = i;

    strBuf.setLength(0);

    if (indexOfNextNull > 0)
        strBuf.append(new String(m_Packet, m_Cursor, indexOfNextNull));

    // skip beyond the ending Null of the field's name,
    // i.e. move the cursor beyond the value's Type indicator.
    m_Cursor += Math.max(indexOfNextNull, 0) + 1;

    return strBuf.toString();
}
/**
rrDecodeValueLength
 <p></p>
 This method returns the length of the variable's VALUE,
 of the varbind. The length is a 4 byte int.
 <p>
 @param  pkt contains the ROMP packet to decode.
 @param offset where to begin decoding.
 @return int (the length of the value part of the varbind).
 @see CRivException
 */
protected int rrDecodeValueLength(byte[] pkt, int offset) {
    int valLen = CRivTransport.getRTIntFromBytes(pkt, offset, m_IsSentDataBigEndian);

    m_Cursor += 4; // move the cursor beyond the value.
    return valLen;
}
/**
rrEncodeHeader
 <p></p>
 This method adds the header of the next variable/value pair to the ROMP packet.
 It contains the type, name, and length of value fields of the packet.
 @param type contains the type of data contained in the value part of the packet.
 @param fieldName contains the name of the variable.
 @param valLen contains the length of the value part (length in bytes).
 @see CRivAtom
 */
protected void rrEncodeHeader(int type, String fieldName, int valLen) {
    StringBuffer nameBuff = new StringBuffer(fieldName);
    nameBuff.append('\0');
    String terminatedName = nameBuff.toString();
    byte[] nameBytes = terminatedName.getBytes();

    int headerLength = 1                        // one byte for type.
            + nameBytes.length     // the variable's name.
            + 4                    // four bytes for the length of the value.
            + valLen;                    // the length of the value itself.

    rrUpPacketSize(headerLength);        // expand the packet size.

    byte typeByte = (new Integer(type)).byteValue();
    m_Packet[m_Cursor] = typeByte;
    m_Cursor++;                 // move the cursor beyond the value.

    for (int i = 0; i < nameBytes.length; i++) {
        m_Packet[m_Cursor] = nameBytes[i];
        m_Cursor++;
    }

    byte[] valLenBytes = CRivTransport.getRTBytesForInt(valLen, true);
    for (int i = 0; i < valLenBytes.length; i++) {
        m_Packet[m_Cursor] = valLenBytes[i];
        m_Cursor++;
    }
}
/**
rrUpPacketSize
 <p></p>
 This method ups the size of the packet by <b>increase</b> bytes.
 @param increase specifies the additional length of the packet.
 @see CRivAtom
 */
public void rrUpPacketSize(int increase) {
    if (m_Packet == null)
        m_Packet = new byte[increase];
    else {
        byte[] newPacket = new byte[m_Packet.length + increase];

        for (int i = 0; i < m_Packet.length; i++)
            newPacket[i] = m_Packet[i];

        m_Packet = newPacket;
    }
}
/**
getRRPacketLength
 <p></p>
 This method returns the length of the ROMP packet.
 @return the length of the ROMP packet.
 */
public int getRRPacketLength() {
    if (m_Packet != null)
        return m_Packet.length;
    else
        return 0;
}
}
