/*
 * Scales all views at rate 0.3, then centres pnlover_error in the given width and height using its
 * scaled size.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frminput_template {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(views);
// The halving is integer division, so width 480 and panel width 301 give a left of 240 - 150 = 90.
views.get("pnlover_error").vw.setLeft((int)((width)*0.5-views.get("pnlover_error").vw.getWidth()/(int)2));
views.get("pnlover_error").vw.setTop((int)((height)*0.5-views.get("pnlover_error").vw.getHeight()/(int)2));

}
}
