package com.velvedex.precision.disco.bean;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.common.Utils;

import java.sql.ResultSet;
import java.util.Hashtable;

public class DiscoTempDataBean
{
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
        setElapsedTimeForCurrentDiscovery(data, domain);
      }
    }
  }



  /**
   *
   * Populate data structure.
   *
   **/
  public synchronized void setElapsedTimeForCurrentDiscovery(ResultSet data, String domain)
  {
    Hashtable domainData = new Hashtable();

    try
    {
      if (data != null)
      {

        domainData.put("m_Phase1TmpTime", new Integer(data.getInt("m_Phase1TmpTime")));
        domainData.put("m_Phase2TmpTime", new Integer(data.getInt("m_Phase2TmpTime")));
        domainData.put("m_Phase3TmpTime", new Integer(data.getInt("m_Phase3TmpTime")));
        domainData.put("m_ProcPhaseTmpTime", new Integer(data.getInt("m_ProcPhaseTmpTime")));

        m_Data.put(domain, domainData);
      }
    }
    catch (Exception exc)
    {
      LogMaster.logger(this.getClass()).info(
              "DiscoTempDataBean:setElapsedTimeForCurrentDiscovery()-->Exception occured" +
              " while retrieving current data for domain " + domain);
      exc.printStackTrace();
    }
  }



  public String getElapsedTimeForPhase1(String domain, int currentPhase, long currentTime)
  {
    return getElapsedTimeForPhase(1, domain, currentPhase, currentTime);
  }

  public String getElapsedTimeForPhase2(String domain, int currentPhase, long currentTime)
  {
    return getElapsedTimeForPhase(2, domain, currentPhase, currentTime);
  }

  public String getElapsedTimeForPhase3(String domain, int currentPhase, long currentTime)
  {
    return getElapsedTimeForPhase(3, domain, currentPhase, currentTime);
  }

  public String getElapsedTimeForPhase4(String domain, int currentPhase, long currentTime)
  {
    return getElapsedTimeForPhase(-1, domain, currentPhase, currentTime);
  }

  public String getElapsedTimeForPhase(int phase, String domain, int currentPhase, long currentTime)
  {
    // Will have different calculations based on current discovery phase and completion status.
    // Must account for -1 case, which signifies that discovery is complete.

    // Case 1: 	Currently in phase "specified in call" only.  			Elapsed time = current time - start time
    // Case 2: 	Currently in phase < "specified in call" phase.			Elapsed time = ""
    // Case 3: 	Currently in phase > "specified in call" phase.  		Elapsed time = elapsed time from temp data
    // Case 4: 	Currently not in disco	(currentPhase == -1) 			Elapsed time = elapsed time from temp data

    Hashtable data = (Hashtable) m_Data.get(domain);
    long startTime = 0;
    long endTime = 0;

    // If the requested phase has not been reached yet, return immediately.
    if (currentPhase != -1)
      if (phase == -1 || phase > currentPhase)
        return "";

    // No elapsed time info is available for this domain.
    if (data == null)
      return "";

    // Get elapsed time info from hashtable of elapsed time info.
    switch (phase)
    {
      case -1:
        startTime = ((Integer) data.get("m_ProcPhaseTmpTime")).longValue();
        endTime = currentTime;

        break;
      case 1:
        startTime = ((Integer) data.get("m_Phase1TmpTime")).longValue();
        endTime = ((Integer) data.get("m_Phase2TmpTime")).longValue();

        break;
      case 2:
        startTime = ((Integer) data.get("m_Phase2TmpTime")).longValue();
        endTime = ((Integer) data.get("m_Phase3TmpTime")).longValue();

        break;
      case 3:
        startTime = ((Integer) data.get("m_Phase3TmpTime")).longValue();
        endTime = ((Integer) data.get("m_ProcPhaseTmpTime")).longValue();

        break;
    }

    // Compute elapsed time from call parameters.
    String retVal = null;
    String endTimeFormatted = null;


    // Account for case 1.
    if (currentPhase == phase)
    {
      // Compute elapsed time for current phase.
      endTimeFormatted = Utils.getElapsedTime(startTime, currentTime, ':');
      retVal = endTimeFormatted;
    }

    // Account for case 2.
    else if (currentPhase != -1 && currentPhase <= phase)
    {
      return "";
    }

    // Account for case 3 and case 4.
    else
      retVal = Utils.getElapsedTime(startTime, endTime, ':');

    return retVal;

  } // getElapsedTimeForPhase


} // DiscoTempDataBean
