/*
 * Scales all views by screen size / 7 - 1, then lays out cmdtavoli, cmdchiudi and cmdstampa as
 * three equal-width buttons in a row.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmcomanda960 {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize()/7.0-1);
LayoutBuilder.scaleAll(views);
// For width 800 and scale 2 each button is 240 wide, cmdchiudi starts at 280 and cmdstampa at 280
// + 240 + 20 = 540.
views.get("cmdtavoli").vw.setWidth(
  (int)((1.0d*width-40d*scale)/3.0d));
views.get("cmdchiudi").vw.setWidth(views.get("cmdtavoli").vw.getWidth());
views.get("cmdstampa").vw.setWidth(views.get("cmdtavoli").vw.getWidth());
views.get("cmdchiudi").vw.setLeft((int)(views.get("cmdtavoli").vw.getWidth()+10d*scale+10d*scale));
// Depends on cmdchiudi's left already being set, so this line must stay after that one.
views.get("cmdstampa").vw.setLeft((int)(views.get("cmdchiudi").vw.getLeft()+views.get("cmdchiudi").vw.getWidth()+10d*scale));

}
}
