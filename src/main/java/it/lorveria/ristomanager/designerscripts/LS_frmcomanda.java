/*
 * Scales all views by screen size / 2.6 - 1, then lays out three equal-width buttons in a row,
 * cmdtavoli, cmdchiudi and cmdstampa.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmcomanda {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize()/2.6-1);
LayoutBuilder.scaleAll(views);
// For width 480 and scale 1 each button is 146 wide, cmdchiudi starts at 166 and cmdstampa at 166
// + 146 + 10 = 322.
views.get("cmdtavoli").vw.setWidth(
  (int)((1.0d*width-40d*scale)/3.0d));
views.get("cmdchiudi").vw.setWidth(views.get("cmdtavoli").vw.getWidth());
views.get("cmdstampa").vw.setWidth(views.get("cmdtavoli").vw.getWidth());
views.get("cmdchiudi").vw.setLeft((int)(views.get("cmdtavoli").vw.getWidth()+10d*scale+10d*scale));
// Reads cmdchiudi's new left and width, so the previous line must run first.
views.get("cmdstampa").vw.setLeft((int)(views.get("cmdchiudi").vw.getLeft()+views.get("cmdchiudi").vw.getWidth()+10d*scale));

}
}
