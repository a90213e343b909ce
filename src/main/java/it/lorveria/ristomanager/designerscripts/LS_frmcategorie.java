/*
 * Two layout variants size cmdtavoli and cmdcomanda to the same width and place cmdcomanda to the
 * right of cmdtavoli. Only LS_general also scales all views first.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmcategorie {
public static void LS_320x480_1(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
LayoutBuilder.setScaleRate(0.3d);
// With width 320 each view becomes 147 wide, and cmdcomanda starts at 147 + 16 = 163.
views.get("cmdtavoli").vw.setWidth((int)(width*0.46d));
views.get("cmdcomanda").vw.setWidth(views.get("cmdtavoli").vw.getWidth());
views.get("cmdcomanda").vw.setLeft((int)(views.get("cmdtavoli").vw.getWidth()+width*0.05d));

}
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
LayoutBuilder.setScaleRate(0.3d);
// The second rate replaces 0.3 and is screen size / 2.6 - 1, so a reported size of 5.2 gives 1.0.
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize()/2.6-1);
LayoutBuilder.scaleAll(views);
// For width 480 and scale 1 this gives (480 - 32) / 2 = 224, and cmdcomanda's left becomes 224 +
// 21 = 245.
views.get("cmdtavoli").vw.setWidth(
  (int)((1.0d*width-32d*scale)/2.0d));
views.get("cmdcomanda").vw.setWidth(views.get("cmdtavoli").vw.getWidth());
views.get("cmdcomanda").vw.setLeft((int)(views.get("cmdtavoli").vw.getWidth()+21d*scale));

}
}
