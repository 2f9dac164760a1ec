// Stand-in of the proxy host: the base of an editor that rewrites a text page.
package com.ibm.transform.textengine.mutator;

import com.ibm.wbi.Meg;
import com.ibm.wbi.RequestEvent;
import com.ibm.wbi.TransProxyRASDirector;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public abstract class TextClipper
extends Meg
{
	private static final String DESIRED_CONTENT_TYPES = "desiredContentTypes";

	private Properties properties;

	// Name of the editor's properties file on the class path, without ".properties"
	public abstract String getPropertiesName();

	public boolean isTracing(long type)
	{
		return TransProxyRASDirector.instance().getTraceLogger().isLogging(type);
	}

	public String getInputPage(RequestEvent ev)
	{
		return ev.getBody();
	}

	public void writeOutput(RequestEvent ev, String page)
	{
		ev.setBody(page);
	}

	// The body no longer has the original length
	public void reduceHeader(RequestEvent ev)
	{
		ev.getResponseHeader().remove("Content-Length");
	}

	public void forwardErrorPage(RequestEvent ev, int status, String messageKey, String contentType)
	{
		String text = status + " " + messageKey;
		ev.setStatus(status);
		reduceHeader(ev);
		ev.getResponseHeader().put("Content-Type", contentType);
		writeOutput(ev, contentType.endsWith("hdml")
			? "<hdml version=3.0><display>" + text + "</display></hdml>"
			: "<html><body>" + text + "</body></html>");
	}

	// The device's desired content types in order, else those of the properties file
	public Enumeration getPreferredContentTypes(RequestEvent ev) throws IOException
	{
		String types = ev.getPreference(DESIRED_CONTENT_TYPES);
		if (types == null)
		{
			if (properties == null)
			{
				Properties loaded = new Properties();
				try (InputStream in = getClass().getClassLoader().getResourceAsStream(getPropertiesName() + ".properties"))
				{
					if (in != null)
					{
						loaded.load(in);
					}
				}
				properties = loaded;
			}
			types = properties.getProperty(DESIRED_CONTENT_TYPES, "");
		}
		return new StringTokenizer(types, ", \t");
	}
}
