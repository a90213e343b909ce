/*
 * Lays out four buttons on one screen without calling scaleAll. Each button gets a square side of
 * 35% of the width. The left column's right edge sits at 49.2% of the width, and the right column
 * follows 10 scaled units later. Several setters read a width, left or top set earlier, so these
 * lines must keep their order.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmmodificavariante10 {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// Four square buttons in a 2x2 grid around the screen centre: cmdcon/cmdsenza on top, cmdpoco/cmdmolto below
views.get("cmdcon").vw.setWidth((int)(width*0.35));
views.get("cmdsenza").vw.setWidth((int)(width*0.35));
views.get("cmdpoco").vw.setWidth((int)(width*0.35));
views.get("cmdmolto").vw.setWidth((int)(width*0.35));
views.get("cmdcon").vw.setHeight((int)(width*0.35));
views.get("cmdsenza").vw.setHeight((int)(width*0.35));
views.get("cmdpoco").vw.setHeight((int)(width*0.35));
views.get("cmdmolto").vw.setHeight((int)(width*0.35));
// With width 1000 and scale 1, the side is 350, so this left is 492 - 350 = 142, and cmdsenza
// starts at 142 + 350 + 10 = 502.
views.get("cmdcon").vw.setLeft((int)(width*0.49200000000000005-views.get("cmdcon").vw.getWidth()));
views.get("cmdsenza").vw.setLeft((int)(views.get("cmdcon").vw.getLeft()+views.get("cmdcon").vw.getWidth()+scale*10.0));
views.get("cmdpoco").vw.setLeft((int)(width*0.49200000000000005-views.get("cmdpoco").vw.getWidth()));
views.get("cmdmolto").vw.setLeft((int)(views.get("cmdpoco").vw.getLeft()+views.get("cmdpoco").vw.getWidth()+scale*10.0));
// The upper row's bottom edge lands on 35% of the height, and the lower row starts 10 scaled units
// below that line.
views.get("cmdcon").vw.setTop((int)(height*0.35-views.get("cmdcon").vw.getHeight()));
views.get("cmdsenza").vw.setTop((int)(views.get("cmdcon").vw.getTop()));
views.get("cmdpoco").vw.setTop((int)(height*0.35+scale*10.0));
views.get("cmdmolto").vw.setTop((int)(views.get("cmdpoco").vw.getTop()));
}
}
