package it.lorveria.ristomanager.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_frmpiatanze10 {
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// Two buttons side by side, each taking half of the width minus margins
views.get("cmdtavoli").vw.setWidth((int)(((1.0)*width-(30.0)*scale)/2.0));
views.get("cmdcomanda").vw.setWidth((int)(views.get("cmdtavoli").vw.getWidth()));
// This offset counts from 0, not from cmdtavoli's left, giving 406 here.
views.get("cmdcomanda").vw.setLeft((int)(views.get("cmdtavoli").vw.getWidth()+(21.0)*scale));
}
}
