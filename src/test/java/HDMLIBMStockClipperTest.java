/*
 * Each test builds a request from a sample quote page and optional device content types, hands it
 * to the first editor the plugin registers, and checks the body, status, header and shared context
 * left behind. No request goes through the host here, so the editor's refusals surface as thrown
 * RequestRejectedException.
 */
import com.ibm.wbi.Meg;
import com.ibm.wbi.RequestEvent;
import com.ibm.wbi.RequestRejectedException;

import java.util.Properties;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class HDMLIBMStockClipperTest
{
	/**
	 * Expected clipping keeps the q card's Quote line and the text from the NYSE line up to the
	 * privacy anchor, without the tags inside it.
	 */
	private static final String PAGE = "<hdml version=3.0>\n<nodisplay>menu</nodisplay>\n"
		+ "<display name=q>\nQuote\n<b>Markets</b>\n(NYSE: IBM) 112<br/>\n"
		+ "<a dest=\"/chart\">Chart</a><img src=up></img>up\n<a dest=\"/privacy\">Privacy</a>\nfooter\n"
		+ "</display>\n<display name=h>help</display>\n</hdml>";

	private static Meg enabledEditor()
	{
		// A fresh plugin per call, so no test sees another's registration.
		HDMLIBMStockClipper plugin = new HDMLIBMStockClipper();
		plugin.enable();
		return plugin.getMegs().get(0);
	}

	// types null: the device names no content type
	private static RequestEvent request(String page, String types)
	{
		Properties prefs = new Properties();
		if (types != null)
		{
			// This is the preference TextClipper reads first; left unset, the types come from the
			// editor's properties file instead.
			prefs.setProperty("desiredContentTypes", types);
		}
		return new RequestEvent(page, prefs);
	}

	@Test
	public void enableRegistersTheEditorOnce()
	{
		HDMLIBMStockClipper plugin = new HDMLIBMStockClipper();
		plugin.enable();
		// Plugin.addMeg refuses a second editor of the same class, so the count must stay one.
		plugin.enable();
		assertEquals(1, plugin.getMegs().size());
		assertEquals("HDMLIBMStockClipperEditor", plugin.getMegs().get(0).getClass().getName());
	}

	@Test
	public void clipsQuotePageOnceThenRefuses() throws Exception
	{
		Meg editor = enabledEditor();
		RequestEvent ev = request(PAGE, null);
		editor.handleRequest(ev);
		assertEquals("<hdml version=3.0><display name=q>\nQuote\n(NYSE: IBM) 112<br/>\nup\n</display></hdml>", ev.getBody());
		assertEquals("HDMLIBMStockClipperEditor", ev.getMegContext().getMegResource("HDMLIBMStockClipped"));
		assertFalse(ev.getResponseHeader().containsKey("Content-Length"));

		// The same event already carries the clipped marker, so a second pass must be refused.
		assertThrows(RequestRejectedException.class, () -> editor.handleRequest(ev));
	}

	@Test
	public void passesPageOnWhenFirstTypeIsNotHdml() throws Exception
	{
		// Only the first type decides, so text/html leaves the page as it came.
		RequestEvent ev = request(PAGE, "text/html, text/x-hdml");
		enabledEditor().handleRequest(ev);
		assertEquals(PAGE, ev.getBody());
	}

	@Test
	public void answersErrorPages() throws Exception
	{
		// An empty preference is not null, so no properties fallback happens and the tokenizer
		// yields no type.
		RequestEvent noTypes = request(PAGE, "");
		enabledEditor().handleRequest(noTypes);
		assertEquals(417, noTypes.getStatus());
		assertTrue(noTypes.getBody().contains("TC_MISSING_TARGET_CONTENT_TYPE"));
		assertFalse(noTypes.getBody().contains("NYSE"));

		RequestEvent empty = request("", null);
		enabledEditor().handleRequest(empty);
		assertEquals(417, empty.getStatus());
		assertTrue(empty.getBody().contains("TC_EMPTY_PAGE"));
	}

	@Test
	public void withoutPrivacyAnchorCutsOnlyUpToQuote() throws Exception
	{
		// With no privacy anchor, nothing after the NYSE line is cut.
		String page = PAGE.replace("<a dest=\"/privacy\">Privacy</a>\n", "");
		RequestEvent ev = request(page, null);
		enabledEditor().handleRequest(ev);
		assertEquals("<hdml version=3.0><display name=q>\nQuote\n" + page.substring(page.indexOf("(NYSE: IBM")), ev.getBody());
	}
}
