// Stand-in of the proxy host: one request, with the page coming in, the response going out
// and the requesting device's preferences.
package com.ibm.wbi;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class RequestEvent
{
	private final MegContext megContext = new MegContext();
	private final Properties preferences;
	private final Map<String, String> header = new LinkedHashMap<String, String>();
	private String body;
	private int status = 200;

	// The response starts as the page the server sent, with its length
	public RequestEvent(String page, Properties preferences)
	{
		this.preferences = preferences;
		body = page;
		header.put("Content-Length", String.valueOf(page.getBytes(StandardCharsets.UTF_8).length));
	}

	public MegContext getMegContext()
	{
		return megContext;
	}

	// A device preference, or null where the device names none
	public String getPreference(String key)
	{
		return preferences.getProperty(key);
	}

	// The page as it stands: the one coming in until an editor writes another
	public String getBody()
	{
		return body;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public Map<String, String> getResponseHeader()
	{
		return header;
	}
}
