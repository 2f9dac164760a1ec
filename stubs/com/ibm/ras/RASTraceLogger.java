// Stand-in of the proxy host: writes trace lines to standard error for the trace types
// switched on by the system property ras.trace (a mask, such as 0x1000); off by default.
package com.ibm.ras;

public class RASTraceLogger
{
	private final long types = Long.getLong("ras.trace", 0L);

	public boolean isLogging(long type)
	{
		return (types & type) != 0;
	}

	public void entry(long type, Object obj, String method)
	{
		trace(type, "entry", obj, method);
	}

	public void exit(long type, Object obj, String method)
	{
		trace(type, "exit", obj, method);
	}

	private void trace(long type, String what, Object obj, String method)
	{
		if (isLogging(type))
		{
			System.err.println(what + ": " + obj.getClass().getName() + "." + method);
		}
	}
}
