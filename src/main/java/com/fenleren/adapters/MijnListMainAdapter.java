/*
 * Builds one sectioned list from several item adapters: each named section gives a header row
 * followed by its own rows. Item, view and view-type lookups walk the sections in insertion order,
 * subtracting each section's size (its count plus one for the header) until the position falls
 * inside a section. Section names are kept twice, as keys of the ordered map and as rows of the
 * header adapter, so the n-th key and the n-th header row must stay matched. New sections must
 * therefore be added through addSection, while addItem only appends to a section that already
 * exists.
 */
package com.fenleren.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenleren.model.MijnListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Combines MijnListHeaderAdapter and List of MijnListAdapter
 * ListView rows are viewed using getItem() and getView()
 */
public class MijnListMainAdapter extends BaseAdapter {

	// Rows normal rows
	public final Map<String, MijnListAdapter> sections = new LinkedHashMap<String, MijnListAdapter>();

    /**
     * Adapters of newly created sections, in creation order; a section merged into an existing one
     * adds nothing here.
     */
    ArrayList<MijnListAdapter> adapters = new ArrayList<MijnListAdapter>();
    int typePosition = 0;

	// Rows section headers
	public final MijnListHeaderAdapter headers;
    
    // Differentiating between headers and items
    public final static int TYPE_SECTION_HEADER = 0;

    Context _context;
	
	public MijnListMainAdapter(Context context) {
		headers = new MijnListHeaderAdapter(context, new ArrayList<String>());
        _context = context;
	}
	
	/**
	 * Appends only to an already registered section; an unknown section name leaves everything
	 * unchanged and returns false.
	 */
	public boolean addItem(String section, MijnListItem item) {
        boolean result = false;
		if (sections.containsKey(section)) {
            Log.d("Add Item TAG", section + " " + item.getName() + String.valueOf(sections.get(section).getCount()));
 			sections.get(section).add(item);
            result = true;
		}
		return result;
	}
	
	public void addSection(String section, MijnListAdapter adapter) {
		// A null name is stored as the empty string, so null and "" name the same section.
		section = section != null ? section : "";
		if (sections.containsKey(section)) {
			// An existing name keeps its first adapter: the new adapter's rows are copied into it
			// and the new adapter itself is not kept.
			for (int i = 0; i < adapter.getCount(); i++) {				
				sections.get(section).add(adapter.getItem(i));
			}
        } else {
			// Header and map entry are added together so header row n matches the n-th map key,
			// which getView relies on.
			headers.add(section);
			sections.put(section, adapter);
            adapters.add(adapter);
		}
	}
	
	@Override
	public Object getItem(int position) {
		// Example with section A of 2 items and B of 1: row 0 is the A header, rows 1-2 are A
		// items, row 3 is the B header, row 4 is the B item. For position 4, A has size 3 so
		// position becomes 1; in B, 1 < 2 gives B.getItem(0). A header row returns the section
		// name itself.
		for (Object section : this.sections.keySet()) {
			MijnListAdapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
 			if (position == 0) return section; 
			if (position < size) return adapter.getItem(position - 1); 
			position -= size;
		}
        // Positions at or past getCount() end here.
        return null;
	}
	
	@Override
	public int getCount() {
		int total = 0;
		for (MijnListAdapter adapter : this.sections.values())
			total += adapter.getCount() + 1;
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is reserved for headers, and each section's item types get their own range after
		// it.
		int total = 1;
		for (MijnListAdapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

    /**
     * Returns the section index for a header row, the position within
     * its section for an item row, or -1 if the position is out of range.
     */
	public int getItemViewIndex(int position) {
        int cnt=0;
		for (Object section : this.sections.keySet()) {
			MijnListAdapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0) return cnt;
 			if (position < size) return position;
			position -= size;
            cnt++;
        }
		return -1;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for (Object section : this.sections.keySet()) {
			MijnListAdapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0) {
                return TYPE_SECTION_HEADER;
            }
			if (position < size ) {
                return type + adapter.getItemViewType(position - 1);
            }
			
			// otherwise jump into next section			
			position -= size;
			// Offsets the next section's types past the header type and all earlier sections'
			// types; e.g. if A reports 2 types and B 1, A's items map to 1-2 and B's to 3.
			type += adapter.getViewTypeCount();
		}
		return -1;
	}
	
	public boolean areAllItemsSelectable() {
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Header rows are not clickable; an out-of-range position yields -1 and so counts as
		// enabled.
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            MijnListAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) {
                // sectionnum counts the sections already passed, which matches the header
                // adapter's row order.
                return headers.getView(sectionnum,convertView,parent);
            }
            if (position < size) {
                return adapter.getView(position - 1,convertView,parent);
            }

            // otherwise jump into next section
            Log.d("XXXX", "");
            position -= size;
            sectionnum++;
        }
        // Past the last row the recycled view is returned unchanged, which may be null.
        if(convertView==null)
        {
            Log.d("SCORES BY DATES","convertView = NULL");
        }
        return convertView;

	}

	@Override
	public long getItemId(int position) {
		// The row position serves as id, so ids shift whenever rows are added to an earlier
		// section.
		return position;
	}

    @Override
    public void notifyDataSetChanged() {
		// Child adapters notify their own observers first, then this adapter's observers are told
		// to re-read all rows.
		for (MijnListAdapter adapter : this.sections.values()) {
            adapter.notifyDataSetChanged();
        }
        super.notifyDataSetChanged();
	}
}
