package com.velvedex.precision.common.bean;

import com.velvedex.precision.common.DomainDAO;

import java.sql.Timestamp;

import org.apache.struts.action.ActionForm;

/**
 * This class represents an OnDemand Path record.
 * 
 * Besides the path data, it holds additional member variables used
 * for caching and controlling mechanisms.
 */
public class OnDemandPathsBean extends ActionForm
{
    
    /**
    * Types of OnDemand paths.
    */
    public static final String PATHTYPE_IP = "IP";
    
    /**
    * Types of OnDemand paths.
    */
    public static final String PATHTYPE_VC = "VC";
   
    /**
    * Types of OnDemand paths.
    */
    public static final String PATHTYPE_TE = "TE";

    /**
    * When we are not yet sure what the trace result is.
    */
    public static final int STATUS_UNKNOWN = 6;

    /**
    * Name of the Path.
    */
    private String m_PathName = "";

    /**
    * ID of the path.
    */
    private int m_Id = -1;

    /**
    * Type of the Path.
    */
    private String m_PathType = PATHTYPE_IP;

    /**
    * Name/IP of the Start device.
    */
    private String m_Start = "";
    
    /**
    * Name/IP of the end device.
    */
    private String m_End = "";

    /**
    * Name/IP of the intermediate device.
    */
    private String m_Via = "";

    /**
    * Result from the trace.
    */
    private String m_TraceResult = "";

    /**
    * Flag to request the result.
    */
    private boolean m_Returnpath = false;

    /**
    * OutofBand verification of the path.
    */
    private boolean m_OutOfBand = false;

    /**
    * Check each hop.
    */
    private boolean m_VerifyEachHop = false;

    /**
    * Flag to determine that the path is verified or not.
    */
    private boolean m_Valid = true;

    /**
    * Status of the trace.
    */
    private int m_Status = STATUS_UNKNOWN;

    /**
    * TimeStamp for the trace.
    */
    private Timestamp m_TimeStamp = null;

    /**
    * Variable to hold information about whether the path
    * has been updated by the trace tool or not.
    */
    private boolean m_UpdatedByTraceTool = false;

    /**
    * The ID of the Entity to which this path refers to.
    */
    private int m_EntityId = -1;

    /**
    * The Name of the Entity to which this path refers to.
    */
    private String m_EntityName = "";

    /**
    * The name of the domain to which the Path refers to. 
    */
    private String m_Domain = "";

    /**
     * The ID of the Domain to which the Path refers to.
     */
    private int m_DomainId = -1;

    /**
     * The DomainBean through which the Path refers to the Domain.
     */
    private DomainBean m_DomainBean = null;

    /**
     * The ID of the view to which the path invocation is
     * initiated from.
     */
    private int m_ViewId = -1;

    /**
     * Raw output from the path tool 
     */
    private String pathToolOutPut = "";

    /**
     * Name of the Path.
     * @return m_PathName Name of the Path
     */
    public String getPathName()
    {
        return m_PathName;
    }

    /**
     * Name of the Path.
     * @param newValue Name of the Path
     */
    public void setPathName(String newValue)
    {
        m_PathName = newValue;
    }

    /**
     * ID of the path.
     * @return m_Id ID of the path.
     */
    public int getId()
    {
        // -1 means no ID has been set. The entity ID, domain manager ID and view ID use the same
        // sentinel.
        return m_Id;
    }

    /**
     * ID of the path.
     * @param newValue ID of the path.
     */
    public void setId(int newValue)
    {
        m_Id = newValue;
    }

    /**
     * Type of the Path.
     * @return m_PathType Type of the Path.
     */
    public String getPathType()
    {
        return m_PathType;
    }

    /**
     * Type of the Path.
     * @param newValue Type of the Path.
     */
    public void setPathType(String newValue)
    {
        // Expected values are PATHTYPE_IP, PATHTYPE_VC or PATHTYPE_TE, with IP as the default, but
        // any string is accepted.
        m_PathType = newValue;
    }

    /**
     * Name/IP of the Start device.
     * @return m_Start Name/IP of the Start device.
     */
    public String getStart()
    {
        return m_Start;
    }

    /**
     * Name/IP of the Start device.
     * @param newValue Name/IP of the Start device.
     */
    public void setStart(String newValue)
    {
        m_Start = newValue;
    }

