// Stand-in for ProtocolLib (not the real one), written from the project's calls; see shared/STANDIN.md.
package com.comphenix.protocol.reflect;

/** The fields of one type in a packet. */
public class StructureModifier<T> {
	private final Object[] fields;

	public StructureModifier(int size) {
		fields = new Object[size];
	}

	@SuppressWarnings("unchecked")
	public T read(int index) {
		return (T) fields[index];
	}

	public StructureModifier<T> write(int index, T value) {
		fields[index] = value;
		return this;
	}
}
