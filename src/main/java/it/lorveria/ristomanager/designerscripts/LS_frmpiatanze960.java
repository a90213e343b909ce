/*
 * Scales all views at a rate of screen size over 7 minus one, then overrides two buttons. Because
 * these overrides follow scaleAll, they replace the scaled sizes.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmpiatanze960 {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize()/(double)7-1);
LayoutBuilder.scaleAll(views);
// Two buttons side by side, each taking half of the width minus margins
views.get("cmdtavoli").vw.setWidth((int)((width*1.0-(32.0)*scale)/2.0));
views.get("cmdcomanda").vw.setWidth((int)(views.get("cmdtavoli").vw.getWidth()));
// Width 800 and scale 1 give each button (800 - 32) / 2 = 384, and put cmdcomanda's left at 405.
views.get("cmdcomanda").vw.setLeft((int)(views.get("cmdtavoli").vw.getWidth()+(21.0)*scale));
}
}
