/*
 * Arranges cmdcon, cmdsenza, cmdpoco and cmdmolto as a two-by-two grid of equal square buttons.
 * The left column ends at 48.2% of the width, and the rows meet around 35% of the height with a
 * scaled gap.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmmodificavariante {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize()/2.55-1);
// Sizes come first because the left and top steps below read these widths and heights.
views.get("cmdcon").vw.setWidth((int)(width*0.35d));
views.get("cmdsenza").vw.setWidth((int)(width*0.35d));
views.get("cmdpoco").vw.setWidth((int)(width*0.35d));
views.get("cmdmolto").vw.setWidth((int)(width*0.35d));
// Heights also use the width, which keeps each button square, e.g. 140 by 140 for width 400.
views.get("cmdcon").vw.setHeight((int)(width*0.35d));
views.get("cmdsenza").vw.setHeight((int)(width*0.35d));
views.get("cmdpoco").vw.setHeight((int)(width*0.35d));
views.get("cmdmolto").vw.setHeight((int)(width*0.35d));
// With width 400 the left column ends at 192, so it starts at 52, and the right column starts at
// 52 + 140 + 10 = 202 when scale is 1.
views.get("cmdcon").vw.setLeft((int)(width*(0.5d-0.018d)-views.get("cmdcon").vw.getWidth()));
views.get("cmdsenza").vw.setLeft((int)(views.get("cmdcon").vw.getLeft()+views.get("cmdcon").vw.getWidth()+10d*scale));
views.get("cmdpoco").vw.setLeft((int)(width*(0.5d-0.018d)-views.get("cmdpoco").vw.getWidth()));
views.get("cmdmolto").vw.setLeft((int)(views.get("cmdpoco").vw.getLeft()+views.get("cmdpoco").vw.getWidth()+10d*scale));
// For height 600 the top row starts at 210 - 140 = 70 and ends on the 35% line, and the bottom row
// starts at 220.
views.get("cmdcon").vw.setTop((int)(height*0.35d-views.get("cmdcon").vw.getHeight()));
views.get("cmdsenza").vw.setTop(views.get("cmdcon").vw.getTop());
views.get("cmdpoco").vw.setTop((int)(height*0.35d+10d*scale));
views.get("cmdmolto").vw.setTop(views.get("cmdpoco").vw.getTop());

}
}
