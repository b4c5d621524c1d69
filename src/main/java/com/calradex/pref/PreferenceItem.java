package com.calradex.pref;

/**
 * A configurable preference entry with a type, title, info text,
 * description, selected value and up to six options.
 */
public final class PreferenceItem {
	
	private int type = 0 ;
	private String title = " ";
	private String info = " ";
	private String description =  " ";
	private int value  =  0 ;
	/**
	 * text holds option 1 and option1 to option5 hold options 2 to 6, so option numbers run one
	 * ahead of the field names.
	 */
	private String text =  " ";
	private String option1 =  " ";
	private String option2 =  " ";
	private String option3 =  " ";
	private String option4 =  " ";
	private String option5 =  " ";
		
	
		
	/**
	 * Initializes a new instance of the <c>PreferenceItem</c> class.
	 */
	public PreferenceItem(int type,String title, String info,String description,int value,String text,String option1,String option2,String option3,String option4,String option5) {
		this.type = type;
		this.title = title;
		this.info = info;
		this.description = description;
		this.value = value;
		this.text =  text;
		this.option1 = option1;
		this.option2 = option2;
		this.option3 = option3;
		this.option4 = option4;		
		this.option5 = option5; 		
	}

	/**
	 * The other fields keep their defaults: type 0, value 0, and a single space for each string.
	 */
	public PreferenceItem(String title, String info) {
		this.title = title;
		this.info =info;	
	}
	
	/**
	 * Maps option numbers 1 to 6 onto text and option1 to option5. Any other number, including 0
	 * or -1, gives "".
	 */
	public final String getOption(int option_id) {
		if(option_id == 1) return text; else if(option_id == 2) return option1;		
		else if(option_id == 3) return option2;  else if(option_id == 4) return option3;
		else if(option_id == 5) return option4; else if(option_id == 6) return option5; 
		 
		return "";	
	}

	/**
	 * The field order must match what loadItems parses: index 0 is type, 4 is value, 5 is text,
	 * and 6 to 10 are option1 to option5. That makes eleven fields joined by commas. A null field
	 * is written as "null".
	 */
	public final StringBuffer toCsvLine()
	{
		
		StringBuffer csvLine = new StringBuffer("");
		
		csvLine.append(type);
		csvLine.append(',');
		csvLine.append(title);
		csvLine.append(',');
		csvLine.append(info);
		csvLine.append(',');
		csvLine.append(description);
		csvLine.append(',');
		csvLine.append(value);
		csvLine.append(',');		

		csvLine.append(text);
		csvLine.append(',');
		csvLine.append(option1);
		csvLine.append(',');
		csvLine.append(option2);
		csvLine.append(',');
		csvLine.append(option3);
		csvLine.append(',');
		csvLine.append(option4);
		csvLine.append(',');		

		csvLine.append(option5);
		csvLine.append("\r\n");
		
		return csvLine;		
	}
	
	
	/**
	 * Sets the text of the first option.
	 * @param text Option text.
	 */
	public final void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Retrieves the title of the preference.
	 * @return Preference title.
	 */
	public final String getTitle() {
		return title;
	}
	

	
	
	public final void setType(int type) {
		this.type = type;
	}
	
	
	public final void setOption1(String option1)
	{
		this.option1 = option1;
	}
	
	
	/**
	 * Retrieves the info text of the preference.
	 * @return Info text.
	 */
	public final String getInfo() {
		return info;
	}
	
	
	/**
	 * Sets the selected value.
	 * @param value New value.
	 */
	public final void setValue(int value) {
		this.value = value;
	}
	
		
	public final void setOption2(String option2)
	{
		this.option2 = option2;
	}
		
	
	/**
	 * Retrieves the type identifier of the preference.
	 * @return Type identifier.
	 */
	public final int getType() {
		return type;
	}
	
	
	/**
	 * Sets the description.
	 * @param description New description.
	 */
	public final void setDescription(String description) {
		this.description = description;
	}
	
	
	/**
	 * Retrieves the selected value.
	 * @return Selected value.
	 */
	public final int getValue() {
		return value;
	}
	
	public final void setOption3(String option3)
	{
		this.option3 = option3;
	}
	
	/**
	 * Retrieves the description.
	 * @return Description.
	 */
	public final String getDescription() {
		return description;
	}
	
		
	public final void setOption4(String option4)
	{
		this.option4 = option4;
	}
		
	
	public final void setOption5(String option5)
	{
		this.option5 = option5;
	}

	
	
}
