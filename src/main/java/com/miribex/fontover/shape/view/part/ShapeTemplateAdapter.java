package com.miribex.fontover.shape.view.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.fontover.R;
import com.miribex.fontover.resource.manager.ShapeManager;
import com.miribex.fontover.shape.activity.TextShapeActivity;
import com.miribex.fontover.utils.FOBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class ShapeTemplateAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private TextShapeActivity textShapeActivity;
	private ShapeManager shapeManager;
	/**
	 * A static field belongs to the class, not to one adapter, so every instance reads and writes
	 * the same value.
	 */
	private static int selectedPos = 0;

	/**
	 * Records every inflated row holder so that onItemClick and dispose can reach rows that have
	 * been reused for other positions.
	 */
	private List<Holder> holders;

	public ShapeTemplateAdapter(TextShapeActivity textShapeActivity) {
		this.textShapeActivity = textShapeActivity;
		holders = new ArrayList<ShapeTemplateAdapter.Holder>();
	}

	@Override
	public int getCount() {
		return shapeManager == null ? 0 : shapeManager.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (shapeManager != null) {
			Holder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) textShapeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.shape_template_list_item, null);
				holder = new Holder();
				holder.imageView = convertView.findViewById(R.id.shape_template_item_img);
				convertView.setTag(holder);
				holders.add(holder);
			} else {
				holder = (Holder) convertView.getTag();
				ImageView iv = holder.imageView;
				// A reused row's old image view goes to FOBitmapUtil.recycleImageView before the
				// icon for the new position is set.
				FOBitmapUtil.recycleImageView(iv);
			}

			if (shapeManager != null) {
				Bitmap bitmap = shapeManager.getRes(position).getIconBitmap();
				holder.imageView.setImageBitmap(bitmap);
			}

			// The background is set on every bind, so a reused row that was highlighted loses the
			// highlight when it shows another position. Color 0 is fully transparent.
			if (selectedPos == position) {
				holder.imageView.setBackgroundColor(Color.rgb(61, 220, 196));
			} else {
				holder.imageView.setBackgroundColor(0);
			}
		}

		return convertView;
	}

	public void dispose() {
		for (Holder holder : holders) {
			ImageView iv = holder.imageView;
			FOBitmapUtil.recycleImageView(iv);
		}
		holders.clear();
		shapeManager = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The selection is stored before the callback, so any rebind triggered by the activity
		// already sees the new position.
		selectedPos = position;
		textShapeActivity.setTextShape(shapeManager.getRes(position));

		// Highlights the tapped row's holder, whichever position its row showed before.
		for (int p = 0; p < holders.size(); p++) {
			Holder holder = holders.get(p);
			if (holder == view.getTag()) {
				holder.imageView.setBackgroundColor(Color.rgb(61, 220, 196));
			} else {
				holder.imageView.setBackgroundColor(0);
			}
		}
	}

	public ShapeManager getShapeManager() {
		return shapeManager;
	}

	public void setShapeManager(ShapeManager shapeManager) {
		this.shapeManager = shapeManager;
	}

	public void iniSelectedPos() {
		selectedPos = 0;
		// Redraws all visible rows so that getView moves the highlight onto position 0.
		notifyDataSetChanged();
	}

	private static class Holder {
		public ImageView imageView;
	}
}
