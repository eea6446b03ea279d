package com.velvedex.precision.common;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.PrintWriter;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

/**
 * Writes JSON replies for the browser's status polls.
 */
public class JSONUtils
{
    /**
     * Writes the map as one JSON object, the whole body of the response.
     */
    public static void buildJsonResponse(HttpServletResponse response, Map data) throws Exception
    {
        JSONObject json;
        if (data instanceof JSONObject)
        {
            json = (JSONObject) data;
        }
        else
        {
            json = new JSONObject();
            json.putAll(data);
        }
        response.setContentType("application/json; charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.write(json.serialize());
        out.flush();
    }

    /**
     * One JSON item for each row (a map of column to value) of the vector.
     */
    public static JSONArray buildJsonArray(Vector rows)
    {
        JSONArray array = new JSONArray();
        if (rows != null)
        {
            for (Object row : rows)
            {
                if (row instanceof Map)
                {
                    JSONObject item = new JSONObject();
                    item.putAll((Map) row);
                    array.add(item);
                }
                else
                {
                    array.add(row);
                }
            }
        }
        return array;
    }
}
