package com.lormevio.android.sqlite.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * A producer as the service lists it: id, name and the path name its packages are kept under.
 */
public class Brand implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/**
	 * Not set by the constructor; null until setPath.
	 */
	private String path;

	public Brand(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * The service already sends the name in the asked locale.
	 */
	public String toString(Locale locale) {
		// The locale is ignored; the result equals toString().
		return name;
	}
}
