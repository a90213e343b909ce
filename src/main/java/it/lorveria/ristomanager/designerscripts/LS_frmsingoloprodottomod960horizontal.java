/*
 * Scales all views in the map at a rate derived from the screen size.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmsingoloprodottomod960horizontal{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// A screen size of 10.2 gives 10.2 / 6.8 - 1.0 = 0.5 as the rate applied below.
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize() / 6.8 - 1.0);
LayoutBuilder.scaleAll(views);
}
}
