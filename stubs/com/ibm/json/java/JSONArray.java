/*
 * Stand-in for the maker's JSON library, which no registry serves: a list, written as a JSON array
 * by JSONObject.serialize. Only the members the project calls.
 */
package com.ibm.json.java;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object>
{
    private static final long serialVersionUID = 1L;
}
