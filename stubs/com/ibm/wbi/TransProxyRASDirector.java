// Stand-in of the proxy host: hands out the one trace logger of the process.
package com.ibm.wbi;

import com.ibm.ras.RASTraceLogger;

public class TransProxyRASDirector
{
	private static final TransProxyRASDirector INSTANCE = new TransProxyRASDirector();
	private final RASTraceLogger tracer = new RASTraceLogger();

	public static TransProxyRASDirector instance()
	{
		return INSTANCE;
	}

	public RASTraceLogger getTraceLogger()
	{
		return tracer;
	}

	public RASTraceLogger trcLog()
	{
		return tracer;
	}
}
