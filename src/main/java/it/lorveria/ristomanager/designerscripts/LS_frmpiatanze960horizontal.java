/*
 * Scales every view with a rate of getScreenSize()/6.8 - 1. A screen size of 6.8 yields 0, and
 * 10.2 yields 0.5.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmpiatanze960horizontal {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize()/(double)6.8-1);
LayoutBuilder.scaleAll(views);
}
}
