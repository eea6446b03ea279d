/*
 * Exposes the advanced discovery settings as bean properties that hold no values of their own:
 * each getter and setter asks getResultSet for a named configuration table and works on that
 * table's first row. Getters move to the first row and read one column. A null result set or any
 * exception becomes a fixed fallback, mostly 0 or false. Numeric setters first drop out-of-range
 * input. Every setter then updates the existing first row, or inserts a row when the table is
 * empty, and prints any exception without rethrowing it. The two request-taking reset overloads
 * clear the check-box flags before a form is applied, while the no-argument reset writes built-in
 * values through the same setters.
 */
package com.velvedex.precision.disco.bean;

import java.sql.ResultSet;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Declares no instance fields, so every property read or write goes to the result set that
 * getResultSet returns for that property's table at the moment of the call.
 */
public class ConfigAdvancedBean extends ConfigBean
{
  /**
   * Written into both m_NetAddress and m_NetMask, and only when an SNMP_ACCESS_PARAM row has to be
   * inserted, so that the new row carries both columns alongside the one setting being saved.
   */
  private final static String GLOBAL_ADDRESS = "0.0.0.0";
  /**
   * Written by reset() and returned by getSnmpStackNextSlowDown when the table cannot be read, so
   * an unreadable table and a freshly reset one report the same value.
   */
  private final static int DEFAULT_GET_NEXT_SLOWDOWN = 20;
  /**
   * Written by reset() and returned by getSnmpStackNextBoundary when the table cannot be read.
   */
  private final static int DEFAULT_NEXT_BOUNDARY = 5000;

  /**
   * Adds nothing to the superclass set-up; settings are looked up on each call rather than loaded
   * here.
   */
  public ConfigAdvancedBean( )
  {
    super();
  } // ConfigAdvancedBean( )

  /**
   * Returns m_NumThreads from the first FILE_FINDER_CONFIG row; a returned 0 may be a stored 0 or
   * a table that could not be read, and callers cannot tell the two apart.
   */
  public int getFileFinderNumThread( )
  {
    ResultSet rsSet = getResultSet("FILE_FINDER_CONFIG");
    try
    {
      // With no result set there is nothing to read, so 0 is returned before any cursor call.
      if (rsSet == null)
        return 0;
      // The boolean from first() is not checked: on an empty table there is no current row, so the
      // getInt below throws SQLException and the catch turns that into 0. On a forward-only result
      // set first() itself throws, with the same outcome.
      rsSet.first();
      return rsSet.getInt("m_NumThreads");
    } // try
    catch (Exception exc)
    {
      // Read failures are dropped silently, whereas the setters print their stack traces.
      return 0;
    } // catch( Exception exc )
  } // getFileFinderNumThread( )

