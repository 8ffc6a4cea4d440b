// Stand-in for the device's OpenGL ES 2.0, which Robolectric does not have: every GL20 or GL10 call
// succeeds and draws nothing. Names are handed out in turn, shaders compile and link, and queries
// answer 0 or empty but for GL_MAX_TEXTURE_SIZE and GL_VERSION.
package com.google.android.gles_jni;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLStandIn {
	private static int names;

	public static GL20 create() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class, GL10.class }, (proxy, method, args) -> {
			String name = method.getName();
			if (name.startsWith("glGen") || name.startsWith("glCreate"))
				return ++names;
			if (name.equals("glGetString"))
				return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv") || name.equals("glGetIntegerv")) {
				IntBuffer out = (IntBuffer) args[args.length - 1];
				int pname = (Integer) args[args.length - 2];
				out.put(out.position(), pname == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			Class<?> type = method.getReturnType();
			if (type == boolean.class)
				return false;
			if (type == int.class)
				return 0;
			if (type == float.class)
				return 0f;
			if (type == String.class)
				return "";
			return null;
		});
	}
}
