/*
 * Struts form bean that exposes the settings of two CtrlServiceBean objects, the discovery service
 * and a helper service, as flat get and set properties, mostly by delegation. Log file names are
 * the exception. A bare file name is stored with the default log directory in front of it, and a
 * stored path under that directory is shown again as its last path part only, so the two
 * directions round-trip. Both service beans must be non-null before any property accessor except
 * toString is used.
 */
package com.velvedex.precision.disco.bean;

import com.velvedex.precision.common.PrecisionConstants;
import com.velvedex.precision.common.bean.CtrlServiceBean;
import com.velvedex.precision.disco.da.lib.DiscoConstants;

import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.struts.action.ActionForm;

/**
 * Bean class to encapsulate logic for the discovery services page.
 *
 **/
public class DiscoServicesBean extends ActionForm implements DiscoConstants, PrecisionConstants
{
  // 'Constants' //
  public static final String PRECISION_LOGFILE_LOCATION = "$NCHOME/log/precision/";
  /**
   * Prefix that marks a stored log path as lying in the default location, which the log-file
   * getters shorten for display.
   */
  public static final String NCHOME = "$NCHOME";


  // 'Attributes' //
  private CtrlServiceBean  m_Disco    = null;
  /**
   * Both references are used directly, so the service beans are changed in place.
   */
  private CtrlServiceBean  m_HelpServ = null;


  public DiscoServicesBean(CtrlServiceBean disco, CtrlServiceBean helpServ)
  {
    m_Disco    = disco;
    m_HelpServ = helpServ;
  }


  /*-----------------------------------------------------------------*/
  public CtrlServiceBean getDisco ()     { return m_Disco;    }
  public void setDisco    (CtrlServiceBean value) { m_Disco    = value; }

  public CtrlServiceBean getHelpServ()   { return m_HelpServ; }
  public void setHelpServ (CtrlServiceBean value) { m_HelpServ = value; }


  public String getDiscoLogFile()
  {
    // For example, "$NCHOME/log/precision/disco.log" yields "disco.log", while
    // "/var/log/disco.log" is returned whole. StringTokenizer skips empty tokens, so a trailing
    // '/' yields the part before it.
    String logFile = m_Disco.getLogFile();

    if (!logFile.startsWith(NCHOME))
      return logFile;

    StringTokenizer strTkn = new StringTokenizer(logFile, "/");

    while (strTkn.hasMoreTokens())
      logFile = strTkn.nextToken();

    return logFile;
  }

  public void setDiscoLogFile (String newValue)
  {
    // The blank check trims, but a non-blank value is stored untrimmed below.
    if (newValue == null || newValue.trim().equals(""))
    {
      m_Disco.setLogFile("");

      return;
    }

    char[] chars = newValue.toCharArray();

    for (int i = 0; i < chars.length; i++)
    {
      char c = chars[i];

      // Any '/' anywhere makes the value count as a path and be stored as given, so "logs/a.log"
      // gets no prefix.
      if (c == '/')
      {
        m_Disco.setLogFile(newValue);

        return;
      }
    }

    // A bare name such as "disco.log" becomes "$NCHOME/log/precision/disco.log".
    m_Disco.setLogFile(PRECISION_LOGFILE_LOCATION + newValue);
  }



  /**
   * Values pass through with no range check here.
   */
  public void setDiscoRetryCount(int newValue)
  {
    m_Disco.setRetryCount(newValue);
  }
  public int getDiscoRetryCount()
  {
    return m_Disco.getRetryCount();
  }



  public void setDiscoLatency(int newValue)
  {
    m_Disco.setLatency(newValue);
  }
  public int getDiscoLatency()
  {
    return m_Disco.getLatency();
  }



  public void setDiscoDebug(int newValue)
  {
    m_Disco.setDebug(newValue);
  }
  public int getDiscoDebug()
  {
    return m_Disco.getDebug();
  }



  public void   setDiscoMessageLevel(String newValue)
  {
    m_Disco.setMessageLevel(newValue);
  }
  public String getDiscoMessageLevel()
  {
    return m_Disco.getMessageLevel();
  }




  public void setHelpServLogFile(String newValue)
  {
    // Same rules as setDiscoLogFile, applied to the helper service.
    if (newValue == null || newValue.trim().equals(""))
    {
      m_HelpServ.setLogFile("");

      return;
    }

    char[] chars = newValue.toCharArray();

    for (int i = 0; i < chars.length; i++)
    {
      char c = chars[i];

      if (c == '/')
      {
        m_HelpServ.setLogFile(newValue);

        return;
      }
    }

    m_HelpServ.setLogFile(PRECISION_LOGFILE_LOCATION + newValue);
  }
  public String getHelpServLogFile()
  {
    // Same shortening as getDiscoLogFile, applied to the helper service.
    String logFile = m_HelpServ.getLogFile();

    if (!logFile.startsWith(NCHOME))
      return logFile;

    StringTokenizer strTkn = new StringTokenizer(logFile, "/");

    while (strTkn.hasMoreTokens())
      logFile = strTkn.nextToken();

    return logFile;
  }



  public void setHelpServRetryCount(int newValue)
  {
    m_HelpServ.setRetryCount(newValue);
  }
  public int getHelpServRetryCount()
  {
    return m_HelpServ.getRetryCount();
  }



  public void setHelpServLatency(int newValue)
  {
    m_HelpServ.setLatency(newValue);
  }
  public int getHelpServLatency()
  {
    return m_HelpServ.getLatency();
  }



  public void setHelpServDebug(int newValue)
  {
    m_HelpServ.setDebug(newValue);
  }
  public int getHelpServDebug()
  {
    return m_HelpServ.getDebug();
  }



  public void   setHelpServMessageLevel(String newValue)
  {
    m_HelpServ.setMessageLevel(newValue);
  }
  public String getHelpServMessageLevel()
  {
    return m_HelpServ.getMessageLevel();
  }


  public Vector getMessageLevels()
  {
    // A new Vector on each call, so a caller may change it without affecting others; the order
    // runs from most to least severe.
    Vector retVal = new Vector(5);

    retVal.add("fatal");
    retVal.add("error");
    retVal.add("warn");
    retVal.add("info");
    retVal.add("debug");

    return retVal;
  }



  /*-----------------------------------------------------------------*/

  public String toString()
  {
    StringBuffer buff = new StringBuffer("DiscoServicesBean: ");

    // The only method here that guards against a null service bean.
    if (m_HelpServ != null)
      buff.append(m_HelpServ.toString());

    if (m_Disco != null)
      buff.append(" " + m_Disco.toString());

    return buff.toString();
  }

}
