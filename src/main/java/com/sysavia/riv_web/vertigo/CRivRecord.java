package com.sysavia.riv_web.vertigo;

import java.io.Serializable;
import java.util.Enumeration;

/**
This class represents Records.
<p>Records contain a set of CRivVarBind data which are
pairs of a name and a corresponding value, both held as CRivAtoms.
<p><b>FEATURES:</b>
<br><pre>   
  Encoding Format
    
      Records use a standard encoding format, the Riv ROMP.
      ROMP characteristics including specific formatting are covered 
      in the class CRivROMPer.
      <PRE>

         A Riv ROMP string looks like:

         {<data type><data name><data value length><data value>}+

    (1) The data type specifies which implementation is being used
    (2) The data name is a string (with terminating null) to identify the data.
    (3) The data value length specifies the number of bytes are used to specify the data
        value.
    (4) The data value is the actual data. Its type is specified in the data type field
        (item 1).
    </pre>
</PRE>

&nbsp;
&nbsp;

<p><b>USAGE:</b></PRE>

Define a new Record from a CRivVarBindList
or from another Record.

<PRE>
public CRivRecord(CRivVarBindList vbList)
public CRivRecord(CRivRecord recToCopy)
</PRE>

Get a copy of the values within.

<PRE>
public CRivAtom getRRValueOf(String name)
public CRivAtom getRRValueOf(CRivAtom nameAtom)
public CRivVarBind getRRValuePairOf(String name)
public CRivVarBind getRRValuePairOf(CRivAtom name)
</PRE>

Enumerate the contained values.

<PRE>
public Enumeration getRRElements()
</PRE>

Get the number of values in the Record.

<PRE>
public int getRRSize()
</PRE>

Set the value for the given field.

<PRE>
public CRivVarBind setRRValueOf(String name, CRivAtom value)
public CRivVarBind setRRValueOf(CRivAtom name, CRivAtom value)
</PRE>

Add/Remove varbinds from the Record: 

<PRE>
public int rrAddValue(CRivVarBind vb)
public int rrAddValue(CRivAtom nm, CRivAtom val)
public CRivVarBind rrRemoveValue(String name)
public CRivVarBind rrRemoveValue(CRivAtom nameAtom)
</PRE>

Encode/Decode the Record into a ROM-p packet.

<PRE>
public byte[] rrEncode()
public int rrDecode(byte[] pktBytes)
</PRE>

Compare Records:

<PRE>
public boolean equals(Object obj)
</PRE>

Convert the record, and its underlying elements
to a printable string.

<PRE>
public String toString()
public String rrPrintVal(CRivAtom val, String pad)
</PRE>
 */
