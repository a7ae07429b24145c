/*
 * A non-cancelable dialog that shows one of three screens in a single layout: a Like question, a
 * Rate request and a Suggest request. requestViewsContent redraws the text, emoji, stars and
 * buttons for curMode. A click on the Like screen switches the mode in place and records the
 * answer through RateAgent. Clicks on the Rate and Suggest screens call RateAgent methods that
 * close the dialog through RateAgent's static reference, so they close this dialog only when it is
 * the one RateAgent holds. Colors come from static fields that are read in onCreate.
 */
package com.miribex.lib.rate.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.lib.feedback.Feedback;
import com.miribex.lib.rate.RateAgent;
import com.miribex.lib.sysoperation.R;
import com.miribex.lib.sysutillib.ScreenInfoUtil;

public class RateDialog extends android.app.AlertDialog {
    /**
     * These are read only in onCreate, so a change affects dialogs whose onCreate runs afterwards,
     * not one already on screen.
     */
    private static int dialogBackgroundColor = Color.BLACK;
    private static int dialogTextColor = Color.WHITE;
    private static int dialogSplitColor = Color.WHITE;

    private Context mContext;
    private int layout = 0;
    private ImageView emoji, stars;
    private TextView tips;
    private ImageView leftButtonImage, rightButtonImage;
    private TextView leftButtonText, rightButtonText;
    /**
     * Picks both the screen requestViewsContent draws and the action of each button; only clicks
     * on the Like screen change it.
     */
    private Mode curMode =Mode.Like;//like,rate,suggest
    private Feedback mFeedback;

    public static enum Mode{Like, Rate, Suggest}

    public RateDialog(Context context, Mode mode, Feedback feedback) {
        super(context, R.style.dialog);
        mContext = context;
        layout = R.layout.dialog_rate;
        curMode = mode;
        mFeedback = feedback;
    }

    /**
     * No Feedback is passed, so this form fits only flows that never reach the right button on the
     * Suggest screen, which hands mFeedback to RateAgent.feedback.
     */
    public RateDialog(Context context) {
        this(context, Mode.Like, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // On wide screens the content is capped at 400dp; for example, a 600dp-wide screen at
        // density 2 gets a content width of 800px. Narrower screens keep the layout's own width.
        if(ScreenInfoUtil.screenWidthDp(mContext)>500){
            findViewById(R.id.rateContent).getLayoutParams().width = ScreenInfoUtil.dip2px(mContext,400);
        }
        tips = findViewById(R.id.tips);
        emoji = findViewById(R.id.emoji);
        stars = findViewById(R.id.stars);
        leftButtonText = findViewById(R.id.leftbuttonText);
        rightButtonText = findViewById(R.id.rightbuttonText);
        leftButtonImage = findViewById(R.id.leftbuttonImage);
        rightButtonImage = findViewById(R.id.rightbuttonImage);

        View contentView = findViewById(R.id.rateContent);
        contentView.setBackgroundColor(dialogBackgroundColor);
        tips.setTextColor(dialogTextColor);
        leftButtonText.setTextColor(dialogTextColor);
        rightButtonText.setTextColor(dialogTextColor);

        View splithView = findViewById(R.id.splitLayout);
        splithView.setBackgroundColor(dialogSplitColor);
        View splitvView = findViewById(R.id.buttonsSplit);
        splitvView.setBackgroundColor(dialogSplitColor);

        View leftButton = findViewById(R.id.leftbutton);
        leftButton.setOnClickListener(new LeftButtonClick());
        View rightButton = findViewById(R.id.rightbutton);
        rightButton.setOnClickListener(new RightButtonClick());
        requestViewsContent();
        // Back presses and outside touches do not dismiss the dialog, so the buttons, which end in
        // RateAgent calls, are the only way out.
        setCancelable(false);
    }

    /**
     * At most one branch matches. The Like screen uses the image buttons and hides the stars,
     * while Rate and Suggest hide the images and show text buttons; only Rate shows the stars.
     */
    private void requestViewsContent() {
        if (curMode == Mode.Like) {
            tips.setText(R.string.rate_like);
            emoji.setImageResource(R.drawable.like);
            stars.setVisibility(View.INVISIBLE);

            leftButtonImage.setVisibility(View.VISIBLE);
            leftButtonText.setVisibility(View.INVISIBLE);
            rightButtonImage.setVisibility(View.VISIBLE);
            rightButtonText.setVisibility(View.INVISIBLE);
        }
        if (curMode == Mode.Rate) {
            tips.setText(R.string.rate_5stars);
            emoji.setImageResource(R.drawable.kiss);
            stars.setVisibility(View.VISIBLE);

            leftButtonImage.setVisibility(View.INVISIBLE);
            rightButtonImage.setVisibility(View.INVISIBLE);

            leftButtonText.setText(R.string.rate_5stars_left);
            rightButtonText.setText(R.string.rate_5stars_right);
            leftButtonText.setVisibility(View.VISIBLE);
            rightButtonText.setVisibility(View.VISIBLE);
        }
        if (curMode == Mode.Suggest) {
            tips.setText(R.string.rate_suggest);
            emoji.setImageResource(R.drawable.sorry);
            stars.setVisibility(View.INVISIBLE);

            leftButtonImage.setVisibility(View.INVISIBLE);
            rightButtonImage.setVisibility(View.INVISIBLE);

            leftButtonText.setText(R.string.rate_suggest_left);
            rightButtonText.setText(R.string.rate_suggest_right);
            leftButtonText.setVisibility(View.VISIBLE);
            rightButtonText.setVisibility(View.VISIBLE);
        }
    }

    public static void setDialogBackground(int color) {
        dialogBackgroundColor = color;
    }
    /**
     * The split color follows the text color, so setDialogSplitColor has to come after this to
     * keep a different split color.
     */
    public static void setDialogTextColor(int color){
        dialogTextColor = color;
        dialogSplitColor = color;
    }
    public static void setDialogSplitColor(int color){
        dialogSplitColor = color;
    }
    // left button click
    private class LeftButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // curMode must change before requestViewsContent so that the Suggest screen is drawn.
            // Saving notLiked stops RateAgent.active from building the dialog again.
            if (curMode == Mode.Like) {
                curMode = Mode.Suggest;
                requestViewsContent();
                RateAgent.notLike(mContext);
            } else {
                if(curMode == Mode.Rate)
                    RateAgent.later(mContext);
                if(curMode == Mode.Suggest)
                    RateAgent.cancelRateDialog();
            }
        }
    }

    // right button click
    private class RightButtonClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // On the Like screen the right button moves to the Rate screen and saves liked. On
            // Rate it calls RateAgent.rate, which opens the store page, and on Suggest it calls
            // RateAgent.feedback; both then close the dialog.
            if (curMode == Mode.Like) {
                curMode = Mode.Rate;
                requestViewsContent();
                RateAgent.like(mContext);
            } else {
                if(curMode == Mode.Rate)
                    RateAgent.rate(mContext);
                if(curMode == Mode.Suggest)
                    RateAgent.feedback(mContext, mFeedback);
            }
        }
    }
}
