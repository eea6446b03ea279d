package com.velvedex.precision.disco.bean;

import com.ibm.tivoli.nm.logging.LogMaster;
import com.velvedex.precision.disco.da.DiscoStatusData;
import com.velvedex.precision.disco.da.lib.Utils;

import java.sql.ResultSet;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
This Java Bean maintains the Status information about disco.  Disco status
includes agent status, the current blackout state, discovery mode, etc...
*/
public class DiscoStatusBean extends DiscoBean 
{

	
	/** Keeps track of the current table data.
		Hashtable format:
		key -> value
		agent -> status
	*/ 
	private Hashtable m_Tables = new Hashtable(0);


    public Vector getAgents()
    {

        try
        {  

           	DiscoStatusData data = DiscoStatusData.getInstance();

            ResultSet rs = data.getData(getDomain());
            
            rs.last();            

            return (Vector) rs.getObject("agents");

        }
        catch (Exception exc)
        {
            return null;
        } 

    } // getAgents     



    public String toString()
	{
        
    	StringBuffer discoResult = new StringBuffer();

    	discoResult.append("DiscoStatusBean.toString() => ");
    	discoResult.append("m_DiscoveryMode: " +   getDiscoveryMode() + ", ");
    	discoResult.append("m_Phase: " + getPhase() + ", ");
    	discoResult.append("m_FullDiscovery: " + isFullDiscovery() + ", ");
    	discoResult.append("m_BlackoutState: " + getBlackoutState() + ", ");
        discoResult.append("on domain: " + getDomain());
                     
   		return discoResult.toString();
	
    } // toString




    public Vector getWorkCompleted()
	{
		Vector retVal = new Vector(4);

		try
		{
			
           	DiscoStatusData data = DiscoStatusData.getInstance();

            ResultSet rs = data.getData(getDomain());
            
            rs.last();
           	
           	return (Vector) rs.getObject("m_Progress");
        }
        catch (Exception exc)
        {
			
			LogMaster.logger(getClass()).info(
                                                   "DiscoStatusBean.getWorkCompleted()=>Unable to get work completed info" +
			   								   	   " from broadcast message for domain " + getDomain());

			retVal.add(new Float(0));
			retVal.add(new Float(0));
			retVal.add(new Float(0));
			retVal.add(new Float(0));

			return retVal;

        } 

    } // getWorkCompleted



    /**
    Collect the names of the agents from the latest status data.

    @return Vector of the individual agent names.
    */
    public Vector getAgentNames()
    {
        Vector agentNames  = new Vector();
        Vector agents      = getAgents();

        // Use the Tables data here
        if (agents == null)
            return getAgentNamesFromTables();

        int    size        = agents.size();

        Hashtable currentAgent = null;
        String    agentName    = null;

        for(int i = 0; i < size; i++)
        {
            currentAgent = (Hashtable) agents.get(i);

                    agentName = (String) currentAgent.get("m_Name");

            // Only show if name is not null.
            if (agentName != null)
                agentNames.add(agentName);
        }

        return agentNames;
    }


    /**
    Use the hashtable to get the agent names.

    @return Vector the names of the agents that have prior discovery results.
    */
    protected Vector getAgentNamesFromTables()
    {
        Vector agentNames   = new Vector();

        Enumeration keys    = m_Tables.keys();

        while (keys.hasMoreElements())
            agentNames.add(keys.nextElement());

        return agentNames;
    } // getAgentNamesFromTables




    public void setTables(Object obj)
	{

		m_Tables = new Hashtable(0);

        // Use the Tables data here
        Vector agents = getAgents();
        
        if (agents == null)
        {
            setAgentsTable();

            return;
        }
        
        // Obtain all the info necessary for this table.
        int    size = agents.size();

        Hashtable currentAgent = null;
        Object    agent        = null;
        Object    queue        = null;

        for(int i = 0; i < size; i++)
		{
            currentAgent = (Hashtable) agents.get(i);
            
            agent        = currentAgent.get("m_Name");
            queue        = currentAgent.get("m_AgentQueue");

            m_Tables.put(agent, queue);
        }
    }


	/**
	If we have not yet received info about disco, just populate the table
	with the agent names and let the users know that status information
	is not currently available.
	*/
	protected void setAgentsTable()
	{

    	try
        {  

           	DiscoStatusData data = DiscoStatusData.getInstance();

            ResultSet rs = data.getAgentsData(getDomain());
            
            rs.beforeFirst();            

            Object agent = null;

        	while (rs.next())
        	{
            	agent = rs.getObject("m_Name");            	
            	 
            	m_Tables.put(agent, "Awaiting Status");
            }

        }
        catch (Exception exc)
        {
            return;
        } 

	}



	/**
	Returns the agent names held in the table.
	*/
	public Enumeration getNames()
	{

		return m_Tables.keys();

	}

	public Object getValue(String key)
	{
		return m_Tables.get(key);
	}
    
	/**
	Get the collection of Agent queues.
	*/
	public Collection getAgentQueues()
	{
		return m_Tables.values();
	}



	public int getBlackoutState()
	{            

        try
        {
            
           	DiscoStatusData data = DiscoStatusData.getInstance();

            ResultSet rs = data.getData(getDomain());
            
            rs.last();
           	
           	return rs.getInt(1);
        }
        
        catch (Exception exc)
        {
            return 0;
        } 

	} // getBlackoutState()



