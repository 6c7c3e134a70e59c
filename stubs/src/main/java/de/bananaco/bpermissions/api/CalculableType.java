// Stand-in for bPermissions' API (not the real one), written from the project's calls; see shared/STANDIN.md.
package de.bananaco.bpermissions.api;

public enum CalculableType {
	USER
}
