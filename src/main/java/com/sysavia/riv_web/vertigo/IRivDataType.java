package com.sysavia.riv_web.vertigo;

/**
 * The type tags a CRivAtom carries (m_DataType); 5 is unused.
 */
public interface IRivDataType
{
    int RA_INT        = 0;
    int RA_LONG       = 1;
    int RA_STRING     = 2;
    int RA_FLOAT      = 3;
    int RA_BYTE_ARRAY = 4;
    int RA_LIST       = 6;
    int RA_OBJECT     = 7;
    int RA_NULL       = 8;
}
