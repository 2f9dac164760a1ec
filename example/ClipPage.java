import com.ibm.wbi.Meg;
import com.ibm.wbi.RequestEvent;
import com.ibm.wbi.RequestRejectedException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Example start: does the proxy host's part for one page.
 * Arguments: the page file, then optionally the device's desired content types.
 */
public class ClipPage
{
	public static void main(String[] args) throws Exception
	{
		HDMLIBMStockClipper plugin = new HDMLIBMStockClipper();
		plugin.enable();

		Properties prefs = new Properties();
		if (args.length > 1)
		{
			prefs.setProperty("desiredContentTypes", args[1]);
		}
		RequestEvent ev = new RequestEvent(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8), prefs);
		for (Meg meg : plugin.getMegs())
		{
			try
			{
				meg.handleRequest(ev);
			}
			catch (RequestRejectedException e)
			{
				// this editor leaves the request alone
			}
		}
		System.err.println("Status: " + ev.getStatus());
		System.err.println("Header: " + ev.getResponseHeader());
		System.out.println(ev.getBody());
	}
}
