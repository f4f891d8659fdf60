package com.lanrobex.office.powerpoint.records;

/**
 * Identifier of an entity.
 *
 */
public final class EntityKey {
	public String path;
	/**
	 * Null for singleton entities; it separates keys that share a path.
	 */
	private Integer instance;
	
	public EntityKey(String base, String path) {
		// base becomes absolute first, then path resolves against its folder, e.g. base
		// "/ppt/slides/slide1.xml" with "../media/image1.png" gives "/ppt/media/image1.png".
		path = resolve(parent(resolve("/", base)), path);
		this.path = path;
	}
	
	/**
	 * Create a key for a non-singleton entity.	
	 * @param base the parent path
	 * @param path the relative path
	 * @param instance the entity identity
	 */
	public EntityKey(String base, String path, int instance) {
		this(base, path);
		// A key with an instance never equals the plain key for the same path, even when the
		// instance is 0.
		this.instance = instance;
	}
	
	/**
	 * Get the absolute path of this entity.
	 * @return the entity path
	 */
	public final String getPath() {
		return path;
	}
	
	public final String getName() {
		// Text after the last slash: "/ppt/media/image1.png" gives "image1.png", and the root
		// gives "".
		return "/".equals(path) ? "" : path.substring(path.lastIndexOf('/') + 1);
	}
	
	public final String getDisplayName() {
		// e.g. path "/ppt/a" with instance 3 gives "/ppt/a_3".
		return instance == null ? path : path + '_' + instance;
	}
	
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + ((instance == null) ? 0 : instance.hashCode());
		return result;
	}
	
	@Override
	public final String toString() {
		return getDisplayName();
	}
		
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final EntityKey other = (EntityKey) obj;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (instance == null) {
			if (other.instance != null)
				return false;
		} else if (!instance.equals(other.instance))
			return false;
		return true;
	}
		
	/**
	 * Resolve the relative path (which is expected to be valid) against the absolute base path.
	 * @param base the absolute path of the entity that holds the relative reference
	 * @param path the relative reference that is expected to be valid
	 * @return the absolute path of the target part
	 */
	private static String resolve(String base, String path) {
		// An empty or null base resolves from the root.
		if (base == null || base.equals("")) base = "/";
		
		int parts = 0;	//number of name characters in the current segment
		int dots = 0;	//number of continuous dots
		int beg = 0;	//start offset of the current segment
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c != '/') {
				if (c != '.') {
					// A segment with any character other than a dot counts as a name, so "a.b" is
					// kept as written.
					++parts;
					dots = 0;
				} else {
					++dots;
				}
			} else {
				if (parts > 0) {
					// Avoids a double slash when base is the root.
					if (base.length() == 1 ? false : true) base += '/';
					base += path.substring(beg, i);
				} else {
					if (dots == 0) {
						// A leading slash drops the base and restarts at the root.
						if (i == 0) base = "/";		//absolute path reference
					} else if (dots == 1) {
						//redundant folder specifier, nothing to do
					} else {		//parent folder
						// Two or more dots climb one folder; climbing past the root stays at "/".
						base = parent(base);
					}
				}
				beg = i + 1;
				parts = 0;
				dots = 0;
			}
		}
		
		// The final segment has no trailing slash, so it is appended here.
		String p = path.substring(beg);
		if (!p.equals("")) {	//check if the last name should be appended
			if (base.length() > 1) base = base + '/' + p;
			else base = base + p;
		}
		
		return base;		
	}
	
	private static String parent(String part) {
		// A one-character path is the root, and the root is its own parent.
		if (part.length() == 1) {
			return "/";
		} else {
			part = part.substring(0, part.lastIndexOf('/'));
			// "/ppt" cuts down to "", which becomes the root.
			if (part.length() <= 0) part = "/";
			return part;
		}
	}
	
}
