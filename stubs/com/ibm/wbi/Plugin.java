// Stand-in of the proxy host: the base of a plugin, which registers its editors with the host.
package com.ibm.wbi;

import java.util.ArrayList;
import java.util.List;

public abstract class Plugin
{
	private final List<Meg> megs = new ArrayList<Meg>();

	// Called by the host when it loads the plugin
	public abstract void enable();

	// Registers an editor; a second editor of the same class is refused
	public void addMeg(Meg meg) throws PluginError
	{
		for (Meg registered : megs)
		{
			if (registered.getClass() == meg.getClass())
			{
				throw new PluginError("Editor already registered: " + meg.getClass().getName());
			}
		}
		megs.add(meg);
	}

	// The registered editors, in order, which the host hands each request to
	public List<Meg> getMegs()
	{
		return megs;
	}
}