    /** 
     * Name/IP of the End device.
     * @return m_End Name/IP of the End device.
     */
    public String getEnd()
    {
        return m_End;
    }

    /** 
     * Name/IP of the End device.
     * @param newValue Name/IP of the End device.
     */
    public void setEnd(String newValue)
    {
        m_End = newValue;
    }

    /** 
     * Name/IP of the intermediate device.
     * @return m_Via Name/IP of the intermediate device.
     */
    public String getVia()
    {
        return m_Via;
    }

    /** 
     * Name/IP of the intermediate device.
     * @param newValue Name/IP of the intermediate device.
     */
    public void setVia(String newValue)
    {
        m_Via = newValue;
    }

    /**
     * Result from the trace.
     * @return m_TraceResult Result from the trace.
     */
    public String getTraceResult()
    {
        return m_TraceResult;
    }

    /**
     * Result from the trace.
     * @param newValue Result from the trace.
     */
    public void setTraceResult(String newValue)
    {
        m_TraceResult = newValue;
    }

    /** 
     * Flag to request the result of the trace.
     * @return m_Returnpath
     */
    public boolean getReturnpath()
    {
        // Struts fills this form through its JavaBean accessors, so request parameters must use
        // the names returnpath, outofband, verifyeachhop and validity. Renaming an accessor
        // changes the expected parameter name.
        return m_Returnpath;
    }

    /** 
     * Flag to request the result of the trace.
     * @param newValue
     */
    public void setReturnpath(boolean newValue)
    {
        m_Returnpath = newValue;
    }

    /** 
     * OutofBand verification of the path.
     * @return m_OutOfBand
     */
    public boolean getOutofband()
    {
        return m_OutOfBand;
    }

    /** 
     * OutofBand verification of the path.
     * @param newValue
     */
    public void setOutofband(boolean newValue)
    {
        m_OutOfBand = newValue;
    }

    /** 
     * Check each hop.
     * @return m_VerifyEachHop
     */
    public boolean getVerifyeachhop()
    {
        return m_VerifyEachHop;
    }

    /** 
     * Check each hop.
     * @param newValue
     */
    public void setVerifyeachhop(boolean newValue)
    {
        m_VerifyEachHop = newValue;
    }

    /** 
     * Flag to determine that the path is verified or not.
     * @return m_Valid
     */
    public boolean getValidity()
    {
        return m_Valid;
    }

    /** 
     * Flag to determine that the path is verified or not.
     * @param newValue
     */
    public void setValidity(boolean newValue)
    {
        m_Valid = newValue;
    }

    /** 
     * Status of the trace.
     * @return m_Status
     */
    public int getStatus()
    {
        // Starts at STATUS_UNKNOWN (6) until a status is set.
        return m_Status;
    }

    /** 
     * Status of the trace.
     * @param status
     */
    public void setStatus(int status)
    {
        m_Status = status;
    }

    /**
     * Get the ID of the Entity to which the path refers to.
     * @return The ID of the entity corresponding to the path.
     */
    public int getEntityId()
    {
        return m_EntityId;
    }

    /**
     * Set the ID of the Entity to which the path refers to.
     * @param entityId The ID of the Entity corresponding to the path.
     */
    public void setEntityId(int entityId)
    {
        m_EntityId = entityId;
    }

    /**
     * Get the name of the Entity to which the path refers to.
     * @return entityName The name of the entity corresponding to the path.
     */
    public String getEntityName()
    {
        return m_EntityName;
    }

    /**
     * Set the name of the Entity to which the path refers to.
     * @param entityName The name of the entity corresponding to the path.
     */
    public void setEntityName(String entityName)
    {
        this.m_EntityName = entityName;
    }

    /**
     * Set the Domain to which the Path refers to by its name.
     * @param domain The name of the domain
     */
    public void setDomain(String domain)
    {
        // Only the looked-up DomainBean is kept. The name itself is not stored and m_DomainId is
        // left as it was, so a domain manager ID that is already set still takes precedence in
        // getDomain.
        m_DomainBean =
            DomainDAO.getInstance().getDomainDetailsFromDomain(domain);
    }

