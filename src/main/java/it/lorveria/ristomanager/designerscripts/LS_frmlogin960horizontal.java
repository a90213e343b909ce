/*
 * Scales all views with a rate of screen size / 6.8 - 1, so a reported size of 10.2 gives 0.5.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmlogin960horizontal {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.setScaleRate(LayoutBuilder.getScreenSize()/6.8-1);
LayoutBuilder.scaleAll(views);

}
}
