/*
 * Shows a list of image paths in a ViewPager through ViewPagerAdapter, inside a dialog fragment.
 * newInstance puts the paths both in a field and in the arguments. onCreate restores them from the
 * arguments when the field is empty, which happens when the system recreated the fragment, and
 * dismisses the dialog if there are none. onCreateView builds the pager without a title bar, and
 * onStart makes the window 94% of the screen width.
 */
package com.oblanex.androidapp.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.oblanex.androidapp.R;
import com.oblanex.androidapp.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** 
 * Dialog showing the given images in a pager
 */
public class ImageDialog extends DialogFragment{
	public static final String TAG = "EditFieldDialog";
	private List<String> mPaths;
	/**
	 * Fragments need a public no-argument constructor so the system can recreate them; newInstance
	 * is the way to supply paths.
	 */
	public ImageDialog() {}
	public static ImageDialog newInstance(List<String> paths) {
		ImageDialog f = new ImageDialog();
		f.mPaths = paths; 
		// kept in the arguments too, so that a dialog the system recreates still has its images
		Bundle args = new Bundle();
		// Copied because putStringArrayList takes only an ArrayList, and any List may be passed
		// in.
		args.putStringArrayList("paths", new ArrayList<String>(paths));
		f.setArguments(args);
		return f;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before the view is added.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
	          View v = inflater.inflate(R.layout.activity_pager_view, container);
		
	    	ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity(),mPaths); 
	    	ViewPager mViewPager = (ViewPager)v.findViewById(R.id.pager);
			mViewPager.setAdapter(adapter);
		return v; 
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mPaths == null && getArguments() != null)
			mPaths = getArguments().getStringArrayList("paths");
		
		if(mPaths == null){
			dismiss();
		}
			
	}
	public void onStart() {
	    super.onStart();
	    if (getDialog() != null)
	    {
	    
	    	DisplayMetrics displaymetrics = new DisplayMetrics();
	        getActivity().getWindowManager().getDefaultDisplay()
	                .getMetrics(displaymetrics);

	        // On a screen 1080 px wide the dialog is (int)(1080 × 0.94) = 1015 px wide, and its
	        // height wraps the content.
	        getDialog().getWindow().setLayout((int)(displaymetrics.widthPixels*.94),ViewGroup.LayoutParams.WRAP_CONTENT);

	    }
	}

}
