package com.miribex.fontover.shape.view.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.fontover.R;
import com.miribex.fontover.resource.manager.ShapeStickerManager;
import com.miribex.fontover.shape.activity.TextShapeActivity;
import com.miribex.fontover.utils.FOBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class ShapeStickerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private TextShapeActivity textShapeActivity;
	private ShapeStickerManager shapeStickerManager;
	private List<Holder> holders;

	public ShapeStickerAdapter(TextShapeActivity textShapeActivity) {
		this.textShapeActivity = textShapeActivity;
		holders = new ArrayList<ShapeStickerAdapter.Holder>();
	}

	@Override
	public int getCount() {
		return shapeStickerManager == null ? 0 : shapeStickerManager.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Items are identified only by position; the real resource is looked up from the manager
		// when needed.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (shapeStickerManager != null) {
			Holder holder;
			// A new row is inflated and its holder recorded only when there is no view to reuse,
			// so holders grows with inflated rows rather than with the item count.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) textShapeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.shape_sticker_list_item, null);
				holder = new Holder();
				holder.imageView = convertView.findViewById(R.id.shape_sticker_item_img);
				convertView.setTag(holder);
				holders.add(holder);
			} else {
				holder = (Holder) convertView.getTag();
				ImageView iv = holder.imageView;
				// A reused row's old image view goes to FOBitmapUtil.recycleImageView before the
				// icon for the new position is set.
				FOBitmapUtil.recycleImageView(iv);
			}

			if (shapeStickerManager != null) {
				Bitmap bitmap = shapeStickerManager.getRes(position).getIconBitmap();
				holder.imageView.setImageBitmap(bitmap);
			}
		}

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Forwards the manager's resource at the tapped position to the activity. Taps are ignored
		// if the activity or the manager is null.
		if (textShapeActivity != null && shapeStickerManager != null)
			textShapeActivity.onSelected(shapeStickerManager.getRes(position));
	}

	public void dispose() {
		// Walks every recorded holder, including rows no longer on screen, then clears the list
		// and drops the manager so getCount returns 0.
		for (Holder holder : holders) {
			ImageView iv = holder.imageView;
			FOBitmapUtil.recycleImageView(iv);
		}
		holders.clear();
		shapeStickerManager = null;
	}

	public ShapeStickerManager getShapeStickerManager() {
		return shapeStickerManager;
	}

	public void setShapeStickerManager(ShapeStickerManager shapeStickerManager) {
		this.shapeStickerManager = shapeStickerManager;
	}

	private static class Holder {
		public ImageView imageView;
	}
}
