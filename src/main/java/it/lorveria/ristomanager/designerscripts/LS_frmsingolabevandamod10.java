/*
 * Arranges the portrait layout without scaleAll. cmdtavoli is placed so its right edge is at 49%
 * of the width, and cmdcomanda follows 10 scaled units to its right. Then five buttons are given
 * cmdcon's width and spaced 10 scaled units apart in one row. Each left reads the previous
 * button's left, so reordering these lines would misplace the row.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmsingolabevandamod10 {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// cmdtavoli/cmdcomanda centred side by side, then five equal-width buttons in a row
views.get("cmdtavoli").vw.setLeft((int)(((0.490)*width)-views.get("cmdtavoli").vw.getWidth()));
views.get("cmdcomanda").vw.setLeft((int)(views.get("cmdtavoli").vw.getLeft()+views.get("cmdtavoli").vw.getWidth()+scale*10.0));
views.get("cmdcon").vw.setLeft((int)(scale*10.0));
// The row holds five widths and six gaps. Width 700 and scale 1 give (700 - 60) / 5 = 128, placing
// lefts at 10, 148, 286, 424 and 562.
views.get("cmdcon").vw.setWidth((int)(((1.0)*width-(60.0)*scale)/5.0));
views.get("cmdsenza").vw.setWidth((int)(views.get("cmdcon").vw.getWidth()));
views.get("cmdmolto").vw.setWidth((int)(views.get("cmdcon").vw.getWidth()));
views.get("cmdpoco").vw.setWidth((int)(views.get("cmdcon").vw.getWidth()));
views.get("cmdcanc").vw.setWidth((int)(views.get("cmdcon").vw.getWidth()));
views.get("cmdsenza").vw.setLeft((int)(views.get("cmdcon").vw.getLeft()+views.get("cmdcon").vw.getWidth()+scale*10.0));
views.get("cmdmolto").vw.setLeft((int)(views.get("cmdsenza").vw.getLeft()+views.get("cmdcon").vw.getWidth()+scale*10.0));
views.get("cmdpoco").vw.setLeft((int)(views.get("cmdmolto").vw.getLeft()+views.get("cmdcon").vw.getWidth()+scale*10.0));
views.get("cmdcanc").vw.setLeft((int)(views.get("cmdpoco").vw.getLeft()+views.get("cmdcon").vw.getWidth()+scale*10.0));
}
}
