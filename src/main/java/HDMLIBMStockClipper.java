import com.ibm.wbi.Plugin;
import com.ibm.wbi.PluginError;

/**
 * This class wraps HDMLIBMStockClipperEditor for enable
 * to suit the Transformation Engine.
 * 
 */
public class HDMLIBMStockClipper
extends Plugin
{
	/**
	 * If registering the editor fails, the error is only printed and enable still returns
	 * normally.
	 */
	public void enable()
    	{
	    HDMLIBMStockClipperEditor editor = new HDMLIBMStockClipperEditor();
            try
            {
                addMeg(editor);
            }
            catch (PluginError e)
            {
                e.printStackTrace();
            }
	}
}
