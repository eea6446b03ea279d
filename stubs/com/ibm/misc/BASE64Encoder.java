/*
 * Stand-in for the maker's BASE64 encoder: hands on to java.util.Base64 (MIME form).
 */
package com.ibm.misc;

import java.util.Base64;

public class BASE64Encoder
{
    public String encode(byte[] bytes)
    {
        return Base64.getMimeEncoder().encodeToString(bytes);
    }
}
