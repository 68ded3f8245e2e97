/*
 * Resolves resource ids by name at run time through Resources.getIdentifier against the Context's
 * own package, one method per resource type. inflateLayout and findViewByName first resolve a name
 * this way, then use the id. getIdentifier returns 0 when no resource matches, so callers should
 * treat 0 as not found.
 */
package app.pay.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/** 资源工具类（res目录下的资源），通过资源名获取资源id值。
 */

public class ResourceUtil {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static Resources getResources(Context context){
		return  context.getResources();
	}

	public static int getIdResource(Context context, String idName) {
		Resources resources = getResources(context);
		return resources.getIdentifier(idName, "id", getPackageName(context));
	}

	public static int getLayoutResource(Context context, String layoutName) {
		Resources resources = getResources(context);
		return resources.getIdentifier(layoutName, "layout",
				getPackageName(context));
	}

	public static int getStringResource(Context context, String stringName) {
		Resources resources = getResources(context);
		return resources.getIdentifier(stringName, "string",
				getPackageName(context));
	}

	public static int getStyleResource(Context context, String styleName){
		Resources resources = getResources(context);
		return resources.getIdentifier(styleName, "style", getPackageName(context));
	}

	/**
	 * 获取styleable的int型资源值
	 *
	 * @param styleableName R.styleable里静态内部类.name的格式，如R.styleable.CircleView，参数应传CircleView
	 */
	public static int getStyleableResource(Context context, String styleableName){
		Resources resources = getResources(context);
		return resources.getIdentifier(styleableName, "styleable", getPackageName(context));
	}

	public static View inflateLayout(Context context, String layoutName){
		int layoutRes = getLayoutResource(context, layoutName);
		// A name that resolves to 0 makes View.inflate throw a resources-not-found exception. The
		// view is inflated without a parent, so the root's layout params from the XML are not
		// applied.
		return View.inflate(context, layoutRes, null);
	}

	/** 获取属性名的资源值
	 */
	public static int getAttrResource(Context context, String attrName){
		Resources resources = getResources(context);
		return resources.getIdentifier(attrName, "attr", getPackageName(context));
	}

	public static int getDrawableResource(Context context, String drawableName) {
		Resources resources = getResources(context);
		return resources.getIdentifier(drawableName, "drawable",
				getPackageName(context));
	}

	/**
	 * <p>简化View获取（用资源名来获取View）</p>
	 * @param context 上下文
	 * @param view layout中的一个View
	 * @param targetViewName 需要获取的控件资源名
	 */
	public static View findViewByName(Context context,View view, String targetViewName){
		// Searches only view and its descendants, using the id resolved from targetViewName.
		return view.findViewById(getIdResource(context, targetViewName));
	}
}
