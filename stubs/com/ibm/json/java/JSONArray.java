/*
 * Stand-in for the maker's JSON library, which no registry serves: a list that serializes to JSON,
 * handing the writing on to Jackson. Only the members the project calls.
 */
package com.ibm.json.java;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object>
{
    private static final long serialVersionUID = 1L;

    public String serialize() throws java.io.IOException
    {
        return JSONObject.MAPPER.writeValueAsString(this);
    }
}
