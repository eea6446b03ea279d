/*
 * Holds one value of several kinds (null, int, long, float, string, byte array, list of atoms, or
 * a binding list of name/value atoms) as an Object paired with an int type code from IRivDataType.
 * Constructors and the setRAValue overloads set that pair together, and the copy constructor,
 * raDeepCopyListAtom and raDeepCopyObjectAtom rebuild nested lists and binding lists by calling
 * each other for nested values. raLex gives an ordering across types, and raEvalRelop turns it
 * into the IRivOper relations, with IN and BETWEEN working over list operands through
 * isRAAtomInVector. equals also goes through raLex. toString and toAOCString render values element
 * by element.
 */
package com.sysavia.riv_web.vertigo;

import java.io.Serializable;
import java.util.Vector;

public class CRivAtom implements IRivDataType, IRivOper, Serializable
{
	/**
	 * Type code that every method switches on to decide how to cast m_Data, so it must always
	 * agree with the class actually stored there.
	 */
	private int m_DataType = RA_NULL;
	/**
	 * Holds an Integer, Long, Float, String, byte[], Vector of CRivAtom or CRivVarBindList to
	 * match m_DataType, and is null for RA_NULL.
	 */
	private Object m_Data;
	
	/**
	 * Gives an RA_NULL atom; the deep-copy code uses it as a placeholder for null list elements.
	 */
	public CRivAtom()
	{
		m_DataType = RA_NULL;
		m_Data = null;
	}
	
	public CRivAtom(int value)
	{
		m_DataType = RA_INT;
		m_Data = new Integer(value);
	}
	
	public CRivAtom(float value)
	{
		m_DataType = RA_FLOAT;
		m_Data = new Float(value);
	}
	
	public CRivAtom(long value)
	{
		m_DataType = RA_LONG;
		m_Data = new Long(value);
	}
	
	/**
	 * A null string gives an RA_NULL atom rather than an RA_STRING holding null, so toString on it
	 * later returns null.
	 */
	public CRivAtom(String value)
	{
		if (value != null)
		{
			m_DataType = RA_STRING;
			m_Data = value;
		}
		else
		{
			m_Data = null;
			m_DataType = RA_NULL;
		}
	}
	
	public CRivAtom(byte[] value)
	{
		if (value != null)
		{
			// The caller's array is stored by reference, so later writes to that array show
			// through this atom.
			m_DataType = RA_BYTE_ARRAY;
			m_Data = value;
		}
		else
		{
			m_Data = null;
			m_DataType = RA_NULL;
		}
	}
	
	public CRivAtom(Vector value)
		throws ClassCastException
	{
		// The type is set before the null check and is overwritten with RA_NULL in the null
		// branch.
		this.m_DataType = RA_LIST;
		
		if (value == null)
		{
			this.m_Data = null;
			this.m_DataType = RA_NULL;
			System.err.println("CRivAtom() : null list passed to constructor");
		}
		else
		{
			// Vector.clone is shallow: the new Vector is separate, but its elements are the same
			// CRivAtom objects as the caller's.
			this.m_Data = value.clone();
		} 
	}
	
	public CRivAtom(CRivVarBindList value)
	{
		this.m_DataType = RA_OBJECT;
		
		if (value == null)
		{
			this.m_Data = null;
			this.m_DataType = RA_NULL;
			System.err.println("CRivAtom() : null list passed to constructor");
		}
		else
		{
			this.m_Data = value.clone();
		}
	}
	
