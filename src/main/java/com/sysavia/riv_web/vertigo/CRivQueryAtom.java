package com.sysavia.riv_web.vertigo;

import java.util.Vector;

/*! --------------------------------------------------------------------------------------		
 * @class CRivQueryAtom
 * @brief Used by an OQLQuery to perform queries on the server.
 * 
 * @attribute m_Left
 * The name of the variable field on the left hand side of the expression.
 *
 * @attribute m_Right
 * The value of the variable field on the right hand side of the expression.
 *
 * @attribute m_ValueType
 * The type of the variable field on the right hand side of the expression.
 *
 * @attribute m_Oper
 * The operator (value between 0 and 15 ) to use in determining the truth of the query.
 */
public class CRivQueryAtom
{
	private CRivAtom				m_Left;
	private CRivAtom				m_Right;
	private int						m_Oper;
	private int						m_ValueType;
	

	public CRivQueryAtom()
	{
		m_Left = null;
		m_Right = null;
		m_ValueType = CRivAtom.RA_NULL;
		m_Oper = 15;
	}

	/*! --------------------------------------------------------------------------------------		
	 * @fn CRivQueryAtom( CRivExpr lhExpr, int relOp, CRivExpr rhExpr )
	 * @brief Creates a new query atom.
	 */
	public CRivQueryAtom(CRivExpr lhExpr, int relOp, CRivExpr rhExpr )
	{
		setRQAOperator(relOp);
		m_Left = forceExprToAtom(lhExpr);
		m_Right = forceExprToAtom(rhExpr);
		
		if (m_Right == null)
		{
			m_ValueType = CRivAtom.RA_NULL;
		}
		else
		{
			m_ValueType = m_Right.getRAType();
		}
	}	

	
	private static CRivAtom forceExprToAtom(CRivExpr expr)
	{
		CRivAtom retValue = expr.getREAtomVal();
		
		if (retValue == null)
		{
			switch (expr.getREType())
			{
			   case CRivExpr.INTERNAL:
					retValue = new CRivAtom(expr.getREEntityVal().toString());
					break;
	
				case CRivExpr.CLAUSE:
					retValue = new CRivAtom(expr.getREClauseVal().toString());
					break;
	
				default:
					break;
			}
		}
		
		return retValue;
	}


	/*! --------------------------------------------------------------------------------------		
	 * @fn CRivQueryAtom( CRivAtom name, int relOp, CRivAtom value )
	 * @brief Contructs a CRivQueryAtom from the given name, oper, and value.
	 */
	public CRivQueryAtom(CRivAtom name, int relOp, CRivAtom value )
	{
		setRQAOperator(relOp);
		
		m_Left = name;
		m_Right = value;
		
		if (value != null)
		{
			m_ValueType = value.getRAType();
		}
		else
		{
			m_ValueType = CRivAtom.RA_NULL;
		}
	}
	

	/*! -------------------------------------------------------------------------------------		
	 * @fn CRivQueryAtom( CRivQueryAtom qryAtmToCopy )
	 * @brief Copy constructor.
	 */
	public CRivQueryAtom(CRivQueryAtom qryAtmToCopy)
	{
		CRivAtom lhsAtom = qryAtmToCopy.getRQALeft();
		CRivAtom rhsAtom = qryAtmToCopy.getRQARight();

		if (lhsAtom != null)
		{
			m_Left = new CRivAtom(lhsAtom);
		}
		else
		{
			m_Left = null;
		}

		if (rhsAtom != null)
		{
			m_Right = new CRivAtom(rhsAtom);
			m_ValueType = m_Right.getRAType();
		}
		else
		{
			m_Right = null;
			m_ValueType = CRivAtom.RA_NULL;
		}

		setRQAOperator(qryAtmToCopy.getRQAOperator());
	}



	/*! --------------------------------------------------------------------------------------		
	 * @fn getRQAValueType()
	 * @brief Returns this querys value type
	 */
	public int getRQAValueType()
	{ 
		return m_ValueType; 
	}


	/*! --------------------------------------------------------------------------------------		
	 * @fn getRQALeft()
	 * @brief Returns this querys left atom
	 */
	public CRivAtom getRQALeft()
	{ 
		return m_Left; 
	}


	/*! --------------------------------------------------------------------------------------		
	 * @fn getRQARight()
	 * @brief Returns this querys right atom
	 */
	public CRivAtom getRQARight()
	{ 
		return m_Right; 
	}
	
	
	/*! --------------------------------------------------------------------------------------		
	 * @fn getRQAOperator()
	 * @brief Returns this querys operator
	 */
	public int getRQAOperator()
	{ 
		return m_Oper; 
	}


