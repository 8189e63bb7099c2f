/*
 * Paints a slider track for BaseSliderUI with Metal look-and-feel colours and fills the selected
 * part blue. paintTrack first shifts the Graphics origin to trackRect. It then works out the track
 * box from the orientation, the left-to-right setting, thumbOverhang and trackWidth, and draws its
 * border. Next it fills from the track edge to the middle of the thumb, and finally restores the
 * origin.
 */
package application.beans;

import core.ui.plaf.BaseSliderUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JSlider;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ESliderUI extends BaseSliderUI
{
    public ESliderUI(JSlider slider)
    {
        super(slider);
    }
    
    /**
     * 绘制滑轨，已选部分用蓝色填充
     */
    @Override
    public void paintTrack(Graphics g)
    {
        boolean isHoriz = (slider.getOrientation() == JSlider.HORIZONTAL);
        boolean leftToRight = slider.getComponentOrientation().isLeftToRight();
        int cx = 0, cy = 0;
        int cw = 0, ch = 0;
        int w2 = 0;
        int h2 = 0;
        
        // All coordinates below are relative to trackRect's corner; the matching negative
        // translate at the end undoes this.
        g.translate(trackRect.x, trackRect.y);
        
        // Horizontally the track spans the full width and sits at the bottom of trackRect, above
        // the thumbOverhang strip: ch is its bottom and cy is trackWidth - 1 above that.
        if (isHoriz)
        {
            cw = trackRect.width - 1;
            ch = (trackRect.height - 1) - thumbOverhang();
            cy = ch - (trackWidth() - 1);
        }
        else
        {
            // For a vertical slider, left-to-right places the track against the right edge, minus
            // the overhang. Right-to-left places it just after the overhang on the left.
            cx = leftToRight ? trackRect.width - thumbOverhang() - trackWidth() : thumbOverhang();
            cw = leftToRight ? (trackRect.width - 1) - thumbOverhang() : thumbOverhang() + trackWidth() - 1;
            ch = trackRect.height - 1;
        }

        /* paint track and border pane */
        if (slider.isEnabled())
        {
            // An enabled track gets a dark outline, highlight lines on the bottom and right, and
            // shadow lines just inside the top and left. A disabled track gets only a shadow
            // outline.
            g.setColor(MetalLookAndFeel.getControlDarkShadow());
            g.drawRect(cx, cy, cw - cx - 1, ch - cy - 1);
            
            g.setColor(MetalLookAndFeel.getControlHighlight());
            g.drawLine(cx + 1, ch, cw, ch);
            g.drawLine(cw, cy + 1, cw, ch);
            
            g.setColor(MetalLookAndFeel.getControlShadow());
            g.drawLine(cx + 1, cy + 1, cw - 2, cy + 1);
            g.drawLine(cx + 1, cy + 1, cx + 1, ch - 2);
        }
        else
        {
            // paint track for disabled state
            g.setColor(MetalLookAndFeel.getControlShadow());
            g.drawRect(cx, cy, cw - cx - 1, ch - cy - 1);
        }
                
                
        int middleOfThumb = 0;
        int fillLeft = 0;
        int fillTop = 0;
        int fillRight = 0;
        int fillBottom = 0;

        if (slider.getOrientation() == JSlider.HORIZONTAL)
        {
            // Worked example: trackRect.x = 10, thumbRect.x = 60 and thumbRect.width = 10 give
            // middleOfThumb = 60 + 5 - 10 = 55 in translated coordinates.
            middleOfThumb = thumbRect.x + (thumbRect.width / 2);
            middleOfThumb -= trackRect.x; // To compensate for the g.translate()
            // When enabled, the fill is inset by one pixel to stay inside the border lines; when
            // disabled, it starts on them.
            fillTop = !slider.isEnabled()?cy:cy+1;
            fillBottom = !slider.isEnabled()?ch-1:ch-2;

            // Not inverted, the horizontal fill runs from the left edge to the thumb middle.
            // Inverted, it runs from the thumb middle to the right edge.
            if (!drawInverted())
            {
                fillLeft = !slider.isEnabled()?cx:cx+1;
                fillRight = middleOfThumb;
            }
            else
            {
                fillLeft = middleOfThumb;
                fillRight = !slider.isEnabled()?cw-1:cw-2;
            }
        }
        else
        {
            middleOfThumb = thumbRect.y + (thumbRect.height / 2);
            middleOfThumb -= trackRect.y; // To compensate for the g.translate()
            fillLeft = !slider.isEnabled()?cx:cx+1;
            fillRight = !slider.isEnabled()?cw-1:cw-2;

            // Vertically the sense is reversed: inverted fills from the top down to the thumb, and
            // the default fills from the thumb down to the bottom.
            if (drawInverted())
            {
                fillTop = !slider.isEnabled()?cy:cy+1;
                fillBottom = middleOfThumb;
            }
            else
            {
                fillTop = middleOfThumb;
                fillBottom = !slider.isEnabled()?ch-1:ch-2;
            }
        }

        if (slider.isEnabled())
        {
            // Lines in the slider background colour mark the top and left edges of the fill, then
            // the blue rectangle is drawn one pixel in from them.
            g.setColor(slider.getBackground());
            g.drawLine(fillLeft, fillTop, fillRight, fillTop);
            g.drawLine(fillLeft, fillTop, fillLeft, fillBottom);
            
            g.setColor(Color.blue);               
            g.fillRect(fillLeft+1, fillTop+1, fillRight-fillLeft, fillBottom-fillTop);
        }
        else
        {
            g.setColor(MetalLookAndFeel.getControlShadow());              
            // The disabled fill takes its height from ch - cy, not from fillTop and fillBottom.
            g.fillRect(fillLeft, fillTop, fillRight-fillLeft, ch-cy);
        }

        // Restores the origin so later painting with the same Graphics is not shifted by
        // trackRect.
        g.translate(-trackRect.x, -trackRect.y);
    }
}