	public CRivAtom(CRivAtom atomToCopy)
		throws ClassCastException
	{
		// A null source gives an RA_NULL atom instead of throwing.
		if (atomToCopy == null)
		{
			this.m_DataType = RA_NULL;
			this.m_Data = null;
			return;
		}
		
		this.m_DataType = atomToCopy.m_DataType;
		
		// Deep copy, type by type; nested lists and objects are copied recursively.
		switch (atomToCopy.m_DataType)
		{
			case RA_NULL :
				break;
			case RA_INT :
				this.m_Data = new Integer(atomToCopy.getRAIntValue());
				break;
			case RA_LONG :
				this.m_Data = new Long(atomToCopy.getRALongValue());
				break;
			case RA_FLOAT :
				this.m_Data = new Float(atomToCopy.getRAFloatValue());
				break;
			case RA_STRING :
				// new String gives a distinct String object holding the same characters.
				this.m_Data = new String(atomToCopy.toString());
				break;
			case RA_BYTE_ARRAY :
			{
				byte[] arrToCopy = atomToCopy.getRAByteArray();
				byte[] newArr = new byte[arrToCopy.length];
				for (int j = 0; j < arrToCopy.length; j++)
				{
					newArr[j] = arrToCopy[j];
				}
				this.m_Data = newArr;
				break;
			}
			case RA_LIST :
			{
				// Repeats the element-by-element body of raDeepCopyListAtom. For [1,[2,3]], 1
				// becomes a fresh int atom and [2,3] is copied by a call to raDeepCopyListAtom.
				Vector vectorToCopy = atomToCopy.getRAVector();
				Vector newVector = new Vector();
				for (int i = 0; i < vectorToCopy.size(); i++)
				{
					Object obj = vectorToCopy.elementAt(i);
					// An element that is not a CRivAtom makes this cast throw ClassCastException,
					// which ends the constructor.
					CRivAtom atom = (CRivAtom)obj;
					CRivAtom newValue = null;
					switch (atom.getRAType())
					{
						case RA_NULL :
							break;
						case RA_INT :
							newValue = new CRivAtom(atom.getRAIntValue());
							break;
						case RA_LONG :
							newValue = new CRivAtom(atom.getRALongValue());
							break;
						case RA_FLOAT :
							newValue = new CRivAtom(atom.getRAFloatValue());
							break;
						case RA_STRING :
							newValue = new CRivAtom(atom.toString());
							break;
						case RA_BYTE_ARRAY :
						{
							byte[] listArrToCopy = atom.getRAByteArray();
							byte[] newListArr = new byte[listArrToCopy.length];
							for (int j = 0; j < listArrToCopy.length; j++)
							{
								newListArr[j] = listArrToCopy[j];
							}
							newValue = new CRivAtom(newListArr);
							break;
						}
						case RA_LIST :	
							newValue = atom.raDeepCopyListAtom();
							break;
						case RA_OBJECT :
							newValue = atom.raDeepCopyObjectAtom();
							break;
					}
					// An RA_NULL element is stored as a new RA_NULL atom.
					newVector.addElement((newValue != null) ? newValue : new CRivAtom());
				}
				this.m_Data = newVector;
				break;
			}	
			case RA_OBJECT:
			{
				// Each binding's name and value are copied separately by type and joined in a new
				// CRivVarBind. An RA_NULL name or value is left as Java null here, not replaced by
				// a new RA_NULL atom as list elements are.
				CRivVarBindList objectToCopy = atomToCopy.getRAObject();
				CRivVarBindList newObject = new CRivVarBindList();
				for (int i = 0; i < objectToCopy.getRVBLSize(); i++)
				{
					CRivVarBind vb = objectToCopy.getRVBLElementAt(i);
					CRivVarBind newVb = null;
					CRivAtom nm = null;
					CRivAtom val = null;
					// The name atom is dereferenced at once, so a binding whose name is null
					// throws NullPointerException here.
					CRivAtom nmToCopy = vb.getRVBName();
					switch (nmToCopy.getRAType())
					{
						case RA_NULL :
							break;
						case RA_INT :
							nm = new CRivAtom(nmToCopy.getRAIntValue());
							break;
						case RA_LONG :
							nm = new CRivAtom(nmToCopy.getRALongValue());
							break;
						case RA_FLOAT :
							nm = new CRivAtom(nmToCopy.getRAFloatValue());
							break;
						case RA_STRING :
						{
							// The string is copied once here and again inside setRAValue(String).
							nm = new CRivAtom();
							String strVal = new String(nmToCopy.toString());
							nm.setRAValue(strVal);
							break;
						}
						case RA_BYTE_ARRAY :
						{
							byte[] nmArrToCopy = nmToCopy.getRAByteArray();
							byte[] newNmArr = new byte[nmArrToCopy.length];
							for (int j= 0; j < nmArrToCopy.length; j++)
							{
								newNmArr[j] = nmArrToCopy[j];
							}
							nm = new CRivAtom(newNmArr);
							break;
						}
						case RA_LIST :	
							nm = nmToCopy.raDeepCopyListAtom();
							break;
						case RA_OBJECT :
							nm = nmToCopy.raDeepCopyObjectAtom();
							break;
					}
					// Same type switch as for the name, applied to the binding's value.
					CRivAtom valToCopy = vb.getRVBValue();
					switch (valToCopy.getRAType())
					{
						case RA_NULL :
							break;
						case RA_INT :
							val = new CRivAtom(valToCopy.getRAIntValue());
							break;
						case RA_LONG :
							val = new CRivAtom(valToCopy.getRALongValue());
							break;
						case RA_FLOAT :
							val = new CRivAtom(valToCopy.getRAFloatValue());
							break;
						case RA_STRING :
						{
							val = new CRivAtom();
							String strVal = new String(valToCopy.toString());
							val.setRAValue(strVal);
							break;
						}
						case RA_BYTE_ARRAY :
						{
							byte[] valArrToCopy = valToCopy.getRAByteArray();
							byte[] newValArr = new byte[valArrToCopy.length];
							for (int j = 0; j < valArrToCopy.length; j++)
							{
								newValArr[j] = valArrToCopy[j];
							}
							val = new CRivAtom(newValArr);
							break;
						}
						case RA_LIST :
							val = valToCopy.raDeepCopyListAtom();
							break;
						case RA_OBJECT :
							val = valToCopy.raDeepCopyObjectAtom();
							break;
					}
					newVb = new CRivVarBind(nm, val);
					newObject.rvblAddElement(newVb);
				}
				this.m_Data = newObject;
				break;
			
			}
		}
	}
	
