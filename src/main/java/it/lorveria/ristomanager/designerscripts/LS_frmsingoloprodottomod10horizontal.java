/*
 * Scales all views through LayoutBuilder at a fixed rate of 1.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmsingoloprodottomod10horizontal{

public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// This call supersedes the 0.3 set just before, so scaleAll runs at 1.
LayoutBuilder.setScaleRate(1d);
LayoutBuilder.scaleAll(views);
}
}
