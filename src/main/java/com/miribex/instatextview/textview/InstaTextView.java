package com.miribex.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.miribex.instatextview.R;

/**
 * The text layer over a picture: its show view holds the stickers, and an edit panel takes the
 * words of a new text or label.
 */
public class InstaTextView extends FrameLayout {

    public interface FinishEditTextCall {
        void finishEditText();
    }

    public interface FinishEditLabelCall {
        void finishEditLabel();
    }

    private ShowTextStickerView showTextView;
    private View editPanel;
    private EditText editText;
    private boolean editLabel;
    private FinishEditTextCall finishEditTextCall;
    private FinishEditLabelCall finishEditLabelCall;

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view, so the ids below are looked up in it.
        LayoutInflater.from(context).inflate(R.layout.insta_text_view, this, true);
        showTextView = findViewById(R.id.show_text_view);
        editPanel = findViewById(R.id.edit_panel);
        editText = findViewById(R.id.edit_text);
        findViewById(R.id.edit_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input adds no sticker but still ends the edit.
                String text = editText.getText().toString().trim();
                if (text.length() > 0) {
                    // The sticker is built at the surface's current width.
                    showTextView.addTextSticker(new TextSticker(text, editLabel, showTextView.surfaceView.getWidth()));
                }
                finishEdit();
            }
        });
    }

    public ShowTextStickerView getShowTextView() {
        return showTextView;
    }

    public void setFinishEditTextCall(FinishEditTextCall call) {
        finishEditTextCall = call;
    }

    public void setFinishEditLabelCall(FinishEditLabelCall call) {
        finishEditLabelCall = call;
    }

    public void addText() {
        openPanel(false);
    }

    public void addLabel() {
        openPanel(true);
    }

    private void openPanel(boolean label) {
        // editLabel decides which finish call runs and is passed to the new sticker.
        editLabel = label;
        // Words from the previous edit are cleared each time the panel opens.
        editText.setText("");
        editPanel.setVisibility(VISIBLE);
        // Focus comes first, because showSoftInput works on the view that has input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /** Closes the panel and tells the caller that the edit has ended. */
    private void finishEdit() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editPanel.setVisibility(GONE);
        // Only the call for the panel's mode runs, and either call may be unset.
        if (editLabel) {
            if (finishEditLabelCall != null) finishEditLabelCall.finishEditLabel();
        } else if (finishEditTextCall != null) {
            finishEditTextCall.finishEditText();
        }
    }

    /** True, and the edit ended as Done ends it (adding no words), when the edit panel was open. */
    public boolean backKey() {
        if (editPanel.getVisibility() == VISIBLE) {
            finishEdit();
            return true;
        }
        return false;
    }

    /** Places the show view and its surface on rect (root coordinates). */
    public void setTextSize(RectF rect) {
        int h = (int) rect.height();
        // The surface gets the full height of the rect, and the view shows all of it.
        showTextView.place(rect.left, rect.top, (int) rect.width(), h, h);
    }

    /** Places the show view only: the surface keeps its size and is cut at the shown bottom. */
    public void setShowSize(RectF rect) {
        // -1 leaves the surface's layout params unchanged.
        showTextView.place(rect.left, rect.top, (int) rect.width(), -1, (int) rect.height());
    }

    public Bitmap getResultBitmap() {
        return showTextView.getResultBitmap();
    }

    public void dispose() {
        showTextView.dispose();
    }
}
