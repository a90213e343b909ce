/*
 * Scales every view in the map at a rate taken from the screen size.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmsingoloprodotto960horizontal{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// This overrides 0.3 for scaleAll: a screen size of 13.6 gives 13.6 / 6.8 - 1.0 = 1.0.
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize() / 6.8 - 1.0);
LayoutBuilder.scaleAll(views);
}
}
