package com.miribex.fontover.shape.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miribex.fontover.R;
import com.miribex.fontover.resource.manager.ShapeManager;
import com.miribex.fontover.shape.activity.TextShapeActivity;
import com.miribex.fontover.shape.view.part.ShapeTemplateAdapter;
import com.miribex.lib.ui.HorizontalListView;

public class ShapeTemplateBarView extends FrameLayout {
    private TextShapeActivity textShapeActivity;
    private HorizontalListView hListView;
    private ShapeTemplateAdapter shapeTemplateAdapter;

    public ShapeTemplateBarView(TextShapeActivity textShapeActivity) {
        super(textShapeActivity);
        this.textShapeActivity = textShapeActivity;
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_shape_template_bar, this, true);
        hListView = findViewById(R.id.shape_template_list_view);
        // The adapter serves as the click listener from construction, but it is set on the list
        // only in setShapeManager.
        shapeTemplateAdapter = new ShapeTemplateAdapter(textShapeActivity);
        hListView.setOnItemClickListener(shapeTemplateAdapter);
    }

    public void dispose() {
        if (shapeTemplateAdapter != null) {
            shapeTemplateAdapter.dispose();
            // Clearing the reference lets a second dispose call pass the null check and do
            // nothing.
            shapeTemplateAdapter = null;
        }
    }

    public void setShapeManager(ShapeManager shapeManager) {
        // A null manager is ignored, so whatever data the list already shows stays in place.
        if (shapeManager != null) {
            shapeTemplateAdapter.setShapeManager(shapeManager);
            hListView.setAdapter(shapeTemplateAdapter);
        }
    }

    public void iniSelectedPos() {
        shapeTemplateAdapter.iniSelectedPos();
    }
}
