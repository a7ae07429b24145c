/*
 * Callbacks for sticker selection, deselection, double taps and presses on the edit button.
 */
package com.miribex.lib.sticker.view;

import com.miribex.lib.sticker.core.Sticker;

public interface StickerStateCallback {
    void stickerSelected(Sticker sticker);

    void editButtonClicked();

    void noStickerSelected();

    void onDoubleClicked();
}