	/**
	 * Only valid on RA_LIST atoms; anything else throws ClassCastException. Recursion depth
	 * follows the nesting depth of the list.
	 */
	public CRivAtom raDeepCopyListAtom()
		throws ClassCastException
	{
		if (this.m_DataType != RA_LIST)
		{
			throw new ClassCastException();
		}
		
		CRivAtom copyListAtom = new CRivAtom();
		// The type is set directly on the placeholder atom because the Vector constructor would
		// clone the list instead of deep copying it.
		copyListAtom.m_DataType = this.m_DataType;
		
		Vector vectorToCopy = (Vector)this.m_Data;
		Vector newVector = new Vector();
		
		for (int i = 0; i < vectorToCopy.size(); i++)
		{
			Object obj = vectorToCopy.elementAt(i);					
			CRivAtom atom = (CRivAtom)obj;
			CRivAtom newValue = null;
			switch (atom.getRAType())
			{
				case RA_NULL :
					break;
				case RA_INT :
					newValue = new CRivAtom(atom.getRAIntValue());
					break;
				case RA_LONG :
					newValue = new CRivAtom(atom.getRALongValue());
					break;
				case RA_FLOAT :
					newValue = new CRivAtom(atom.getRAFloatValue());
					break;
				case RA_STRING :
				{
					newValue = new CRivAtom();
					String strVal = new String(atom.toString());
					newValue.setRAValue(strVal);
					break;
				}
				case RA_BYTE_ARRAY :
				{
					byte[] arrToCopy = atom.getRAByteArray();
					byte[] newArr = new byte[arrToCopy.length];
					for (int j = 0; j < arrToCopy.length; j++)
					{
						newArr[j] = arrToCopy[j];
					}
					newValue = new CRivAtom(newArr);
					break;
				}
				case RA_LIST :
					newValue = atom.raDeepCopyListAtom();
					break;
				case RA_OBJECT :
					newValue = atom.raDeepCopyObjectAtom();
					break;
			}
			// Null-typed elements become new RA_NULL atoms, so the copy keeps the source's size
			// and element positions.
			newVector.addElement((newValue != null) ? newValue : new CRivAtom());
		}
		
		copyListAtom.m_Data = newVector;				
		
		return copyListAtom;
	}
			
	/**
	 * Only valid on RA_OBJECT atoms; anything else throws ClassCastException. Nested lists and
	 * binding lists in names or values are copied by recursion.
	 */
	public CRivAtom raDeepCopyObjectAtom()
		throws ClassCastException
	{
		if (this.m_DataType != RA_OBJECT)
		{
			throw new ClassCastException();
		}
		
		CRivAtom copyObjectAtom = new CRivAtom();
		copyObjectAtom.m_DataType = this.m_DataType;
		
		CRivVarBindList listToCopy = (CRivVarBindList)this.m_Data;
		CRivVarBindList newVbList = new CRivVarBindList();
		
		for (int i = 0; i < listToCopy.getRVBLSize(); i++)
		{
			CRivVarBind vBindToCopy = listToCopy.getRVBLElementAt(i);
			CRivVarBind newVb = null;
			CRivAtom nm = null;
			CRivAtom val = null;
			CRivAtom nmToCopy = vBindToCopy.getRVBName();
			switch (nmToCopy.getRAType())
			{
				case RA_NULL :
					break;
				case RA_INT :
					nm = new CRivAtom(nmToCopy.getRAIntValue());
					break;
				case RA_LONG :
					nm = new CRivAtom(nmToCopy.getRALongValue());
					break;
				case RA_FLOAT :
					nm = new CRivAtom(nmToCopy.getRAFloatValue());
					break;
				case RA_STRING :
				{
					nm = new CRivAtom();
					String strVal = new String(nmToCopy.toString());
					nm.setRAValue(strVal);
					break;
				}
				case RA_BYTE_ARRAY:
				{
					byte[] arrToCopy = nmToCopy.getRAByteArray();
					byte[] newArr = new byte[arrToCopy.length];
					for (int j = 0; j < arrToCopy.length; j++)
					{
						newArr[j] = arrToCopy[j];
					}
					nm = new CRivAtom(newArr);
					break;
				}
				case RA_LIST :
					nm = nmToCopy.raDeepCopyListAtom();
					break;
				case RA_OBJECT :
					nm = nmToCopy.raDeepCopyObjectAtom();
					break;
			}
			CRivAtom valToCopy = vBindToCopy.getRVBValue();
			// Case order here differs from the name switch, but each type still maps to the same
			// copy step.
			switch (valToCopy.getRAType())
			{
				case RA_NULL :
					break;
				case RA_INT :
					val = new CRivAtom(valToCopy.getRAIntValue());
					break;
				case RA_LONG :
					val = new CRivAtom(valToCopy.getRALongValue());
					break;
				case RA_STRING :
				{
					val = new CRivAtom();
					String strVal = new String(valToCopy.toString());
					val.setRAValue(strVal);
					break;
				}
				case RA_FLOAT :
					val = new CRivAtom(valToCopy.getRAFloatValue());
					break;
				case RA_BYTE_ARRAY :
				{
					byte[] arrToCopy = valToCopy.getRAByteArray();
					byte[] newArr = new byte[arrToCopy.length];
					for (int j = 0; j < arrToCopy.length; j++)
					{
						newArr[j] = arrToCopy[j];
					}
					val = new CRivAtom(newArr);
					break;
				}
				case RA_LIST :
					val = valToCopy.raDeepCopyListAtom();
					break;
				case RA_OBJECT :
					val = valToCopy.raDeepCopyObjectAtom();
					break;
			}
			newVb = new CRivVarBind(nm, val);
			newVbList.rvblAddElement(newVb);
		}
		
		copyObjectAtom.m_Data = newVbList;
		
		return copyObjectAtom;
	}
	
