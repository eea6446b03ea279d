/*
 * Stand-in for the maker's JSON library, which no registry serves: a map that serializes to JSON,
 * handing the writing on to Jackson. Only the members the project calls.
 */
package com.ibm.json.java;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

public class JSONObject extends HashMap<Object, Object>
{
    private static final long serialVersionUID = 1L;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public String serialize() throws java.io.IOException
    {
        return MAPPER.writeValueAsString(this);
    }
}
