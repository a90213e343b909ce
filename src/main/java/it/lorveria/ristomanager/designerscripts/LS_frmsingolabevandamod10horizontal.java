/*
 * Scales every view with scaleAll. The rate is set to 0.3 and then replaced by 1.0 before scaling.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmsingolabevandamod10horizontal {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.setScaleRate(1.0);
LayoutBuilder.scaleAll(views);
}
}
