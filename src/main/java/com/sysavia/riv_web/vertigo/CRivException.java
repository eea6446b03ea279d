/*
 * Unchecked exception that carries one of a contiguous range of negative error codes and looks up
 * its message and severity in a fixed table, indexed by offset from RIV_ERROR_BASE. The
 * constructor maps any code outside the table to UNDEFINED_ERROR before the lookup, so the
 * message, code and severity always come from a real row. The two-argument constructor appends
 * caller text to the table message. The rePrintErrorMessage overloads write either the stack trace
 * or the message to standard error.
 */
package com.sysavia.riv_web.vertigo;

public class CRivException extends RuntimeException {


    /**
     * Each code below is RIV_ERROR_BASE plus its row index in RIV_ERROR_DB, so a new code needs
     * the next offset and a table row at that same position.
     */
    public static final int RIV_ERROR_BASE              = -220567;

    public static final int UNDEFINED_ERROR             = RIV_ERROR_BASE;
    public static final int NULL_POINTER_REF            = RIV_ERROR_BASE + 1;
    public static final int DUPLICATE_OBJECT            = RIV_ERROR_BASE + 2;
    public static final int CORRUPT_OBJECT_STORE        = RIV_ERROR_BASE + 3;
    public static final int CORE_NOT_PRESENT            = RIV_ERROR_BASE + 4;
    public static final int TYPE_MISMATCH               = RIV_ERROR_BASE + 5;
    public static final int KEY_NOT_FOUND               = RIV_ERROR_BASE + 6;
    public static final int DUPLICATE_KEY_INSERT        = RIV_ERROR_BASE + 7;
    public static final int ROOT_EMPTY                  = RIV_ERROR_BASE + 8;
    public static final int NODE_HAS_KIDS               = RIV_ERROR_BASE + 9;
    public static final int NODE_MISSING                = RIV_ERROR_BASE + 10;
    public static final int SUBTREE_EXCEPTION           = RIV_ERROR_BASE + 11;
    public static final int DUPLICATE_PARENT            = RIV_ERROR_BASE + 12;
    public static final int NODE_HAS_ELEMENTAL          = RIV_ERROR_BASE + 13;
    public static final int UNRESOLVED_FAULT_RULE       = RIV_ERROR_BASE + 14;
    public static final int RV_FAILED_TO_SEND           = RIV_ERROR_BASE + 15;
    public static final int RV_INVALID_SESSION          = RIV_ERROR_BASE + 16;
    public static final int RV_LISTENER_TIMEOUT         = RIV_ERROR_BASE + 17;
    public static final int PARSE_FAIL                  = RIV_ERROR_BASE + 18;
    public static final int RV_INVALID_OUTBOUND_TYPE	= RIV_ERROR_BASE + 19;
    public static final int MISSING_FIELD_CRITICAL      = RIV_ERROR_BASE + 20;
    public static final int MISSING_FIELD_WARN          = RIV_ERROR_BASE + 21;
    public static final int RV_INVALID_INBOUND_DATA     = RIV_ERROR_BASE + 22;
    public static final int DATABASE_QUERY_ERROR        = RIV_ERROR_BASE + 23;  

