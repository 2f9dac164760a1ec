// Stand-in of the proxy host: thrown when a plugin can't register an editor.
package com.ibm.wbi;

public class PluginError extends Exception
{
	public PluginError(String message)
	{
		super(message);
	}
}