  /**
   * Stores the file finder thread count, creating the row on first use; e.g. -1 returns before the
   * table is fetched, while 0 passes the check and is stored.
   */
  public void setFileFinderNumThread( int numThreads )
  {
    if ( numThreads < 0 )
      return;
    ResultSet rsSet = getResultSet("FILE_FINDER_CONFIG");
    try
    {
      // A null result set turns the whole call into a no-op, matching the getter's fallback for
      // the same case.
      if (rsSet != null)
      {
        // first() returns false only when the table has no rows, so there is nothing to update and
        // a row must be inserted instead.
        if (!rsSet.first() )
        {
          // Values for the new row must be set after moveToInsertRow and before insertRow; columns
          // not set here are given no value by this method.
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_NumThreads", numThreads );
          rsSet.insertRow();
        } // if
        else
        {
          // Only the first row is written; any later rows are neither updated here nor read by the
          // getters.
          rsSet.updateInt("m_NumThreads", numThreads );
          // updateRow is the step that writes the change to the table; without it the updateInt
          // above only changes the current row held in the result set.
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      // The caller gets no signal that the value was not saved; the trace is the only record.
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setFileFinderNumThread( )

  /**
   * Reads m_NumThreads from PING_FINDER_CONFIG, the one table shared by the six ping finder
   * settings: threads, timeout, retries, inter-ping time, broadcast and multicast.
   */
  public int getPingFinderNumThread( )
  {
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_NumThreads");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getPingFinderNumThread( )

  /**
   * Writes the ping finder thread count; on an empty PING_FINDER_CONFIG the inserted row sets only
   * m_NumThreads.
   */
  public void setPingFinderNumThread( int numThreads )
  {
    if ( numThreads < 0 )
      return;
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_NumThreads", numThreads );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_NumThreads", numThreads );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setPingFinderNumThread( )

  /**
   * Returns m_TimeOut exactly as stored; this class applies no unit or scaling.
   */
  public int getPingFinderTimeOut( )
  {
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_TimeOut");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getPingFinderTimeOut( )

  /**
   * Only negative timeouts are rejected, so 0 is accepted and stored like any other value.
   */
  public void setPingFinderTimeOut( int timeout )
  {
    if ( timeout < 0 )
      return;
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_TimeOut", timeout);
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_TimeOut", timeout);
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setPingFinderTimeOut( )

  /**
   * Returns m_NumRetries of the first ping finder row, or 0 when the table is missing or empty.
   */
  public int getPingFinderNumRetries( )
  {
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_NumRetries");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getPingFinderNumRetries( )

  /**
   * Saves the retry count; the row is updated in place, or inserted holding only m_NumRetries when
   * the table is empty.
   */
  public void setPingFinderNumRetries( int numRetries )
  {
    if ( numRetries < 0 )
      return;
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_NumRetries", numRetries );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_NumRetries", numRetries );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setPingFinderNumRetries( )

  /**
   * Reads m_InterPingTime; reset() stores 100 in this column.
   */
  public int getPingFinderInterPing( )
  {
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_InterPingTime");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getPingFinderInterPing( )

  /**
   * Stores the inter-ping time after the same negative check and update-or-insert steps as the
   * other ping setters.
   */
  public void setPingFinderInterPing( int interPing )
  {
    if ( interPing < 0 )
      return;
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_InterPingTime", interPing );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_InterPingTime", interPing );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setPingFinderInterPing( )

  /**
   * Only a stored 1 counts as enabled: a stored 0 or 2, or the 0 fallback for an unreadable table,
   * all give false.
   */
  public boolean isPingFinderBroadcastEnabled( )
  {
    int value = getPingFinderBroadcast();
    if (value == 1)
      return true;
    return false;
  } // isPingFinderBroadcastEnabled( )

  /**
   * Maps true to 1 and false to 0, the two values isPingFinderBroadcastEnabled distinguishes, and
   * stores them through the int setter.
   */
  public void setPingFinderBroadcastEnabled( boolean broadcast )
  {
    if (broadcast)
      setPingFinderBroadcast(1);
    else
      setPingFinderBroadcast(0);
  } // setPingFinderBroadcastEnabled( )

  /**
   * Int form used by the boolean setter and by both reset methods; any value from 0 up is stored,
   * so e.g. 2 is accepted here yet reads back as disabled.
   */
  public void setPingFinderBroadcast( int broadcast )
  {
    if ( broadcast < 0 )
      return;
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_Broadcast", broadcast );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_Broadcast", broadcast );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setPingFinderBroadcast( )

  /**
   * Returns m_Broadcast as stored, without the reduction to true or false done by
   * isPingFinderBroadcastEnabled.
   */
  public int getPingFinderBroadcast( )
  {
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_Broadcast");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getPingFinderBroadcast( )

  /**
   * Same test as for broadcast: true only when m_Multicast holds exactly 1.
   */
  public boolean isPingFinderMulticastEnabled( )
  {
    int value = getPingFinderMulticast();
    if (value == 1)
      return true;
    return false;
  } // isPingFinderMulticastEnabled( )

  /**
   * Converts the flag to 1 or 0 and passes it to setPingFinderMulticast, so the negative check
   * there never rejects it.
   */
  public void setPingFinderMulticastEnabled( boolean multicast )
  {
    if (multicast)
      setPingFinderMulticast(1);
    else
      setPingFinderMulticast(0);
  } // setPingFinderMulticastEnabled( )

  /**
   * Writes m_Multicast for both the boolean setter and reset(); values above 1 pass the check but
   * read as disabled.
   */
  public void setPingFinderMulticast( int multicast )
  {
    if ( multicast < 0 )
      return;
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_Multicast", multicast );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_Multicast", multicast );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setPingFinderMulticast( )

  /**
   * Returns m_Multicast as stored, or 0 when PING_FINDER_CONFIG is missing or empty.
   */
  public int getPingFinderMulticast( )
  {
    ResultSet rsSet = getResultSet("PING_FINDER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_Multicast");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getPingFinderMulticast( )

  /**
   * Reads m_NumThreads from the SNIFFER_FINDER table using the same first-row pattern and 0
   * fallback.
   */
  public int getSnifferFinderNumThread( )
  {
    ResultSet rsSet = getResultSet("SNIFFER_FINDER");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_NumThreads");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getSnifferFinderNumThread( )

  /**
   * Saves the sniffer thread count to SNIFFER_FINDER; reset() stores 1 here.
   */
  public void setSnifferFinderNumThread( int numThreads )
  {
    if ( numThreads < 0 )
      return;
    ResultSet rsSet = getResultSet("SNIFFER_FINDER");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_NumThreads", numThreads );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_NumThreads", numThreads );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setSnifferFinderNumThread( )

  /**
   * Thread count for the TELNET_HELPER_CONFIG table, with 0 for a missing or empty table.
   */
  public int getTelnetHelperNumThread( )
  {
    ResultSet rsSet = getResultSet("TELNET_HELPER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_NumThreads");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getTelnetHelperNumThread( )

  /**
   * Stores the telnet helper thread count, inserting a row with only this column when the table is
   * empty.
   */
  public void setTelnetHelperNumThread( int numThreads )
  {
    if ( numThreads < 0 )
      return;
    ResultSet rsSet = getResultSet("TELNET_HELPER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_NumThreads", numThreads );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_NumThreads", numThreads );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setTelnetHelperNumThread( )

  /**
   * Returns m_TimeOut from TELNET_HELPER_CONFIG; the column name matches the ping, SNMP and DNS
   * tables, but each getter reads its own table.
   */
  public int getTelnetHelperTimeOut( )
  {
    ResultSet rsSet = getResultSet("TELNET_HELPER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_TimeOut");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getTelnetHelperTimeOut( )

  /**
   * Drops negative timeouts, then updates or inserts as in the other helpers.
   */
  public void setTelnetHelperTimeOut( int timeout )
  {
    if ( timeout < 0 )
      return;
    ResultSet rsSet = getResultSet("TELNET_HELPER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_TimeOut", timeout);
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_TimeOut", timeout);
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setTelnetHelperTimeOut( )

  /**
   * Reads m_Retries, a different column name from the m_NumRetries used by the ping and SNMP
   * tables.
   */
  public int getTelnetHelperRetries( )
  {
    ResultSet rsSet = getResultSet("TELNET_HELPER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_Retries");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getTelnetHelperRetries( )

  /**
   * Writes m_Retries in TELNET_HELPER_CONFIG; reset() stores 1.
   */
  public void setTelnetHelperRetries( int retries )
  {
    if ( retries < 0 )
      return;
    ResultSet rsSet = getResultSet("TELNET_HELPER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_Retries", retries );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_Retries", retries );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setTelnetHelperRetries( )

  /**
   * Returns the SNMP helper thread count from SNMP_HELPER_CONFIG, falling back to 0.
   */
  public int getSnmpHelperNumThread( )
  {
    ResultSet rsSet = getResultSet("SNMP_HELPER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_NumThreads");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getSnmpHelperNumThread( )

  /**
   * Stores the SNMP helper thread count; reset() writes 120, well above the other helpers' counts.
   */
  public void setSnmpHelperNumThread( int numThreads )
  {
    if ( numThreads < 0 )
      return;
    ResultSet rsSet = getResultSet("SNMP_HELPER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_NumThreads", numThreads );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_NumThreads", numThreads );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setSnmpHelperNumThread( )

  /**
   * Reads m_TimeOut of the SNMP helper table as a plain int.
   */
  public int getSnmpHelperTimeOut( )
  {
    ResultSet rsSet = getResultSet("SNMP_HELPER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_TimeOut");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getSnmpHelperTimeOut( )

  /**
   * Saves the SNMP helper timeout after the negative check; reset() writes 3000.
   */
  public void setSnmpHelperTimeOut( int timeout )
  {
    if ( timeout < 0 )
      return;
    ResultSet rsSet = getResultSet("SNMP_HELPER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_TimeOut", timeout);
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_TimeOut", timeout);
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setSnmpHelperTimeOut( )

  /**
   * Returns m_NumRetries of SNMP_HELPER_CONFIG, or 0 when it cannot be read.
   */
  public int getSnmpHelperNumRetries( )
  {
    ResultSet rsSet = getResultSet("SNMP_HELPER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_NumRetries");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getSnmpHelperNumRetries( )

  /**
   * Writes the SNMP helper retry count using the update-or-insert steps shared by all numeric
   * setters.
   */
  public void setSnmpHelperNumRetries( int numRetries )
  {
    if ( numRetries < 0 )
      return;
    ResultSet rsSet = getResultSet("SNMP_HELPER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_NumRetries", numRetries );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_NumRetries", numRetries );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setSnmpHelperNumRetries( )

  /**
   * Unlike the helper getters, falls back to a nonzero constant; an empty table reaches the catch
   * through the failed getInt and also yields 20.
   */
  public int getSnmpStackNextSlowDown( )
  {
    ResultSet rsSet = getResultSet("SNMP_ACCESS_PARAM");
    try
    {
      if (rsSet == null)
        return DEFAULT_GET_NEXT_SLOWDOWN;
      rsSet.first();
      return rsSet.getInt("m_GetNextSlowDown");
    } // try
    catch (Exception exc)
    {
      return DEFAULT_GET_NEXT_SLOWDOWN;
    } // catch( Exception exc )
  } // getSnmpStackNextSlowDown( )

  /**
   * Stores m_GetNextSlowDown in SNMP_ACCESS_PARAM, the one table whose inserted row gets columns
   * besides the setting being saved.
   */
  public void setSnmpStackNextSlowDown( int slowDown )
  {
    if ( slowDown < 0 )
      return;
    ResultSet rsSet = getResultSet("SNMP_ACCESS_PARAM");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          // Address and mask are set before insertRow so the inserted row has them; the
          // existing-row branch leaves them untouched.
          rsSet.updateString("m_NetAddress", GLOBAL_ADDRESS );
          rsSet.updateString("m_NetMask", GLOBAL_ADDRESS );
          rsSet.updateInt("m_GetNextSlowDown", slowDown );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_GetNextSlowDown", slowDown );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setSnmpStackNextSlowDown( )

  /**
   * Returns m_GetNextBoundary, or 5000 for a null result set, an empty table or any read error.
   */
  public int getSnmpStackNextBoundary( )
  {
    ResultSet rsSet = getResultSet("SNMP_ACCESS_PARAM");
    try
    {
      if (rsSet == null)
        return DEFAULT_NEXT_BOUNDARY;
      rsSet.first();
      return rsSet.getInt("m_GetNextBoundary");
    } // try
    catch (Exception exc)
    {
      return DEFAULT_NEXT_BOUNDARY;
    } // catch( Exception exc )
  } // getSnmpStackNextBoundary( )

  public void setSnmpStackNextBoundary( int boundary )
  {
    if ( boundary < 0 )
      return;
    ResultSet rsSet = getResultSet("SNMP_ACCESS_PARAM");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          // Same address and mask fill as in setSnmpStackNextSlowDown, so either setter can create
          // the row.
          rsSet.updateString("m_NetAddress", GLOBAL_ADDRESS );
          rsSet.updateString("m_NetMask", GLOBAL_ADDRESS );
          rsSet.updateInt("m_GetNextBoundary", boundary );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_GetNextBoundary", boundary );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setSnmpStackNextBoundary( )

  /**
   * Reads the DNS helper thread count from DNS_HELPER_CONFIG, with 0 as fallback.
   */
  public int getDnsHelperNumThread( )
  {
    ResultSet rsSet = getResultSet("DNS_HELPER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_NumThreads");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getDnsHelperNumThread( )

  /**
   * Stores the DNS helper thread count; reset() writes 10.
   */
  public void setDnsHelperNumThread( int numThreads )
  {
    if ( numThreads < 0 )
      return;
    ResultSet rsSet = getResultSet("DNS_HELPER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_NumThreads", numThreads );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_NumThreads", numThreads );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setDnsHelperNumThread( )

  /**
   * Returns m_TimeOut of the DNS helper table, or 0 when it cannot be read.
   */
  public int getDnsHelperTimeOut( )
  {
    ResultSet rsSet = getResultSet("DNS_HELPER_CONFIG");
    try
    {
      if (rsSet == null)
        return 0;
      rsSet.first();
      return rsSet.getInt("m_TimeOut");
    } // try
    catch (Exception exc)
    {
      return 0;
    } // catch( Exception exc )
  } // getDnsHelperTimeOut( )

  /**
   * Saves the DNS timeout after rejecting negatives.
   */
  public void setDnsHelperTimeOut( int timeout )
  {
    if ( timeout < 0 )
      return;
    ResultSet rsSet = getResultSet("DNS_HELPER_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_TimeOut", timeout);
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_TimeOut", timeout);
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setDnsHelperTimeOut( )

  /**
   * Flags in DISCO_CONFIG are read with getBoolean; false stands for a stored false and for a
   * missing or empty table alike.
   */
  public boolean isWriteTablesToCacheEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_WriteTablesToCache");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isWriteTablesToCacheEnabled( )

  /**
   * Boolean setters skip the input and null checks: a null result set makes rsSet.first() throw
   * NullPointerException, which the catch prints, and nothing is stored.
   */
  public void setWriteTablesToCacheEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      // An empty DISCO_CONFIG receives a new row holding only this flag.
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_WriteTablesToCache", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        // The existing first row is changed in place; other DISCO_CONFIG columns keep their
        // values.
        rsSet.updateBoolean("m_WriteTablesToCache", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setWriteTablesToCacheEnabled( )

  /**
   * Reads m_RebuildLayers; reset() stores true here, while an unreadable table makes this return
   * false.
   */
  public boolean isDiscoveryRebuildLayersEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_RebuildLayers");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isDiscoveryRebuildLayersEnabled( )

  /**
   * Writes m_RebuildLayers with updateBoolean, following the same insert-or-update branch as the
   * other flag setters.
   */
  public void setDiscoveryRebuildLayersEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_RebuildLayers", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_RebuildLayers", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setDiscoveryRebuildLayersEnabled( )

  /**
   * Returns the m_UseIfName flag of the first DISCO_CONFIG row.
   */
  public boolean isUseIfNameEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_UseIfName");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isUseIfNameEnabled( )

  /**
   * Stores m_UseIfName; both reset methods write false.
   */
  public void setUseIfNameEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_UseIfName", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_UseIfName", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setUseIfNameEnabled( )

  /**
   * Reads m_ModelVlans; reset() writes true, but a failed read still gives false.
   */
  public boolean isModelVlanEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_ModelVlans");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isModelVlanEnabled( )

  /**
   * Writes m_ModelVlans in the shared DISCO_CONFIG row.
   */
  public void setModelVlanEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_ModelVlans", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_ModelVlans", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setModelVlanEnabled( )

  /**
   * Returns the m_DiscoProfiling flag, false when DISCO_CONFIG cannot be read.
   */
  public boolean isDiscoProfilingEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_DiscoProfiling");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isDiscoProfilingEnabled( )

  /**
   * Stores m_DiscoProfiling; both reset methods clear it.
   */
  public void setDiscoProfilingEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_DiscoProfiling", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_DiscoProfiling", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setDiscoProfilingEnabled( )

  /**
   * Reads m_UseContext from the first DISCO_CONFIG row.
   */
  public boolean isUseContextEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_UseContext");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isUseContextEnabled( )

  /**
   * Writes m_UseContext, inserting the row if the table is empty.
   */
  public void setUseContextEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_UseContext", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_UseContext", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setUseContextEnabled( )

  /**
   * Reads m_RTBasedVPNs; reset() writes true here.
   */
  public boolean isRtBasedVPNEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_RTBasedVPNs");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isRtBasedVPNEnabled( )

  /**
   * Stores the m_RTBasedVPNs flag.
   */
  public void setRtBasedVPNEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_RTBasedVPNs", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_RTBasedVPNs", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setRtBasedVPNEnabled( )

  /**
   * Returns m_CheckFileFinderReturns, with false for an unreadable table.
   */
  public boolean isCheckFileFinderReturnsEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_CheckFileFinderReturns");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isCheckFileFinderReturnsEnabled( )

  /**
   * Writes m_CheckFileFinderReturns in DISCO_CONFIG.
   */
  public void setCheckFileFinderReturnsEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_CheckFileFinderReturns", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_CheckFileFinderReturns", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setCheckFileFinderReturnsEnabled( )

  /**
   * Reads the m_UseSysName flag.
   */
  public boolean isUseSysNameEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_UseSysName");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isUseSysNameEnabled( )

  /**
   * Stores m_UseSysName; both reset methods write false.
   */
  public void setUseSysNameEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_UseSysName", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_UseSysName", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setUseSysNameEnabled( )

  /**
   * Returns m_InferDumbHubs from the first DISCO_CONFIG row.
   */
  public boolean isInferDumbHubsEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_InferDumbHubs");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isInferDumbHubsEnabled( )

  /**
   * Writes m_InferDumbHubs through the same update-or-insert steps.
   */
  public void setInferDumbHubsEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_InferDumbHubs", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_InferDumbHubs", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setInferDumbHubsEnabled( )

  /**
   * Three-state setting limited to 0..2 by setFeedbackCtrl; a null result set, an empty table or a
   * read error gives 2, the same value reset() writes.
   */
  public int getFeedbackCtrl( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return 2;
      rsSet.first();
      return rsSet.getInt("m_FeedbackCtrl");
    } // try
    catch (Exception exc)
    {
      return 2;
    } // catch( Exception exc )
  } // getFeedbackCtrl( )

  public void setFeedbackCtrl( int value )
  {
    // Only 0, 1 and 2 pass: e.g. 3 or -1 returns before DISCO_CONFIG is fetched, so nothing is
    // written and nothing is printed.
    if ((value < 0) || (value > 2))
      return;
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_FeedbackCtrl", value );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_FeedbackCtrl", value );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setFeedbackCtrl( )

  /**
   * Reads m_RediscoverRelatedDevices; reset() writes true.
   */
  public boolean isRediscoveryRelatedDevicesEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_RediscoverRelatedDevices");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isRediscoveryRelatedDevicesEnabled( )

  /**
   * Stores the m_RediscoverRelatedDevices flag.
   */
  public void setRediscoveryRelatedDevicesEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_RediscoverRelatedDevices", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_RediscoverRelatedDevices", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setRediscoveryRelatedDevicesEnabled( )

  /**
   * Three-state value stored in m_PingVerification, with 2 as the fallback for an unreadable
   * table.
   */
  public int getPingVerification( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return 2;
      rsSet.first();
      return rsSet.getInt("m_PingVerification");
    } // try
    catch (Exception exc)
    {
      return 2;
    } // catch( Exception exc )
  } // getPingVerification( )

  /**
   * Same 0..2 range check as setFeedbackCtrl; e.g. 2 is stored, 5 is ignored.
   */
  public void setPingVerification( int value )
  {
    if ((value < 0) || (value > 2))
      return;
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_PingVerification", value );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_PingVerification", value );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setPingVerification( )

  /**
   * Reads m_AllowVirtual; unlike the other three-state getters, the fallback here is 1, matching
   * the value reset() writes.
   */
  public int getAllowVirtual( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return 1;
      rsSet.first();
      return rsSet.getInt("m_AllowVirtual");
    } // try
    catch (Exception exc)
    {
      return 1;
    } // catch( Exception exc )
  } // getAllowVirtual( )

  /**
   * Accepts 0, 1 or 2 and stores it in m_AllowVirtual; anything else is dropped without a message.
   */
  public void setAllowVirtual( int value )
  {
    if ((value < 0) || (value > 2))
      return;
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet != null)
      {
        if (!rsSet.first() )
        {
          rsSet.moveToInsertRow();
          rsSet.updateInt("m_AllowVirtual", value );
          rsSet.insertRow();
        } // if
        else
        {
          rsSet.updateInt("m_AllowVirtual", value );
          rsSet.updateRow();
        } // else
      } // if
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setAllowVirtual( )

  /**
   * Returns the m_InferCEs flag, false when DISCO_CONFIG cannot be read.
   */
  public boolean isInferCEsEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_InferCEs");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isInferCEsEnabled( )

  /**
   * Writes m_InferCEs in the shared DISCO_CONFIG row.
   */
  public void setInferCEsEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_InferCEs", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_InferCEs", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setInferCEsEnabled( )

  /**
   * The property reads column m_InferPEsUsingBGP, not a column named after the method.
   */
  public boolean isInferPEsEnabled( )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (rsSet == null)
        return false;
      rsSet.first();
      return rsSet.getBoolean("m_InferPEsUsingBGP");
    } // try
    catch (Exception exc)
    {
      return false;
    } // catch( Exception exc )
  } // isInferPEsEnabled( )

  /**
   * Stores m_InferPEsUsingBGP; both reset methods write false.
   */
  public void setInferPEsEnabled( boolean enabled )
  {
    ResultSet rsSet = getResultSet("DISCO_CONFIG");
    try
    {
      if (!rsSet.first() )
      {
        rsSet.moveToInsertRow();
        rsSet.updateBoolean("m_InferPEsUsingBGP", enabled );
        rsSet.insertRow();
      } // if
      else
      {
        rsSet.updateBoolean("m_InferPEsUsingBGP", enabled );
        rsSet.updateRow();
      } // else
    } // try
    catch (Exception exc)
    {
      exc.printStackTrace();
    } // catch( Exception exc )
  } // setInferPEsEnabled( )

  /**
   * The cast to ServletRequest picks the other overload; passing request uncast would resolve back
   * to this method and recurse without end. A null method name also fails the equals test.
   */
  public void reset( ActionMapping mapping, HttpServletRequest request )
  {
    // only the page's form posts the check boxes; any other request leaves the flags as they are
    if ("POST".equals(request.getMethod()))
      this.reset(mapping, (ServletRequest)request);
  } // reset( )

  /**
   * Struts calls reset before filling the bean from a posted form, and a browser sends nothing for
   * an unticked checkbox. Each flag is therefore cleared first, so only the ticked ones are set
   * back to true. Because the setters write through, this also clears the stored values.
   */
  public void reset( ActionMapping mapping, ServletRequest request )
  {
    // Only the fifteen check-box flags are cleared here; thread counts, timeouts, retries and the
    // three 0..2 settings keep their stored values when a form is applied.
    setPingFinderBroadcastEnabled(false);
    setPingFinderMulticastEnabled(false);
    // Each following call writes its own DISCO_CONFIG column and none reads another, so their
    // order has no effect.
    setWriteTablesToCacheEnabled(false);
    setDiscoveryRebuildLayersEnabled(false);
    setUseIfNameEnabled(false);
    setRtBasedVPNEnabled(false);
    setModelVlanEnabled(false);
    setCheckFileFinderReturnsEnabled(false);
    setUseSysNameEnabled(false);
    setInferDumbHubsEnabled(false);
    setRediscoveryRelatedDevicesEnabled(false);
    setInferCEsEnabled(false);
    setInferPEsEnabled(false);
    setDiscoProfilingEnabled(false);
    setUseContextEnabled(false);
  } // reset( )

  /**
   * Writes built-in values for the numeric settings as well as the flags, going through the public
   * setters so every value passes their range checks and update-or-insert steps.
   */
  public void reset( )
  {
    setDnsHelperNumThread(10);
    setDnsHelperTimeOut(DEFAULT_DNS_TIME_OUT);
    setFileFinderNumThread(5);
    // Broadcast and multicast are written as raw 0 through the int setters, which stores the same
    // value the boolean setters would.
    setPingFinderBroadcast(0);
    setPingFinderInterPing(100);
    setPingFinderMulticast(0);
    setPingFinderTimeOut(DEFAULT_PING_FINDER_TIME_OUT);
    setPingFinderNumRetries(1);
    setPingFinderNumThread(10);
    setSnifferFinderNumThread(1);
    setSnmpHelperNumRetries(1);
    setSnmpHelperNumThread(120);
    // These timeouts, 3000 here and 10000 for telnet below, are stored exactly as given; this
    // class applies no unit.
    setSnmpHelperTimeOut(3000);
    setSnmpStackNextBoundary(DEFAULT_NEXT_BOUNDARY);
    setSnmpStackNextSlowDown(DEFAULT_GET_NEXT_SLOWDOWN);
    setTelnetHelperNumThread(10);
    setTelnetHelperRetries(1);
    setTelnetHelperTimeOut(10000);
    // Unlike the form reset, four flags are set true here: model VLANs, rebuild layers, RT-based
    // VPNs and rediscovery of related devices.
    setWriteTablesToCacheEnabled(false);
    setModelVlanEnabled(true);
    setDiscoveryRebuildLayersEnabled(true);
    setUseIfNameEnabled(false);
    setUseSysNameEnabled(false);
    setRtBasedVPNEnabled(true);
    setCheckFileFinderReturnsEnabled(false);
    setInferDumbHubsEnabled(false);
    // The three-state values 2 here and 1 for AllowVirtual lie inside the 0..2 range;
    // setPingVerification is not called, so m_PingVerification keeps its stored value.
    setFeedbackCtrl(2);
    setRediscoveryRelatedDevicesEnabled(true);
    setAllowVirtual(1);
    setInferCEsEnabled(false);
    setInferPEsEnabled(false);
    setDiscoProfilingEnabled(false);
    setUseContextEnabled(false);
  } // reset( )

} // ConfigAdvancedBean