    /**
     * Severity levels stored in each table row and returned by getRESeverity.
     */
    public static final int RIV_OK			= 1;
    public static final int RIV_INFO		= 0;
    public static final int RIV_SICK		= 1;
    public static final int RIV_FATAL		= 2;
    public static final int RIV_EXIT		= 3;

/**
 * Rows are indexed by code minus RIV_ERROR_BASE, so their order must match the offsets of the
 * constants above; the code stored in each row plays no part in the lookup.
 */
private static final RivErrRec RIV_ERROR_DB[] = {
    new RivErrRec(CRivException.UNDEFINED_ERROR, RIV_INFO, "Undefined error code"),
	new RivErrRec(CRivException.NULL_POINTER_REF, RIV_FATAL, "Undefined object (null) invalid operation"),
	new RivErrRec(CRivException.DUPLICATE_OBJECT, RIV_FATAL, "Duplicate Object Upon Insertion"),
	new RivErrRec(CRivException.CORRUPT_OBJECT_STORE, RIV_FATAL, "Core Database is corrupt, probable threat to program execution"),
	new RivErrRec(CRivException.CORE_NOT_PRESENT, RIV_INFO, "Core database missing one or more critical records"),
	new RivErrRec(CRivException.TYPE_MISMATCH,  RIV_SICK,  "Type Mismatch - data not of correct type to perform operation"),
	new RivErrRec(CRivException.KEY_NOT_FOUND, RIV_INFO,  "Search unsuccessful"),
	new RivErrRec(CRivException.DUPLICATE_KEY_INSERT, RIV_SICK,  "Duplicate key insert into hashtable"),
	new RivErrRec(CRivException.ROOT_EMPTY,	RIV_INFO,    "Object Tree is empty"),
	new RivErrRec(CRivException.NODE_HAS_KIDS, RIV_SICK,  "Node has children - cannot kill"),
	new RivErrRec(CRivException.NODE_MISSING, RIV_FATAL, "Missing node ????"),
	new RivErrRec(CRivException.SUBTREE_EXCEPTION, RIV_SICK,  "Unexpected subtree exception"),
	new RivErrRec(CRivException.DUPLICATE_PARENT, RIV_FATAL,  "Tree corruption - duplicate parent"),
	new RivErrRec(CRivException.NODE_HAS_ELEMENTAL, RIV_FATAL,  "Garbled Query"),
	new RivErrRec(CRivException.UNRESOLVED_FAULT_RULE, RIV_SICK,  "Unresolved fault rule reference in active object langauge"),
	new RivErrRec(CRivException.RV_FAILED_TO_SEND, RIV_SICK,  "Failed to send on transport layer"),
	new RivErrRec(CRivException.RV_INVALID_SESSION, RIV_FATAL,  "Network session dead"),
	new RivErrRec(CRivException.RV_LISTENER_TIMEOUT, RIV_SICK, "Time-out for a timed rendezvous listener"),
	new RivErrRec(CRivException.PARSE_FAIL, RIV_SICK,     "Syntax error - parse failure"),
	new RivErrRec(CRivException.RV_INVALID_OUTBOUND_TYPE, RIV_SICK, "Invalid outbound data type"),
	new RivErrRec(CRivException.MISSING_FIELD_CRITICAL, RIV_FATAL, 
		      "Critical field missing from record - record cannot be processed and will be discarded"),
	new RivErrRec(CRivException.MISSING_FIELD_WARN, RIV_SICK, 
		      "Expected field missing from record, some data cannot be processed and will be discarded"),
	new RivErrRec(CRivException.RV_INVALID_INBOUND_DATA, RIV_SICK, "Invalid inbound data"),
	new RivErrRec(CRivException.DATABASE_QUERY_ERROR, RIV_SICK,  "Error received from transport layer due to unsuccessful database operation")
};
/**
 * Highest valid offset: the table has 24 rows, so this is 23 and the last valid code is
 * RIV_ERROR_BASE + 23, DATABASE_QUERY_ERROR.
 */
public static final int RIV_ERROR_MAX = RIV_ERROR_DB.length - 1;

    private int m_ErrorCode;
    private String m_Message;
    
    public CRivException(int errorCode) {
	// Codes outside RIV_ERROR_BASE..RIV_ERROR_BASE + RIV_ERROR_MAX become UNDEFINED_ERROR; for
	// example RIV_ERROR_BASE + 6 maps to row 6, Search unsuccessful, while RIV_ERROR_BASE + 40 or
	// 0 maps to row 0.
	if (errorCode < RIV_ERROR_BASE || errorCode > RIV_ERROR_BASE + RIV_ERROR_MAX) {
	    m_ErrorCode = CRivException.UNDEFINED_ERROR;
	}
	else {
	    m_ErrorCode = errorCode;
	}
	RivErrRec errorRec = RIV_ERROR_DB[m_ErrorCode - RIV_ERROR_BASE];
	m_Message = errorRec.getERString();
    }

    public CRivException(int errorCode, String text) {
	this(errorCode);
	// Result is the table text, a spaced colon, then the caller's text, e.g. Search unsuccessful :
	// id 7.
	m_Message += " : " + text;
    }


    public String getMessage() {
	return m_Message;
    }

    public int getRECode() {
	return m_ErrorCode;
    }

    /**
     * Reads the level from the same row the constructor chose, e.g. TYPE_MISMATCH yields RIV_SICK,
     * which is 1.
     */
    public int getRESeverity() {
	RivErrRec errorRec = RIV_ERROR_DB[m_ErrorCode - RIV_ERROR_BASE];
	return errorRec.getERLevel();
    }

    /**
     * Prints either the stack trace or the message, never both.
     */
    public void rePrintErrorMessage(boolean printStackTrace) {
	if (printStackTrace) {
	    printStackTrace();
	}
	else {
	    System.err.println(m_Message);
	}
    }

    /**
     * The stack trace takes precedence; the message is printed only when no trace is requested and
     * printMessage is true, so passing false twice prints nothing.
     */
    public void rePrintErrorMessage(boolean printMessage, boolean printStackTrace) {
	if (printStackTrace) {
	    printStackTrace();
	}
	else if (printMessage) {
	      System.err.println(m_Message);
	  }
    }
    
    
    /**
     * One table row: the error code, its severity level and its message text.
     */
    public static class RivErrRec {
	private int m_Code;
	private int m_Level;
	private String m_ErrString;

	public RivErrRec(int code, int level, String errorStr)
	{
	    m_Code = code;
	    m_Level = level;
	    m_ErrString = errorStr;
	}
    
	public int getERCode() { return m_Code; }
	public int getERLevel() { return m_Level; }
	public String getERString() { return m_ErrString; }
    }
}
