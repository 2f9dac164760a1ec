// Stand-in of the proxy host: the store that the editors of one request share.
package com.ibm.wbi;

import java.util.HashMap;
import java.util.Map;

public class MegContext
{
	private final Map<String, Object> resources = new HashMap<String, Object>();

	public Object getMegResource(String key)
	{
		return resources.get(key);
	}

	public void setMegResource(String key, Object value)
	{
		resources.put(key, value);
	}
}
