/*
 * Abstract named extension; subclasses implement reInitialise from an atom and reResolve against
 * another extension, both returning int.
 */
package com.sysavia.riv_web.vertigo;

public abstract class CRivExtension {

    private CRivAtom m_Name;

    public CRivExtension(CRivAtom name) {
	m_Name = name;
    }


    public abstract int reInitialise(CRivAtom atm);

    
    public abstract int reResolve(CRivExtension object);

    public CRivAtom getREName() { return m_Name; }
}
