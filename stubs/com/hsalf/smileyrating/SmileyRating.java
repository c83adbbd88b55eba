// Stand-in for com.hsalf.smileyrating.SmileyRating: five tappable placeholder faces (a coloured
// circle above its word); the picked one stays bright while the others are dimmed.
package com.hsalf.smileyrating;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileyRating extends LinearLayout {

    public enum Type {
        NONE(-1), TERRIBLE(1), BAD(2), OKAY(3), GOOD(4), GREAT(5);

        private final int rating;

        Type(int rating) { this.rating = rating; }

        public int getRating() { return rating; }
    }

    private static final Type[] FACES = {Type.TERRIBLE, Type.BAD, Type.OKAY, Type.GOOD, Type.GREAT};
    private static final String[] WORDS = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF9CCC65, 0xFF43A047};

    private Type selected = Type.NONE;

    public SmileyRating(Context context) {
        this(context, null);
    }

    public SmileyRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < FACES.length; i++) {
            LinearLayout face = new LinearLayout(context);
            face.setOrientation(VERTICAL);
            face.setGravity(Gravity.CENTER_HORIZONTAL);
            face.setPadding((int) (4 * dp), (int) (4 * dp), (int) (4 * dp), (int) (4 * dp));
            face.setContentDescription(WORDS[i]);

            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(COLORS[i]);
            View dot = new View(context);
            dot.setBackground(circle);
            face.addView(dot, new LayoutParams((int) (40 * dp), (int) (40 * dp)));

            TextView word = new TextView(context);
            word.setText(WORDS[i]);
            word.setGravity(Gravity.CENTER);
            face.addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            final Type type = FACES[i];
            face.setOnClickListener(v -> select(type));
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * This only records the pick and dims the other faces; no selection listener is called.
     */
    private void select(Type type) {
        selected = type;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(FACES[i] == type ? 1f : 0.4f);
        }
    }

    public Type getSelectedSmiley() { return selected; }
}
