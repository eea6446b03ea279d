package com.sysavia.riv_web.vertigo;

import java.io.Serializable;

/**
 * Dotted integer address such as 2.3.6. Only the first m_AddressDepth slots of m_FullAddress
 * count; the array may be longer, and m_RelativeAddress holds the last component.
 */
public class CRivASN1Address implements Serializable
    {
   
    /**
    * String based constructor.  It is assumed that the stringRep
    * is in valid ASN.1 format first.  Ex. 2.3.2 - if it is valid
    * then this method will produce a valid Address - if it is not valid
    * then the results are undefined.
    **/
    public CRivASN1Address (String stringRep)
        {
        String BufferString = new String();
        String Currentchar = new String();
        
        // A null string gives an empty address with a null array. The copy, prefix and spawn
        // constructors cannot read that array.
        if (stringRep == null)
            {
            m_AddressDepth = 0;
            m_RelativeAddress = 0;
            m_FullAddress = null;
            return;
            }
            
        m_AddressDepth = 0;
        m_RelativeAddress = 0;
	    
	    //	     Until we figure out stringRep is a valid ASN address of value of RIV_MAX_ADDR_DEPTH, make sure it is big enough
	    m_FullAddress = new int[RIV_MAX_ADDR_DEPTH + 1 + 2];
 
	    int i,j;
	     j = 0; 
	    for (i=0;i<stringRep.length();i++)
	        {
    	    Currentchar = String.valueOf(stringRep.charAt(i));
            	
    	    //	if current char is a . then increment the address counter, convert to decimal, and get ready to put into next array slot
    	    //	otherwise, keep adding characters to the bufferstring
    	    if (Currentchar.equals("."))
    	        {
    	        j = 0;
    	        
                Integer atoi = null;
                
                try
                    {
                    // Each segment must be a decimal int. An empty or non-numeric segment leaves
                    // atoi null, and the store below then throws NullPointerException once the
                    // message is printed.
                    atoi = new Integer(BufferString);
                    }
                catch (NumberFormatException e)
                    {
                    System.err.println("Parsing error in RivASN1Address(String stringRep)");
                    }
                    
                // There is room for RIV_MAX_ADDR_DEPTH + 3 segments (258 by default). More
                // segments than that throw ArrayIndexOutOfBoundsException.
                m_FullAddress[m_AddressDepth++] = atoi;
                    
    	        BufferString = "";
    	        }
    	    else
    	        {
    	        BufferString = BufferString + Currentchar;
    	        }
		    }
		    
		    //	finally fill in last ASN place based on Buffer String
            Integer atoi = null;
            
            try
                {
                atoi = new Integer(BufferString);
                }
            catch (NumberFormatException e)
                {
                System.err.println("Parsing error in RivASN1Address(String stringRep)");
                }

	    
      	// The last segment has no trailing dot, so it is stored here. For example, "2.3.6" ends
      	// with depth 3 and relative address 6.
      	m_FullAddress[m_AddressDepth] = atoi; 
	    m_RelativeAddress = m_FullAddress[m_AddressDepth];
	    m_AddressDepth++;
        }	
	    
    /** 
    CRivASN1Address empty constructor - no assumptions at all, just create an empty CRivASN1Address.
    **/
    public CRivASN1Address ()
        {
        m_RelativeAddress = 0;
	    m_FullAddress = null;
        m_AddressDepth = 0;
        }	

    /**
    CRivASN1Address copy constructor - Absolutely assumes that addrToCopy is a valid
    CRivASN1Address and simply makes a deep copy of it and sets this CRivASN1Address equal to
    that one - if addrToCopy is not valid, the results are undefined.
    **/
    public CRivASN1Address (CRivASN1Address addrToCopy)
        {
        // addrToCopy must have a non-null array. Every slot is copied, including those past the
        // depth.
        m_RelativeAddress = addrToCopy.m_RelativeAddress;
	    m_AddressDepth = addrToCopy.m_AddressDepth;
	
	    //  Copy m_FullAddress
	    m_FullAddress = new int[addrToCopy.m_FullAddress.length];
	    for ( int i = 0 ; i < addrToCopy.m_FullAddress.length ; i++ )
	        {
	        m_FullAddress[i] = addrToCopy.m_FullAddress[i];
	        }

        }	

    /**
    CRivASN1Address "spawn" constructor - builds the address of child
    one level below parent.
    **/
    public CRivASN1Address (CRivASN1Address parent, int child)
        {
	    // Example: parent 2.3 with child 6 gives 2.3.6, depth 3, and an array of 4 whose last slot
	    // stays 0.
	    m_AddressDepth = parent.getRAADepth()+1;
        m_RelativeAddress =child;
	
	    m_FullAddress = new int[m_AddressDepth+1];
	    for (int i=0;i<parent.getRAADepth();i++)
	        {
	        m_FullAddress[i] = parent.getRAAAddressAt(i);
	        }
	    m_FullAddress[parent.getRAADepth()] = child;
        }	

    // Builds an address from the first firstNEntries entries of arg
    public CRivASN1Address (int firstNEntries, CRivASN1Address arg)
        {
	    m_RelativeAddress = arg.m_FullAddress[firstNEntries-1];
	    m_AddressDepth = firstNEntries;
        m_FullAddress = new int[m_AddressDepth+1];
        for (int i =0 ;i<m_AddressDepth+1;i++)
            {
            m_FullAddress[i] = arg.m_FullAddress[i];
            }
    
    }
    
    /**
    CRivASN1Address default constructor - Makes VERY heavy assumptions. Assumes that fullAddress
    is a valid ASN.1 address and makes a copy of it.  Assumes that depth is correct for
    everything. -
    IMPORTANT: UNDEFINED BEHAVIOR IF     fullAddress IS NOT VALID ASN.1 ADDRESS 
    **/
    public CRivASN1Address (int relative,int[] full,int depth)
        {
	    // The relative address is taken as given, not read from full.
	    m_AddressDepth = depth;
	    m_FullAddress = new int[full.length];

	    for (int i=0;i<full.length;i++)
	        {
	        m_FullAddress[i] = full[i];
	        }

	    m_RelativeAddress = relative;
        }	
        
    public CRivASN1Address raaUnion(CRivASN1Address base, CRivASN1Address qual)
        {
        CRivASN1Address ret = null;
        int[] b = null;
        int[] q = null;
        int[] uarray = null;
        int i,j;
        
        if (base == null)
            {
            if (qual != null)
                {
                ret = new CRivASN1Address(qual);
                return ret;
                }
            else return null;
            }
            
        if (qual == null)
            {
            ret = new CRivASN1Address(base);
            return ret;
            }
            
        b = base.getRAAFullAddress();
        int bdepth = base.getRAADepth();
        
        q = qual.getRAAFullAddress();
        int qdepth = qual.getRAADepth();
        
        // Five spare slots beyond the combined depth.
        uarray = new int[qdepth+bdepth + 5];

        for (i=0; i<bdepth;i++)
            {
            uarray[i] = b[i];
            }
        
        for (i=bdepth,j=0;i<bdepth+qdepth;i++,j++)
            {
            uarray[i] = q[j];
            }
            
        ret = new CRivASN1Address(qual.getRAARelativeAddress(),uarray,qdepth+bdepth);
        return ret;

        }

    //	Returns the depth of this particular address (i.e. 2.3.6 has a depth of 3)
    public int getRAADepth()
        {
        return m_AddressDepth;
        }
        
    //	Returns the value at the requested position of this particular address
    //	(i.e. the 0th value of 2.3.6 is 2, the 1st value of 2.3.6 is 3)
    public int getRAAAddressAt(int position)
        {
        // A position at or past the depth gives -1. A negative position throws.
        if (position < m_AddressDepth) return m_FullAddress[position];
	    else return -1;
        }
        
    //	Gives the relative address - i.e. the last thing in m_FullAddress
    public int getRAARelativeAddress()
        {
        return m_RelativeAddress;
        }
        
    public int[] getRAAFullAddress()
        {
        // Returns the internal array, so writes to it change this address. Its length may exceed
        // the depth.
        return m_FullAddress;
        }
        
    // returns String representation of this address using ASN.1 convention.
    public String toString()
        {
        // An empty address prints as an empty string.
        if (m_AddressDepth == 0)
            {
            return new String();
            }

        StringBuffer result = new StringBuffer(String.valueOf(m_FullAddress[0]));
        for (int i = 1; i < m_AddressDepth; i++)
            {
            result.append('.');
            result.append(String.valueOf(m_FullAddress[i]));
            }

        return result.toString();
        }

	// encapsulation of comparison facilities for easy modification
	// true if addrToCompare begins with this CRivASN1Address
    public boolean isRAAPartialMatch(CRivASN1Address addrToCompare)
        {
        // This address needs depth of at least 1, because depth 0 makes the prefix constructor
        // read index -1.
        if (addrToCompare.getRAADepth() < m_AddressDepth)
            {
            return false;
            }

        // Only the first m_AddressDepth components of addrToCompare take part in the comparison.
        CRivASN1Address chunk = new CRivASN1Address(m_AddressDepth, addrToCompare);

        String me = new String(toString());
        String it = new String(chunk.toString());

        if (me.equals(it))
            {
            me = null;
            it = null;
            return true;
            }
        me = null;
        it = null;

        return false;
        }

    public boolean isRAAMatchAddress(CRivASN1Address addrToCompare)
        {
        // Components past the depth do not affect the string, so they never affect the match. Two
        // empty addresses match.
        if (!toString().equals(addrToCompare.toString()))
            {
            return false;
            }

        return true;
        }

    /**
     * Not final. Changing it only affects arrays built by the String constructor after the change.
     */
    public static int RIV_MAX_ADDR_DEPTH = 255;

    private int   m_RelativeAddress;
    private int[] m_FullAddress;
    private int   m_AddressDepth;
    }
