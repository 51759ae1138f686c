// Stand-in for the Cling UPnP library (not served): "urn:<namespace>:service:<type>:<version>".
package org.fourthline.cling.model.types;

public class ServiceType {

	private final String namespace;
	private final String type;
	private final int version;

	public ServiceType(String namespace, String type, int version) {
		this.namespace = namespace;
		this.type = type;
		this.version = version;
	}

	/** Parses the URN of a serviceType element; throws IllegalArgumentException on another form. */
	public static ServiceType valueOf(String s) {
		String[] parts = s.trim().split(":");
		if (parts.length != 5 || !"urn".equals(parts[0]) || !"service".equals(parts[2])) {
			throw new IllegalArgumentException("Not a service type: " + s);
		}
		return new ServiceType(parts[1], parts[3], Integer.parseInt(parts[4]));
	}

	public String getNamespace() {
		return namespace;
	}

	public String getType() {
		return type;
	}

	public int getVersion() {
		return version;
	}

	/** Same namespace and type, and at least the version asked for (a newer version does the older one's work). */
	public boolean implementsVersion(ServiceType that) {
		return that != null && namespace.equals(that.namespace) && type.equals(that.type)
				&& version >= that.version;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ServiceType)) {
			return false;
		}
		ServiceType that = (ServiceType) o;
		return version == that.version && namespace.equals(that.namespace) && type.equals(that.type);
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return "urn:" + namespace + ":service:" + type + ":" + version;
	}
}
