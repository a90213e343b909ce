/*
 * Splits the width between cmdtavoli and cmdcomanda, giving both the same width and placing
 * cmdcomanda after cmdtavoli's width plus a scaled gap.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmcategorie10 {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
LayoutBuilder.setScaleRate(0.3d);
// With width 800 and scale 2 each view is (800 - 60) / 2 = 370 wide and cmdcomanda starts at 370 +
// 42 = 412.
views.get("cmdtavoli").vw.setWidth(
  (int)((1.0d*width-30d*scale)/2.0d));
views.get("cmdcomanda").vw.setWidth(views.get("cmdtavoli").vw.getWidth());
views.get("cmdcomanda").vw.setLeft((int)(views.get("cmdtavoli").vw.getWidth()+21d*scale));

}
}
