/*
 * Replaces the initial 0.3 scale rate with 1, then scales every view in the map through scaleAll.
 */
package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmcategoriehorizontal {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
LayoutBuilder.setScaleRate(0.3d);
LayoutBuilder.setScaleRate(1);
LayoutBuilder.scaleAll(views);

}
}
