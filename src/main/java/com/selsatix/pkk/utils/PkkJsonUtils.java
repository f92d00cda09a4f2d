package com.selsatix.pkk.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PkkJsonUtils
{
  private static final String TAG = LogUtils.makeLogTag(PkkJsonUtils.class);
  /**
   * Created on first use by getParser, without locking.
   */
  private static JsonParser mParser;

  
    /**
     * Convert the JSONArray string into an actual JSONArray
     * <br/>
     * @param jsonArrayString The string representation of the json array.
     * @return JSONArray, or null if the string is null
     * @throws JSONException
     */
    public static JSONArray convertToJSONArray(String jsonArrayString)
        throws JSONException
    {

  	  // Null input returns null, but malformed text throws JSONException. convertToJSONObject
  	  // returns null in that case instead.
  	  JSONArray jsonArray;
  	  
      if (jsonArrayString != null)
      {
        jsonArray = new JSONArray(jsonArrayString);
      }
      else
      {
        jsonArray = null;
      }
   
      return jsonArray;
    }

    /**
     * Parse the string passed in into a JsonObject.
     * <br/>
     * @param jsonString The string representation of the json object.<br/>
     * @return JsonObject, or an empty one if parsing failed
     */
    public static JsonObject convertToJsonObject(String jsonString)
    {
      JsonObject jsonObject;
      
      try
      {
  			// Text that parses to an array or a primitive makes getAsJsonObject throw
  			// IllegalStateException. Only syntax and parse errors are turned into an empty object.
  			jsonObject = getParser().parse(jsonString).getAsJsonObject();
      }
      catch (JsonSyntaxException e)
      {
      	Timber.e("Error while trying to convert to JsonObject");
  			jsonObject = new JsonObject();
  		}
      catch (JsonParseException e)
  		{
      	Timber.e("Error while trying to convert to JsonObject");
        jsonObject = new JsonObject();
  		}
      
      return jsonObject;
    }
    
  
	/**
	 * Get json content from HttpResponse as a String.
	 * @param response
	 * @return jsonString or null if error occurred and there is no content
	 */
	public static String convertToJsonString(HttpResponse response) {
		InputStream is = null;
		String result = null;
		try {
			is = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine strips line breaks, so lines are joined directly. JSON meaning is unchanged
			// because raw line breaks can only be whitespace between tokens.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			result = sb.toString();
			is.close();

		} catch (ClientProtocolException e) {
			Timber.e("Error while trying to convert to JsonString");

		} catch (IOException e) {
			Timber.e("Error while trying to convert to JsonString");

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Timber.e("Error while closing JsonString stream");
				}
			}
		}
		return result;
	}
	
	private static JsonParser getParser()
  {
    if (mParser == null)
    {
      mParser = new JsonParser();
    }
    return mParser;
  }
	
	/**
	 * Convert the JSONObject string into an actual JSONObject
	 * <br/>
	 * @param jsonObjectString The string representation of the json object.
	 * @return JSONObject, or null if the string is null or invalid
	 */
	public static JSONObject convertToJSONObject(String jsonObjectString) {

		// Null and invalid input both give null; invalid input is also logged.
		JSONObject jsonObject;

		try {
			if (jsonObjectString != null) {
				jsonObject = new JSONObject(jsonObjectString);
			} else {
				jsonObject = null;
			}
		} catch (JSONException e) {
			Timber.e("Error while trying to convert to JSONObject");
			jsonObject = null;
		}

		return jsonObject;
	}
}
