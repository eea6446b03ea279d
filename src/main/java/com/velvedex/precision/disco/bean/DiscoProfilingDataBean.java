/*
 * Keeps, for each domain, six timing and count values copied from one row of a previous
 * discovery's results, and formats the time spent in each discovery phase. setData or
 * setPreviousDiscoveryResults fills the per-domain table. The getters then read it, so they need
 * an entry for that domain to exist first. Writes are synchronized; reads are not.
 */
package com.velvedex.precision.disco.bean;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.Utils;

import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.logging.Level;

public class DiscoProfilingDataBean
{
  /**
   * Maps each domain to a Hashtable of six Integer values, keyed by the same names as the
   * result-set columns they were read from.
   */
  private Hashtable m_Data = new Hashtable();

  public Hashtable getData(String domain)
  {
    if (domain == null)
    {
      return null;
    }

    return (Hashtable) m_Data.get(domain);
  }

  /**
   * Populate data structure with result set.
   *
   **/
  public synchronized void setData(String domain, ResultSet data)
  {

    if (domain != null)
    {
      if (data == null)
      {
        m_Data.remove(domain);
      }
      else
      {
        // Only the row the cursor is on is read, so the caller must position the ResultSet before
        // this call.
        setPreviousDiscoveryResults(data, domain);
      }
    }
  }

  /**
   *
   * Populate data structure.
   *
   **/
  public synchronized void setPreviousDiscoveryResults(ResultSet rs, String domain)
  {
    // Built apart from m_Data so that a failed column read leaves any earlier entry for the domain
    // untouched.
    Hashtable domainData = new Hashtable();

    try
    {
      if (rs != null)
      {
        domainData.put("m_Phase1StartTime", new Integer(rs.getInt("m_Phase1StartTime")));
        domainData.put("m_Phase2StartTime", new Integer(rs.getInt("m_Phase2StartTime")));
        domainData.put("m_Phase3StartTime", new Integer(rs.getInt("m_Phase3StartTime")));
        domainData.put("m_ProcPhaseStartTime", new Integer(rs.getInt("m_ProcPhaseStartTime")));
        domainData.put("m_CompletionTime", new Integer(rs.getInt("m_CompletionTime")));
        domainData.put("m_NumFinderInserts", new Integer(rs.getInt("m_NumFinderInserts")));

        // Stored only after all six reads succeed, so an entry never holds some of the six keys
        // and not others.
        m_Data.put(domain, domainData);
      }
    }
    catch (Exception exc)
    {
      LogMaster.logger(this.getClass()).log(Level.SEVERE, "HNMOA0001E=Exception occured while retrieving current data for domain {0}: {1}", new Object[] {domain, exc.getMessage()});
      LogMaster.logger(this.getClass()).log(Level.FINE, exc.getMessage(), exc);
    }
  }


  public int getIpAddressesCount(String domain)
  {

    Hashtable data = (Hashtable) m_Data.get(domain);

    // Throws NullPointerException if no data was stored for this domain.
    return ((Integer) data.get("m_NumFinderInserts")).intValue();
  }

  public String getElapsedTimeForPhase1(String domain)
  {
    return getElapsedTimeForPhase(1, domain);
  }

  public String getElapsedTimeForPhase2(String domain)
  {
    return getElapsedTimeForPhase(2, domain);
  }

  public String getElapsedTimeForPhase3(String domain)
  {
    return getElapsedTimeForPhase(3, domain);
  }

  public String getElapsedTimeForPhase4(String domain)
  {
    // Phase 4 is the processing phase, which uses the -1 case below.
    return getElapsedTimeForPhase(-1, domain);
  }

  public String getElapsedTimeForPhase(int phase, String domain)
  {

    // As with getIpAddressesCount, a domain with no stored data throws NullPointerException in any
    // listed case.
    Hashtable data = (Hashtable) m_Data.get(domain);
    long startTime = 0;
    long endTime = 0;

    // Get elapsed time info from hashtable of elapsed time info.
    // Phase -1 is the processing phase up to completion.
    switch (phase)
    {
      case -1:
        startTime = ((Integer) data.get("m_ProcPhaseStartTime")).longValue();
        endTime = ((Integer) data.get("m_CompletionTime")).longValue();

        break;
      case 1:
        startTime = ((Integer) data.get("m_Phase1StartTime")).longValue();
        endTime = ((Integer) data.get("m_Phase2StartTime")).longValue();

        break;
      case 2:
        startTime = ((Integer) data.get("m_Phase2StartTime")).longValue();
        endTime = ((Integer) data.get("m_Phase3StartTime")).longValue();

        break;
      case 3:
        startTime = ((Integer) data.get("m_Phase3StartTime")).longValue();
        endTime = ((Integer) data.get("m_ProcPhaseStartTime")).longValue();

        break;
    }

    // Compute elapsed time for current phase.
    return (Utils.getElapsedTime(startTime, endTime, ':'));

  } // getElapsedTimeForPhase

}
