/*
 * Shows one tutorial page as a single full image; newInstance stores the page position in the
 * arguments, onCreate reads it, and initUI picks the matching drawable.
 */
package com.fenleren.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenleren.R;
import com.fenleren.data.Constants;

public class TutorialFragment extends Fragment {

	private ImageView image;
	/**
	 * Defaults to 0, so a fragment created without arguments shows the first screen.
	 */
	private int pageIndex = 0;
	
	public static TutorialFragment newInstance(int position) {
		TutorialFragment frag = new TutorialFragment();
		Bundle args = new Bundle();
		args.putInt(Constants.BUNDLE_TUTORIAL_PAGE_INDEX, position);
		frag.setArguments(args);
		return frag;
	}

	/** Default constructor */
	public TutorialFragment() { /** Empty constructor just for new instance */}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
			// getInt returns 0 when the key is absent, which also gives the first screen.
			pageIndex = getArguments().getInt(Constants.BUNDLE_TUTORIAL_PAGE_INDEX);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tutorial_fragment, container, false); 
		initUI(view);
		setFonts(view);
		return view;
	}

	public void initUI(View v) {
		image = (ImageView) v.findViewById(R.id.image);
		// Indexes 0 to 4 map to screens 1 to 5; any other index sets no image, leaving whatever
		// the layout supplies.
		switch(pageIndex) {
		case 0:
			image.setImageResource(R.drawable.tutorial_screen_1);
			break;
		case 1:
			image.setImageResource(R.drawable.tutorial_screen_2);
			break;
		case 2:
			image.setImageResource(R.drawable.tutorial_screen_3);
			break;
		case 3:
			image.setImageResource(R.drawable.tutorial_screen_4);
			break;
		case 4:
			image.setImageResource(R.drawable.tutorial_screen_5);
			break;
		}
	}

	/****************************************************************/
	/********************************** Font setup *********************************/
	/****************************************************************/

	public void setFonts(View v) {
		
	}

}
