/*
 * Shows a horizontal row of page-indicator dots, one per page, with one dot marked as selected.
 * setDotCount rebuilds the dots, each an ImageView centered in a square container, and
 * setSelectedPosition moves the selected image. The two dot bitmaps are decoded in init and shared
 * by every dot. They are recycled on detach and decoded again on the next attach when dots exist.
 * setSelectedPosition needs setDotCount to have run first.
 */
package com.garritia.lvdou.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hyphenate.util.DensityUtil;
import com.garritia.lvdou.R;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftIndicatorView extends LinearLayout {
	
	private Bitmap selectedBitmap;
	private Bitmap unselectedBitmap;
	
	private Context context;
	
	/**
	 * Null until setDotCount first runs.
	 */
	private List<ImageView> dotViews; 
	/**
	 * Starts in dp, and init converts it in place to pixels, so it holds pixels from then on.
	 */
	private int dotSize = 12; //dp
	
	public LiveGiftIndicatorView(Context context) {
		this(context, null);		
	}

	public LiveGiftIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);		
	}

	public LiveGiftIndicatorView(Context context, AttributeSet attrs,
			int defStyle) {
		this(context, null);		
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;				
		dotSize = DensityUtil.dip2px(context, dotSize);
		selectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_selected);
		unselectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_unselected);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
	} 
	
	public void setDotCount(int dotCount) {
		// Each call replaces the row's dots with dotCount new ones, tracked in dotViews.
		removeAllViews();
		dotViews = new ArrayList<ImageView>();
		for(int i = 0; i < dotCount; i++) {
			RelativeLayout dotContainer = new RelativeLayout(context);
			// Each dot occupies a dotSize-by-dotSize square, and the image inside keeps its own
			// size and is centered.
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(dotSize, dotSize);

			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			
			ImageView dotView = new ImageView(context);
			// The first dot starts selected, to match the first page shown.
			if(i == 0) {
				dotView.setImageBitmap(selectedBitmap);
				dotContainer.addView(dotView, imageParams);
			} else {
				dotView.setImageBitmap(unselectedBitmap);
				dotContainer.addView(dotView, imageParams);					
			}
			addView(dotContainer, containerParams);
			dotViews.add(dotView);
		}
		
	}
	
	/**
	 * position must be between 0 and the dot count minus one, otherwise List.get throws.
	 */
	public void setSelectedPosition(int position) {
		
		// Every dot is reset first so that only one remains selected.
		for(ImageView v : dotViews) {
			v.setImageBitmap(unselectedBitmap);
		}
		
		ImageView selectedView = dotViews.get(position);		
		selectedView.setImageBitmap(selectedBitmap);		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Dots kept across the last detach, or set while detached, get bitmaps decoded again in
		// place of the recycled ones, the selected dot staying selected.
		if (dotViews != null && selectedBitmap.isRecycled()) {
			Bitmap recycledSelected = selectedBitmap;
			selectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_selected);
			unselectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_unselected);
			for(ImageView v : dotViews) {
				// A dot counts as selected when its current bitmap is the same object as the old,
				// recycled selected bitmap.
				v.setImageBitmap(((BitmapDrawable) v.getDrawable()).getBitmap() == recycledSelected ? selectedBitmap : unselectedBitmap);
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// The dots' bitmaps are recycled here; the next attach decodes them again.
		if(selectedBitmap != null) {
			selectedBitmap.recycle();
		}

		if(unselectedBitmap != null) {
			unselectedBitmap.recycle();
		}
		
	}
}
