package com.telvevia.util.pair;

/**
 * No setters exist, so the label and number keep the values passed to the constructor.
 */
public final class PairEntry {
	
	private String label = "";
	
	private int number;
	
	/**
	 * Initializes a new instance of the <c>PairEntry</c> class.
	 * @param label The entry label.
	 * @param number The entry value.
	 */
	public PairEntry(String label, int number)
	{
		this.label = label;
		this.number = number;		
	}

	/**
	 * Returns the entry value.
	 * @return int
	 */
	public final int getNumber()
	{
		return this.number;
	}
	
	/**
	 * Returns the entry label.
	 * @return String
	 */
	public final String getLabel()
	{
		return this.label;
	}
}
