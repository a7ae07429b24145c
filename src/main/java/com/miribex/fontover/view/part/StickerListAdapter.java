/*
 * List adapter that shows each sticker's icon from a StickerManager and passes the tapped sticker
 * to the owning StickerActivity. The holder of every inflated row is kept so that dispose can
 * recycle the image of each row. When the list reuses a row, that row's old image is recycled
 * before the new icon is set. Items are identified only by position, and the count is 0 when there
 * is no manager.
 */
package com.miribex.fontover.view.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.fontover.R;
import com.miribex.fontover.activity.StickerActivity;
import com.miribex.fontover.resource.manager.StickerManager;
import com.miribex.fontover.utils.FOBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class StickerListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Holds one entry for each row view ever inflated, including rows that were later reused.
     * dispose walks this list.
     */
    private List<Holder> holders;
    private StickerManager stickerManager;
    private StickerActivity stickerActivity;

    private Context context;


    public StickerListAdapter(StickerActivity stickerActivity, StickerManager stickerManager) {
        context = stickerActivity;
        this.stickerActivity = stickerActivity;
        this.stickerManager = stickerManager;
        holders = new ArrayList<Holder>();
    }

    @Override
    public int getCount() {
        if (stickerManager != null) {
            return stickerManager.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the sticker. Callers look the sticker up through
        // stickerManager.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.sticker_list_item, null);

            holder = new Holder();
            holder.imageView = convertView.findViewById(R.id.sticker_item_image);
            convertView.setTag(holder);
            // Registers the new row so that dispose can later recycle its image.
            holders.add(holder);
        } else {
            holder = (Holder) convertView.getTag();
            ImageView iv = holder.imageView;
            // A reused row still shows the bitmap for its previous position. That bitmap is
            // recycled here, before the row is bound to the new position.
            FOBitmapUtil.recycleImageView(iv);
        }


        if (stickerManager != null) {

            Bitmap bitmap = stickerManager.getRes(position).getIconBitmap();
            holder.imageView.setImageBitmap(bitmap);
        }

        return convertView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Looks up the sticker at the clicked position and hands it to the activity.
        stickerActivity.callSelectedListener(stickerManager.getRes(pos));
    }

    public void dispose() {
        for (Holder holder : holders) {
            FOBitmapUtil.recycleImageView(holder.imageView);
        }
        // Clearing the list after recycling means a second dispose call touches no rows.
        holders.clear();
    }

    private static class Holder {
        public ImageView imageView;
    }
}