	// Shallow copy: both atoms share the same data object afterwards.
	public void setRAValue(CRivAtom atomToShallowCopy)
	{
		// Fields of the argument are read directly, so a null argument throws
		// NullPointerException.
		this.m_DataType = atomToShallowCopy.m_DataType;
		this.m_Data = atomToShallowCopy.m_Data;
	}
	
	public void setRAValue(String value)
	{
		this.m_DataType = RA_STRING;
		// new String(null) throws NullPointerException, unlike the String constructor, which turns
		// null into RA_NULL.
		this.m_Data = new String(value);
	}
		
	public void setRAValue(int value)
	{
		this.m_DataType = RA_INT;
		this.m_Data = new Integer(value);
	}
	
	public void setRAValue(float value)
	{
		this.m_DataType = RA_FLOAT;
		this.m_Data = new Float(value);
	}
	

	/**
	 * Copies one level only. Each element gets a new atom, but byte arrays are shared, nested
	 * lists are only Vector-cloned, and binding lists go through their clone. A null value throws
	 * NullPointerException at size().
	 */
	public void setRAValue(Vector value)
		throws ClassCastException
	{
		this.m_DataType = RA_LIST;
		Vector newVector = new Vector();
		
		for (int i = 0; i < value.size(); i++)
		{
			Object obj = value.elementAt(i);
			CRivAtom atom = (CRivAtom)obj;
			CRivAtom newValue = null;
			switch (atom.getRAType())
			{
				case RA_NULL :
					break;
				case RA_INT :
					newValue = new CRivAtom(atom.getRAIntValue());
					break;
				case RA_FLOAT :
					newValue = new CRivAtom(atom.getRAFloatValue());
					break;
				case RA_STRING :
					newValue = new CRivAtom(atom.toString());
					break;
				case RA_LONG :
					newValue = new CRivAtom(atom.getRALongValue());
					break;
				case RA_BYTE_ARRAY :
					newValue = new CRivAtom(atom.getRAByteArray());
					break;
				case RA_LIST :
					newValue = new CRivAtom(atom.getRAVector());
					break;
				case RA_OBJECT :
					newValue = new CRivAtom(atom.getRAObject());
					break;
			}
			newVector.addElement((newValue != null) ? newValue : new CRivAtom());
		}
		this.m_Data = newVector;
	}
	
	public void setRAValue(CRivVarBindList value)
	{
		this.m_DataType = RA_OBJECT;
		// A null list throws NullPointerException at clone.
		this.m_Data = value.clone();
	}

	/**
	 * Returns false whenever this atom is not a list. A scalar entry counts as present if some
	 * element equals it under RO_EQUALS, so cross-type matches count. For example, the long 1 is
	 * found in [1,'a'] because int and long compare as longs.
	 */
	public boolean isRAAtomInVector(CRivAtom entry)
	{
		if (this.m_DataType != RA_LIST)
		{
			return false;
		}
		
		CRivAtom atom = null;
		// A list entry is contained only if every one of its elements is.
		if (entry.m_DataType == RA_LIST)
		{
			// inList starts false, so an empty entry list is reported as not contained. [1,2]
			// against [1,2,3] gives true; [] gives false.
			boolean inList = false;
			Vector entryVector = entry.getRAVector();
			for (int i = 0; i < entryVector.size(); i++)
			{
				atom = (CRivAtom)entryVector.elementAt(i);
				inList = isRAAtomInVector(atom);
				if (inList == false)
				{
					return false;
				}
			}
			return inList;			
		}
		else
		{
			Vector objectDataVector = (Vector)this.m_Data;
			for (int i = 0; i < objectDataVector.size(); i++)
			{
				CRivAtom element = (CRivAtom)objectDataVector.elementAt(i);
				if (element.raEvalRelop(RO_EQUALS, entry))
				{
					return true;
				}  
			}
		}
		return false;
	}
	
