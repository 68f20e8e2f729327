/*
 * Finds resource ids by name through reflection on the app's R class; each typed getter passes its
 * R inner class name to getId.
 */
package com.selsatec.android;

/**
 * 按名称在应用R类中查找资源id：R类所在的包由setPackageName指定，
 * 各类型对应其内部类(R.layout、R.id、R.string、R.drawable、R.style)。
 */
public class ResourceDispatcher {
	private String packageName = null;

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getLayoutId(String name) {
		return getId("layout", name);
	}

	public int getViewId(String name) {
		return getId("id", name);
	}

	public int getStringId(String name) {
		return getId("string", name);
	}

	public int getDrawableId(String name) {
		return getId("drawable", name);
	}

	public int getStyleId(String name) {
		return getId("style", name);
	}

	/**
	 * @throws IllegalArgumentException 包名未设置，或R类中没有该类型、该名称的资源
	 */
	private int getId(String type, String name) {
		if (packageName == null)
			throw new IllegalArgumentException("R类的包名未设置, 无法查找" + type + "资源: " + name);
		try {
			// Reads a static int field: with package com.obvitia.rainbowchat,
			// getStringId("general_delete") reads com.obvitia.rainbowchat.R$string.general_delete;
			// any failure becomes IllegalArgumentException with the cause kept.
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			throw new IllegalArgumentException("资源未找到: " + packageName + ".R." + type + "." + name, e);
		}
	}
}
