package com.alsania.base.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;
import com.kakajapan.word.R;

/**
 * A button whose background, stroke and text colors are read from xml attributes
 * for its normal, selected and disabled states.
 */
public class ColorButton extends TextView {
    // Background normal color
    private int normalBackgroundColor;
    // Color when view is in one of the "selected" states
    private int selectedBackgroundColor;
    // Color when view is in disable state
    private int disableBackgroundColor;


    // Text color for normal state
    private int normalTextColor;
    // Color of text when view is in one of the "selected" states
    private int selectedTextColor;
    // Color of text when view is in disable state
    private int disableTextColor;

    // Stroke color for normal state
    private int normalStrokeColor;
    // Color of stroke when view is in one of the "selected" states
    private int selectedStrokeColor;
    // Color of stroke when view is in disable state
    private int disableStrokeColor;

    // Width of stroke when view is in normal state
    private int normalStrokeWidth;
    // Width of stroke when view is in one of the "selected" states
    private int selectedStrokeWidth;
    // Width of stroke when view is in disable state
    private int disableStrokeWidth;

    // Background corner radius, used for every corner whose own radius is 0.
    private int    backgroundCorner;
    /**
     * A per-corner radius of 0 falls back to backgroundCorner, so one corner cannot be square
     * while backgroundCorner is nonzero.
     */
    private int    backgroundTopLeftCorner;
    private int    backgroundTopRightCorner;
    private int    backgroundBottomLeftCorner;
    private int    backgroundBottomRightCorner;

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The other constructors delegate here, so attributes are read and applied exactly once
        // per instance.
        init(context, attrs);
    }

    /**
     * StateListDrawable uses the first entry whose states match, so the order of addState calls
     * sets priority.
     */
    private void applyBackground() {
        GradientDrawable normalStateDrawable = new GradientDrawable();
        GradientDrawable selectedStateDrawable = new GradientDrawable();
        GradientDrawable disableStateDrawable = new GradientDrawable();
        float[] cornerRadii = getCornerRadiiFloats();

            /*
             * Draw a simple rectangle, filled with colors, corner sizes and stroke 
             */
        int[] stateFocused = {
                android.R.attr.state_pressed
        };
        int[] statePressed = {
                android.R.attr.state_focused
        };
        int[] stateChecked = {
                android.R.attr.state_selected
        };
        int[] stateChecked1 = {
                -android.R.attr.state_enabled
        };
        // An empty state set matches every state, so it must be added last or it hides the other
        // entries.
        int[] stateDefault = {};

        normalStateDrawable.setColor(normalBackgroundColor);
        normalStateDrawable.setCornerRadii(cornerRadii);
        normalStateDrawable.setStroke(normalStrokeWidth, normalStrokeColor);

        selectedStateDrawable.setColor(selectedBackgroundColor);
        selectedStateDrawable.setCornerRadii(cornerRadii);
        selectedStateDrawable.setStroke(selectedStrokeWidth, selectedStrokeColor);

        disableStateDrawable.setColor(disableBackgroundColor);
        disableStateDrawable.setCornerRadii(cornerRadii);
        disableStateDrawable.setStroke(disableStrokeWidth, disableStrokeColor);

        final StateListDrawable background = new StateListDrawable();
        // Pressed, focused and selected all map to the selected drawable and are checked before
        // disabled, so a disabled view that is also selected or focused shows the selected look.
        background.addState(stateFocused, selectedStateDrawable);
        background.addState(statePressed, selectedStateDrawable);
        background.addState(stateChecked, selectedStateDrawable);
        background.addState(stateChecked1, disableStateDrawable);
        background.addState(stateDefault, normalStateDrawable);

        setBackgroundDrawable(background);
    }

    /**
     * Reads attributes from xml layout file
     *
     * @param context Context
     * @param attrs   Attributes
     */
    private void readAttributes(final Context context, final AttributeSet attrs) {
        // The constructor's defStyle is not passed here, so values come only from the xml
        // attributes and the theme. With null attrs, every field takes its default.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ColorButton, 0, 0);
        try {
            // Every unset color falls back to white, and every unset width and corner falls back
            // to 0.
            normalBackgroundColor = a.getColor(R.styleable.ColorButton_normalBackgroundColor, Color.parseColor("#ffffff"));
            selectedBackgroundColor = a.getColor(R.styleable.ColorButton_selectedBackgroundColor, Color.parseColor("#ffffff"));
            disableBackgroundColor = a.getColor(R.styleable.ColorButton_disableBackgroundColor, Color.parseColor("#ffffff"));

            normalTextColor = a.getColor(R.styleable.ColorButton_normalTextColor, Color.parseColor("#ffffff"));
            selectedTextColor = a.getColor(R.styleable.ColorButton_selectedTextColor, Color.parseColor("#ffffff"));
            disableTextColor = a.getColor(R.styleable.ColorButton_disableTextColor, Color.parseColor("#ffffff"));

            normalStrokeColor = a.getColor(R.styleable.ColorButton_normalStrokeColor, Color.parseColor("#ffffff"));
            selectedStrokeColor = a.getColor(R.styleable.ColorButton_selectedStrokeColor, Color.parseColor("#ffffff"));
            disableStrokeColor = a.getColor(R.styleable.ColorButton_disableStrokeColor, Color.parseColor("#ffffff"));

            normalStrokeWidth = a.getDimensionPixelSize(R.styleable.ColorButton_normalStrokeWidth, 0);
            selectedStrokeWidth = a.getDimensionPixelSize(R.styleable.ColorButton_selectedStrokeWidth, 0);
            disableStrokeWidth = a.getDimensionPixelSize(R.styleable.ColorButton_disableStrokeWidth, 0);

            backgroundCorner = a.getDimensionPixelSize(R.styleable.ColorButton_backgroundCorner, 0);
            backgroundTopLeftCorner = a.getDimensionPixelSize(R.styleable.ColorButton_backgroundTopLeftCorner, 0);
            backgroundTopRightCorner = a.getDimensionPixelSize(R.styleable.ColorButton_backgroundTopRightCorner, 0);
            backgroundBottomLeftCorner = a.getDimensionPixelSize(R.styleable.ColorButton_backgroundBottomLeftCorner, 0);
            backgroundBottomRightCorner = a.getDimensionPixelSize(R.styleable.ColorButton_backgroundBottomRightCorner, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a getter throws.
            a.recycle();
        }
    }

    /**
     * ColorStateList also takes the first matching state set. Selected, focused and pressed win
     * over disabled, and the empty default must stay last.
     */
    private void applyTextColors() {
        int[][] states = new int[5][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_pressed};
        states[3] = new int[]{-android.R.attr.state_enabled};
        states[4] = new int[]{};

        // Each color must sit at the same index as its state set above.
        int[] colors = new int[]{
                selectedTextColor,
                selectedTextColor,
                selectedTextColor,
                disableTextColor,
                normalTextColor
        };
        ColorStateList stateList = new ColorStateList(states, colors);
        setTextColor(stateList);
    }

    private void init(final Context context, final AttributeSet attrs) {
        // Attributes must be read first, because both apply steps use the fields it fills.
        readAttributes(context, attrs);
        applyTextColors();
        applyBackground();
    }

    /**
     * Returns 8 floats as x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
     * For example, backgroundCorner 8, top-left 0 and top-right 4 give [8,8,4,4,8,8,8,8].
     */
    private float[] getCornerRadiiFloats() {
        return new float[]{
                backgroundTopLeftCorner == 0 ? backgroundCorner : backgroundTopLeftCorner, backgroundTopLeftCorner == 0 ? backgroundCorner : backgroundTopLeftCorner,
                backgroundTopRightCorner == 0 ? backgroundCorner : backgroundTopRightCorner, backgroundTopRightCorner == 0 ? backgroundCorner : backgroundTopRightCorner,
                backgroundBottomRightCorner == 0 ? backgroundCorner : backgroundBottomRightCorner, backgroundBottomRightCorner == 0 ? backgroundCorner : backgroundBottomRightCorner,
                backgroundBottomLeftCorner == 0 ? backgroundCorner : backgroundBottomLeftCorner, backgroundBottomLeftCorner == 0 ? backgroundCorner : backgroundBottomLeftCorner
        };
    }

}