	public boolean raEvalRelop(int operator, CRivAtom atomToCompare)
	{
		// Accepts every operator code from RO_EQUALS to RO_NOT_IN inclusive, plus the two BETWEEN
		// codes. Any other value throws IndexOutOfBoundsException.
		if(!(((operator <= RO_NOT_IN) && (operator >= RO_EQUALS)) || (operator == RO_BETWEEN) || (operator == RO_NOT_BETWEEN)))
		{
			throw new IndexOutOfBoundsException("Operator passed to CRivAtom.raEvalRelop(int operator, CRivAtom atomToCompare)" +
				" must be one of RO_EQUALS, RO_NOT_EQUALS, RO_LESS_THAN, RO_LESS_THAN_OR_EQUAL, RO_GREATER_THAN," +
					" RO_GREATER_THAN_OR_EQUAL, RO_IN, RO_NOT_IN, RO_BETWEEN, RO_NOT_BETWEEN as defined in com.sysavia.riv_web.vertigo.IRivOper");
		}
		
		boolean result = false;
		
		int lexed = 0;
		// The comparison operators use this ordering value. RO_IN, RO_NOT_IN and the BETWEEN pair
		// take a list operand and skip it.
		if ((operator != RO_IN) && (operator != RO_NOT_IN) && (operator != RO_BETWEEN) && (operator != RO_NOT_BETWEEN))
		{
			// raLex reports a TYPE_MISMATCH CRivException for incompatible types and returns 0, so
			// such pairs pass RO_EQUALS and fail RO_NOT_EQUALS.
			lexed = raLex(atomToCompare);
		}

		switch (operator)
		{
			case RO_EQUALS :
				if (lexed == 0)
				{
					result = true;
				}
				break;
			case RO_NOT_EQUALS :
				if (lexed != 0)
				{
					result = true;
				}
				break;
			case RO_LESS_THAN :
				if (lexed < 0)
				{
					result = true;
				}
				break;
			case RO_LESS_THAN_OR_EQUAL :
				if (lexed <= 0)
				{
					result = true;
				}
				break;
			case RO_GREATER_THAN :
				if (lexed > 0)
				{
					result = true;
				}
				break;
			case RO_GREATER_THAN_OR_EQUAL :
				if (lexed >= 0)
				{
					result = true;
				}
				break;
			case RO_IN :
				// a scalar is looked for in the list operand; a list holds the operand's elements
				result = (m_DataType == RA_LIST) ? this.isRAAtomInVector(atomToCompare) : atomToCompare.isRAAtomInVector(this);
				break;
			case RO_NOT_IN :
				// RO_NOT_IN is the exact negation of RO_IN, including the case where neither side
				// is a list.
				result = !raEvalRelop(RO_IN, atomToCompare);
				break;
			case RO_BETWEEN :
				// The range is given by the first and last elements of a list, in either order.
				if (atomToCompare.getRAType() == RA_LIST)
				{
					Vector list = atomToCompare.getRAVector();
					// A non-list operand, or a list with fewer than two elements, leaves result
					// false, so RO_NOT_BETWEEN is true for these. Middle elements are ignored:
					// [1,100,3] is the range 1..3.
					if (list.size() > 1)
					{
						CRivAtom atm1 = (CRivAtom)list.elementAt(0);
						CRivAtom atm2 = (CRivAtom)list.elementAt(list.size() - 1);
						// Orders the bounds. For 5 BETWEEN [10,1], atm1=10 and atm2=1 give raLex >
						// 0, so they are swapped to 1..10. Then 5 >= 1 and 5 <= 10, so the result
						// is true.
						if (atm1.raLex(atm2) > 0)
						{
							CRivAtom temp = atm2;
							atm2 = atm1;
							atm1 = temp;
						}
						// The bounds are checked through the raLex-based operators, so mixed
						// numeric types and strings follow the same ordering as the other
						// relations.
						if ((raEvalRelop(RO_GREATER_THAN_OR_EQUAL, atm1)) && (raEvalRelop(RO_LESS_THAN_OR_EQUAL, atm2)))
						{
							result = true;
						}
					}
				}
				break;
			case RO_NOT_BETWEEN :	
				result = !raEvalRelop(RO_BETWEEN, atomToCompare);
				break;
		}
		return result;
	}
	
