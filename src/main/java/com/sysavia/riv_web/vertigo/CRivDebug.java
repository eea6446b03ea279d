package com.sysavia.riv_web.vertigo;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
* An improved version of System.out.println(...).
* 
*/
public class CRivDebug
    {
	/**
	 * A message prints only when its level is above DEBUG_NONE and at or below m_DebugLevel. The
	 * default level prints nothing.
	 */
	public static final int DEBUG_NONE  = 0;
	public static final int DEBUG_FATAL = 1;
	public static final int DEBUG_ERROR = 2;
	public static final int DEBUG_WARN  = 3;
	public static final int DEBUG_INFO  = 4;
	
	private static ArrayList m_PackageScope = new ArrayList();
	private static ArrayList m_ClassScope   = new ArrayList();
	private static HashMap m_LevelString     = new HashMap();
	private static PrintStream m_Stream      = System.err;
	
	private static int m_DebugLevel          = DEBUG_NONE;
	private static int m_LocalTrace          = 3;
	private static boolean m_FQN             = false;
	private static long m_DeltaT             = System.currentTimeMillis();
	private static boolean m_ShouldTrace     = true;
	
	static
	    {
		// Names are padded to 11 characters for aligned output. setRDLevel(String) and
		// getRDLevelString rely on keys running 0 to size-1 with no gaps.
		m_LevelString.put(new Integer(DEBUG_NONE), "DEBUG_NONE ");
		m_LevelString.put(new Integer(DEBUG_FATAL), "DEBUG_FATAL");
		m_LevelString.put(new Integer(DEBUG_ERROR), "DEBUG_ERROR");
		m_LevelString.put(new Integer(DEBUG_WARN), "DEBUG_WARN ");
		m_LevelString.put(new Integer(DEBUG_INFO), "DEBUG_INFO ");
	    }

	public static void rdAddScope(String s)
    // pre: string name of a valid class, or more accurately, the
    //      fully qualified name of a class.
    // post: adds the class to the debug scope so that output
    //       from this class will be spewed in droves.
	    {
		rdPrintln(DEBUG_INFO, "Adding debugging scope: "+s);
		// A trailing "*" marks a package prefix, stored without the star; "com.sysavia.*" is
		// kept as "com.sysavia.". Without a star, the entry must equal the class name exactly.
		if(s.endsWith("*"))
		    m_PackageScope.add(s.substring(0,s.length()-1));
		else
			m_ClassScope.add(s);
	}

	public static void rdRemoveScope(String s)
    // pre: string name of a valid class, or more accurately, the
    //      fully qualified name of a class.
    // post: removes the class to the debug scope if it is in the list.
	    {
		if(s.endsWith("*"))
			m_PackageScope.remove(s.substring(0,s.length()-1));
		else
			m_ClassScope.remove(s);
	}

    /** Sets the debug scope.  A comma-separated list of classes or patterns
    * that match classes should be passed.
    *
    * ex:  CRivAtraelInterface,CRivTreeViewer*,com.sysavia.*
    *
    * All classes in this example would fall in scope.
    **/
	public static boolean setRDScope(String s)
	    {
		try {
			int start = 0;
			int end = 0;
			ArrayList list = new ArrayList(5);
			// Items are not trimmed: "a, b" adds " b". Two adjacent commas add an empty class
			// entry, and a trailing comma adds nothing.
			for(end=0;end<s.length();end++)
				{
				if(s.charAt(end) == ',')
					{
					list.add(s.substring(start,end));
					start = end + 1;
				}
			}
			// the last entry has no trailing comma
			if (start < s.length())
				list.add(s.substring(start));
			for(int i=0;i<list.size();i++)
				rdAddScope((String)list.get(i));
			return true;
			}
		catch(Exception e)
		    {
			return false;
			}
	}
    
	public static boolean isRDInScope(String s)
	    {
		if (m_ClassScope.contains(s))
		    {
			return true;
			}
		// A plain startsWith test. The prefix left by a bare "*" is empty and matches every class.
		for(int i=0;i<m_PackageScope.size();i++)
		    {
			String r =(String) m_PackageScope.get(i);
			if (s.startsWith(r)) return true;
			}
		return false;
		}

    public static boolean isRDInScope(Object obj)
        {
		return isRDInScope(obj.getClass().getName());
		}
    
	public static void setRDFullyQualified(boolean b)
    // pre: b is true or false.
    // post: when true, this class will print the fully qualified method
    //       and class names.
	    {
		m_FQN = b;
	}

	public static boolean ifRDFullyQualified()
    // pre: none
    // post: returns true if the fully qualified class names are to be
    //       printed, otherwise false.
	    {
		return m_FQN;
	}

	private static String getRDDate()
		{
		SimpleDateFormat df = new SimpleDateFormat("ddMMMyyyy-HH:mm:ss.SSS");
		return df.format(new Date());
	}

	public static void setRDLevel(int level)
	    {
		m_DebugLevel = level;
	}

	public static void println(String s)
	    {
		m_Stream.println(s);
	}
    
	public static String getRDScope()
		{
		return m_PackageScope.toString()+","+m_ClassScope.toString();
	}
    
	public static void setRDLevel(String level)
	    {
		// Case-sensitive match on trimmed names. An unknown name sets DEBUG_NONE, which turns
		// output off.
		for (int i = 0; i < m_LevelString.size(); i++)
		    {
			String s = (String) m_LevelString.get(new Integer(i));
			if (s.trim().equals(level.trim()))
			    {
				setRDLevel(i);
				return;
			}
		}
		setRDLevel(DEBUG_NONE);
	}
    
	public static int getRDLevel()
	    {
		return m_DebugLevel;
	}
    
	public static void setRDStream(PrintStream p)
		{
		m_Stream = p;
	}

	public static PrintStream getRDStream()
		{
		return m_Stream;
	}
    
	/**
	 * Prints a fresh exception's trace to text and splits it into lines. Dropping the first three
	 * lines (the exception line, this method, and the rdPrintln or getter frame) leaves the caller
	 * at index 0. Any failure gives an empty list.
	 */
	private static ArrayList getRDStackArray()
	    {
		try
		    {
			ArrayList traceList = new ArrayList();
			RuntimeException e = new RuntimeException();
			StringWriter s = new StringWriter();
			PrintWriter pw = new PrintWriter(s);

			// fill a string buffer with the stack trace from the exception
			e.printStackTrace(pw);

			// all stack elements are terminated by a newline, so parse through
			// the buffer and extract a substring every time we see a newline.
			// Save each non-empty substring into an arraylist.
			StringBuffer b = s.getBuffer();
			int a;
			int j = 0;
			for (int i = 0; i < b.length(); i++)
			    {
				a = (int) b.charAt(i);
				if (a == 10 ||     // \n
					a == 13)   // \r
				    {
					String ss = b.substring(j,i).trim();

					if (!ss.equals(""))
						traceList.add(ss); // not an empty line
					j=i+1;
				}
			}
			// the call stack trace is almost always 3 levels deep from rdPrintln
			for (int i = 0; i < m_LocalTrace; i++)
				traceList.remove(0);	// 0 contains the exception class

			return traceList;
		}
		catch(Exception e)
		    {
			return new ArrayList();
		}
	}
    
	public static String getRDLevelString(int i)
	    {
		if (i >= 0 && i < m_LevelString.size())
			return (String) m_LevelString.get(new Integer(i));
		else
			return new String();
	}
    
	/**
     * this function is used to either turn the recursive trace on or off at
     * program's run-time. This way the same section of code can be used for a
     * lot of different traces.
     */
	public static void setRDTraceEnabled(boolean b)
	    {
		m_ShouldTrace = b;
	}
    
	public static boolean isRDTraceEnabled()
		{
		return m_ShouldTrace;
	}

	public static void rdPrintln(int level,
                                     String s)
    // pre: level - debug level suggested.
    //      s - string to print
    // post:  If the suggested debug level is >= to set level and
    //        the code is instrumented, s will be printed
	    {

		if (level > DEBUG_NONE && level <= m_DebugLevel)
		    {
			m_Stream.println(getRDLevelString(level)+
				"("+
				getRDDate()+
				"): "+s);
		}
	}

	public static void rdPrintln(int level,
		Object obj,
		String s,
		boolean lines,
		int traceDepth)
		{
	    
		if (level > DEBUG_NONE && level <= m_DebugLevel)
		    {
            long ll = System.currentTimeMillis();
			// This prints the first line of the method where the debug
			// was called, limiting the stack trace to traceDepth entries.
			ArrayList stackTrace;
			// With traceDepth below 1, only the header line prints. Otherwise the depth is clipped
			// to the stack size.
			if (traceDepth < 1)
			    {
				stackTrace = getRDStackArray();
				}
                else
				{
                ArrayList l = getRDStackArray();
				if (traceDepth > l.size()) traceDepth = l.size();
                stackTrace = new ArrayList(l.subList(0,traceDepth));
                }
            
			m_Stream.println(getRDLevelString(level)+
				"("+getRDDate()+"):\t"+
                                "["+s+
				", "+getRDClassName(obj)+
				        "." + getRDMethodName(stackTrace)+
				(lines ? ", "+ getRDLineForMethod(stackTrace)+"]" : "]"));


                m_DeltaT = ll;
			// Frame lines print only with a positive traceDepth and tracing enabled.
			if (traceDepth < 1 || !m_ShouldTrace) return;
			for (int i = 0; i < stackTrace.size(); i++)
			    {
                ll = System.currentTimeMillis();
				m_Stream.println(getRDLevelString(level)+
					"("+
					getRDDate()+
					"): "+"\t\t"+(String)stackTrace.get(i));
                    m_DeltaT = ll;
				}

			}
		}

	public static String getRDMethodName()
		{
		ArrayList stackTrace = getRDStackArray();
		return getRDMethodName(stackTrace);
	}

	private static String getRDMethodName(ArrayList stackTrace)
	    {
		// An empty stack list makes get(0) throw.
		String s = (String) stackTrace.get(0);
		// For "at com.x.Foo.bar(Foo.java:12)", neither marker is present, so both indexOf calls
		// give -1. The last dot then belongs to "Foo.java", so the dot before that is used, giving
		// "bar".
		if (s.indexOf("(Native Code)") == s.indexOf("(Compiled Code)"))
			return s.substring(s.lastIndexOf(".", s.lastIndexOf(".") - 1) + 1,
				s.indexOf("("));
		else
			return s.substring(s.lastIndexOf(".") + 1, s.indexOf("("));
	}

	public static int getRDLineForMethod()
	    {
		ArrayList stackTrace = getRDStackArray();
		return getRDLineForMethod(stackTrace);
	}

	private static int getRDLineForMethod(ArrayList stackTrace)
	    {
		String s = (String) stackTrace.get(0);
		int in = s.indexOf(":");
		if (in != -1)
		    {
			// "Foo.java:12" gives 12. A frame with no colon gives -1.
			s = s.substring(s.indexOf(":") + 1, s.indexOf(")"));
			Integer i = new Integer(s);
			return i.intValue();
		}
		else
			return -1;
	}

	public static String getRDClassName(Object obj)
	    {
		if (m_FQN) return obj.getClass().getName();
		else
		    {
			String s = obj.getClass().getName();
			// Keeps the text after the last dot, so nested classes appear as "Outer$Inner".
			return s.substring(s.lastIndexOf(".") + 1, s.length());
		}
	}

	public static void rdPrintClassVariables(int level, Object obj)
	    {
		if (level > DEBUG_NONE && level <= m_DebugLevel)
		    {
			try
			    {
				Class c = obj.getClass();
				Field[] f = c.getDeclaredFields();
				for (int i = 0; i < f.length; i++)
				    {
					// Lists only fields declared by the runtime class, including private ones. Any
					// exception ends the listing without output.
					f[i].setAccessible(true);
					m_Stream.println(getRDClassName(obj)+
						"."+ f[i].getName()+
						" = ("+f[i].getType()+")"+
						f[i].get(obj));
			    }
			}
			catch(Exception e)
			    {

			}
		}
	}

	public void runDebugDemo()
		{
		setRDLevel(DEBUG_FATAL); // set globally
		rdPrintln(DEBUG_ERROR, "\"String\"");
		rdPrintln(DEBUG_FATAL, this, "\"String, Class.Method, no line, no trace\"", false, 0);
		rdPrintln(DEBUG_WARN, this, "\"String, Class.Method,    line, no trace\"", true, 0);
		rdPrintln(DEBUG_INFO, this, "\"String, Class.Method,    line,    trace\"", true, -1);
		rdAddScope("com.sysavia.*");
		rdPrintln(DEBUG_INFO, this, "In Scope... hopefully", true, 0);
	}

	/**
	 * Running the demo sets the global level to DEBUG_FATAL and adds the "com.sysavia.*" scope.
	 * With that level, only the DEBUG_FATAL message in the demo prints.
	 */
	public CRivDebug()
		{
		runDebugDemo();
	}

	public static void main(String[] args)
	    {
		new CRivDebug();
    	}
    }
