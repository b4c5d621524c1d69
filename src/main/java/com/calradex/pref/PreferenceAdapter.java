package com.calradex.pref;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * List adapter for preference items; also reads and writes them as
 * comma-separated lines.
 */
public final class PreferenceAdapter extends BaseAdapter {
	
	private ArrayList items = new ArrayList();
	private Context context;

	public PreferenceAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Reads all preference items from a text file.
	 * 
	 * @param   path      Path of the text file.
	 * @return             List of preference items, or null if the file does not exist.
	 */
	public static ArrayList loadItems(String path)
	{
    	// Returns null when the file is missing, and an empty list when no line is valid.
    	ArrayList items = null;

    	//
    	// Retrieve the items from the file.
    	//
       
    	File file = new File(path);
    	
        if (file.exists() == false)
        {
        	items = null;
        }
        else
        {
        	items = new ArrayList();
        	
	    	try
	    	{
	    		FileReader in = new FileReader(path);
	    		BufferedReader br = new BufferedReader(in);
	    	
	    		boolean eof = false;
	    	
	    		while(eof == false) 
	    		{
	    			String line = br.readLine(); 
	    			if(line == null) 
	    			{
	    				eof = true; 
	    			} 
	    			else 
	    			{
	    				String configValues[] = line.split(",");
	    				
	    				// Only lines with exactly 11 fields are kept. A comma inside any field
	    				// changes the count, so that line is skipped. Fields 0 and 4 must parse as
	    				// integers.
	    				if (configValues.length == 11)
	    				{
	    					Log.v(configValues.length + "string length: ", "lenght " + configValues[0] + configValues.length + " 1: " + configValues[1]);
	    					
		    				items.add(new PreferenceItem(
		    						//int type,String title, String info,String description,int value,String text,String option1,String option2,String option3,String option4,String option5
		    						new Integer(configValues[0]).intValue(),
		    						configValues[1],
		    						configValues[2],
		    						configValues[3],
			    					new Integer(configValues[4]).intValue(),
			    					configValues[5],
			    					configValues[6],
			    					configValues[7],
			    					configValues[8],
			    					configValues[9],
			    					configValues[10]));
	    				}
	    			}
	    		}
	    	
	    		br.close();
	    		in.close();
	    	}
	    	catch (IOException ex)
	    	{
	    		Log.e("ListObjHelper.java", ex.getMessage());
	    	}
        }
    	
    	return items;
	}
	
	/**
	 * Produces one CSV line per item, each ending in "\r\n". Returns null for a null or empty
	 * list.
	 */
	public static StringBuffer serializeItems(ArrayList items)
	{
		StringBuffer strValues = new StringBuffer();
		
		if (items != null && items.isEmpty() == false)
		{
			for (Iterator iterator = items.iterator(); iterator.hasNext() == true; )
			{
				PreferenceItem item = (PreferenceItem)iterator.next();
				strValues.append(item.toCsvLine());
			}			
		}
		else
		{
			return null;
		}
		
		return strValues;
	}

	/**
	 * Sets the items shown by the list.
	 * @param items Preference items.
	 */
	public final void setItems(ArrayList items) {
		// Keeps the given reference rather than a copy. Preferences passes the registry list
		// itself.
		this.items = items;
	}

	/**
	 * Returns the number of preference items.
	 * @return Number of preference items.
	 */
	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns the preference item at the given index.
	 * @param position Position of the desired item.
	 * @return <c>PreferenceItem</c> instance.
	 */
	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup viewGroup) {
		PreferenceItem item = (PreferenceItem) items.get(position);
		PreferenceItemView view;

		// The cast holds because this adapter creates every row view it gets back.
		if (convertView == null) {
			view = new PreferenceItemView(context);
		} else {
			view = (PreferenceItemView) convertView;
		}

		view.setBackgroundColor(Color.BLACK);
		view.setTitle(item.getTitle());
		
		view.setInfo(item.getInfo());
		
		// The info line shows the current value: the description for type 4, the number for type
		// 5, and the selected option text for types 100 and above. Example: info "Minutes: " with
		// value 30 shows "Minutes: 30".
		if (item.getType() == 4) {
			String desc = item.getInfo() + item.getDescription();
			view.setInfo(desc);
		}
		
		if (item.getType() == 5) {
			String desc = item.getInfo() + item.getValue();
			view.setInfo(desc);
		}
		
		
		
		if (item.getType() >= 100) {
			String desc = item.getInfo() + item.getOption(item.getValue());
			view.setInfo(desc);
		}
		
		return view;
	}
	
}
