/*
 * Presents the rows returned by an O/QL query as a scrollable, updatable JDBC result set. Each row
 * is wrapped in an inner OQLRecord that keeps the fetched CRivRecord untouched and lays a separate
 * record of edited values over it, so reads see edits first and an edit can be dropped by
 * discarding that layer. Getters turn a column index into a name through the metadata, read one
 * atom and set m_WasNull; updaters turn a Java value into an atom, check its type against the
 * metadata and store it in the current row or the insert row. Edits, inserts, deletes and swaps
 * mark the set dirty and register it with the connection once. commit then builds one O/QL script
 * of per-row statements, or a full delete and reinsert, runs it through a new statement and
 * requeries to reset all local state.
 */
package com.velvedex.precision.jdbcoql;

import com.velvedex.precision.jdbcoql.jdbcstubs.JDBCResultSetStub;
import com.sysavia.riv_web.vertigo.CRivAtom;
import com.sysavia.riv_web.vertigo.CRivRecord;
import com.sysavia.riv_web.vertigo.CRivVarBind;
import com.sysavia.riv_web.vertigo.CRivVarBindList;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/***************************************************************************
* OQLResultSet.java
* JDBC to O/QL Gateway Project
*
* OQLResultSet provides the implementation of a java.sql.ResultSet for the
* JDBC to O/QL gateway.
***************************************************************************/
public class OQLResultSet extends JDBCResultSetStub implements Cloneable
{
    //keeps track of new rows that havent been inserted yet
    private OQLRecord   m_InsertRecord=null;
    /**
     * One-based cursor over m_Records, where 0 means before the first row and size+1 means after
     * the last; every navigation method clamps to one of these two values when it runs off either
     * end.
     */
    private int         m_Pos=0;
    /**
     * Set by each value read that goes through getValueByName, so wasNull reports on the most
     * recent read, whichever column it was.
     */
    private boolean     m_WasNull=false;
    /**
     * Rows in cursor order, each an OQLRecord; set to null by close, and checkClose treats that
     * null as the closed state.
     */
    private Vector      m_Records=new Vector();
    /**
     * Rows taken out by deleteRow, kept only so that commit can write DELETE statements for them;
     * requery replaces it with an empty vector.
     */
    private Vector      m_Deleted=new Vector();
    private OQLConnection m_Connection=null;
    /**
     * The statement that requery runs again to refresh the rows after commit or rollback.
     */
    private OQLStatement  m_Statement=null;
    /**
     * Supplies the column names, atom types, nullability, uniqueness and table name that reads,
     * updates and commit depend on.
     */
    private OQLResultSetMetaData m_MetaData=null;
    /**
     * Guards markDirty so the connection is told about this set only once between requeries.
     */
    private boolean     m_Dirty=false;
    /**
     * Once a swap has happened, commit rewrites the whole table instead of writing per-row
     * statements.
     */
    private boolean     m_Swaps=false;
//..........................................................................
    public OQLResultSet(CRivRecord[] records,
                        OQLConnection connection,
                        OQLStatement statement,
                        OQLResultSetMetaData metaData)
    {
        m_Connection=connection;
        m_Statement=statement;
        m_MetaData=metaData;

        // A null array leaves the set empty, with the metadata exactly as passed in, which may be
        // null.
        if(records!=null)
        {
            //find the most complete record in order to build the meta data
            int mostFields=0;
            CRivRecord mostComplete=null;
            // The final size is known in advance, so the vector is sized once rather than grown
            // while rows are added.
            m_Records.ensureCapacity(records.length);
            for(int n=0; n<records.length; n++)
            {
                // The test is strictly greater, so the first record with the largest size wins
                // ties: sizes 3, 5, 5 pick the second record.
                if(records[n].getRRSize()>mostFields)
                {
                    mostFields=records[n].getRRSize();
                    mostComplete=records[n];
                }
                // Each fetched record becomes an OQLRecord with only an original, so it counts as
                // neither dirty nor inserted.
                m_Records.add(new OQLRecord(records[n]));
            }

            //if the meta data wasnt initialize w/ some information then
            //do it from the most complete record
            if(m_MetaData==null && mostComplete!=null)
                m_MetaData=new OQLResultSetMetaData(mostComplete);
        }
    }
//..........................................................................
    private OQLResultSet(OQLResultSet toCopy)
    {
        // The copy gets its own OQLRecord objects for every live, deleted and insert row, so
        // editing the clone does not change the rows of the source; the connection and metadata
        // are shared, and the statement is rebuilt from the source statement and this copy.
        if(toCopy.m_InsertRecord!=null)
            m_InsertRecord=new OQLRecord(toCopy.m_InsertRecord);
        m_Pos=toCopy.m_Pos;
        m_WasNull=toCopy.m_WasNull;
        m_Connection=toCopy.m_Connection;
        m_Statement=new OQLStatement(toCopy.m_Statement,this);
        m_MetaData=toCopy.m_MetaData;
        m_Dirty=toCopy.m_Dirty;
        m_Swaps=toCopy.m_Swaps;
        Iterator i=toCopy.m_Records.iterator();
        while(i.hasNext())
            m_Records.add(new OQLRecord((OQLRecord)i.next()));
        i=toCopy.m_Deleted.iterator();
        while(i.hasNext())
            m_Deleted.add(new OQLRecord((OQLRecord)i.next()));
    }
//..........................................................................
    public Object clone()
    {
        return new OQLResultSet(this);
    }
//..........................................................................
    public boolean absolute(int row) throws SQLException
    {
        checkClose();
        checkInsert();
        // A negative row counts back from the end: with 5 rows, -1 gives 5, -5 gives 1 and -6
        // gives 0, which is then reported as before the first row; absolute(0) also lands before
        // the first row and returns false.
        if(row<0)m_Pos=m_Records.size()+row+1;
        else m_Pos=row;
        // Out-of-range targets park the cursor on a sentinel rather than leaving it anywhere past
        // the ends.
        if(m_Pos<1)
        {
            m_Pos=0;
            return false;
        }
        if(m_Pos>m_Records.size())
        {
            m_Pos=m_Records.size()+1;
            return false;
        }
        return true;
    }
//..........................................................................
    public boolean relative(int rows) throws SQLException
    {
        checkClose();
        checkInsert();
        // The offset is added and then clamped: at row 2 of 5, relative(10) gives 12, which
        // becomes the after-last position 6 and returns false.
        m_Pos+=rows;
        if(m_Pos<1)
        {
            m_Pos=0;
            return false;
        }
        if(m_Pos>m_Records.size())
        {
            m_Pos=m_Records.size()+1;
            return false;
        }
        return true;
    }
//..........................................................................
    public boolean next() throws SQLException
    {
        checkClose();
        checkInsert();
        // Calling next from the after-last position goes to size+2 and is pulled back to size+1,
        // so repeated calls keep returning false.
        ++m_Pos;
        if(m_Pos>m_Records.size())
        {
            m_Pos=m_Records.size()+1;
            return false;
        }
        return true;
    }
//..........................................................................
    public boolean previous() throws SQLException
    {
        checkInsert();
        // From before the first row this reaches -1 and is reset to 0.
        --m_Pos;
        if(m_Pos<1)
        {
            m_Pos=0;
            return false;
        }
        return true;
    }
//..........................................................................
    public void afterLast() throws SQLException
    {
        checkClose();
        checkInsert();
        m_Pos=m_Records.size()+1;
    }
//..........................................................................
    public void beforeFirst() throws SQLException
    {
        checkInsert();
        m_Pos=0;
    }
//..........................................................................
    public boolean first() throws SQLException
    {
        checkClose();
        checkInsert();
        // The cursor is set to 1 even on an empty set; with no rows, getRecord then fails with "No
        // current row".
        m_Pos=1;
        return m_Records.size()!=0;
    }
//..........................................................................
    public boolean last() throws SQLException
    {
        checkClose();
        checkInsert();
        // On an empty set this puts the cursor at 0, the before-first position.
        m_Pos=m_Records.size();
        return m_Records.size()!=0;
    }
//..........................................................................
    public int getRow() throws SQLException
    {
        checkClose();
        checkInsert();
        // Both sentinel positions are reported as 0, not as their raw cursor values.
        if(m_Pos>=1 && m_Pos<=m_Records.size())return m_Pos;
        else return 0;          
    }
//..........................................................................
    public boolean isBeforeFirst() throws SQLException
    {
        checkInsert();
        return m_Pos==0;
    }
//..........................................................................
    public boolean isAfterLast() throws SQLException
    {
        checkClose();
        checkInsert();
        // On an empty set the after-last position is 1, so one call to next is enough to make this
        // true.
        return m_Pos==m_Records.size()+1;
    }
//..........................................................................
    public boolean isFirst() throws SQLException
    {
        checkInsert();
        return m_Pos==1;
    }
//..........................................................................
    public boolean isLast() throws SQLException
    {
        checkClose();
        checkInsert();
        return m_Pos==m_Records.size();
    }
//..........................................................................
    public int getConcurrency() throws SQLException
    {
        checkClose();
        // Updatability comes from the connection's read-only flag, the same flag that checkWrite
        // tests before any change.
        return (m_Connection.isReadOnly()?
                java.sql.ResultSet.CONCUR_READ_ONLY:
                java.sql.ResultSet.CONCUR_UPDATABLE);
    }
//..........................................................................
    public int findColumn(String columnName) throws SQLException
    {
        checkClose();
        // Name matching follows the metadata's findColumn, not the case-sensitive scan in
        // genericUpdate.
        return m_MetaData.findColumn(columnName);
    }
//..........................................................................
    public java.sql.Statement getStatement()
    {
        return m_Statement;
    }
//..........................................................................
    public String getString(String columnName) throws SQLException
    {
        CRivAtom atom=getValueByName(columnName);
        //cast is not done since its completely invalid for varrays nad vrefs
        if(m_WasNull)return "";
        //6 - vector, 7 - object
        if(atom.getRAType()==CRivAtom.RA_LIST ||
           atom.getRAType()==CRivAtom.RA_OBJECT)
            return atomToObject(atom).toString();
        // Lists and objects are first turned into a Vector or Hashtable by atomToObject, so their
        // text is that collection's toString; every other type uses the atom's own text, and a
        // missing value gives an empty string rather than null.
        return atom.toString();
    }
//..........................................................................
    public String getString(int column) throws SQLException
    {
        // Index getters turn the index into a name through the metadata and reuse the name-based
        // getter, so both paths share the same null handling and m_WasNull update.
        return getString(m_MetaData.getColumnName(column));
    }
//..........................................................................
    public int getInt(String columnName) throws SQLException
    {
        CRivAtom atom=getValueByName(columnName);
        // A missing or NULL value reads as 0, and the caller can tell it apart from a stored 0
        // only by calling wasNull.
        if(m_WasNull)return 0;
        return atom.getRAIntValue();
    }
//..........................................................................
    public int getInt(int column) throws SQLException
    {
        return getInt(m_MetaData.getColumnName(column));
    }
//..........................................................................
    public boolean getBoolean(String columnName) throws SQLException
    {
        CRivAtom atom=getValueByName(columnName);
        if(m_WasNull)return false;
        // Any nonzero int reads as true, which matches updateBoolean storing 1 or 0.
        return atom.getRAIntValue()!=0;
    }
//..........................................................................
    public boolean getBoolean(int column) throws SQLException
    {
        return getBoolean(m_MetaData.getColumnName(column));
    }
//..........................................................................
    public float getFloat(String columnName) throws SQLException
    {
        CRivAtom atom=getValueByName(columnName);
        // A missing or NULL value reads as 0.0, leaving wasNull true.
        if(m_WasNull)return (float)0.0;
        return atom.getRAFloatValue();
    }
//..........................................................................
    public float getFloat(int column) throws SQLException
    {
        return getFloat(m_MetaData.getColumnName(column));
    }
//..........................................................................
    public long getLong(String columnName) throws SQLException
    {
        CRivAtom atom=getValueByName(columnName);
        if(m_WasNull)return 0;
        // A missing or NULL value reads as 0, leaving wasNull true.
        return atom.getRALongValue();
    }
//..........................................................................
    public long getLong(int column) throws SQLException
    {
        return getLong(m_MetaData.getColumnName(column));
    }
//..........................................................................
    public java.sql.Date getDate(String columnName) throws SQLException
    {
        // The value is read as a long count of seconds and scaled to milliseconds, so 86400
        // becomes 86400000 ms; getLong has already set m_WasNull, which is checked before the
        // scaling.
        long seconds=getLong(columnName);
        if(m_WasNull)return null;
        return new java.sql.Date(seconds*1000L);
    }
//..........................................................................
    /**
     * assumes the date is stored as the number of seconds since 1/1/70
     */
    public java.sql.Date getDate(int column) throws SQLException
    {
        long seconds=getLong(column);
        if(m_WasNull)return null;
        return new java.sql.Date(seconds*1000L);
    }
//..........................................................................
    public java.sql.Time getTime(String columnName) throws SQLException
    {
        // Same seconds-to-milliseconds scaling as getDate, so a Time read back keeps only whole
        // seconds.
        long seconds=getLong(columnName);
        if(m_WasNull)return null;
        return new java.sql.Time(seconds*1000L);
    }
//..........................................................................
    public java.sql.Time getTime(int column) throws SQLException
    {
        long seconds=getLong(column);
        if(m_WasNull)return null;
        return new java.sql.Time(seconds*1000L);
    }
//..........................................................................
    public java.sql.Timestamp getTimestamp(String columnName)
        throws SQLException
    {
        // Same scaling as getDate; the fraction of a second is lost when updateTimestamp stores
        // the value.
        long seconds=getLong(columnName);
        if(m_WasNull)return null;
        return new java.sql.Timestamp(seconds*1000L);
    }
//..........................................................................
    public java.sql.Timestamp getTimestamp(int column) throws SQLException
    {
        long seconds=getLong(column);
        if(m_WasNull)return null;
        return new java.sql.Timestamp(seconds*1000L);
    }

//..........................................................................
    public byte[] getBytes(String columnName) throws SQLException
    {
        CRivAtom atom=getValueByName(columnName);
        if(m_WasNull)return null;
        // A missing or NULL value gives null rather than an empty array.
        return atom.getRAByteArray();
    }

//..........................................................................
    public byte[] getBytes(int column) throws SQLException
    {
        return getBytes(m_MetaData.getColumnName(column));
    }

//..........................................................................
    /**
     * returns an Object with the following types according to the underlying
     * atom's type, it returns...
     *    int - Integer
     *    float - Float
     *    long - Long
     *    byte array - Byte[]
     *    vector - Vector of any of the above
     *    record - Hashtable of "name of field", data of above
     * if the data is missing then null is returned
     */
    public Object getObject(String columnName) throws SQLException
    {
        CRivAtom atom=getValueByName(columnName);
        if(m_WasNull)return null;
        // A missing or NULL value gives null before atomToObject is reached.
        return atomToObject(atom);
    }
//..........................................................................
    public Object getObject(int column) throws SQLException
    {
        return getObject(m_MetaData.getColumnName(column));
    }
//..........................................................................
    public boolean wasNull()
    {
        // Reports on the last value read through any getter, not on a particular column.
        return m_WasNull;
    }
//..........................................................................
    public ResultSetMetaData getMetaData()
    {
        return m_MetaData;
    }
//..........................................................................
    public void close()
    {
        // Nulling m_Records is what checkClose tests, so methods that call it fail from here on.
        m_Records=null;
        m_Connection=null;
        m_Statement=null;
        m_MetaData=null;
    }
//..........................................................................
    private void checkClose() throws SQLException
    {
        if(m_Records==null)
            throw new SQLException("ResultSet object has been closed");
    }
//..........................................................................
    private void checkInsert() throws SQLException
    {
        // While the insert row is active, cursor moves and position queries fail until
        // moveToCurrentRow or insertRow clears it.
        if(m_InsertRecord!=null)
            throw new SQLException("Operation not valid on insert row");
    }
//..........................................................................
    private OQLRecord getRecord(boolean insertRowAllowed) throws SQLException
    {
        // When insertRowAllowed is true and an insert row exists, that row is returned in place of
        // the cursor row; reads and updates rely on this to work on the insert row.
        checkClose();
        if(!insertRowAllowed)checkInsert();
        OQLRecord retVal=m_InsertRecord;
        if(retVal==null)
        {
            // Both sentinel positions, and any cursor on an empty set, end here.
            if(m_Pos<1 || m_Pos>m_Records.size())
                throw new SQLException("No current row");
            // The cursor is one-based and the vector zero-based, so row 1 is element 0.
            retVal=(OQLRecord)m_Records.get(m_Pos-1);
        }
        return retVal;
    }
//..........................................................................
    private void checkWrite() throws SQLException
    {
        // Writes are refused only through the connection's read-only flag; it is tested before a
        // value is stored or a new insert row is created.
        if(m_Connection.isReadOnly())
            throw new SQLException("Attempted write on read-only connection");
    }
//..........................................................................
    private Object atomToObject(CRivAtom atom)
    {
        Object retVal;
        //all the atoms covered by the datbase
        switch(atom.getRAType())
        {
            case CRivAtom.RA_INT: //int
                retVal=new Integer(atom.getRAIntValue());
                break;
            case CRivAtom.RA_LONG: //long
                retVal=new Long(atom.getRALongValue());
                break;
            case CRivAtom.RA_FLOAT: //float
                retVal=new Float(atom.getRAFloatValue());
                break;
            case CRivAtom.RA_BYTE_ARRAY: //byte array
                byte[] toCopy=atom.getRAByteArray();
                // Each byte is boxed, giving a Byte[], the array type objectToAtom accepts back in
                // updateObject.
                Byte[] byteArray=new Byte[toCopy.length];
                for(int i=0; i<toCopy.length; i++)
                    byteArray[i]=new Byte(toCopy[i]);
                retVal=byteArray;
                break;
            case CRivAtom.RA_NULL: //null
                retVal=null;
                break;
            case CRivAtom.RA_LIST: //vector
                Vector vector=new Vector();
                Vector list=atom.getRAVector();
                for(int i=0; i<list.size(); i++)
                {
                    CRivAtom value=(CRivAtom)list.elementAt(i);
                    // Null list entries are dropped, so the Vector can be shorter than the source
                    // list: three entries with a null in the middle give two elements.
                    if(value!=null)
                        vector.addElement(atomToObject(value));
                }
                retVal=vector;
                break;
            case CRivAtom.RA_OBJECT: //object
                Hashtable hashtbl=new Hashtable();
                CRivVarBindList obj=atom.getRAObject();
                Enumeration vbEnum=obj.getRVBLElements();
                while(vbEnum.hasMoreElements())
                {
                    CRivVarBind vb=(CRivVarBind)vbEnum.nextElement();
                    if(vb!=null)
                    {
                        CRivAtom name=vb.getRVBName();
                        CRivAtom value=vb.getRVBValue();
                        // Bindings with a null name or value are left out, and each name's text
                        // becomes the Hashtable key.
                        if(name!=null && value!=null)
                            hashtbl.put(name.toString(),atomToObject(value));
                    }
                }
                retVal=hashtbl;
                break;
            default: //strings and any other type
                // Strings and any type not listed above come back as the atom's text.
                retVal=atom.toString();
                break;
        }
        return retVal;
    }
//..........................................................................
    private CRivAtom objectToAtom(Object value) throws SQLException
    {
        CRivAtom retVal=null;
        String className=null;

        // Types are matched by their exact class name, so subclasses are not recognized: a
        // java.util.Stack fails here even though it is a Vector.
        if(value!=null)className=value.getClass().getName();

        // A null value becomes an atom from the no-argument constructor.
        if(className==null)
             retVal=new CRivAtom();
        else if(className.equals("java.lang.Integer"))
            retVal=new CRivAtom(((Integer)value).intValue());
        else if(className.equals("java.lang.Float"))
            retVal=new CRivAtom(((Float)value).floatValue());
        else if(className.equals("java.lang.Long"))
            retVal=new CRivAtom(((Long)value).longValue());
        else if(className.equals("[Ljava.lang.Byte;"))
        {
            // The boxed Byte[] is unboxed back into a primitive byte array, the reverse of
            // atomToObject.
            Byte[] toCopy=(Byte[])value;
            byte[] byteArray=new byte[toCopy.length];
            for(int i=0; i<toCopy.length; i++)
                byteArray[i]=toCopy[i].byteValue();
            retVal=new CRivAtom(byteArray);
        }
        else if(className.equals("java.util.Vector"))
        {
            Vector atomVector=new Vector();
            Enumeration valueEnum=((java.util.Vector)value).elements();
            while(valueEnum.hasMoreElements())
            {
                Object data=valueEnum.nextElement();
                // Elements are converted recursively, so a Vector may hold any supported type,
                // including nested Vectors and Hashtables.
                CRivAtom atomValue=objectToAtom(data);
                atomVector.add(atomValue);
            }
            retVal=new CRivAtom(atomVector);
        }
        else if(className.equals("java.util.Hashtable"))
        {
            Hashtable table=(java.util.Hashtable)value;
            CRivVarBindList vbList=new CRivVarBindList(table.size());
            Enumeration keyEnum=table.keys();
            while(keyEnum.hasMoreElements())
            {
                // Keys are cast to String; any other key type fails with a ClassCastException
                // rather than an SQLException.
                String key=(String)keyEnum.nextElement();
                Object keyValue=table.get(key);
                CRivVarBind vb=new CRivVarBind(key,objectToAtom(keyValue));
                vbList.rvblAddElement(vb);
            }
            retVal=new CRivAtom(vbList);
        }
        else if(className.equals("java.lang.String"))
            retVal=new CRivAtom((String)value);
        else
            throw new SQLException("Type mismatch - "+
                                   className+" not supported in updateObject");
        return retVal;
    }
//..........................................................................
    private CRivAtom getValueByName(String columnName) throws SQLException
    {
        // Passing true to getRecord lets getters read the insert row; the value comes from the
        // edited layer if present, otherwise from the fetched record.
        CRivAtom atom=getRecord(true).getValueOf(columnName);
        //type 8 is the null atom
        if(atom==null||atom.getRAType()==CRivAtom.RA_NULL)
            m_WasNull=true;
        else
            m_WasNull=false;
        // The atom may be null when the column is missing, so callers check m_WasNull before using
        // it.
        return atom;
    }
//..........................................................................
    public void updateString(String columnName,String value)throws SQLException
    {
        // Each typed updater wraps its value in a CRivAtom of the matching type; genericUpdate
        // then rejects it if that type differs from the column's.
        CRivAtom atomValue=new CRivAtom(value);
        genericUpdate(columnName,atomValue);
    }
//..........................................................................
    public void updateString(int column,String value) throws SQLException
    {
        CRivAtom atomValue=new CRivAtom(value);
        genericUpdate(column,atomValue);
    }
//..........................................................................
    public void updateInt(String columnName,int value) throws SQLException
    {
        CRivAtom atomValue=new CRivAtom(value);
        genericUpdate(columnName,atomValue);
    }
//..........................................................................
    public void updateInt(int column,int value) throws SQLException
    {
        CRivAtom atomValue=new CRivAtom(value);
        genericUpdate(column,atomValue);
    }
//..........................................................................
    public void updateBoolean(String columnName, boolean value)
            throws SQLException
    {
        // Booleans are stored as the int 1 or 0, so they pass the type check only on int columns.
        updateInt(columnName, value? 1 : 0);
    }
    //..........................................................................
    public void updateBoolean(int column,boolean value) throws SQLException
    {
        updateInt(column,value?1:0);
    }
//..........................................................................
    public void updateFloat(String columnName,float value) throws SQLException
    {
        CRivAtom atomValue=new CRivAtom(value);
        genericUpdate(columnName,atomValue);
    }
//..........................................................................
    public void updateFloat(int column,float value) throws SQLException
    {
        CRivAtom atomValue=new CRivAtom(value);
        genericUpdate(column,atomValue);
    }
//..........................................................................
    public void updateLong(String columnName,long value) throws SQLException
    {
        CRivAtom atomValue=new CRivAtom(value);
        genericUpdate(columnName,atomValue);
    }
//..........................................................................
    public void updateLong(int column,long value) throws SQLException
    {
        CRivAtom atomValue=new CRivAtom(value);
        genericUpdate(column,atomValue);
    }
//..........................................................................
    public void updateDate(String columnName,java.sql.Date value)
        throws SQLException
    {
        // Dates are stored as whole seconds, and integer division drops the fraction: 1500 ms
        // becomes 1 and -1500 ms becomes -1.
        updateLong(columnName,value.getTime()/1000L);
    }
//..........................................................................
    public void updateDate(int column,java.sql.Date value) throws SQLException
    {
        updateLong(column,value.getTime()/1000L);
    }
//..........................................................................
    public void updateTime(String columnName,Time value) throws SQLException
    {
        updateLong(columnName,value.getTime()/1000L);
    }
//..........................................................................
    public void updateTime(int column,Time value) throws SQLException
    {
        updateLong(column,value.getTime()/1000L);
    }
//..........................................................................
    public void updateTimestamp(String columnName,Timestamp value)
        throws SQLException
    {
        updateLong(columnName,value.getTime()/1000L);
    }
//..........................................................................
    public void updateTimestamp(int column,Timestamp value)
        throws SQLException
    {
        updateLong(column,value.getTime()/1000L);
    }
//..........................................................................
    public void updateBytes(String columnName,byte[] value) throws SQLException
    {
        CRivAtom atomValue=new CRivAtom(value);
        genericUpdate(columnName,atomValue);
    }
//..........................................................................
    public void updateBytes(int column,byte[] value) throws SQLException
    {
        CRivAtom atomValue=new CRivAtom(value);
        genericUpdate(column,atomValue);
    }
//..........................................................................
    public void updateObject(String columnName,Object value)
        throws SQLException
    {
        // objectToAtom runs first, so an unsupported class fails before any type check or write
        // check.
        genericUpdate(columnName,objectToAtom(value));
    }
//..........................................................................
    public void updateObject(int column,Object value) throws SQLException
    {
        genericUpdate(column,objectToAtom(value));
    }
//..........................................................................
    private void genericUpdate(String columnName,
                               CRivAtom value) throws SQLException
    {
        //column names are matched case sensitively
        int column=-1;
        // Columns are scanned from 1 to the column count with a case-sensitive equals, and the
        // first match wins.
        for(int n=1;n<=m_MetaData.getColumnCount();n++)
        {
            if(columnName.equals(m_MetaData.getColumnName(n)))
            {          
                column=n;
                break;
            }
        }
        // An unknown name fails before checkWrite, so a read-only connection reports the bad name
        // first.
        if(column==-1)throw new SQLException("Invalid column name");
        genericUpdate(column,value);
    }
//..........................................................................
    private void genericUpdate(int column,CRivAtom value) throws SQLException
    {
        boolean validated=true;
        String errMsg=null;
        // The write check comes before the type check, so on a read-only connection every update
        // fails the same way.
        checkWrite();
        //verify the data type for the column
        if(value.getRAType()!=m_MetaData.getColumnAtomType(column))
        {
            //error unless we insert into a nullable column a NULL value
            if(value.getRAType()==CRivAtom.RA_NULL)
            {
                // A NULL atom is accepted only when the column is reported as columnNullable;
                // columnNullableUnknown is rejected too.
                if(m_MetaData.isNullable(column)!=ResultSetMetaData.columnNullable)
                {
                    // Any other type difference fails, with no widening: updateLong on an int
                    // column gives "Data type mismatch".
                    validated=false;
                    errMsg="Attempted to set NULL on non nullable column";
                }
            }
            else
            {
                validated=false;
                errMsg="Data type mismatch";
            }
        }

        if(validated)
        {
            //get the record and update the value
            OQLRecord record=getRecord(true);
            // The value goes into the row's edited layer by column name and stays local until
            // commit sends it to the database.
            record.setValueOf(m_MetaData.getColumnName(column),value);
        }
        else throw new SQLException(errMsg);
    }
//..........................................................................
    public void updateRow() throws SQLException
    {
        // Passing false makes this fail on the insert row, which has to be saved with insertRow
        // instead.
        OQLRecord record=getRecord(false);
        checkWrite();
        // An unmodified row leaves the dirty state alone; the edits already sit in the record, so
        // marking the set dirty is all that is left to do.
        if(!record.isDirty())return; //not modified
        markDirty();
    }
//..........................................................................
    public void cancelRowUpdates() throws SQLException
    {
        //rolling back the current row updates works since the updates are
        //local until updateRow is called
        getRecord(false).rollback();
    }
//..........................................................................
    public boolean rowUpdated() throws SQLException
    {
        // The insert row always counts as updated, because a new OQLRecord starts with an empty
        // edited layer.
        return getRecord(true).isDirty();
    }
//..........................................................................
    public void deleteRow() throws SQLException
    {
        // Only the cursor row can be deleted; the insert row is refused.
        OQLRecord record=getRecord(false);
        //mark it for deletion
        record.rollback(); //so its not updated in case it was modified by updateXXX calls
        // Removal shifts later rows down while m_Pos stays the same, so the next row becomes
        // current: deleting row 2 of 4 makes the old row 3 current; deleting the last row leaves
        // the cursor after the last row.
        m_Records.remove(record);
        // OQLRecord does not override equals, so the remove above matches this exact object, and
        // the same object is kept so commit can write its DELETE.
        m_Deleted.add(record);
        markDirty();
    }
//..........................................................................
    public boolean rowDeleted()
    {
        //deleted rows are removed from the result set right away, so this
        //method is not supported
        return false;
    }
//..........................................................................
    public void moveToInsertRow() throws SQLException
    {
        // Repeated calls keep the existing insert row and the values already set on it; the write
        // check runs only when a new one is created.
        if(m_InsertRecord==null)
        {
            checkWrite();
            m_InsertRecord=new OQLRecord();
        }
    }
//..........................................................................
    public void moveToCurrentRow()
    {
        // Any values set on the insert row are thrown away, and the cursor keeps the position it
        // had before.
        m_InsertRecord=null;
    }
//..........................................................................
    public void insertRow() throws SQLException
    {
        // insertRow is valid only after moveToInsertRow.
        if(m_InsertRecord==null)throw new SQLException("No insert row");
        try
        {
            //add the new row and mark the result set as modified
            m_Records.add(m_InsertRecord);
            // The insert row must be cleared before last is called, because last calls checkInsert
            // and would otherwise throw.
            m_InsertRecord=null;
            last(); //move the cursor to the record just added
            // The row now sits in m_Records with no original, so commit writes it as an INSERT.
            markDirty();
        }
        catch(Exception e)
        {
            // Any failure is passed on as an SQLException carrying only the original message.
            throw new SQLException(e.getMessage());
        }
    }
//..........................................................................
    public void commit() throws SQLException
    {
        //find out the fields that have been declared unique in the result set
        Vector uniqueFields=new Vector();
        // The unique columns serve as the row key in the WHERE clause of each UPDATE and DELETE.
        for(int col=1; col<=m_MetaData.getColumnCount(); col++)
            if(m_MetaData.isUnique(col))
                uniqueFields.add(m_MetaData.getColumnName(col));

        // Every statement in the script targets the single table name the metadata reports.
        String tableName=m_MetaData.getTableName(0);
        String commitStr=null;

        //if there isnt any unique fields (or a swap occured) we must delete all rows
        //of the table and built all over again
        if(uniqueFields.size()>0 && !m_Swaps)
        {
            // The script is one string of statements joined by spaces, with the deletes first,
            // then the updates and inserts in row order.
            try
            {
                //now built the update/insert/delete statement
                commitStr="";
                //deleted records first
                for(int del=0; del<m_Deleted.size(); del++)
                {
                    OQLRecord current=(OQLRecord)m_Deleted.get(del);
                    if(!current.isInserted())//newly added rows can be ignored on deletion
                        commitStr+=" "+current.getDeleteStr(tableName,uniqueFields);
                }
                //modified and new records
                for(int n=0; n<m_Records.size(); n++)
                {
                    OQLRecord current=(OQLRecord)m_Records.get(n);
                    if(current.isDirty())//unmodified records are ignored
                        commitStr+=" "+current.getCommitStr(tableName,uniqueFields);
                }
            }
            catch(Exception e) //all cast exceptions covered by SQLException
            {
                throw new SQLException(e.getMessage());
            }
        }
        else
        {
            //delete all the records
            commitStr="DELETE FROM "+tableName+";";
            //add all the records
            for(int n=0; n<m_Records.size(); n++)
            {
                OQLRecord current=(OQLRecord)m_Records.get(n);
                // Every live row is reinserted, unmodified ones too, since the table was emptied
                // first.
                commitStr+=" "+current.getInsertStr(tableName);
            }
        }

        // The script runs on its own statement from the connection, not on the statement that
        // produced these rows.
        Statement commitStatement=m_Connection.createStatement();
        try
        {
            //execute the batch statement
            commitStatement.executeUpdate(commitStr);
        }
        finally
        {
            // The statement is closed even when the update fails; a failure skips the requery, so
            // local edits and the dirty flag stay in place.
            commitStatement.close();
        }

        //requery the result set to unset the dirty flag
        requery();
    }
//..........................................................................
    public void rollback() throws SQLException
    {
        // Local edits, inserts, deletes and swaps are dropped by fetching the rows again, since
        // none of them have been sent yet.
        requery();
    }
//..........................................................................
    private void requery() throws SQLException
    {
        // The statement runs again and its fresh rows are taken over; the metadata of this set is
        // kept.
        OQLResultSet requery=m_Connection.executeQuery(m_Statement);
        m_Records=requery.records();
        // After a requery the cursor goes back before the first row and the insert row is
        // discarded.
        m_Pos=0;
        m_InsertRecord=null;
        m_Deleted=new Vector();
        // Clearing the flags lets the next change register the set with the connection again.
        m_Dirty=false;
        m_Swaps=false;
    }
//..........................................................................
    private void markDirty() throws SQLException
    {
        // The connection is told only on the first change after a requery.
        if(!m_Dirty)
        {
            m_Dirty=true;
            m_Connection.registerDirtyResultSet(this);
        }
    }
//..........................................................................
    //used to steal records if one result sets gets requeried
    private Vector records()
    {
        // Returns the live vector itself, which requery takes over directly.
        return m_Records;
    }
//..........................................................................
    public void swap(int row1,int row2) throws SQLException
    {
        // Rows are one-based, matching the cursor, and the cursor itself does not move.
        if(row1<1 || row1>m_Records.size())
            throw new SQLException("Invalid row specified");
        OQLRecord record1=(OQLRecord)m_Records.get(row1-1);
        if(row2<1 || row2>m_Records.size())
            throw new SQLException("Invalid row specified");
        OQLRecord record2=(OQLRecord)m_Records.get(row2-1);
        // The two rows trade places; swapping a row with itself changes nothing but still sets
        // m_Swaps.
        m_Records.setElementAt(record1,row2-1);
        m_Records.setElementAt(record2,row1-1);
        // Row order cannot be written as per-row updates, so this makes the next commit delete and
        // reinsert the whole table.
        m_Swaps=true;
        markDirty();
    }
    

//..........................................................................
//..........................................................................
//..........................................................................
//..........................................................................
    /***********************************************************************
    * OQLRecord provides helper function to avoid code repetition. Its
    * basically used to fascilitate updating functionality.
    ***********************************************************************/
    private class OQLRecord
    {
        /**
         * The record as fetched; null for a row made through the insert row, which is what
         * isInserted tests.
         */
        private CRivRecord m_Original=null;
        /**
         * Only the fields changed since the fetch; null means the row is unmodified, which is what
         * isDirty tests.
         */
        private CRivRecord m_Modified=null;
//......................................................................
        public OQLRecord(){m_Modified=new CRivRecord();}
        /**
         * A fetched row starts with no edits, so it is neither dirty nor inserted.
         */
        public OQLRecord(CRivRecord record)
        {m_Original=record;}
        /**
         * Each present layer is rebuilt with the CRivRecord copy constructor rather than shared
         * with the source.
         */
        public OQLRecord(OQLRecord toCopy)
        {
            if(toCopy.m_Original!=null)
                m_Original=new CRivRecord(toCopy.m_Original);
            if(toCopy.m_Modified!=null)
                m_Modified=new CRivRecord(toCopy.m_Modified);
        }
//......................................................................
        public CRivAtom getValueOf(String name)
        {
            // The edited layer takes priority over the original; a field in neither gives null.
            CRivAtom retVal=null;
            if(m_Modified!=null)
                retVal=m_Modified.getRRValueOf(name);
            if(retVal==null && m_Original!=null)
                retVal=m_Original.getRRValueOf(name);
            return retVal;
        }
//......................................................................
        public void setValueOf(String name,CRivAtom value)
        {
            // The edited layer is created on the first write, which is what makes the row dirty.
            if(m_Modified==null)m_Modified=new CRivRecord();
            // A null return from setRRValueOf is taken to mean the name is not there yet, so the
            // pair is appended.
            if(m_Modified.setRRValueOf(name,value)==null)
                m_Modified.rrAddValue(new CRivAtom(name),value);
        }
//......................................................................
        public void rollback(){m_Modified=null;}
//......................................................................
        public boolean isDirty(){return m_Modified!=null;}
        /**
         * Insert rows also start dirty, since their edited layer exists from construction.
         */
        public boolean isInserted(){return m_Original==null;}
//......................................................................
        public String getCommitStr(String tableName,Vector uniqueFields)
        {
            // Rows that came from the insert row become INSERTs even on the per-row commit path.
            if(isInserted())return getInsertStr(tableName);
            String retVal="";
            if(!isDirty())return retVal;
            // Only the edited fields appear in SET: edits NAME="x" and AGE=3 on a row with unique
            // ID 7 give UPDATE T SET NAME = "x", AGE = 3 WHERE ID = 7;
            retVal="UPDATE "+tableName+" SET ";

            Enumeration updateEnum=m_Modified.getRRElements();
            CRivAtom atomVal=null;
            CRivVarBind vb=null;
            while(updateEnum.hasMoreElements())
            {
                vb=(CRivVarBind)updateEnum.nextElement();
                retVal+=vb.getRVBName().toString()+" = ";
                retVal+=formatAtom(vb.getRVBValue());
                if(updateEnum.hasMoreElements())retVal+=", ";
            }
            retVal+=getWhereClause(uniqueFields);
            return retVal+";";
        }
//......................................................................
        public String getDeleteStr(String tableName,Vector uniqueFields)
        {
            // The row is matched on the unique columns' values as originally fetched.
            return "DELETE FROM "+tableName+getWhereClause(uniqueFields)+";";
        }
//......................................................................
        public String getInsertStr(String tableName)
        {
            // Edited fields come first, then the original fields they do not override: original
            // A=1, B=2 with B edited to 5 gives INSERT INTO T ( B, A ) VALUES ( 5, 1 );
            String values=" VALUES ( ";
            String retVal="INSERT INTO "+tableName+" ( ";
            String modifiedFields="";
            String modifiedValues="";
            String originalFields="";
            String originalValues="";
            if(m_Modified!=null)
            {
                boolean first=true;
                CRivAtom atomVal=null;
                CRivVarBind vb=null;
                Enumeration insertEnum=m_Modified.getRRElements();
                while(insertEnum.hasMoreElements())
                {
                    vb=(CRivVarBind)insertEnum.nextElement();
                    if(first)first=false;
                    else
                    {
                        modifiedFields+=", ";
                        modifiedValues+=", ";
                    }
                    modifiedFields+=vb.getRVBName().toString();
                    modifiedValues+=formatAtom(vb.getRVBValue());
                }
            }
            if(m_Original!=null)
            {
                boolean first=true;
                CRivAtom atomVal=null;
                CRivVarBind vb=null;
                Enumeration insertEnum=m_Original.getRRElements();
                String field;
                while(insertEnum.hasMoreElements())
                {
                    vb=(CRivVarBind)insertEnum.nextElement();
                    field=vb.getRVBName().toString();
                    //fields already taken from the modified values are skipped
                    if(m_Modified==null || m_Modified.getRRValueOf(field)==null)
                    {
                        if(first)first=false;
                        else
                        {
                            originalFields+=", ";
                            originalValues+=", ";
                        }
                        originalFields+=field;
                        originalValues+=formatAtom(vb.getRVBValue());
                    }
                }
            }
            retVal+=modifiedFields;
            // A separator is added only when both parts are non-empty, so neither list starts or
            // ends with a stray comma.
            if(!modifiedFields.equals("") && !originalFields.equals(""))
                retVal+=", ";
            retVal+=originalFields;

            values+=modifiedValues;
            if(!modifiedValues.equals("") && !originalValues.equals(""))
                values+=", ";
            values+=originalValues;

            return retVal+" )"+values+" );";
        }
//......................................................................
        private String getWhereClause(Vector uniqueFields)
        {
            // Keys come from the original record, so a row whose unique field was edited still
            // matches its stored version; unique fields missing from it are skipped, and the rest
            // are joined with AND.
            String retVal=" WHERE ";
            Enumeration uniqueEnum=uniqueFields.elements();
            while(uniqueEnum.hasMoreElements())
            {
                String field=(String)uniqueEnum.nextElement();
                CRivAtom atomVal=m_Original.getRRValueOf(field);
                if(atomVal!=null)
                {
                    if(!retVal.equals(" WHERE "))retVal+=" AND ";
                    retVal+=field+" = "+formatAtom(atomVal);
                }
            }
            return retVal;
        }
//......................................................................
        private String formatAtom(CRivAtom atom)
        {
            //handle nulls (type 8) and strings (type 2), everything else
            //is written as is; a string's backslashes and double quotes are escaped
            if(atom==null || atom.getRAType()==CRivAtom.RA_NULL)
                return "NULL";
            else if(atom.getRAType()==CRivAtom.RA_STRING)
                return "\""+atom.toString().replace("\\","\\\\").replace("\"","\\\"")+"\"";
            else return atom.toString();
        }
    }
}