	// Negative, zero or positive as this atom sorts before, equal to or after comp.
	public int raLex(CRivAtom comp)
	{
		int result = 0;

		switch (this.m_DataType)
		{
			case RA_NULL :
			{
				// An RA_NULL atom compares equal to any atom, whatever the type of comp.
				result = 0;
				return result;
			}
			case RA_INT :
			{
				Integer thisInt = null;
				Integer compInt = null;
				switch (comp.m_DataType)
				{
					case RA_INT :
						thisInt = (Integer)(this.m_Data);
						compInt = (Integer)comp.m_Data;
						// Integer.compareTo returns only -1, 0 or 1.
						result = thisInt.compareTo(compInt);
						return result;
					case RA_LONG :
					{
						// The int is widened to long so it can be compared with the Long in comp.
						long thisLong = getRAIntValue();
						Long thisLongWrapper = new Long(thisLong);
						Long compLong = (Long)comp.m_Data;
						result = thisLongWrapper.compareTo(compLong);
						return result;
					}
					case RA_FLOAT :
					{
						// Widening int to float can round: 16777217 becomes 16777216.0f and would
						// compare equal to that float.
						float thisFloat = getRAIntValue();
						Float myFloat = new Float(thisFloat);
						Float compFloat = (Float)comp.m_Data;
						result = myFloat.compareTo(compFloat);
						return  result;
					}
					case RA_STRING :
					{
						// A number against a string is compared as text. Int 10 against "9"
						// compares "10" with "9" and is negative, because '1' sorts before '9'.
						String myStr = this.toString();
						String compStr = comp.toString();
						result = myStr.compareTo(compStr);
						return result;
					}
					// Covers RA_NULL, byte array, list and object operands: reports a type
					// mismatch and returns 0.
					default :
					{
						CRivException err = new CRivException(CRivException.TYPE_MISMATCH);
						err.rePrintErrorMessage(true);
						return result;
					}
				}
			}
			case RA_LONG :
			{
				switch (comp.m_DataType)
				{
					case RA_INT :
					{
						int compI = comp.getRAIntValue();
						Long compWrapper = new Long((long)compI);
						Long thisWrapper = (Long)this.m_Data;
						result = thisWrapper.compareTo(compWrapper);
						return result;
					}
					case RA_LONG :
						Long thisWrapper = (Long)this.m_Data;
						Long compWrapper = (Long)comp.m_Data;
						result = thisWrapper.compareTo(compWrapper);
						return result;
					case RA_FLOAT :
						// The long is converted to float, which loses precision for large
						// magnitudes.
						float thisF = this.getRALongValue();
						Float thisFloat = new Float(thisF);
						Float compFloat = (Float)comp.m_Data;
						result = thisFloat.compareTo(compFloat);
						return result;
					case RA_STRING :
						String myStr = this.toString();
						String compStr = comp.toString();
						result = myStr.compareTo(compStr);
						return result;
					default :
					{
						CRivException err = new CRivException(CRivException.TYPE_MISMATCH);
						err.rePrintErrorMessage(true);
						return result;
					}
				}		
			}
			case RA_FLOAT :
			{
				switch (comp.m_DataType)
				{
					case RA_INT :
					{
						// The int operand is widened to float before the Float comparison.
						float compF = comp.getRAIntValue();
						Float compWrapper = new Float(compF);
						Float thisFloat = (Float)this.m_Data;
						result = thisFloat.compareTo(compWrapper);
						return result;
					}
					case RA_LONG :
					{
						float compF = comp.getRALongValue();
						Float compWrapper = new Float(compF);
						Float thisFloat = (Float)this.m_Data;
						result = thisFloat.compareTo(compWrapper);
						return result;
					}
					case RA_FLOAT :
					{
						Float compWrapper = (Float)comp.m_Data;
						Float thisFloat = (Float)this.m_Data;
						result = thisFloat.compareTo(compWrapper);
						return result;
					}
					case RA_STRING :
					{
						String myStr = this.toString();
						String compStr = comp.toString();
						result = myStr.compareTo(compStr);
						return result;
					}
					default :
					{
						CRivException err = new CRivException(CRivException.TYPE_MISMATCH);
						err.rePrintErrorMessage(true);
						return result;
					}
				}		
			}
			case RA_BYTE_ARRAY :
			{
				switch (comp.m_DataType)
				{
					// Against a scalar or RA_NULL, a byte array compares equal without any report.
					// Against a list or object, it compares text, where a byte array's toString is
					// the default array identity text.
					case RA_BYTE_ARRAY :
						// Longer arrays sort after shorter ones; equal lengths compare byte by byte.
						byte[] thisArr = this.getRAByteArray();
						byte[] compArr = comp.getRAByteArray();
						if (thisArr.length > compArr.length)
						{
							return 1;
						}
						else if (thisArr.length < compArr.length)
						{
							return -1;
						}
						else 
						{
							for (int i = 0; i < thisArr.length; i++)
							{
								// Java bytes are signed. {1,-1} against {1,2} returns -1 at the
								// second byte, so 0x80 sorts before 0x7F.
								if (thisArr[i] > compArr[i])
								{
									return 1;
								}
								else if (thisArr[i] < compArr[i])
								{
									return -1;
								}
							}
						}
						return 0;
					case RA_INT : 
					case RA_LONG :
					case RA_FLOAT :
					case RA_STRING :
					case RA_NULL :
						return 0;
					case RA_LIST :
					case RA_OBJECT :
					{
						String myStr = this.toString();
						String compStr = comp.toString();
						result = myStr.compareTo(compStr);
						return result;
					}
					default :
					{
						CRivException err = new CRivException(CRivException.TYPE_MISMATCH);
						err.rePrintErrorMessage(true);
						return result;
					}
				}
			}
			case RA_STRING :
			{
				switch (comp.m_DataType)
				{
					// A string equals an RA_NULL atom. Every other type is compared by toString
					// text, so a list operand is compared with its bracketed form.
					case RA_NULL :
						return 0;
					default :
					{
						String myStr = this.toString();
						String compStr = comp.toString();
						result = myStr.compareTo(compStr);
						return result;
					}
				}
			}
			case RA_LIST :
			{
				switch (comp.m_DataType)
				{
					case RA_LIST :
					{ 
						Vector thisList = this.getRAVector();
						Vector compList = comp.getRAVector();
						int lexed = -1;
						
						// The size difference is returned as-is, so [1,2,3] against [9] gives 2.
						// Callers look only at the sign.
						int lenDiff = thisList.size() - compList.size();
						if (lenDiff != 0)
						{
							return lenDiff;
						}
						
						for (int i = 0; i < thisList.size(); i++)
						{
							CRivAtom thisAtm = (CRivAtom)thisList.elementAt(i);
							CRivAtom compAtm = (CRivAtom)compList.elementAt(i);
							// Elements are compared in order by recursive raLex, and the first
							// non-zero result decides.
							lexed = thisAtm.raLex(compAtm);
							if (lexed != 0)
							{
								return lexed;
							}
						}
						return 0;
					}
					default :
					{
						CRivException err = new CRivException(CRivException.TYPE_MISMATCH);
						err.rePrintErrorMessage(true);
						return result;
					}
				}	
			}
			case RA_OBJECT :
			{
				switch (comp.m_DataType)
				{
					case RA_OBJECT :
					{
						// Binding lists are ordered by the text that CRivVarBindList.toString
						// produces.
						String thisObj = this.toString();
						String compObj = comp.toString();
						result = thisObj.compareTo(compObj);
						return result;
					}
					default :
					{
						CRivException err = new CRivException(CRivException.TYPE_MISMATCH);
						err.rePrintErrorMessage(true);
						return result;
					}
				}	
			}
			default :
			{
				// Unknown type codes compare equal.
				return result;
			}
		}
	}