	/*! --------------------------------------------------------------------------------------		
	 * @fn rqaEvalQuery( CRivRecord record )
	 * @brief Returns true if the data in record matches this query atom, otherwise false.
	 */
	public boolean rqaEvalQuery(CRivRecord record)
	{
		boolean result = false;
		CRivAtom recValue = record.getRRValueOf(m_Left);

		switch (m_Oper)
		{
			case 10:
				if ((recValue != null) && (recValue.getRAType() != CRivAtom.RA_NULL))
				{
					if (recValue.getRAType() == CRivAtom.RA_LIST)
					{
						Vector list = recValue.getRAVector();
						
						if ((list != null) && (list.size() > 0))
						{
							result = true;
						}
						else
						{
							result = false;
						}
					}
					else
					{
						result = true;
					}
				}
				else
				{
					result = false;
				}
				break;

			case CRivFilterParser.RFP_IS_NOT_NULL:
				/* yuk... special case */
				if ((recValue != null) && (recValue.getRAType() != CRivAtom.RA_NULL))
				{
					if ((m_Right == null) || (m_Right.getRAType() == CRivAtom.RA_NULL))
					{
					   	result = true;
					}
				}
				break;
				
			case CRivFilterParser.RFP_IS_NULL:
				if ((recValue == null) || (recValue.getRAType() == CRivAtom.RA_NULL))
				{
					result = true;
				}
				break;
				
			default:
				result = (recValue != null) && recValue.raEvalRelop(m_Oper, m_Right);
				break;
		}
		
		return result;
	}


	/*! --------------------------------------------------------------------------------------		
	 * @fn setRQALeft( CRivAtom name )
	 * @brief Sets the variable name on the left side of the clause.
	 */
	public void setRQALeft(CRivAtom name)
	{
		m_Left = name;
	}
	

	/*! --------------------------------------------------------------------------------------		
	 * @fn setRQARight( CRivAtom value )
	 * @brief Sets the right value of this query atom.
	 */
	public void setRQARight(CRivAtom value)
	{
		m_Right = value;
		
		if (value != null)
		{
			m_ValueType = value.getRAType();
		}
		else
		{
			m_ValueType = CRivAtom.RA_NULL;
		}
	}


	/*! --------------------------------------------------------------------------------------		
	 * @fn setRQAOperator( int oper )
	 * @brief Sets the operator for this query atom.
	 */
	public void setRQAOperator(int oper)
	{
		if ((oper  >= 0) && (oper <= 15))
		{
			m_Oper = oper;
		}
		else
		{
			m_Oper = 15;
		}
	}
		

	
  /*! ---------------------------------------------------------------------------
	* toString
	* ---------------------------------------------------------------------------
	*
	* Converts this query atom to a string.  
	*
	*  Returns the string version of this query atom
	*/
	public String toString()
        {
          String	queryString = new String();

          queryString = queryString + m_Left;
          queryString = queryString + CRivFilterParser.rfpOperatorToString( m_Oper );

          switch ( m_ValueType )
            {
            case CRivAtom.RA_NULL:

              if( m_Right != null )
	        {
                  queryString = queryString + "'" + m_Right + "'";
	        }
              else
                {
                  if( (m_Oper != CRivFilterParser.RFP_IS_NULL) && (m_Oper != CRivFilterParser.RFP_IS_NOT_NULL) &&
                      (m_Oper != 10) )
	            {
                      queryString = queryString + "NULL";
		    }
		}
	      break;

            default:

              queryString = queryString + "'" + m_Right + "'";
	      break;

	    case CRivAtom.RA_STRING:

              if( (m_Oper == IRivOper.RO_IN) || (m_Oper == IRivOper.RO_NOT_IN) ||
                  ( (m_Right!=null) && m_Right.toString().startsWith("eval(") ) )
                {
                  queryString = queryString + m_Right;
		}
              else
		{
                  queryString = queryString + "'" + m_Right + "'";
	        }
              break;

	    case CRivAtom.RA_OBJECT:

                queryString = queryString + m_Right;
	        break;

	    case CRivAtom.RA_INT:
	    case CRivAtom.RA_LONG:
	    case CRivAtom.RA_FLOAT:
	    case CRivAtom.RA_LIST:

                if( m_Right != null )
		  {
                    try
	                {
		            Vector data = m_Right.getRAVector();
		            String rhs = new String("(");
                            for (int i=0; i<data.size(); i++ )
			    {
                                rhs = rhs + "'";
                                rhs = rhs + data.elementAt(i).toString();
                                rhs = rhs + "'";
                                if (i < data.size()-1)
				{
                                    rhs = rhs + ",";
				}
			    }
                            rhs = rhs + new String(")"); 
                            queryString = queryString + rhs;
                        }
                    catch (java.lang.ClassCastException exc)
                        {
			    queryString = queryString + m_Right;
			}
		   }
	        break;

            } // end switch( m_ValueType )
            
            return queryString;
         }

}
