/*
 * Text span that sets the paint size to 18 when selected and 16 otherwise, in both drawing and
 * measuring, so layout matches the drawn text.
 */
package code.com.handyman.util;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Class for drawing menu text
 */

public class MenuSpannable extends MetricAffectingSpan {
     int textSize=0;

    public MenuSpannable(){
        setSelected(false);
    }
    public void setSelected(boolean isSelect){
        if(isSelect){
            textSize=18;
        }else{
            textSize=16;
        }
    }
    @Override
    public void updateDrawState(TextPaint tp) {
        // TextPaint.setTextSize takes pixels, so these sizes are not scaled for screen density.
        tp.setTextSize(textSize);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.setTextSize(textSize);
    }

}
