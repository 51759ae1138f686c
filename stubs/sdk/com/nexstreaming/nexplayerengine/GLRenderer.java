// Stand-in for the NexPlayer SDK (not served): holds the GL surface listener type the video wrapper implements.
package com.nexstreaming.nexplayerengine;

public class GLRenderer {

	public interface IListener {
		void onGLChangeSurfaceSize(int width, int height);
	}
}
