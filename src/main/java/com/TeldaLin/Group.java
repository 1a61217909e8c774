package com.TeldaLin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Meshes drawn in the order they were added. The game thread changes the root group while the GL
 * thread draws it, so draw works on a copy taken under the list's lock.
 */
public class Group {
	private final List<Mesh> children = Collections.synchronizedList(new ArrayList<Mesh>());

	public void add(Mesh mesh) {
		children.add(mesh);
	}

	public void remove(Mesh mesh) {
		children.remove(mesh);
	}

	/** For the thread that owns this group; its remove works. */
	public Iterator<Mesh> iterator() {
		return children.iterator();
	}

	public void draw(GL10 gl) {
		for (Mesh mesh : children.toArray(new Mesh[0])) {
			mesh.draw(gl);
		}
	}
}
