/*
 * An immutable, serializable record of one entity class: id, name, superclass id, class type and
 * manager name. All five are fixed by the only constructor and read back through getters.
 */
package com.velvedex.precision.common.dblayer;

import java.io.Serializable;

public class NcimEntityClass
    implements Serializable
{
    /**
     * The -1 and null defaults are always replaced, because the single constructor assigns every
     * field.
     */
    private int     m_ClassId       = -1;
    private String  m_ClassName     = null;
    private int     m_SuperClassId  = -1;
    private String  m_ClassType     = null;
    private String  m_ManagerName   = null;


    public NcimEntityClass( 
        int classId, 
        String className, 
        int superClassId, 
        String classType,
        String managerName )
    {
        m_ClassId = classId;
        m_ClassName = className;
        m_SuperClassId = superClassId;
        m_ClassType = classType;
        m_ManagerName = managerName;
    }

    public int getClassId()
    {
        return m_ClassId;
    }


    public String getClassName()
    {
        return m_ClassName;
    }


    public int getSuperClassId()
    {
        return m_SuperClassId;
    }


    public String getClassType()
    {
        return m_ClassType;
    }


    public String getManagerName()
    {
        return m_ManagerName;
    }

}
