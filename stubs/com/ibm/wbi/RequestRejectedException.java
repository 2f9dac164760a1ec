// Stand-in of the proxy host: thrown by an editor that leaves a request alone.
package com.ibm.wbi;

public class RequestRejectedException extends Exception
{
}
