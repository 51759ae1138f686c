/*
 * Builds the user-facing text for a playback failure. getPlayBackErrorText routes on errorFrom:
 * PLAYER_ERROR hands the code to getPlayerRelatedMessage, which puts one fixed message before the
 * hex code. Any other value runs the DRM-session switch, which picks a string resource and then
 * decides whether to add the hex code. No state is kept between calls.
 */
package com.solvano.util.drm.play;

import android.content.Context;

import com.solvano.flixapp.R;
import com.solvano.util.FlixLog;

/**
 * 
 * This class builds the message text for playback errors coming from the
 * player or from the drm session
 * 
 */
public class DRMPlaybackErrorMessages {

	/**
	 * Source selectors for errorFrom. Only PLAYER_ERROR is tested, so DRM_SESSION_ERROR and any
	 * other value take the session branch.
	 */
	public static final int PLAYER_ERROR = 0;
	public static final int DRM_SESSION_ERROR = 1;

	/**
	 * Unlike DRMMessages, this returns only text, with no recoverable flag. The context must be
	 * non-null for the string lookups.
	 */
	public static String getPlayBackErrorText(Context context, int errorCode, int errorFrom) {
		int textId;
		FlixLog.d("DRMPlaybackErrorMessages","getTypeOfDrmError() errorCode-------" + errorCode );
		if (errorFrom == PLAYER_ERROR)
			return getPlayerRelatedMessage(context, errorCode);
		else {

			// Maps DRM session error codes to a playback message
			switch (errorCode) {
			case -41942933:
				textId = R.string.PLAYBACK_FAILED_REASON_CONTENT_SERVER_HTTP_ERROR;
				break;
			case -32505337:
				textId = R.string.PLAYBACK_FAILED_REASON_WRONG_PARAMS;
				break;
			case -41942909:
			case -41942882:
			case -41942876:
			case -41942875:
			case -41942874:
			case -41942873:
			case -41942872:
			case -41942871:
			case -41942870:
			case -41942869:
			case -41942868:
			case -41942867:
			case -41942866:
			case -41942865:
			// Four codes from a second range join the same HTTP message as the fourteen listed
			// above.
			case -35651558:
			case -35651557:
			case -35651556:
			case -35651555:
				textId = R.string.PLAYBACK_FAILED_REASON_HTTP_ERROR;
				break;

			case -41942917:
				textId = R.string.PLAYBACK_FAILED_REASON_NOT_ENTITLED;
				break;
			case -41942893:
				textId = R.string.PLAYBACK_FAILED_REASON_CONCURRENCY_ERROR;
				break;
			case -41942916:
				textId = R.string.PLAYBACK_FAILED_REASON_EXPIRY;
				break;
			case -41942915:
				textId = R.string.PLAYBACK_FAILED_REASON_NETWORK;
				break;
			case -41942878:
				textId = R.string.PLAYBACK_FAILED_REASON_VIEWING_IS_NOT_ALLOWED;
				break;
			case -41942852:
				textId = R.string.PLAYBACK_FAILED_REASON_ENTITLEMENTS;
				break;
			case -41942844:
				textId = R.string.PLAYBACK_FAILED_REASON_OUTPUT_PROTECTION;
				break;
			// Two codes share the DRM internal error message.
			case -41942919:
			case -41942821:
				textId = R.string.PLAYBACK_FAILED_REASON_DRM_INTERNAL_ERROR;
				break;

			case -41942825:
				textId = R.string.PLAYBACK_FAILED_REASON_ASSET_NOT_FOUND;
				break;
				
			case -41942935:
			case -41942911:
				textId = R.string.PLAYBACK_FAILED_REASON_INTERNAL_ERROR;
				break;

			case -41942820:
				textId = R.string.PLAYBACK_FAILED_REASON_SERVER_INTERNAL_ERROR;
				break;

			case -41942913:
			case -35651576:
				textId = R.string.PLAYBACK_FAILED_REASON_NOT_ACTIVATED;
				break;
			case -41942914:
				textId = R.string.PLAYBACK_FAILED_REASON_WRONG_CLIENT_VERSION;
				break;
			// These two cases use the non-playback FAILED_REASON strings that DRMMessages also
			// uses.
			case -41942889:
				textId = R.string.FAILED_REASON_INTERNAL_ERROR;
				break;
			case -41942854:
				textId = R.string.FAILED_REASON_NETWORK;
				break;
			case -32505350:
				textId = R.string.PLAYBACK_FAILED_REASON_INVALID_JSON;
				break;
			case -41942891:
				textId = R.string.PLAYBACK_FAILED_REASON_ROOTED;
				break;
				
			// Unlisted codes get a generic playback-failed text. The else branch below still
			// follows it with the hex code, so the exact value stays visible.
			default:
				textId = R.string.PLAYBACK_FAILED_ERROR;

			}

			// These messages are shown without the hex error code
			if ((errorCode == -41942891)||(errorCode == -41942916)||
					(errorCode == -41942878)||(errorCode == -41942917))  {
				// Only these four session codes leave out the hex suffix. The set differs from the
				// one in DRMMessages; for example, -41942916 is shown bare here but with its hex
				// code there.
				return context.getString(textId);
			}
			else {
				return context.getString(textId) + " " + Integer.toHexString( errorCode ); 
			}
		}
	}

	/**
	 * The code plays no part in choosing the text. Every player error shares one message and
	 * differs only in the appended hex form; for example, 255 gives the message followed by " ff".
	 */
	public static String getPlayerRelatedMessage(Context context, int errCode) {
		FlixLog.d("getPlayerRelatedMessage","getPlayerRelatedMessage() errorCode" + errCode);

		return context.getString(R.string.PLAYBACK_FAILED_NEX_ERROR) + " " + Integer.toHexString( errCode );
	}
}
