/*
 * Turns a numeric DRM agent error code into a DRMMessageType that carries a recoverable or
 * irrecoverable flag and a localized message. getTypeOfDrmError picks a string resource and a flag
 * in one switch, then decides whether to append the code in hex. Codes that are not listed fall
 * through to a network message marked recoverable. The class keeps no state, so calls can come in
 * any order.
 */
package com.solvano.util.drm;

import android.content.Context;

import com.solvano.flixapp.R;
import com.solvano.util.FlixLog;

/**
 * 
 * This class will get the type of drm error whether recoverable or
 * irrecoverable
 * 
 */
public class DRMMessages {

	/**
	 * Flag values placed in the returned DRMMessageType: 0 means the error can be recovered from
	 * and 1 means it cannot.
	 */
	public static final int RECOVERABLE_ERROR = 0;
	public static final int IRRECOVERABLE_ERROR = 1;

	 
	/**
	 * Needs a non-null context, because getString resolves the chosen resource through it. Every
	 * path through the switch assigns both textId and errorType. A new case must set both and end
	 * with break, or it will fall into the next case.
	 */
	public static DRMMessageType getTypeOfDrmError(Context context, int errorCode) {
		int textId, errorType;
		FlixLog.d("DRMMessages","getTypeOfDrmError() errorCode" + errorCode);

		// Maps DRM agent error codes to a message and to whether the error can be recovered from
		switch (errorCode) {

		// Fourteen codes share one HTTP message and are all marked recoverable.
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
			textId = R.string.FAILED_REASON_HTTP_ERROR;
			errorType = RECOVERABLE_ERROR;
			break;
			
		case -41942933:
			textId = R.string.FAILED_REASON_HTTP_ERROR_2;
			errorType = RECOVERABLE_ERROR;				
			break;

		case -41942936:
		case -41942915:
		case -41942893:
			textId = R.string.FAILED_REASON_NETWORK;
			errorType = RECOVERABLE_ERROR;
			break;

		case -41942901:
			textId = R.string.FAILED_REASON_DISK_FULL;
			errorType = RECOVERABLE_ERROR;
			break;
		case -41942891:
			textId = R.string.FAILED_REASON_ROOTED;
			errorType = RECOVERABLE_ERROR;
			break;

			// not a recoverable error
			// ideally never shown
		case -41942889:
			textId = R.string.FAILED_REASON_INTERNAL_ERROR;
			errorType = IRRECOVERABLE_ERROR;
			break;
			// not a recoverable error
			// ideally never shown
		case -41942919:
			textId = R.string.FAILED_REASON_IRRECOVERABLE;
			errorType = IRRECOVERABLE_ERROR;
			break;

		case -41942917: 
			textId = R.string.FAILED_REASON_NOT_ENTITLED;
			errorType = IRRECOVERABLE_ERROR;
			break;

		case -41942916:
			textId = R.string.FAILED_REASON_EXPIRY;
			errorType = IRRECOVERABLE_ERROR;
			break;
		case -41942908:
			textId = R.string.FAILED_REASON_WRONG_URL;
			errorType = IRRECOVERABLE_ERROR;
			break;
		case -41942825:
			textId = R.string.FAILED_REASON_NO_ASSET;
			errorType = IRRECOVERABLE_ERROR;
			break;
		case -37748735:
			textId = R.string.FAILED_REASON_LOCAL_CATALOG_NOT_AVAILABLE;
			errorType = IRRECOVERABLE_ERROR;
			break;
		case -32505350:
		case -32505337:
			textId = R.string.FAILED_REASON_WRONG_PARAMS;
			errorType = IRRECOVERABLE_ERROR;
			break;
		case -41942826:
			textId = R.string.FAILED_REASON_BOOKING_INTERRUPTED;
			errorType = IRRECOVERABLE_ERROR;
			break;
		case -41942852:
			textId = R.string.FAILED_REASON_WRITE_FAILED;
			errorType = IRRECOVERABLE_ERROR;
			break;
		// Uses the same write-failed message as the case above, but this code is marked
		// recoverable. The text alone does not tell the two apart; only the appended hex code
		// does.
		case -41942902:
			textId = R.string.FAILED_REASON_WRITE_FAILED;
			errorType = RECOVERABLE_ERROR;
			break;
		case -41942914 :
			textId = R.string.FAILED_REASON_WRONG_CLIENT_VERSION;
			errorType = IRRECOVERABLE_ERROR;
			break;
		case -35651576:
			textId = R.string.FAILED_REASON_ACTIVATION_REQUIRED;
			errorType = IRRECOVERABLE_ERROR;
			break;
		case -41942821:
			textId = R.string.FAILED_REASON_INCORRECT_ENCRYPTION;
			errorType = IRRECOVERABLE_ERROR;
			break;
		case -41942911:
			textId = R.string.FAILED_REASON_INTERNAL_ERROR;
			errorType = IRRECOVERABLE_ERROR;
			break;
		case -41942913:
			textId = R.string.FAILED_REASON_NOT_ACTIVATED;
			errorType = IRRECOVERABLE_ERROR;
			break;
		// These four codes come from a different numeric range than the first HTTP group, yet they
		// map to the same message and flag.
		case -35651558:
			textId = R.string.FAILED_REASON_HTTP_ERROR;
			errorType = RECOVERABLE_ERROR;
			break;
		case -35651557:
			textId = R.string.FAILED_REASON_HTTP_ERROR;
			errorType = RECOVERABLE_ERROR;
			break;
		case -35651556:
			textId = R.string.FAILED_REASON_HTTP_ERROR;
			errorType = RECOVERABLE_ERROR;
			break;
		case -35651555:
			textId = R.string.FAILED_REASON_HTTP_ERROR;
			errorType = RECOVERABLE_ERROR;
			break;
		// Any unlisted code, including zero or a positive value, is treated as a recoverable
		// network failure rather than rejected.
		default:
			textId = R.string.FAILED_REASON_NETWORK;
			errorType = RECOVERABLE_ERROR;
		}

		// These messages are shown without the hex error code
		if ((errorCode == -41942919) || (errorCode == -41942917) || 
				(errorCode == -41942901)
			|| (errorCode == -41942891)) {
			// The four codes tested above get the bare message. This check must stay in step with
			// the switch, since a code added here without its own case would show the default
			// network text.
			return new DRMMessageType(errorType, context.getString(textId));
		} else {
			// All other codes get a space and then Integer.toHexString of the code. For a negative
			// code this is the 32-bit two's-complement form, always eight hex digits; for example,
			// -1 becomes ffffffff.
			return new DRMMessageType(errorType, context.getString(textId)
					+ " "
					+ Integer.toHexString( errorCode ));
		}

	}
}
