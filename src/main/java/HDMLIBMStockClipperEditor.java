import com.ibm.ras.RASTraceLogger;
import com.ibm.transform.textengine.mutator.TextClipper;
import com.ibm.wbi.MegContext;
import com.ibm.wbi.RequestEvent;
import com.ibm.wbi.RequestRejectedException;
import com.ibm.wbi.TransProxyRASDirector;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Stock Clipper - clips a full stock quote page down to an HDML deck
 *          by searching the page for fixed tokens.
 *
 */
class HDMLIBMStockClipperEditor
extends TextClipper
{
    public static final String COPYRIGHT = " (C) Copyright Example Vendor 1999, 2000. All Rights Reserved. " ;
    
	// Tokens needed to parse the HDML page
    	// Token for an empty break node
    	private static final String EMPTY_BREAK_NODE   = "<br/>";
    	// Token that we use to match the start of a <display> node
    	private static final String DISPLAY_START_TOKEN = "<display";
        // Token that we use to match the end of a <display> node
        private static final String DISPLAY_END_TOKEN   = "</display>";
        // Token that we use to match the start of an anchor <a> node
    	private static final String ANCHOR_START_TOKEN = "<a ";
        // Token that we use to match the end of an anchor <a> node
        private static final String ANCHOR_END_TOKEN   = "</a>";
        // Token that we use to match the start of an <img> node
        private static final String IMAGE_START_TOKEN = "<img ";
        // Token that we use to match the end of an <img> node
        private static final String IMAGE_END_TOKEN   = "</img>";
        // Token that we use to match the start of an <hdml> node
        private static final String HDML_START_TOKEN = "<hdml";
        // Token that we use to match the end of an <hdml> node
        private static final String HDML_END_TOKEN   = "</hdml>";

    // Name of the property file ( minus the extension )
    private static final String PROPERTY_FILE           = "plugins/samples/HDMLIBMStockClipper";

    // Preference key for the list of desired output content-types
    private static final String PREF_OUTPUT_CONTENT_TYPE =
                                "desiredContentTypes";

    private final static int BUFFER_FRAGMENT_SIZE = 10240;

    // RAS constants
    private final static long TRACE_METHOD_ENTRY= 0x1000L;
    private final static long TRACE_METHOD_EXIT = 0x1000L;
    private final static long TRACE_MISC_MESSAGE = 0x10L;
    private final static long TRACE_LONG_MESSAGE = 0x2000L;
    private final static long TRACE_EXCEPTION = 0x08L;
    private final static long LOG_CONFIG_ERROR = 4L;
    private final static long LOG_ERROR = 4L;
    private final static long LOG_EXCEPTION = 4L;

    // RASDirector object for this plugin
    private static TransProxyRASDirector s_ras = null;
    static
    {
		// Get instance of TransProxyRASDirector class and store in
	    // local member variable
		s_ras     = TransProxyRASDirector.instance();
    }

    private static final String  MSG_FILE = "com.ibm.transform.plugin_msgs";
    private static String s_nl = System.getProperties().getProperty("line.separator", "\n");
	/**
	 * Static initializers run in source order, so s_ras is set by the block above before this line
	 * reads it. Moving this field above that block would make it see null.
	 */
	private static RASTraceLogger tracer = s_ras.getTraceLogger();
	
    // Constructor with no parameters
    public HDMLIBMStockClipperEditor()
    {
		if (isTracing(TRACE_METHOD_ENTRY))
		    s_ras.trcLog().entry( TRACE_METHOD_ENTRY, this, "constructor" );

		if (isTracing(TRACE_METHOD_EXIT))
		    s_ras.trcLog().exit( TRACE_METHOD_EXIT, this, "constructor" );
    }

   /**
    * Indicates the name of the properties file, without its extension.
    *
    * @return String naming the root properties file.
    */
    public String getPropertiesName()
    {
        return(PROPERTY_FILE);
    }

    /**
     * handleRequest, description in Plugin class
     *
     * @param  ev Header reduction's HTTP request event
     * @exception RequestRejectedException
     * @exception IOException
     */
    public void handleRequest( RequestEvent ev )
        throws RequestRejectedException, IOException
    {
        // Access the client request context
        MegContext megCtx = ev.getMegContext();

        // It is not our resource if we already produced it!
        Object resource = megCtx.getMegResource("HDMLIBMStockClipped");
        // Any value stored under this key makes this editor reject the request instead of clipping
        // the page.
        if (resource != null) // we, or one like us, already touched this resource
                {
                        throw new RequestRejectedException();
                }

	     // Identify supported content targets
        Enumeration prefs = getPreferredContentTypes(ev);

        // There are no supported content-types. Report the condition and return an error page.
	if (prefs.hasMoreElements() == false)
	{
	    System.err.println("No output content-type specified.  Check the preferences files.");
	    // The error page is sent and the method returns without writing the input page.
	    forwardErrorPage(ev, 417 /*expectation failed*/,
                             "TC_MISSING_TARGET_CONTENT_TYPE", "text/x-hdml");
	    return;
        }

		String inPage = getInputPage(ev);
		
		// To chop the full page down to the quote:
		// Keep the <hdml> start tag and continue the page at the <display> tag.
		// Keep the <display> tag up to the next '<', then jump to the '(NYSE: IBM' section.
		// Clip from the privacy anchor up to the "</display>" tag.
		// Remove anchored text
		// Remove image text
		// Remove everything between "</display>" and "</hdml>"
	
		if (prefs.hasMoreElements() == true && prefs.nextElement().toString().equalsIgnoreCase("text/x-hdml"))
		{
			
			// Only the first preferred content type is checked. If it is not text/x-hdml, the page
			// is written out unchanged.
			int hdmlStart = 0;
			int hdmlEnd = 0;
			int displayStart = 0;
			int displayEnd = 0;
			int cursor = 0;
			
			displayStart = inPage.indexOf(DISPLAY_START_TOKEN);
			
			// Index 0 counts as no match here, as in every "> 0" test below, so a token at the
			// very start of the page is never used.
			if (displayStart > 0) 
			{
				hdmlStart = inPage.indexOf(HDML_START_TOKEN);
				// WE HAVE A HIT FOR THE DISPLAY NODE
				
				// Drop everything between the <hdml> tag and the <display> tag
				if (hdmlStart >= 0)
				{
					hdmlEnd = inPage.indexOf(">",hdmlStart);
					if (hdmlEnd > 0)
					{
						// Step past the '>' so the tag stays whole. For example, "<hdml
						// version=3.0>" at index 0 has its '>' at 17, so the text kept ends at 18.
						hdmlEnd++;
						inPage = inPage.substring(0, hdmlEnd) + inPage.substring(displayStart);
						// After the splice the <display> tag starts right after the <hdml> tag, so
						// later offsets must use this new position.
						displayStart = hdmlEnd;
					}
				}
				
				//FIND THE (NYSE: IBM portion
				cursor = inPage.indexOf("<", displayStart + DISPLAY_START_TOKEN.length());
				
				if(cursor > 0) 
				{
					// WE HAVE A HIT FOR THE '<' FIND IMMEDIATELY AFTER THE <display> NODE
	
					int nyseStart = inPage.indexOf("(NYSE: IBM");
							
					if(nyseStart > 0)
					{
						// strip everything from that '<' up to the (NYSE: IBM portion
						inPage = inPage.substring(0, cursor) + inPage.substring(nyseStart);
	
						//***********NOW FIND THE PRIVACY '<a ' NODE***************
						boolean foundAnchorMatch = false;
						int anchorStart = inPage.indexOf(ANCHOR_START_TOKEN);
						int anchorEnd = 0;
						// Walk the anchor start tags in page order until one contains "privacy".
						// The match is case-sensitive and looks only at the tag text, not the link
						// text.
						while (foundAnchorMatch == false && anchorStart > 0) 
						{
							anchorEnd = inPage.indexOf(">", anchorStart + ANCHOR_START_TOKEN.length());
							if(anchorEnd > 0) 
							{
								// is this anchor node a privacy statement?
								String anchorNode = inPage.substring(anchorStart, anchorEnd+1);
								int aPrivacyStart = anchorNode.indexOf("privacy");
								if(aPrivacyStart >= 0) 
								{
									foundAnchorMatch = true;
								}
								else
								{
									//not a privacy node, search again
									anchorStart = inPage.indexOf(ANCHOR_START_TOKEN, anchorEnd + 1);
								}
							}
							else
							{
								// An anchor tag with no closing '>' ends the search without a
								// match.
								anchorStart = -1;
							}
						}
						
						if (foundAnchorMatch == true && anchorStart > 0)
						{
							// The text from the privacy anchor up to, but not including,
							// "</display>" is dropped.
							displayEnd = inPage.indexOf(DISPLAY_END_TOKEN );
					
							if(displayEnd > 0)
							{
								// clip out from the privacy anchor up to the '</display>' node
								inPage = inPage.substring(0, anchorStart) + inPage.substring(displayEnd);

								// ***********To CLEAN THIS PAGE, NUKE BETWEEN <a> nodes***************
								int anchorMatch = inPage.indexOf(ANCHOR_START_TOKEN);
								int anchorClose = 0;
								// The search restarts from the top after each cut because the
								// string has shrunk. An anchor with no later "</a>" ends the loop,
								// and that anchor and all later ones stay.
								while (anchorMatch > 0)
								{
									anchorClose = inPage.indexOf(ANCHOR_END_TOKEN, anchorMatch + ANCHOR_START_TOKEN.length());
									if(anchorClose > 0)
									{
										//slice from the start '<a ' to the end '</a>'
										inPage = inPage.substring(0, anchorMatch) + inPage.substring(anchorClose + ANCHOR_END_TOKEN.length());
										
										anchorMatch = inPage.indexOf(ANCHOR_START_TOKEN);
									}
									else
									{
										anchorMatch = -1;
									}
								}
	
								// now strip all of the <img> nodes
								int imageMatch = inPage.indexOf(IMAGE_START_TOKEN);
								int imageClose = 0;
								// Only image tags closed by an explicit "</img>" are removed. An
								// image with no later "</img>" ends the loop.
								while (imageMatch > 0)
								{
									imageClose = inPage.indexOf(IMAGE_END_TOKEN, imageMatch + IMAGE_START_TOKEN.length());
									if (imageClose > 0) 
									{
										inPage = inPage.substring(0, imageMatch) + inPage.substring(imageClose + IMAGE_END_TOKEN.length());
										//find next image
										imageMatch = inPage.indexOf(IMAGE_START_TOKEN);
									} 
									else 
									{
										imageMatch = -1;
									}
								}
	
								// Lastly, remove everything between the </display> node and the </hdml> node
								displayEnd = inPage.indexOf(DISPLAY_END_TOKEN);
								if(displayEnd > 0) 
								{	
									// For example, "</display>" found at 40 gives 50, so the
									// ten-character end tag is kept.
									int displayClose = displayEnd + DISPLAY_END_TOKEN.length();
									hdmlEnd = inPage.indexOf(HDML_END_TOKEN, displayClose);
									if(hdmlEnd > 0) 
									{
										// "</hdml>" and anything after it are kept.
										inPage = inPage.substring(0, displayClose) + inPage.substring(hdmlEnd);
									}
								}
							}
						}
					}
				}
			}
		}
				
		if (inPage.length() != 0)
		{      			
			// The header is reduced only when there is a page to write.
			reduceHeader(ev);
			
			writeOutput(ev, inPage);
	
			// Set the property that says that we already touched this resource.
			megCtx.setMegResource("HDMLIBMStockClipped", getClass().getName());
		}
		// Else: the page is empty - return an error!
		else
		{			
		    // An empty page is reported with the same 417 error page used for a missing content
		    // type.
		    forwardErrorPage(ev, 417 /*expectation failed*/, "TC_EMPTY_PAGE", "text/x-hdml");
	        }
    }
}
