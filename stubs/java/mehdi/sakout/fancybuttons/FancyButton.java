// Stand-in for the FancyButtons library (mehdi.sakout.fancybuttons), which no package registry
// reachable here serves. Written from the app's use only: a button inflated from a layout that
// gives its text, then clicked and hidden through the plain View members.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button showing the text and colours its layout sets.
 */
public class FancyButton extends Button {

    /**
     * A Button here, while FancyButtons' FancyButton extends LinearLayout.
     */
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