	public int getRAType()
	{
		return this.m_DataType;
	}
	
	public Class getRADataClass()
		throws NullPointerException
	{
	   	// Throws NullPointerException for an RA_NULL atom, whose data is null.
	   	return this.m_Data.getClass();
	}
	
	/**
	 * Getters without a type check: the wrong stored class throws ClassCastException, and an
	 * RA_NULL atom throws NullPointerException on unboxing.
	 */
	public int getRAIntValue()
		throws ClassCastException
	{
		return ((Integer) this.m_Data).intValue();
	}
	
	public float getRAFloatValue()
		throws ClassCastException
	{
		return ((Float)this.m_Data).floatValue();
	}
	
	public long getRALongValue()
		throws ClassCastException
	{
		return ((Long)this.m_Data).longValue();
	}
	
	public Vector getRAVector()
		throws ClassCastException
	{
		if (this.m_DataType != RA_LIST)
		{
			throw new ClassCastException();
		}
		return ((Vector)this.m_Data);
	}
	
	public byte[] getRAByteArray()
		throws ClassCastException
	{
		// Returns the stored array itself, so writes to it change this atom.
		return (byte[])(this.m_Data);
	}
	
	public CRivVarBindList getRAObject()
		throws ClassCastException
	{
		if (this.m_DataType != RA_OBJECT)
		{
			throw new ClassCastException();
		}
		return (CRivVarBindList)(this.m_Data);
	}
	
