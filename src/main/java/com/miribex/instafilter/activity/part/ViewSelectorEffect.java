/*
 * A horizontal strip lets the user pick an effect from one of three resource groups, switched by
 * three tab views. Each tab click moves the highlight, records the mode and rebuilds the list
 * adapter from that group's manager, giving every resource the same small source bitmap for its
 * preview. Item clicks mark the selection and report the resource to the listener, tagged "Mask"
 * for lens and bokeh or "Art" for art. setSrcBitmap must run before a group is rebuilt for
 * previews to get a bitmap, and dispose releases the adapter and bitmap.
 */
package com.miribex.instafilter.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.miribex.instafilter.R;
import com.miribex.instafilter.resource.CPUFilterRes;
import com.miribex.instafilter.resource.manager.ArtManager;
import com.miribex.instafilter.resource.manager.BokehManager;
import com.miribex.instafilter.resource.manager.CurveManager;
import com.miribex.lib.bitmap.BitmapCrop;
import com.miribex.lib.resource.WBRes;
import com.miribex.lib.resource.manager.WBManager;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;

public class ViewSelectorEffect extends FilterViewScrollSelectorBase{

	public static final int LENS = 1;
	public static final int BOKEH = 2;
	public static final int ART=3;
	/**
	 * Starts as LENS to match the first adapter and the only visible highlight; tab handlers
	 * compare against it, so clicking the current tab does nothing.
	 */
	public int mode = LENS;
	
	private Bitmap mSrc;
	
	CurveManager mLensManager;
	BokehManager mBokehManager;
	ArtManager mArtManager;
	
	View vSel_Lens,vSel_Bokeh,vSel_Art;
	View layout_mask;
	View vLens,vBokeh,vArt;
	public ViewSelectorEffect(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mLensManager = new CurveManager(context);
		mBokehManager = new BokehManager(context);
		mArtManager=new ArtManager(context);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.filter_view_selector_effect, this, true);
		
		scrollView = findViewById(R.id.horizontalListView2);
		// Runs before setSrcBitmap can be called, so these resources get a null source until
		// initData or a tab switch rebuilds the adapter.
		setDataAdapter(mLensManager);
		
		vSel_Lens = findViewById(R.id.vSel_Lens);
		vSel_Bokeh = findViewById(R.id.vSel_Bokeh);
		vSel_Art = findViewById(R.id.vSel_Art);
		vSel_Bokeh.setVisibility(INVISIBLE);
		vSel_Art.setVisibility(INVISIBLE);
		
		layout_mask = findViewById(R.id.layout_mask);
		// The empty handler makes the mask take taps so they do not reach the views beneath it.
		layout_mask.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// consumes clicks on the mask
			}
		});
		
		vLens = findViewById(R.id.vLens);
		vLens.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mode != LENS)
				{
					vSel_Lens.setVisibility(VISIBLE);
					vSel_Bokeh.setVisibility(INVISIBLE);
					vSel_Art.setVisibility(INVISIBLE);
					mode = LENS;
					setDataAdapter(mLensManager);
				}
			}
		});
		
		vBokeh = findViewById(R.id.vBokeh);
		vBokeh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mode != BOKEH)
				{
					vSel_Lens.setVisibility(INVISIBLE);
					vSel_Bokeh.setVisibility(VISIBLE);
					vSel_Art.setVisibility(INVISIBLE);
					mode = BOKEH;
					setDataAdapter(mBokehManager);
				}
			}
		});
		
		vArt=findViewById(R.id.vArt);
		vArt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mode!=ART)
				{
					vSel_Lens.setVisibility(INVISIBLE);
					vSel_Bokeh.setVisibility(INVISIBLE);
					vSel_Art.setVisibility(VISIBLE);
					mode=ART;
					setDataAdapter(mArtManager);
				}
				
			}
		});
	}
	
	public void setSrcBitmap(Bitmap src) {
		// Every resource in every group shares this one 100x100 center crop as its preview source.
		mSrc = BitmapCrop.cropCenterScaleBitmap(src,100, 100);
	}
	
	public void initData(){
		setDataAdapter(mLensManager);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void setDataAdapter(@SuppressWarnings("rawtypes") WBManager manager) {
		// Each manager's items are cast to CPUFilterRes, so a group holding any other resource
		// type throws ClassCastException here.
		int count = manager.getCount();
		CPUFilterRes[] resArray = new CPUFilterRes[count];
		for(int i = 0; i < count; ++i) {
			resArray[i] = (CPUFilterRes) manager.getRes(i);
			resArray[i].setSRC(mSrc);
		}
		
		// A new adapter replaces the old one without disposing it; only dispose releases the
		// current adapter.
		scrollDataAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
		scrollDataAdapter.setImageBorderViewLayout(40, 40);
		scrollView.setAdapter(scrollDataAdapter);
		scrollView.setOnItemClickListener(this);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (scrollDataAdapter!=null) {
			scrollDataAdapter.setSelectPosition(pos);
			WBRes res = scrollDataAdapter.getItem(pos);
			// Lens and bokeh both report as "Mask", so the listener tells them apart only by the
			// resource itself.
			if(mode != ART)
			{
				mResListener.resourceChanged(res, "Mask", scrollDataAdapter.getCount(), pos);
			}
			else if(mode == ART) {
				mResListener.resourceChanged(res, "Art", scrollDataAdapter.getCount(), pos);
			}
		}else{
			// Reached when no adapter is set, for example after dispose.
			Toast.makeText(getContext(), this.getResources().getString(
					R.string.effect_icon_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public void dispose()
	{
		if (scrollDataAdapter!=null) {
			scrollDataAdapter.dispose();
			scrollDataAdapter = null;
		}
		// Checks isRecycled so the bitmap is not recycled twice when dispose runs more than once.
		if (mSrc!=null&&!mSrc.isRecycled()) {
			mSrc.recycle();
		}
		mSrc=null;
	}
}
