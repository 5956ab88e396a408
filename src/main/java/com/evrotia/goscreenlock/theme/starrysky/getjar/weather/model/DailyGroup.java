/*
 * Holds one group's index, title and description, plus daily and hourly lists and a selection
 * flag.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model;

import java.util.ArrayList;

public final class DailyGroup
{
	private int index;
	private String title;
	private String description;
	private ArrayList daily;
	private ArrayList hourly;
	private boolean selected;

	public final boolean isSelected()
	{
		return selected;
	}

	public final void setSelected(final boolean selected)
	{
		this.selected = selected;
	}

	public DailyGroup(final int index, final String title, final String description)
	{
		this.index = index;
		this.title = title;
		this.description = description;
	}

	public final int getIndex()
	{
		return index;
	}

	public final String getDescription()
	{
		return description;
	}

	/**
	 * Creates the list on first call, so it is never null and callers fill the group by adding to
	 * the returned list.
	 */
	public final ArrayList getDaily()
	{
		if (daily == null) daily = new ArrayList();
		return daily;
	}

	public final ArrayList getHourly()
	{
		if (hourly == null) hourly = new ArrayList();
		return hourly;
	}
	
}
