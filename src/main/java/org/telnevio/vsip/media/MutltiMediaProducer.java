package org.telnevio.vsip.media;

import android.content.Context;
import android.view.View;

import org.webrtc.videoengine.ViERenderer;

/**
 * Produces the local camera preview of a session.
 */
public class MutltiMediaProducer {

	/**
	 * A new local renderer surface for the camera preview.
	 */
	public View startPreview(Context context) {
		return ViERenderer.CreateLocalRenderer(context);
	}
}
