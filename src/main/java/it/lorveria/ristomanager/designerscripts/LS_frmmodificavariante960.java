/*
 * Computes a scale rate from the screen size, then sizes and places four buttons in a grid without
 * calling scaleAll. Each button is a square with a side of 35% of the width. The left column ends
 * at 49.2% of the width, and the right column begins 10 scaled units later. The lines reading
 * getWidth, getLeft or getTop depend on values set above them, so their order matters.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmmodificavariante960 {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize()/(double)7-1);
// Four square buttons in a 2x2 grid around the screen centre: cmdcon/cmdsenza on top, cmdpoco/cmdmolto below
views.get("cmdcon").vw.setWidth((int)(width*0.35));
views.get("cmdsenza").vw.setWidth((int)(width*0.35));
views.get("cmdpoco").vw.setWidth((int)(width*0.35));
views.get("cmdmolto").vw.setWidth((int)(width*0.35));
views.get("cmdcon").vw.setHeight((int)(width*0.35));
views.get("cmdsenza").vw.setHeight((int)(width*0.35));
views.get("cmdpoco").vw.setHeight((int)(width*0.35));
views.get("cmdmolto").vw.setHeight((int)(width*0.35));
// For width 800 and scale 1, the side is 280, this left is 393.6 - 280 = 113 after truncation, and
// the right button starts at 403.
views.get("cmdcon").vw.setLeft((int)(width*0.49200000000000005-views.get("cmdcon").vw.getWidth()));
views.get("cmdsenza").vw.setLeft((int)(views.get("cmdcon").vw.getLeft()+views.get("cmdcon").vw.getWidth()+scale*10.0));
views.get("cmdpoco").vw.setLeft((int)(width*0.49200000000000005-views.get("cmdpoco").vw.getWidth()));
views.get("cmdmolto").vw.setLeft((int)(views.get("cmdpoco").vw.getLeft()+views.get("cmdpoco").vw.getWidth()+scale*10.0));
views.get("cmdcon").vw.setTop((int)(height*0.35-views.get("cmdcon").vw.getHeight()));
views.get("cmdsenza").vw.setTop((int)(views.get("cmdcon").vw.getTop()));
views.get("cmdpoco").vw.setTop((int)(height*0.35+scale*10.0));
views.get("cmdmolto").vw.setTop((int)(views.get("cmdpoco").vw.getTop()));
}
}
