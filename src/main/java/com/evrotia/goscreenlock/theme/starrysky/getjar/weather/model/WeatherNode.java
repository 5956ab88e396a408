/*
 * Tree node for a city list or folder, with a label, a list of children, a parent link and
 * expanded and copied flags.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 城市或目录
 *
 */
public final class WeatherNode
{
	private String label;
	private ArrayList children;
	private WeatherNode parent;
	private boolean expanded;

	private boolean copied;

	public WeatherNode()
	{
		this.parent = null;
		this.expanded = false;
		this.copied = false;
		this.label = null;
		this.children = new ArrayList();
	}

	/**
	 * Copies the other node's child references into a new list, so both nodes share the same
	 * CityInfo objects but not the list. Each child is cast to CityInfo, so any other type throws
	 * ClassCastException. The copy has no label or parent and is marked copied.
	 */
	public WeatherNode(final WeatherNode weatherNode)
	{
		this.parent = null;
		this.expanded = false;
		this.copied = true;
		this.label = null;
		this.children = new ArrayList();
		if (weatherNode != null)
		{
			final Iterator iterator = weatherNode.getChildren().iterator();
			while (iterator.hasNext())
			{
				this.children.add((CityInfo) iterator.next());
			}
		}
	}

	public final WeatherNode getParent()
	{
		return parent;
	}

	/**
	 * Recreates the list if it is null, so callers always get a list to add to.
	 */
	public final ArrayList getChildren()
	{
		if (children == null) children = new ArrayList();
		return children;
	}

	public final String getLabel()
	{
		return label;
	}

	public final void setLabel(final String label)
	{
		this.label = label;
	}

	public final boolean isExpanded()
	{
		return expanded;
	}

	public final void setExpanded(final boolean expanded)
	{
		this.expanded = expanded;
	}

	public final boolean isCopied()
	{
		return copied;
	}
	
}
