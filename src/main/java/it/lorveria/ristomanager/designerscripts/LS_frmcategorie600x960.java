/*
 * Sets LayoutBuilder's scale rate to 0.3 first, then scales every view in the map with that rate.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmcategorie600x960 {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.scaleAll(views);

}
}
