/*
 * Holds a day index, name and description together with a list of entries.
 */
package com.evrotia.goscreenlock.theme.starrysky.getjar.weather.model;

import java.util.ArrayList;

public final class ForecastGroup
{
	private int dayIndex;
	private String name;
	private String description;
	private ArrayList entries;

	public ForecastGroup(final int dayIndex, final String name, final String description)
	{
		this.dayIndex = dayIndex;
		this.name = name;
		this.description = description;
	}

	public final int getDayIndex()
	{
		return dayIndex;
	}

	public final String getName()
	{
		return name;
	}

	public final String getDescription()
	{
		return description;
	}

	/**
	 * Creates the list on first call, so it is never null and callers add entries to it directly.
	 */
	public final ArrayList getEntries()
	{
		if (entries == null) entries = new ArrayList();
		return entries;
	}
	
}