	/**
	 * Linear search by name text, where the first match wins. Names of any type are matched
	 * through toString, so an int name 5 matches "5". Returns the stored value atom, not a copy,
	 * or null when this is not an object or no name matches.
	 */
	public CRivAtom getRASubVal(String name)
	{
		CRivAtom retVal = null;
		if (this.m_DataType == RA_OBJECT)
		{
			CRivVarBindList varBinds = (CRivVarBindList)this.m_Data;
			for (int i = 0; i < varBinds.getRVBLSize(); i++)
			{
				CRivVarBind vb = varBinds.getRVBLElementAt(i);
				CRivAtom vbName = vb.getRVBName();
				if (vbName != null)
				{
					String vbNameStr = vbName.toString();
					if (vbNameStr.equals(name))
					{
						retVal = vb.getRVBValue();
						break;
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Returns null for RA_NULL. Lists are rendered by getRAListAsString, and every other type uses
	 * the wrapped object's own toString.
	 */
	public String toString()
	{
		if (this.m_Data == null)
		{
			return null;
		}
		if (this.m_DataType == RA_LIST)
		{
			return this.getRAListAsString((Vector)this.m_Data);
		}
		return this.m_Data.toString();
	}	
	
	/**
	 * Returns null for RA_NULL. Lists and objects get the quoted AOC forms, and scalars use
	 * toString.
	 */
	public String toAOCString()
	{
		String retStr = null;
		if (this.m_Data != null)
		{
			switch (this.m_DataType)
			{
				case RA_LIST :
					retStr = this.getRAListAsAOCString();
					break;
				case RA_OBJECT :
					retStr = this.getRAObjectAsAOCString();
					break;
				default :
					retStr = this.toString();
					break;
			}			
		}
		return retStr;
	}
		
	/**
	 * Strings are single-quoted without escaping. Byte arrays expand to each byte quoted with no
	 * separator, so {1,2} renders as '1''2'. The list [1,'a'] renders as [1,'a'].
	 */
	private String getRAListAsString(Vector list)
	{
		if (list == null)
		{
			return new String("[]");
		}
		int size = list.size();
		if (size == 0)
		{
			return new String("[]");
		}
		String retStr = new String("[");
		for (int i = 0; i < size; i++)
		{
			Object obj = list.elementAt(i);
			CRivAtom atom = (CRivAtom)obj;
			switch (atom.getRAType())
			{
				case RA_STRING :
					retStr = retStr + "'";
					// Concatenation calls the atom's toString, so nested lists render recursively.
					retStr = retStr + atom;
					retStr = retStr + "'";
					break;
				case RA_BYTE_ARRAY :
				{
					byte[] listArr = atom.getRAByteArray();
					for (int j = 0; j < listArr.length; j++)
					{
						retStr = retStr + "'";
						retStr = retStr + listArr[j];
						retStr = retStr + "'";
					}
					break;
				}
				default :
					// An RA_NULL element appends "null", because its toString returns null.
					retStr = retStr + atom;
					break;
			}
			if (i < size-1)
			{
				retStr = retStr + ",";
			}
		}
		retStr = retStr + "]";
		return retStr;
	}
	
	private String getRAListAsAOCString()
	{
		// Strings containing a single quote are wrapped in double quotes instead.
		if (this.m_DataType != RA_LIST)
		{
			return "";
		}
		
		Vector list = (Vector)this.m_Data;
		
		if (list == null)
		{
			return new String("[]");
		}
		int size = list.size();
		if (size == 0)
		{
			return new String("[]");
		}
		String retStr = new String("[");
		String atmStr = null;
		for (int i = 0; i < size; i++)
		{
			Object obj = list.elementAt(i);
			CRivAtom atom = (CRivAtom)obj;
			switch (atom.getRAType())
			{
				case RA_STRING :
					atmStr = atom.toAOCString();
					// Only the choice of quote changes: quote characters inside the text are not
					// escaped.
					if (atmStr.indexOf("'") > -1)
					{
						retStr = retStr + "\"" +  atmStr + "\"";
					}
					else
					{
						retStr = retStr + "'" + atmStr + "'";
					}
					break;
				case RA_BYTE_ARRAY :
				{
					byte[] listArr = atom.getRAByteArray();
					atmStr = new String();
					for (int j = 0; j < listArr.length; j++)
					{
						atmStr = atmStr + "'";
						atmStr = atmStr + listArr[j];
						atmStr = atmStr + "'";
					}
					// A non-empty array always contains single quotes after the loop, so {7}
					// becomes ''7''. An empty array gives "" in double quotes.
					if (atmStr.indexOf("'") > -1)
					{
						retStr = retStr + "'" + atmStr + "'";
					}
					else
					{
						retStr = retStr + "\"" + atmStr + "\"";
					}
					break;
				}
				default :
					// Nested lists and objects render recursively. An RA_NULL element appends
					// "null".
					retStr = retStr + atom.toAOCString();					
					break;
			}
			if (i < size-1)
			{
				retStr = retStr + ",";
			}
		}
		retStr = retStr + "]";
		return retStr;
	}		
	
	/**
	 * Renders bindings as {name=value, ...}. Names use toAOCString, so a string name appears
	 * unquoted. Lists, numbers and objects appear unquoted, while other values are double-quoted,
	 * or single-quoted when the text contains a double quote. A binding "a" with value "x" gives
	 * {a="x"}.
	 */
	private String getRAObjectAsAOCString()
	{
		if (this.m_DataType != RA_OBJECT)
		{
			return "";
		}
		
		CRivVarBindList vbList = (CRivVarBindList)this.m_Data;
		
		String retStr = new String();
		
		retStr = retStr + "{";
		for (int i = 0; i < vbList.getRVBLSize(); i++)
		{
			CRivVarBind vb = vbList.getRVBLElementAt(i);
			CRivAtom nm = vb.getRVBName();
			CRivAtom val = vb.getRVBValue();
			// The name atom is dereferenced directly, so a null name throws NullPointerException.
			retStr = retStr + nm.toAOCString();
			retStr = retStr + "=";
			if (val != null)
			{
				int valType = val.getRAType();
				switch (valType)
				{
					default :
						String valStr = val.toString();
						if (valStr.indexOf('\"') > -1)
						{
							retStr = retStr + "'" + val.toString() + "'";
						}
						else
						{
							retStr = retStr + "\"" + val.toString() + "\"";
						}
						break;
					case RA_LIST :
					case RA_INT :
					case RA_LONG :
					case RA_OBJECT :
					case RA_FLOAT :
						retStr = retStr + val.toAOCString();
						break;
				}
			}
			else
			{
				// val is null in this branch, so concatenation appends the text "null".
				retStr = retStr + val;
			}			
			if (i < vbList.getRVBLSize()-1)
			{
				retStr = retStr + ", ";
			}			
		}
		retStr = retStr + "}";
		return retStr;
	}
	
	/**
	 * Equality follows raLex, so int 1 equals long 1, float 1.0 and the string "1". A null
	 * argument or a non-CRivAtom falls through to Object.equals, which is identity and gives
	 * false.
	 */
	public boolean equals(Object obj)
	{
		if (obj != null)
		{
			if (obj instanceof CRivAtom)
			{
				CRivAtom atm = (CRivAtom)obj;
				int lexComp = this.raLex(atm);
				if (lexComp == 0)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		return super.equals(obj);
	}
	
	// Atoms of different types can be equal, and an RA_NULL atom equals any atom, so every atom
	// shares one hash code.
	public int hashCode()
	{
		// With a constant hash, every atom lands in the same bucket of a HashMap or HashSet, so
		// lookups there scan all entries.
		return 0;
	}
}
