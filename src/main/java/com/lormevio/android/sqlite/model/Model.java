package com.lormevio.android.sqlite.model;

import com.google.gson.annotations.Expose;
import com.lormevio.android.store.ModelStore;

import java.io.Serializable;

/**
 * One device model of a brand. The exposed fields are what ModelCodec saves and ModelDeserializer
 * reads back; the brand is not saved.
 */
public class Model implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int id;

	@Expose
	private String name;

	// The name shown to the user, saved as "deviceName"
	@Expose
	private String deviceName;

	@Expose
	private String path;

	@Expose
	private Category category;

	/**
	 * Not exposed, so a saved and reloaded model has no brand until setBrand.
	 */
	private Brand brand;

	/**
	 * Equal when id and name (path name plus category key) are equal, so a renamed model still
	 * matches its saved and favourite copies.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Model) {
			Model other = (Model) o;
			return id == other.id && (name == null ? other.name == null : name.equals(other.name));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal models hash alike in sets and maps.
		return 31 * id + (name == null ? 0 : name.hashCode());
	}

	public boolean isFavModel() {
		// Goes by equals: a favourite with the same id and name counts.
		return ModelStore.getInstance().getFavorites().contains(this);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return deviceName;
	}

	/**
	 * At most max characters of the display name.
	 */
	public String getDisplayName(int max) {
		// Example: "Living room TV" with max 6 gives "Living"; a null name stays null.
		return deviceName == null || deviceName.length() <= max ? deviceName : deviceName.substring(0, max);
	}

	public void setDisplayName(String displayName) {
		this.deviceName = displayName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public Brand getBrand() {
		return brand;
	}

	public void setBrand(Brand brand) {
		this.brand = brand;
	}
}
