/*
 * Scales all views at a rate derived from the screen size.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_pannellogruppimod3{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// A screen size of 3.9 gives 3.9 / 2.6 - 1.0 = 0.5, and a size of 2.6 gives 0.
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize() / 2.6 - 1.0);
LayoutBuilder.scaleAll(views);
}
}