	public int getDiscoveryMode()
	{
	
        try
        {
            
           	DiscoStatusData data = DiscoStatusData.getInstance();

            ResultSet rs = data.getData(getDomain());
            
            rs.last();
           	
           	return rs.getInt("m_DiscoveryMode");
        }
        
        catch (Exception exc)
        {
            return -1;
        } 

	
	} // getDiscoveryMode()



    public String getDiscoveryModeName()
    {

        isFullDiscovery();

        if (this.isFullDiscovery())
          return "full_discovery";

        int mode = getDiscoveryMode();

        switch (mode)
        {
            case -1:    
                return "full_discovery";
            case 1: 
                return "partial_discovery";
            default:                       
                return "full_rediscovery";
        }

    } // getDiscoveryModeName




	public int getPending()
	{

        try
        {
            
           	DiscoStatusData data = DiscoStatusData.getInstance();

            ResultSet rs = data.getData(getDomain());
            
            rs.last();
           	
           	return rs.getInt("pending");
        }
        
        catch (Exception exc)
        {
            return 0;
        } 

	}




	public int getPhase()
	{
	
        try
        {
            
           	DiscoStatusData data = DiscoStatusData.getInstance();

            ResultSet rs = data.getData(getDomain());
            
            rs.last();
           	
           	return rs.getInt("m_Phase");
        }
        
        catch (Exception exc)
        {
            return 0;
        } 

	}


    /**
    Returns the current Phase description .
    
    @return String description for the current phase.
    */
    public String getPhaseDescription()
	{   
    	
    	return Utils.getPhaseDescription(getPhase());

    }
    




	public int getProcessing()
	{

        try
        {
            
           	DiscoStatusData data = DiscoStatusData.getInstance();

            ResultSet rs = data.getData(getDomain());
            
            rs.last();
           	
           	return rs.getInt("processing");
        }
        
        catch (Exception exc)
        {
            return 0;
        } 

	}


    /**
    Returns whether latest discovery specified was to be a full discovery or 
    not.

    @return boolean - true if this was a full discovery
    */
    public boolean isFullDiscovery()
    {

        try
        {
            
           	DiscoStatusData data = DiscoStatusData.getInstance();

            ResultSet rs = data.getData(getDomain());
            
            rs.last();
            
           	int fullDisco = rs.getInt("m_FullDiscovery");
           	
           	if (fullDisco != 1) return false;
           	
           	return true; 
           	
        }   
        
        catch (Exception exc)
        {
            return false;
        } 
        

    }         	

    
    public long getDiscoMachineCurrentTime()
    {                             
    	
        try
        {

           	DiscoStatusData data = DiscoStatusData.getInstance();

            ResultSet rs = data.getData(getDomain());
            
            rs.last();
                      		
           	long currentTime = ((Long) rs.getObject("m_CurrentTime")).longValue();
           	
           	return currentTime;           	

        }   
               
        catch (Exception exc)
        {
            LogMaster.logger(this.getClass()).info(
                                            "DiscoStatusBean.getDiscoMachineCurrentTime==> unable to retrieve " +
                                            "current time from disco broadcast message for domain" + getDomain());            
            exc.printStackTrace();
            
            return 0;
        } 
                    

    } // getDiscoMachineCurrentTime()

    
    
    /**
     *  Retrieve phase progress info data from disco broadcast messages.
     *  Return it in a Hashtable. The hashtable has one entry for each phase.
     *  The key's in the hashtable are phase1Progress, phase2Progress, phase3Progress
     *  and phase4Progress.
     *  
     *  @return Hashtable (of progress numbers), or null.
     **/
    public Hashtable getDiscoPhaseProgressInfo()
    {
    	Hashtable progressInfo = null;
    	
    	try
        {
    		 
           	DiscoStatusData data = DiscoStatusData.getInstance();

            ResultSet rs = data.getData(getDomain());
            
            rs.last();
                          		
           	Vector progressData = (Vector) rs.getObject("m_Progress");
           	
           	int i = progressData.size();
           	           	
           	if (i > 0)
           	{
           		progressInfo = new Hashtable();
           		
           		progressInfo.put("phase1Progress", (Double) progressData.get(0));
           		progressInfo.put("phase2Progress", (Double) progressData.get(1));
           		progressInfo.put("phase3Progress", (Double) progressData.get(2));
           		progressInfo.put("phase4Progress", (Double) progressData.get(3));
           	}
           	
           	return progressInfo;           	

        }   
               
        catch (Exception exc)
        {
            return progressInfo;
        }
        
        catch ( Throwable e )
        {
        	return progressInfo;
        }
    	
    } // getDiscoPhaseProgressInfo


    public int getPhaseProgressInfo(int phase)
    {
    	Hashtable progressInfo = getDiscoPhaseProgressInfo();
    	if (progressInfo == null) return 0;
    	double    progress     = 0.0f;    	

        switch (phase)
        {
        	case 1:
        	progress = ((Double) progressInfo.get("phase1Progress")).doubleValue();
        	break;
        	case 2:
        	progress = ((Double) progressInfo.get("phase2Progress")).doubleValue();
        	break;        	
        	case 3:
            progress = ((Double) progressInfo.get("phase3Progress")).doubleValue();
            break;        	        
        	case 4:
        	progress = ((Double) progressInfo.get("phase4Progress")).doubleValue();
        	break;        	        	
        }

    	// Return as a index progress value (from 0 to 100).
        return (int) Math.round(progress * 100); 

    } // getPhaseProgressInfo    
    
    

} // DiscoStatusBean
