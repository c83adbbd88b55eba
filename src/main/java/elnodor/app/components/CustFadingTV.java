package elnodor.app.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows the texts given to setTexts one after another, fading from one to the
 * next, each for the time given to setTimeout.
 */
public class CustFadingTV extends TextView {

    public static final int MILLISECONDS = 1;
    public static final int SECONDS = 2;
    public static final int MINUTES = 3;

    private static final long FADE_DURATION = 500;

    private String[] texts = new String[0];
    private int position;
    private long timeout = 15000;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            // Steps before fading, wrapping to 0 after the last text; with three texts the order
            // is 0, 1, 2, 0.
            position = (position + 1) % texts.length;
            // The text is swapped only once faded out, and the next step is posted then, so a full
            // cycle lasts timeout plus the 500 ms fade-out.
            animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setText(texts[position]);
                    animate().alpha(1f).setDuration(FADE_DURATION);
                    postDelayed(showNext, timeout);
                }
            });
        }
    };

    public CustFadingTV(Context context) {
        super(context);
    }

    public CustFadingTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
        position = 0;
        // Drops a pending step so a new list never runs on two timers.
        removeCallbacks(showNext);
        if (texts.length > 0) {
            setText(texts[0]);
            postDelayed(showNext, timeout);
        }
    }

    /**
     * Sets how long each text stays: value in the unit MILLISECONDS, SECONDS or MINUTES.
     */
    public void setTimeout(double value, int unit) {
        // Example: 1.5 SECONDS gives 1500 ms; any unit other than SECONDS or MINUTES counts as
        // milliseconds. A new timeout takes effect from the next step posted.
        long factor = unit == SECONDS ? 1000 : unit == MINUTES ? 60000 : 1;
        timeout = (long) (value * factor);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so a detached view keeps no pending step.
        removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }
}
