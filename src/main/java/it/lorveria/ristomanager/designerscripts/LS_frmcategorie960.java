/*
 * Scales all views by a screen-size rate, then gives cmdtavoli and cmdcomanda equal widths with
 * cmdcomanda placed after cmdtavoli.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmcategorie960 {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
LayoutBuilder.setScaleRate(0.3d);
// A reported size of 10.5 gives 10.5 / 7 - 1 = 0.5, and a size of 7 gives 0.
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize()/7.0-1);
LayoutBuilder.scaleAll(views);
// With width 600 and scale 1 each view is 284 wide, and cmdcomanda starts at 284 + 21 = 305.
views.get("cmdtavoli").vw.setWidth(
  (int)((1.0d*width-31d*scale)/2.0d));
views.get("cmdcomanda").vw.setWidth(views.get("cmdtavoli").vw.getWidth());
views.get("cmdcomanda").vw.setLeft((int)(views.get("cmdtavoli").vw.getWidth()+21d*scale));

}
}