    /**
     * Get the name of the Domain to which the Path refers to.
     * Without a domain manager ID or a set domain, the first known domain is used.
     */
    public String getDomain()
    {
        // A set domain manager ID takes precedence. The bean is fetched again on every call and
        // its name is returned.
        if (m_DomainId != -1)
        {
            m_DomainBean =
                DomainDAO.getInstance().getDomainDetailsFromDomainMgrId(
                    m_DomainId);
            return m_DomainBean.getDomain();
        }
        else if (m_DomainBean != null)
        {
            return m_DomainBean.getDomain();
        }
        else
        {
            // Without an ID or a set domain, the first domain in the DAO list is chosen and cached
            // through setDomain, so getDomainMgrId can later derive its ID.
            ListBean domainList = DomainDAO.getInstance().getDomainList();

            if (domainList != null && domainList.size() > 0)
            {
                String domain =
                    ((DomainBean)domainList.firstElement()).getDomain();
                setDomain(domain);
                return domain;
            }
        }
        // Reached only when no ID is set and the domain list is null or empty.
        return null;
    }

    /**
     * Set the domain manager ID.
     * @param domainMgrId
     */
    public void setDomainMgrId(int domainMgrId)
    {
        m_DomainId = domainMgrId;
    }

    /**
     * Get the Domain Manager ID of this path.
     * @return The domain manager ID, or -1 if unknown
     */
    public int getDomainMgrId()
    {
        // Lazily fills the ID from the bean kept by setDomain or getDomain. Once filled, the ID no
        // longer follows later setDomain calls.
        if (m_DomainId == -1 && m_DomainBean != null)
        {
            // must come from within 
            // the setDomain call.
            m_DomainId = m_DomainBean.getDomainMgrId();
        }
        // Still -1 when neither an ID nor a domain bean has been set.
        return m_DomainId;
    }

    /**
     * Sets the timestamp of the last trace.
     */
    public void setLastTrace(Timestamp time)
    {
        // Null until a trace time is set.
        m_TimeStamp = time;
    }

    /**
     * Gets the timestamp of the last trace.
     */
    public Timestamp getLastTrace()
    {
        return m_TimeStamp;
    }

    /**
     * Variable to hold information about whether the path
     * has been updated by the trace tool or not.
     */
    public boolean isUpdatedByTraceTool()
    {
        return m_UpdatedByTraceTool;
    }

    /**
     * Variable to hold information about whether the path
     * has been updated by the trace tool or not.
     * @param updatedByTraceTool
     */
    public void setUpdatedByTraceTool(boolean updatedByTraceTool)
    {
        m_UpdatedByTraceTool = updatedByTraceTool;
    }

    /**
     * Get the ID of the view to which the path invocation 
     * is initiated from.
     * 
     * @return The ID of the view to which the path invocation 
     *              is initiated from.
     */
    public int getViewId()
    {
        return m_ViewId;
    }

    /**
     * Set the ID of the view to which the path invocation 
     * is initiated from.
     * 
     * @param viewId the ID of the view to which the 
     *        path invocation is initiated from.
     */
    public void setViewId(int viewId)
    {
        this.m_ViewId = viewId;
    }

    public String getPathToolOutPut()
    {
        // Starts as an empty string rather than null.
        return pathToolOutPut;
    }

    public void setPathToolOutPut(String pathToolOutPut)
    {
        this.pathToolOutPut = pathToolOutPut;
    }

    /**
    * Returns a multi-line description of the path.
    */
    @Override
    public String toString()
    {
        // Lists only part of the fields. ID, type, status, trace result and timestamp are left
        // out.
        StringBuilder pathString = new StringBuilder("OnDemandPathsBean \n");

        pathString.append("PathName " + m_PathName);
        pathString.append("\n");
        pathString.append("m_Start " + m_Start);
        pathString.append("\n");
        pathString.append("m_End " + m_End);
        pathString.append("\n");
        pathString.append("m_Via " + m_Via);
        pathString.append("\n");
        pathString.append("m_Returnpath " + m_Returnpath);
        pathString.append("\n");
        pathString.append("m_OutOfBand " + m_OutOfBand);
        pathString.append("\n");
        pathString.append("m_VerifyEachHop " + m_VerifyEachHop);
        pathString.append("\n");
        pathString.append("m_Valid " + m_Valid);
        pathString.append("\n");
        pathString.append("m_Domain " + m_Domain);
        pathString.append("\n");

        return pathString.toString();
    }

}
