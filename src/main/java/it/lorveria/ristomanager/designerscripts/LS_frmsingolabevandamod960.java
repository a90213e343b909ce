/*
 * Scales all views with LayoutBuilder at a rate derived from screen size. It then places cmdtavoli
 * and cmdcomanda on either side of 49% of the width, and spreads five equal buttons across a row.
 * The placement runs after scaleAll so that it uses the scaled widths.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmsingolabevandamod960{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// This rate, not the 0.3 above, is the one scaleAll uses: a screen size of 10.5 gives 10.5 / 7.0 -
// 1.0 = 0.5.
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize() / 7.0 - 1.0);
LayoutBuilder.scaleAll(views);
// The right edge of cmdtavoli lands at 49% of the width, and cmdcomanda then starts 10*scale past
// it.
views.get("cmdtavoli").vw.setLeft((int)((width*0.49d)-views.get("cmdtavoli").vw.getWidth()));
views.get("cmdcomanda").vw.setLeft((int)((views.get("cmdtavoli").vw.getLeft())+views.get("cmdtavoli").vw.getWidth()+((10.0)*scale)));
views.get("cmdcon").vw.setLeft((int)((0+(10.0)*scale)));
// The left margin, four gaps and right margin, each 10*scale, total 60*scale: with width 800 and
// scale 1, each button is 148 wide.
views.get("cmdcon").vw.setWidth((int)((width*1d-(60.0)*scale)/5));
views.get("cmdsenza").vw.setWidth(views.get("cmdcon").vw.getWidth());
views.get("cmdmolto").vw.setWidth(views.get("cmdcon").vw.getWidth());
views.get("cmdpoco").vw.setWidth(views.get("cmdcon").vw.getWidth());
views.get("cmdcanc").vw.setWidth(views.get("cmdcon").vw.getWidth());
// Each left builds on the previous one, so the order matters: 10, 168, 326, 484, 642.
views.get("cmdsenza").vw.setLeft((int)((views.get("cmdcon").vw.getLeft())+views.get("cmdcon").vw.getWidth()+((10.0)*scale)));
views.get("cmdmolto").vw.setLeft((int)((views.get("cmdsenza").vw.getLeft())+views.get("cmdcon").vw.getWidth()+((10.0)*scale)));
views.get("cmdpoco").vw.setLeft((int)((views.get("cmdmolto").vw.getLeft())+views.get("cmdcon").vw.getWidth()+((10.0)*scale)));
views.get("cmdcanc").vw.setLeft((int)((views.get("cmdpoco").vw.getLeft())+views.get("cmdcon").vw.getWidth()+((10.0)*scale)));
}
}
