/*
 * Scales all views through LayoutBuilder at a fixed rate.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmsingoloprodotto10horizontal{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// A rate of 1 replaces the 0.3 set just above before scaleAll runs.
LayoutBuilder.setScaleRate(1d);
LayoutBuilder.scaleAll(views);
}
}
