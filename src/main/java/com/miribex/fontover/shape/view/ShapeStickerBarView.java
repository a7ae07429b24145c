package com.miribex.fontover.shape.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.fontover.R;
import com.miribex.fontover.resource.manager.ShapeStickerManager;
import com.miribex.fontover.shape.activity.TextShapeActivity;
import com.miribex.fontover.shape.view.part.ShapeStickerAdapter;
import com.miribex.lib.ui.HorizontalListView;

public class ShapeStickerBarView extends FrameLayout {
	private TextShapeActivity textShapeActivity;
	private HorizontalListView hListView;
	private ShapeStickerAdapter shapeStickerAdapter;

	/**
	 * Takes the activity itself as the view's context and keeps it so the adapter and the "more"
	 * button can call back into it.
	 */
	public ShapeStickerBarView(TextShapeActivity textShapeActivity) {
		super(textShapeActivity);
		this.textShapeActivity = textShapeActivity;
		iniView();
	}

	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_shape_sticker_bar, this, true);
		hListView = findViewById(R.id.shape_sticker_list_view);
		findViewById(R.id.shape_sticker_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (textShapeActivity != null) {
					textShapeActivity.clickStickerButton();
				}
			}
		});
		shapeStickerAdapter = new ShapeStickerAdapter(textShapeActivity);
		// The adapter doubles as the item click listener, but it is not yet attached as the list's
		// adapter; that waits for a manager.
		hListView.setOnItemClickListener(shapeStickerAdapter);
	}

	public void setShapeStickerManager(ShapeStickerManager shapeStickerManager) {
		shapeStickerAdapter.setShapeStickerManager(shapeStickerManager);
		// Sets the manager before attaching the adapter, so the list's first getCount call already
		// sees the data.
		hListView.setAdapter(shapeStickerAdapter);
	}

	public void dispose() {
		shapeStickerAdapter.dispose();
	}
}
