/*
 * Scales every view in the map through LayoutBuilder at a fixed rate.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_loginhorizontal{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// The rate in force for scaleAll is 1, overriding the 0.3 set above.
LayoutBuilder.setScaleRate(1d);
LayoutBuilder.scaleAll(views);
}
}
