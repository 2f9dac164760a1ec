// Stand-in of the proxy host: an editor that the host hands each request to.
package com.ibm.wbi;

import java.io.IOException;

public abstract class Meg
{
	// Edits the request, or throws RequestRejectedException to leave it alone
	public abstract void handleRequest(RequestEvent ev) throws RequestRejectedException, IOException;
}
