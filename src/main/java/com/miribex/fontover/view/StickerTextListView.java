/*
 * Shows stickers from a given manager in a grid and rebuilds the grid's adapter whenever the
 * manager changes. setStickerManager relies on the grid that the constructor looks up.
 */
package com.miribex.fontover.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.miribex.fontover.R;
import com.miribex.fontover.activity.StickerActivity;
import com.miribex.fontover.resource.manager.StickerManager;
import com.miribex.fontover.view.part.StickerListAdapter;

public class StickerTextListView extends FrameLayout {

    private StickerActivity stickerActivity;
    private GridView gridView;
    private StickerListAdapter sAdapter;
    public StickerTextListView(StickerActivity context) {
        super(context);
        this.stickerActivity=context;
      iniView();
    }

    private void iniView(){
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sticker_list, this, true);
        gridView=findViewById(R.id.sticker_grid);
    }

    public void setStickerManager(StickerManager stickerManager){
        // The previous adapter is disposed before it is replaced, so each manager change leaves
        // only one live adapter.
        if(sAdapter!=null){
            sAdapter.dispose();
            sAdapter=null;
        }
        sAdapter=new StickerListAdapter(stickerActivity,stickerManager);
        gridView.setAdapter(sAdapter);
        // The adapter also handles item clicks, so grid data and click handling live in one
        // object.
        gridView.setOnItemClickListener(sAdapter);

    }

    public void dispose(){
        if(sAdapter!=null){
            sAdapter.dispose();
        }
        sAdapter=null;
    }

}