public class CRivRecord implements Serializable {
/** host c'tions of vb's */
private CRivVarBindList m_Values = new CRivVarBindList();
private CRivVarBindList m_SubValues;
/** src pkt, if decoded*/
private byte[] m_RompPacket;
/** dirty if data is changed*/
private boolean m_Changed;
/** <b>CRivRecord()</b><br>
* Default c'tor. Creates an empty CRivRecord*/
public CRivRecord() {
}
/** <b>CRivRecord(CRivVarBindList vbList)</b><br>
* Overloaded c'tor. Creates a CRivRecord with the contents of the 
* passed CRivVarBindList
@param vbList -- the VarBindList to initialize from.
@exception none.
*/
public CRivRecord(CRivVarBindList vbList) {
   this();
   int rc = rrInitFromVarList(vbList);
   if (rc != 1) {
       CRivException err = new CRivException(rc, "CRivRecord(CRivVarBindList vbList)");
       err.rePrintErrorMessage(false);
   }
   }
/** <b>CRivRecord(CRivRecord recToCopy)</b><br>
* Overloaded c'tor. Creates a CRivRecord and copies over 
* all varbinds from the one passed into the new record's CRivVarBindList
@param  recToCopy -- the Record to copy the contents from
@exception none.
*/
public CRivRecord(CRivRecord recToCopy) {
   this();
   // init from an existing record
   // (iterate the varbindlist)

   CRivVarBind vbToCopy;
   CRivVarBind copyVb;

   for (Enumeration enumerator = recToCopy.getRRElements();
            enumerator.hasMoreElements();) {
      vbToCopy = (CRivVarBind) enumerator.nextElement();

      // NOTE:  add copies of values, not same references!
      copyVb = new CRivVarBind(vbToCopy);

      int rc = rrAddValue(copyVb);
      if (rc != 1) {
          CRivException err = new CRivException(rc, "CRivRecord(CRivRecord recToCopy))");
          err.rePrintErrorMessage(false);
      }
   }
}
/** <b>rrInitFromVarList()</b><br>
* method to init a CRivRecord from a CRivVarBindList
@param vbList -- the VarBindList to initialize from.
@return the last failing return code, or 1 on success.
@exception none thrown.
*/
public int rrInitFromVarList(CRivVarBindList vbList) {

    int i;
    int rc = 1;

    for (i = 0; i < vbList.getRVBLSize(); i++) {
        CRivVarBind vb = vbList.getRVBLElementAt(i);

        int alok = this.rrAddValue(vb);
        if (alok != 1) {
            rc = alok;
        }
    }

    return rc;
}
/** <b>getRRValueOf()</b><br>
* accessor method, retrieve a value from the record
* by name, as a string.
@param name -- the name of the varbind to get the value of.
@exception none thrown.
*/
public CRivAtom getRRValueOf(String name)
{
   return m_Values.getRVBLValue(name);
}
/** <b>getRRValueOf()</b><br>
* accessor method, retrieve a value by its name as a CRivAtom.
@param nameAtom -- the name of the value to retrieve as a CRivAtom.
@exception none.
*/
public CRivAtom getRRValueOf(CRivAtom nameAtom) {    
    return m_Values.getRVBLValue(nameAtom);
}
/** <b>getRRValuePairOf()</b><br>
* accessor method, retrieve a varbind as a value pair from the record
* by name as a string.
@param name -- the name of the value to access.
@exception none.
*/
public CRivVarBind getRRValuePairOf(String name) {
   return m_Values.getRVBLVarBind(name);
}
/** <b>getRRValuePairOf()</b><br>
* accessor method, retrieve a varbind as a value pair from the record
* by name as a CRivAtom.
@param nameAtom -- the name of the value to access as a CRivAtom
@exception none.
*/
public CRivVarBind getRRValuePairOf(CRivAtom nameAtom) {
   return m_Values.getRVBLVarBind(nameAtom);
}
/** <b>getRRElements</b><br>
* return an enumerator for the elements in the VarBindList
@exception none.
*/
public Enumeration getRRElements() {
   return m_Values.getRVBLElements();
}
/** <b>getRRSize</b><br>
* return the size or number of values of intenal varbind list
@exception none.
*/
public int getRRSize() {
   return m_Values.getRVBLSize();
}
/** <b>setRRValueOf()</b><br>
* set the value of a field in the Record, with the
* name given as a string. The record is marked as changed
* when the value list returns a varbind.
@param name -- the name of the value to set.
@param value -- the CRivAtom value to set.
@return the CRivVarBind returned by the value list.
@exception none.
*/
public CRivVarBind setRRValueOf(String name, CRivAtom value) {
    CRivVarBind newVb = m_Values.setRVBLValueOf(new CRivAtom(name), value);
    if (newVb != null) {
        m_Changed = true;
    }
    return newVb;
}
/** <b>setRRValueOf()</b><br>
* set a value in the record, with the name given as a CRivAtom.
@param name -- the CRivAtom that is the name of the value to set.
@param value -- The new, CRivAtom value to use.
@return the CRivVarBind returned by the value list.
@exception none.
*/
public CRivVarBind setRRValueOf(CRivAtom name, CRivAtom value) {
    CRivVarBind newVb =  m_Values.setRVBLValueOf(name, value);
    if (newVb != null) {
        m_Changed = true;
    }
    return newVb;
}
/** <b>rrAddValue</b><br>
* Add a value to the record. Returns an error code
* if the varbind is already in the record.
@param vb -- the value to add to the record.
@exception none thrown.
@return return code or success.
*/
public int rrAddValue(CRivVarBind vb) {
    int index = m_Values.getRVBLIndexOf(vb);
    if (index < 0) {
        m_Values.rvblAdd(vb);
        m_Changed = true;
        return 1;
    }
    else {
        return CRivException.DUPLICATE_KEY_INSERT;
    }
}
/** <b>rrAddValue</b><br>
* Add a value to the record. Returns an error code
* if the varbind is already in the record.
@param nm -- the CRivAtom that is the name of the value to add.
@param val -- the CRivAtom that is the value to add to the record.
@exception none thrown.
@return return code or success.
 */
public int rrAddValue(CRivAtom nm, CRivAtom val) {
    CRivVarBind newVb = new CRivVarBind(nm,val);
    return rrAddValue(newVb);
}
/** <b>rrRemoveValue</b><br>
* Remove a value from the record. Returns null
* if the value with the given name is not found in the 
* record.
@param name -- the name of the value (as a string)
@exception none thrown.
*/
public CRivVarBind rrRemoveValue(String name) {
    CRivVarBind retVb = getRRValuePairOf(name);
    if (retVb != null) {
        m_Values.rvblRemove(retVb);
        m_Changed = true;
    }
    return retVb;
}
/** <b>rrRemoveValue</b><br>
* Remove a value from the record. Returns null
* if the value with the given name is not found in the 
* record.
@param nameAtom -- the name of the value (as a CRivAtom)
@exception none.
*/
public CRivVarBind rrRemoveValue(CRivAtom nameAtom) {
    CRivVarBind retVb = getRRValuePairOf(nameAtom);
    if (retVb != null) {
        m_Values.rvblRemove(retVb);
        m_Changed = true;
    }
    return retVb;
}
/** <b>rrDecode()</b><br>
Initialize the CRivRecord from a ROMP packet.
 I.e. this method decodes the data elements of this object.
 <p>NOTE: there is only one, internal data element.
@param pktBytes -- the ROMP packet bytes
@return -- a return code.
@see CRivException
*/
public int rrDecode(byte[] pktBytes) {

    CRivVarBind vb;
    int doneOK = 1;

    m_Values.rvblRemoveAllElements();

    m_RompPacket = pktBytes;

    // Extract the attributes from the packet.
    CRivROMPer protStack = new CRivROMPer(pktBytes, true);

    do {
        vb = protStack.getRRNextAttrVal();

        if (vb != null)
            m_Values.rvblAdd(vb);

    } while (vb != null);

    return doneOK;
}
/** <b>rrEncode()</b><br>
Encode the CRivRecord into a ROM-p packet.
 I.e. this method encodes the data elements of this object.
 <p>NOTE: there is only one, internal data element.
@return -- the ROM-p packet as a byte pointer
@see CRivException
*/
public byte[] rrEncode() {

    // Check for current encode.

    if (!m_Changed  && m_RompPacket != null) {
        return m_RompPacket;    // return current data.
    }

    CRivROMPer protStack = new CRivROMPer();    // start with empty packet.
    CRivVarBind vb;

    int size = m_Values.getRVBLSize();
    for (int i = 0; i < size; i++) {
        vb = m_Values.getRVBLElementAt(i);

        int rc = protStack.rrAddAttrVal(vb);           // encode vars here

        if (rc != 1) {
            CRivException err = new CRivException(rc, "Error encoding varbind in CRivROMPer.rrEncode()");
            throw err;
        }
    }

    byte[] rompPack = protStack.getRRPacket();

// Return the packet created by the ROMPer.

    m_RompPacket = null;
    if (rompPack != null) {
        m_RompPacket = new byte[rompPack.length];
        for (int i = 0; i < rompPack.length; i++) {
            m_RompPacket[i] = rompPack[i];    // copy into our buffer
        }
    }

    m_Changed = false;
    return m_RompPacket;

}
/** <b>equals()</b><br>
* Compares two records. If ->m_Values are equivalent,
* returns true.
@param obj -- CRivRecord* to compare against.
@exception none thrown.
*/
@Override
public boolean equals (Object obj) {

    boolean areSame = true;

    if (obj == null || !(obj instanceof CRivRecord)) {
        return false;
    }

    CRivRecord rhsRec = (CRivRecord)obj;

    // Test some simple things first...

    int size = getRRSize();
    if (size != rhsRec.getRRSize())
        return false;

    // Compare varbind values individually.

    CRivVarBind lhsVb = null, rhsVb = null;
    CRivAtom lhsNm = null;
    for (int i = 0; i < size; i++) {

        lhsVb = m_Values.getRVBLElementAt(i);
        lhsNm = lhsVb.getRVBName();

        rhsVb = rhsRec.getRRValuePairOf(lhsNm);

        areSame = lhsVb.equals(rhsVb); // recursion here.

        if (!areSame)
            return areSame;
    }

    return areSame;
}
/** <b>synchronized toString()</b><br>
* returns a printable representation of the record,
* one name=value pair per line.
@return String - string representation of the record.
@exception none.
*/
@Override
public synchronized String toString() {

    StringBuffer retStr = new StringBuffer("{\n");
    CRivVarBind vb = null;

    int size = getRRSize();
    for (int i = 0; i < size; i++) {

        vb = m_Values.getRVBLElementAt(i);

        retStr.append("\t" + vb.getRVBName() + "=");

        retStr.append("\t\t" + rrPrintVal(vb.getRVBValue(), "\t\t"));

        retStr.append(";\n");
    }

    retStr.append("}\n");

    return retStr.toString();
}

// Helper method to print a ROMP string.
public String rrPrintVal(CRivAtom val, String pad) 
{

    String retStr = new String();

    switch (val.getRAType()) {
    case CRivAtom.RA_NULL:     // null value
        retStr += "<null>";
        
        break;

    case CRivAtom.RA_LONG:     // long long
    case CRivAtom.RA_INT:     // integer
    case CRivAtom.RA_FLOAT:     // float
        retStr += val.toString();

        break;

    case CRivAtom.RA_STRING:     // string
        retStr += "'" + val.toString() + "'";

        break;

    case CRivAtom.RA_BYTE_ARRAY:     // Byte array
        retStr += "<Opaque Data>";

        break;

    case CRivAtom.RA_LIST:     // Vector 

        retStr += val.toString();

        break;

    case CRivAtom.RA_OBJECT:     // Nested Object

        CRivVarBindList list = val.getRAObject();

        int size = list.getRVBLSize();
        retStr += "{\n";
        for (int i = 0; i < size; i++) {
            CRivVarBind vb = list.getRVBLElementAt(i);

            retStr += pad + vb.getRVBName().toString() + "=";

            String newpad = pad + "\t";
            retStr += rrPrintVal(vb.getRVBValue(), newpad);

            retStr += ";\n";
        }

        retStr += pad + "}";

        break;
    }

    return retStr;
}
}
