/*
 * Resolves resource ids at runtime from a resource name and type, always looking in the running
 * app's package through Resources.getIdentifier. Each static method fixes one resource type string
 * and returns whatever getIdentifier gives back. The nested classes hold name strings to pass into
 * those methods, for example GR.id(context, GR.id.gr_exit_sure).
 */
package com.solsavio.mobile.base;

import android.content.Context;

public class GR {

	/**
	 * These strings must equal the resource type names Android uses, such as "array" for
	 * string-array resources; with any other value, lookups of that kind return 0.
	 */
	private static final String drawableType = "drawable";
	private static final String animType = "anim";
	private static final String colorType = "color";
	private static final String dimenType = "dimen";
	private static final String layoutType = "layout";
	private static final String idType = "id";
	private static final String styleType = "style";
	private static final String stringType = "string";
	private static final String stringArrayType = "array";
	
	public static int drawable(Context context,String identify){
		// getIdentifier returns 0 when no resource with this name and type exists in the package,
		// so callers must check for 0 before using the id.
		return context.getResources().getIdentifier(identify, drawableType, context.getPackageName());
	}
	
	public static int anim(Context context,String identify){
		return context.getResources().getIdentifier(identify, animType, context.getPackageName());
	}
	
	public static int color(Context context,String identify){
		return context.getResources().getIdentifier(identify, colorType, context.getPackageName());
	}
	
	public static int dimen(Context context,String identify){
		return context.getResources().getIdentifier(identify, dimenType, context.getPackageName());
	}
	
	public static int layout(Context context,String identify){
		return context.getResources().getIdentifier(identify, layoutType, context.getPackageName());
	}
	
	public static int id(Context context,String identify){
		return context.getResources().getIdentifier(identify, idType, context.getPackageName());
	}
	
	public static int style(Context context,String identify){
		return context.getResources().getIdentifier(identify, styleType, context.getPackageName());
	}
	
	public static int string(Context context,String identify){
		return context.getResources().getIdentifier(identify, stringType, context.getPackageName());
	}
	
	public static int stringArray(Context context,String identify){
		return context.getResources().getIdentifier(identify, stringArrayType, context.getPackageName());
	}
	
	/**
	 * Java keeps type names and method names apart, so these nested classes can share names with
	 * the lookup methods above.
	 */
	public static final class drawable{
		
	}
	
	public static final class string{
		
	}
	
	public static final class layout{
		public static final String gr_exit_fragment = "gr_exit_fragment";
	}
	
	/**
	 * The values are resource names and must match the ids in the layout XML exactly as spelled.
	 */
	public static final class id{
		public static final String gr_exit_cencal = "gr_exit_cencal";
		public static final String gr_exit_sure = "gr_exit_sure";
	}
	
	public static final class color{
		
	}
	
	public static final class style{
		
	}
}
